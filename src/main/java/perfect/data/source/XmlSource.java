/*
 * Decodes a bean from the root element of an XML file with XmlDataCreator. The constructor fixes
 * multi to false, so load takes the single-value path.
 */
package perfect.data.source;

import org.w3c.dom.Element;

import perfect.def.type.TBean;
import perfect.util.XmlUtils;
import perfect.visitor.data.XmlDataCreator;

public class XmlSource extends DataSource {

    public XmlSource(TBean type, String file) {
        super(type, file, false);
    }

    @Override
    public void load() throws Exception {
        try {
            Element doc = XmlUtils.openDocument(getFile());
            if (isMulti()) {
                setData(XmlDataCreator.Ins.createList(getType(), doc));
            } else {
                setData(getType().accept(XmlDataCreator.Ins, doc));
            }
        } catch (Exception e) {
            // The file name is printed before the exception is rethrown, so the failing file
            // appears in the log.
            System.err.printf("== 读取文件%s失败\n", getFile());
            throw e;
        }
    }
}
