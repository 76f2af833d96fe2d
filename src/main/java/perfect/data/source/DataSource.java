/*
 * Base for every loader. It keeps the declared type, the file path and whether the file holds one
 * value or a list, and it stores the decoded result once a subclass's load calls setData.
 */
package perfect.data.source;

import perfect.data.type.DData;
import perfect.def.type.TType;

public abstract class DataSource {
    private final TType type;

    private final boolean multi;
    private final String file;
    private DData data;

    public DataSource(TType type, String file, boolean multi) {
        this.type = type;
        this.file = file;
        this.multi = multi;
    }

    abstract public void load() throws Exception;

    public TType getType() {
        return type;
    }

    public boolean isMulti() {
        return multi;
    }

    public String getFile() {
        return file;
    }

    public DData getData() {
        return data;
    }

    /**
     * Links the data back to this source, so the value passed in must not be null.
     */
    protected void setData(DData data) {
        this.data = data;
        this.data.setDataSource(this);
    }
}
