/*
 * A protocol: a parentless bean whose id is read from the id attribute or generated from its full
 * name; verify requires that id to be positive and unique.
 */
package perfect.gen.rpc.def;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import perfect.util.DefUtils;

public class Proto extends Bean
{
    private static final Map<Integer, Proto> id2Protos = new HashMap<>();

    public Proto(String xmlFile, String module, Element ele)
    {
        super(xmlFile, module, null, ele);
        setId(DefUtils.getAttrIdOrAutoGenProtoId(ele, "id", getFullName()));
    }

    @Override
    public void verify()
    {
        if (getId() <= 0)
        {
            DefUtils.error(getXmlFile(), "proto:%s id:%d 应该 > 0", getFullName(), getId());
        }
        // id2Protos is static, so put returns any proto verified earlier with this id; two protos
        // with id 7 make the second one report both names.
        Proto oldProto = id2Protos.put(getId(), this);
        if (oldProto != null)
        {
            DefUtils.error(getXmlFile(), "proto:%s 与 proto:%s id:%d 重复", getFullName(), oldProto.getFullName(), getId());
        }
    }
}
