/*
 * Decodes typed data from sheets of text cells by moving a sheet/row/column cursor forward over
 * them. A subclass fills the sheets in loadCells, then load hands this object to
 * RowColumnDataCreator, which pulls tokens through getNext and the expect and peek methods. Empty
 * cells are skipped. In ONE_LINE mode each record must fit on one row: getNext returns null at the
 * row's end, and onRecordReadFinish moves on to the next row. Any non-empty cell still left after
 * decoding is reported as inconsistent data.
 */
package perfect.data.source;

import java.util.ArrayList;
import java.util.List;

import perfect.def.type.TType;
import perfect.gen.cfg.def.EExcelDataMode;
import perfect.util.DataUtils;
import perfect.util.DefUtils;
import perfect.visitor.data.RowColumnDataCreator;

public abstract class RowColumnSource extends DataSource {
    public static final String LIST_BEGIN = "{";
    public static final String LIST_END = "}";
    public static final String LIST_SEP = ",";

    /**
     * A cell beginning with this marker ends its row, so it and every cell to its right are
     * ignored.
     */
    private static final String LINE_COMMENT = "##";

    private final List<Sheet> sheets = new ArrayList<>();
    private final EExcelDataMode mode;
    /**
     * The cursor only moves forward, and columnIndex is the next cell to examine in the current
     * row.
     */
    private int sheetIndex;
    private int rowIndex, columnIndex;

    /**
     * Set once getNext returns a cell from the current row. In ONE_LINE mode this flag makes the
     * row's end count as the end of a record.
     */
    private boolean curRowHasReadSomeData;

    public RowColumnSource(TType type, String file, boolean multi, EExcelDataMode mode) {
        super(type, file, multi);
        this.mode = mode;
        this.sheetIndex = 0;
        this.rowIndex = 0;
        this.columnIndex = 0;
    }

    protected abstract void loadCells(List<Sheet> sheets) throws Exception;

    public List<Sheet> getSheets() {
        return sheets;
    }

    @Override
    public void load() throws Exception {
        loadCells(sheets);

        try {
            if (isMulti()) {
                setData(RowColumnDataCreator.Ins.createList(getType(), this));
            } else {
                setData(getType().accept(RowColumnDataCreator.Ins, this));
            }
            // isEOF skips blanks and comment cells, so trailing empty cells do not count as
            // leftover data.
            if (!isEOF())
                DefUtils.error(getFile(), "type:%s 还有剩余未读取的数据，数据不一致!", getType());
        } catch (Exception e) {
            System.err.println("== 读取文件 " + getFile() + "  出错");
            throw e;
        }
    }

