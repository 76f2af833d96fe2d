/*
 * Holds the generator's settings for one run in a single instance created when the class loads and
 * reached through getIns. Main fills it from command-line values before definitions load, and
 * other code reads it afterwards. Localization also writes strictCheckPass back into it when a
 * translation is missing, so the instance is shared mutable state for the whole run.
 */
package perfect.gen.cfg;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import perfect.util.Language;

public class Config {
    private static final Config ins = new Config();

    private String xmlFile;
    private String group;
    private String codeDir;
    private String dataDir;
    private Language language;
    private String collectionFactory;

    private Set<String> luaDelayLoadTableNames = new HashSet<>();
    private String editorCodeDir;
    private String naturalLan;
    private String rootDir;
    /**
     * Defaults to 1. The option help in Main says level 1 checks references and level 2 checks
     * localization. Localization reports missing translations only when this is 2 or more.
     */
    private int strictLvl = 1;
    /**
     * Starts true. Localization sets it to false when a string has no translation at strictness 2
     * or above.
     */
    private boolean strictCheckPass = true;

    public static Config getIns() {
        return ins;
    }

    public String getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(String xmlFile) {
        this.xmlFile = xmlFile;
    }

    public String getGroup() {
        return group;
    }

    /**
     * A missing group or "editor" in any letter case, such as "Editor", means export everything.
     */
    public boolean shouldExportAll() {
        return group == null || group.equalsIgnoreCase("editor");
    }

    /**
     * A null argument leaves the set unchanged. Names are split on commas without trimming, so "a,
     * b" stores " b", which will not match "b". Repeated calls add to the names already stored.
     */
    public void setLuaDelayLoadTableNames(String luaDelays) {
        if (luaDelays == null) {
            return;
        }
        String[] delayTableNames = luaDelays.split(",");
        luaDelayLoadTableNames.addAll(Arrays.asList(delayTableNames));
    }

    public boolean isLuaDelayTable(String tableName) {
        // Short-circuits an empty set; contains would also return false here.
        if (luaDelayLoadTableNames.size() == 0) {
            return false;
        }
        return luaDelayLoadTableNames.contains(tableName);
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getCodeDir() {
        return codeDir;
    }

    public void setCodeDir(String codeDir) {
        this.codeDir = codeDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public String getCollectionFactory() {
        return collectionFactory;
    }

    public void setCollectionFactory(String collectionFactory) {
        this.collectionFactory = collectionFactory;
    }

    public String getEditorCodeDir() {
        return editorCodeDir;
    }

    public void setEditorCodeDir(String editorCodeDir) {
        this.editorCodeDir = editorCodeDir;
    }

    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public int getStrictLvl() {
        return strictLvl;
    }

    /**
     * A null argument keeps the current value, which is 1 by default. Non-numeric text throws
     * NumberFormatException, which main's generic catch turns into a stack trace and exit code -1.
     */
    public void setStrictLvl(String strictLvl) {
        if (strictLvl != null) {
            this.strictLvl = Integer.parseInt(strictLvl);
        }
    }

    /**
     * Any non-null value counts, including an empty string or one naming Chinese. Main's
     * needLocalize check adds further conditions on top of this.
     */
    public boolean isSetNaturalLan() {
        return getNaturalLan() != null;
    }

    public String getNaturalLan() {
        return naturalLan;
    }

    public void setNaturalLan(String naturalLan) {
        this.naturalLan = naturalLan;
    }

    public boolean getStrictCheckPass() {
        return strictCheckPass;
    }

    public void setStrictCheckPass(boolean pass) {
        strictCheckPass = pass;
    }
}
