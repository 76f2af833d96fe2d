/*
 * Sets up the shared template generator for C# output: the template directory, the octets class,
 * module and class names, and the C# file saver.
 */
package perfect.gen.cfg.lan;

import perfect.util.FileUtils;

public class CsGenerator extends  Generator {
    public CsGenerator(){
        templateDir = "template/cfg/cs";
        octetsClass = "Perfect.Marshal.Octets";

        extensionModule = "cfg";
        extensionName = "Extensions";
        cfgMgrModule = "cfg";
        cfgMgrName = "CfgMgr";
        fileSave = FileUtils::saveCsClass;
    }
}