    /**
     * Returns the next non-empty, non-comment cell and advances past it, or returns null once
     * every sheet is used up. For example, in ONE_LINE mode with the row ["", "5", ""], the first
     * call skips the blank and returns 5. The second call skips the last blank, reaches the row
     * end with data already read, and returns null without moving.
     */
    public String getNext() {
        while (sheetIndex < sheets.size()) {
            List<List<String>> lines = sheets.get(sheetIndex).getRows();
            if (rowIndex >= lines.size()) {
                sheetIndex++;
                rowIndex = 0;
                continue;
            }
            List<String> line = lines.get(rowIndex);
            if (columnIndex >= line.size()) {
                // The cursor stays at the row end so that onRecordReadFinish can check the row and
                // then advance.
                if (curRowHasReadSomeData && mode == EExcelDataMode.ONE_LINE) {
                    return null; // 单行数据，这里相当于EOF
                }
                curRowHasReadSomeData = false;
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            String data = line.get(columnIndex);
            if (data.startsWith(LINE_COMMENT)) {
                if (curRowHasReadSomeData && mode == EExcelDataMode.ONE_LINE) {
                    return null;
                }
                curRowHasReadSomeData = false;
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            if (!data.isEmpty()) {
                curRowHasReadSomeData = true;
                columnIndex++;
                return data;
            } else {
                columnIndex++;
            }
        }
        return null;
    }

    /**
     * Running out of cells here is an error, and that includes reaching the end of a ONE_LINE row.
     */
    public String expectNotEmpty() {
        String s = getNext();
        if (s == null)
            error("数据不足");
        return s;
    }

    public boolean isListEnd() {
        return isExpectString(LIST_END);
    }

    public boolean isListBegin() {
        return isExpectString(LIST_BEGIN);
    }

    /**
     * Peeks without consuming. It still moves the cursor past blanks, comment cells and row ends,
     * ignores ONE_LINE row boundaries and leaves curRowHasReadSomeData unchanged.
     */
    public boolean isEOF() {
        while (sheetIndex < sheets.size()) {
            List<List<String>> lines = sheets.get(sheetIndex).getRows();
            if (rowIndex >= lines.size()) {
                sheetIndex++;
                rowIndex = 0;
                continue;
            }
            List<String> line = lines.get(rowIndex);
            if (columnIndex >= line.size()) {
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            String data = line.get(columnIndex);
            if (data.startsWith(LINE_COMMENT)) {
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            if (!data.isEmpty()) {
                return false;
            } else {
                columnIndex++;
            }
        }
        return true;
    }

    /**
     * Consumes one token and requires it to equal {, so the brace must occupy its own cell.
     */
    public void expectListBegin() {
        if (!LIST_BEGIN.equals(getNext())) {
            error("期望读到数组起始符 {");
        }
    }

    public void expectListSep() {
        if (!LIST_SEP.equals(getNext())) {
            error("期望读到数组分隔符  ,");
        }
    }

    public void expectListEnd() {
        if (!LIST_END.equals(getNext())) {
            error("期望读到数组结束符 }");
        }
    }

    /**
     * 从开始的非空字符串查看是不是这个字符串
     */
    private boolean isExpectString(String s) {
        // Skips cells the same way isEOF does, then compares the first remaining cell with s
        // without consuming it. It returns false at the end of the data.
        while (sheetIndex < sheets.size()) {
            List<List<String>> lines = sheets.get(sheetIndex).getRows();
            if (rowIndex >= lines.size()) {
                sheetIndex++;
                rowIndex = 0;
                continue;
            }
            List<String> line = lines.get(rowIndex);
            if (columnIndex >= line.size()) {
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            String data = line.get(columnIndex);
            if (data.startsWith(LINE_COMMENT)) {
                rowIndex++;
                columnIndex = 0;
                continue;
            }
            if (!data.isEmpty()) {
                return data.equals(s);
            } else {
                columnIndex++;
            }
        }
        return false;
    }

    /**
     * Acts only in ONE_LINE mode. Any cell left from the cursor to the row's end, even an empty
     * one, is an error, and the next record then starts on the next row.
     */
    public void onRecordReadFinish() {
        if (mode == EExcelDataMode.ONE_LINE) {
            if (sheetIndex < sheets.size()) {
                Sheet sheet = sheets.get(sheetIndex);
                List<List<String>> lines = sheet.getRows();
                if (rowIndex < lines.size()) {
                    List<String> row = lines.get(rowIndex);
                    if (columnIndex < row.size()) {
                        error("还有未读尽的数据:%s", row.subList(columnIndex, row.size()));
                    }
                }
            }
            rowIndex++;
            columnIndex = 0;
            curRowHasReadSomeData = false;
        }
    }

    /**
     * Gives the position as the sheet name, the stored source row number plus one, and the column
     * index formatted by DataUtils.toExcelColumn.
     */
    public String getErrorLocation() {
        Sheet sheet = sheetIndex < sheets.size() ? sheets.get(sheetIndex) : null;
        if (sheet == null) {
            return String.format("== type:%s file:%s sheet is null", getType(), getFile());
        } else {
            return String.format("== type:%s file:%s sheet:%s (%s:%s)", getType(), getFile(), sheet.getName(),
                    sheet.getRowNumbers().get(rowIndex) + 1, DataUtils.toExcelColumn(columnIndex));
        }
    }

    protected void error(String fmt, Object... args) {
        Sheet sheet = sheetIndex < sheets.size() ? sheets.get(sheetIndex) : null;
        System.out.println(getErrorLocation());
        // The row number is printed only while the cursor is inside the sheet's rows; otherwise it
        // is null.
        Integer row = sheet == null || rowIndex >= sheet.getRows().size() ? null : sheet.getRowNumbers().get(rowIndex);
        System.out.println("== 当前行:" + row);
        DefUtils.error2(fmt, args);
    }

    public void dump() {
        for (Sheet sheet : sheets) {
            List<List<String>> cells = sheet.getRows();
            System.out.println("== sheet:" + sheet.getName());
            for (int i = 0; i < cells.size(); i++) {
                System.out.println("[" + (i + 1) + "] " + cells.get(i));
            }
        }
    }
}
