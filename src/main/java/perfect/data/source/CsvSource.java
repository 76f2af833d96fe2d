/*
 * A row/column source whose cells come from a CSV file. Once loadCells fills the sheet list,
 * RowColumnSource does all decoding.
 */
package perfect.data.source;

import java.util.List;

import perfect.def.type.TBean;
import perfect.gen.cfg.def.EExcelDataMode;
import perfect.util.DataUtils;

public class CsvSource extends RowColumnSource {

    public CsvSource(TBean type, String file, boolean multi, EExcelDataMode mode) {
        super(type, file, multi, mode);
    }

    @Override
    protected void loadCells(List<Sheet> sheets) throws Exception {
        DataUtils.loadCsvSheets(getFile(), sheets);
    }

}
