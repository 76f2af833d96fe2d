/*
 * Sets up the shared generator for Java: templates under template/rpc/java, runtime classes from
 * pcore, extensions and refs in module msg, and files written through saveJavaClass.
 */
package perfect.gen.rpc.lan;

import perfect.def.Ref;
import perfect.util.FileUtils;

public class JavaGenerator extends Generator
{
    public JavaGenerator(Ref mainRef)
    {
        super(mainRef);
        templateDir = "template/rpc/java";
        importStgFile = "template/rpc/java/rpc.stg";
        octetsClass = "pcore.marshal.Octets";
        beanClass = "pcore.marshal.IMarshal";
        protoClass = "pcore.io.Protocol";
        protoFactoryClass = "pcore.io.IProtocolFactory";
        tagClass = "pcore.marshal.Tag";
        extensionModule = "msg";
        extensionName = "Extensions";
        refModule = "msg";
        refName = "Refs";
        fileSave = FileUtils::saveJavaClass;
    }
}
