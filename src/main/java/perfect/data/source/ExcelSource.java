/*
 * A row/column source whose cells are read from a spreadsheet file with the sheet argument given
 * at construction. Decoding is left to RowColumnSource.
 */
package perfect.data.source;

import java.util.List;

import perfect.def.type.TBean;
import perfect.gen.cfg.def.EExcelDataMode;
import perfect.util.DataUtils;

public class ExcelSource extends RowColumnSource {
    private final String sheet;

    public ExcelSource(TBean type, String file, String sheet, boolean multi, EExcelDataMode mode) {
        super(type, file, multi, mode);
        this.sheet = sheet;
    }

    @Override
    protected void loadCells(List<Sheet> sheets) throws Exception {
        DataUtils.loadExcelSheets(getFile(), sheet, sheets);
    }
}
