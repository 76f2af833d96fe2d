/*
 * Sets up the shared template generator for Java output: the Java templates, the pcore octets
 * class and project module, and the Java class saver.
 */
package perfect.gen.cfg.lan;

import perfect.util.FileUtils;

public class JavaGenerator extends Generator {
    public JavaGenerator() {
        templateDir = "template/cfg/java";
        octetsClass = "pcore.marshal.Octets";
        projectModule = "pcore";
        extensionModule = "cfg";
        extensionName = "Extensions";
        cfgMgrModule = "cfg";
        cfgMgrName = "CfgMgr";
        fileSave = FileUtils::saveJavaClass;
    }
}
