/*
 * Sets up the shared generator for C#: templates under template/rpc/cs, runtime class names in the
 * Perfect namespaces, extensions and refs in module msg, and files written through saveCsClass.
 */
package perfect.gen.rpc.lan;

import perfect.def.Ref;
import perfect.util.FileUtils;

public class CsGenerator extends Generator
{
    public CsGenerator(Ref mainRef)
    {
        super(mainRef);
        templateDir = "template/rpc/cs";
        importStgFile = "template/rpc/cs/rpc.stg";
        octetsClass = "Perfect.Marshal.Octets";
        beanClass = "Perfect.Marshal.IMarshal";
        protoClass = "Perfect.IO.Protocol";
        protoFactoryClass = "Perfect.IO.IProtocolFactory";
        tagClass = "Perfect.Marshal.Tag";
        extensionModule = "msg";
        extensionName = "Extensions";
        refModule = "msg";
        refName = "Refs";
        fileSave = FileUtils::saveCsClass;
    }
}
