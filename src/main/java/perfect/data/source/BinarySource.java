/*
 * Decodes a whole binary file into one bean, or a list of beans when multi is set, using
 * OctetsDataCreator. It then reports a data error if any bytes are left unread.
 */
package perfect.data.source;

import java.nio.file.Files;
import java.nio.file.Paths;

import perfect.data.Octets;
import perfect.def.type.TBean;
import perfect.util.DefUtils;
import perfect.visitor.data.OctetsDataCreator;

public class BinarySource extends DataSource {

    public BinarySource(TBean type, String file, boolean multi) {
        super(type, file, multi);
    }

    @Override
    public void load() throws Exception {
        Octets os = Octets.wrap(Files.readAllBytes(Paths.get(getFile())));
        try {
            if (isMulti()) {
                setData(OctetsDataCreator.Ins.createList(getType(), os));
            } else {
                setData(getType().accept(OctetsDataCreator.Ins, os));
            }
        } catch (Exception e) {
            System.err.printf("== 读取文件%s失败\n", getFile());
            throw e;
        }
        // Leftover bytes mean the file holds more than the declared type describes.
        if (os.size() > 0) {
            DefUtils.error(getFile(), "type:%s 还有剩余未读取的数据，数据不一致!", getType());
        }
    }
}
