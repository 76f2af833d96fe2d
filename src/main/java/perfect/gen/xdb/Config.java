/*
 * Holds the generator's run settings in one process-wide instance that Main fills from the command
 * line before definitions are loaded, and that the generators later read for the output directory.
 */
package perfect.gen.xdb;

import perfect.util.Language;

public class Config {

    /**
     * Created eagerly when the class loads, so getIns never returns null, though every field stays
     * null until a setter runs.
     */
    private static final Config ins = new Config();

    public static Config getIns() {
        return ins;
    }

    private String xmlFile;
    private String ref;
    private String outputDir;
    private Language language;
    /**
     * Fully qualified name of the collection factory class; Main always sets it, using a default
     * when no factory option is given.
     */
    private String collectionFactory;

    public String getXmlFile() {
        return xmlFile;
    }

    public void setXmlFile(String xmlFile) {
        this.xmlFile = xmlFile;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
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
}
