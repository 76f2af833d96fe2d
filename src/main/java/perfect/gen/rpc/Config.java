/*
 * Holds one run's settings in a single shared instance: the entry point fills it from the command
 * line before loading, and the generators read the output directory from it while writing files.
 * The setters do no checking, so each value stays as given.
 */
package perfect.gen.rpc;

import perfect.util.Language;

public class Config
{
    /**
     * Created eagerly when the class loads, so getIns never returns null.
     */
    private static final Config ins = new Config();

    public static Config getIns()
    {
        return ins;
    }

    private String xmlFile;
    private String ref;
    private String outputDir;
    private Language language;
    private String collectionFactory;

    public String getXmlFile()
    {
        return xmlFile;
    }

    public void setXmlFile(String xmlFile)
    {
        this.xmlFile = xmlFile;
    }

    public String getRef()
    {
        return ref;
    }

    public void setRef(String ref)
    {
        this.ref = ref;
    }

    public String getOutputDir()
    {
        return outputDir;
    }

    public void setOutputDir(String outputDir)
    {
        this.outputDir = outputDir;
    }

    public Language getLanguage()
    {
        return language;
    }

    public void setLanguage(Language language)
    {
        this.language = language;
    }

    public String getCollectionFactory()
    {
        return collectionFactory;
    }

    public void setCollectionFactory(String collectionFactory)
    {
        this.collectionFactory = collectionFactory;
    }
}
