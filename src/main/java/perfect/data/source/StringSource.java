/*
 * Decodes a single value from text cells held in memory. The texts form one row of a sheet named
 * =text=, are read in ONE_LINE mode, and no file is loaded.
 */
package perfect.data.source;

import java.util.Collections;
import java.util.List;

import perfect.def.type.TType;
import perfect.gen.cfg.def.EExcelDataMode;
import perfect.util.DefUtils;
import perfect.visitor.data.RowColumnDataCreator;

public class StringSource extends RowColumnSource {

    public StringSource(TType type, String text) {
        this(type, Collections.singletonList(text));
    }

    public StringSource(TType type, List<String> texts) {
        super(type, "=text=", false, EExcelDataMode.ONE_LINE);
        Sheet s = new Sheet("=text=");
        // Every text becomes a cell of the same row, so the whole input is read as one record.
        s.getRows().add(texts);
        getSheets().add(s);
    }

    @Override
    protected void loadCells(List<Sheet> sheets) {
        // do nothing
    }

    @Override
    public void load() {
        try {
            setData(getType().accept(RowColumnDataCreator.Ins, this));
            if (!isEOF())
                DefUtils.error(getFile(), "type:%s 还有剩余未读取的数据，数据不一致!", getType());
        } catch (Exception e) {
            // Failures go through error, so the message includes the cell position that was
            // reached.
            error("%s", e.getMessage());
        }
    }

}
