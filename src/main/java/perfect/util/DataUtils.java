/*
 * Turns data files into `DataSource` objects and reads CSV and Excel files into `Sheet` rows of
 * strings. It also provides number and string formatting helpers. `getDataSources` gathers files
 * with `collectFiles`, maps each to a source by extension in `createDataSource`, and sorts them by
 * file. `loadCsvSheets` and `loadExcelSheets` append rows to `Sheet.getRows` and the matching
 * source row positions to `Sheet.getRowNumbers` in step, so both lists stay the same length.
 */
package perfect.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import perfect.data.source.BinarySource;
import perfect.data.source.CsvSource;
import perfect.data.source.DataSource;
import perfect.data.source.ExcelSource;
import perfect.data.source.Sheet;
import perfect.data.source.XmlSource;
import perfect.data.type.DData;
import perfect.def.type.TBean;
import perfect.gen.cfg.def.EExcelDataMode;

public class DataUtils {

    private final static int MAX_BRIEF_LENGTH = 100;

    /**
     * Elements are appended with no separator. The loop stops after the first element that pushes
     * the length past 100, so the result can exceed 100 characters by that element plus "...]". An
     * empty list gives "[]".
     */
    public static String dataListToString(List<DData> value) {
        StringBuilder s = new StringBuilder();
        s.append('[');
        for (DData v : value) {
            s.append(v);
            if (s.length() > MAX_BRIEF_LENGTH) {
                s.append("...");
                break;
            }
        }
        s.append(']');
        return s.toString();
    }

    /**
     * Directories are searched recursively, skipping names starting with "." or "~" and, inside
     * directories, files whose names contain no dot. A path that is not a directory is added as
     * given, even if it does not exist. Keys are paths, so the same file reached twice is kept
     * once.
     */
    private static void collectFiles(String fileName, HashMap<String, File> files) {
        File file = new File(fileName);
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                String subName = f.getPath();
                String selfName = f.getName();
                // 忽略隐藏文件
                if (selfName.startsWith(".") || selfName.startsWith("~")) {
                    continue;
                }
                if (f.isDirectory() || selfName.contains(".")) {
                    if (f.isDirectory()) {
                        collectFiles(subName, files);
                    } else {
                        files.put(subName, f);
                    }
                }
            }
        } else {
            files.put(fileName, file);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "items.xlsx" gives "xlsx", and "" when there is no
     * dot.
     */
    public static String getExtension(String file) {
        int index = file.lastIndexOf('.');
        return index >= 0 ? file.substring(index + 1) : "";
    }

    public static DataSource createDataSource(TBean type, File file, EExcelDataMode mode) {
        String fileName = file.getPath();
        String ext = getExtension(fileName);
        switch (ext) {
            case "b":
                return new BinarySource(type, fileName, false);
            case "bs":
                return new BinarySource(type, fileName, true);
            case "csv":
                return new CsvSource(type, fileName, true, mode);
            case "xlsx":
            case "xls": {
                String fileNameWithoutParent = file.getName();
                int sheetSepIndex = fileNameWithoutParent.indexOf('@');
                if (sheetSepIndex < 0) {
                    return new ExcelSource(type, fileName, null, true, mode);
                } else {
                    return new ExcelSource(type,
                            Paths.get(file.getParent(), fileNameWithoutParent.substring(sheetSepIndex + 1)).toString(),
                            fileNameWithoutParent.substring(0, sheetSepIndex), true, mode);
                }
            }
            case "xml": {
                return new XmlSource(type, fileName);
            }
            default:
                // Any other extension, including none, stops the load with an exception.
                throw new RuntimeException("无法识别的文件类型:" + fileName);
        }
    }

    public static List<DataSource> getDataSources(TBean type, String dir, String[] subFileOrDirs, EExcelDataMode mode) {
        HashMap<String, File> files = new HashMap<>();
        for (String file : subFileOrDirs) {
            collectFiles(dir + "/" + file, files);
        }

        ArrayList<DataSource> datas = new ArrayList<>();
        for (File f : files.values()) {
            datas.add(createDataSource(type, f, mode));
        }
        // Sorting by file makes the order independent of `HashMap` iteration.
        datas.sort(Comparator.comparing(DataSource::getFile));
        return datas;
    }

    /**
     * Integral values print without a fraction, e.g. 3.0 gives "3" and 2.5 gives "2.5". Values
     * outside the long range fail the equality check after the saturating cast, so 1e20 gives
     * "1.0E20".
     */
    public static String niceConvert(double value) {
        long lvalue = (long)value;
        if (lvalue == value) {
            return Long.toString(lvalue);
        }
        return Double.toString(value);
    }

    /**
     * Appends "" until the list has `size` entries; nothing changes when it already has that many.
     */
    public static void padEmptyString(List<String> line, int size) {
        for (int i = line.size(); i < size; ++i) {
            line.add("");
        }
    }

    public static void loadCsvSheets(String file, List<Sheet> sheets) throws Exception {
        // The whole file is decoded as GBK using Excel's CSV dialect and placed in one sheet named
        // "=default=".
        CSVParser parser = CSVParser.parse(new File(file), Charset.forName("GBK"), CSVFormat.EXCEL);
        Sheet sheet = new Sheet("=default=");
        sheets.add(sheet);
        List<List<String>> rows = sheet.getRows();
        List<Integer> rowNumbers = sheet.getRowNumbers();
        for (CSVRecord csvLine : parser) {
            ArrayList<String> line = new ArrayList<>();
            for (String cell : csvLine) {
                line.add(cell);
            }
            rows.add(line);
            // Stores the 0-based position of this row, as POI's row index is for Excel.
            rowNumbers.add(rows.size() - 1);
        }
        parser.close();
    }

    private static List<org.apache.poi.ss.usermodel.Sheet> getSheets(Workbook excel, String sheetName) {
        if (sheetName == null) {
            // 所有工作表
            ArrayList<org.apache.poi.ss.usermodel.Sheet> sheets = new ArrayList<>();
            int n = excel.getNumberOfSheets();
            for (int i = 0; i < n; ++i) {
                sheets.add(excel.getSheetAt(i));
            }
            return sheets;
        } else {
            // Once `error2` throws for a missing name, a null sheet is never returned.
            org.apache.poi.ss.usermodel.Sheet sheet = excel.getSheet(sheetName);
            if (sheet == null) {
                DefUtils.error2("sheet:%s not exist", sheetName);
            }
            return Collections.singletonList(sheet);
        }
    }

    public static void loadExcelSheets(String file, String sheetName, List<Sheet> sheets) throws Exception {
        // Opened read-only: closing a workbook opened for writing saves it back to the file.
        Workbook workbook = WorkbookFactory.create(new File(file), null, true);
        // The evaluator is used only for formula cells, to read their computed results.
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        for (org.apache.poi.ss.usermodel.Sheet sheet : getSheets(workbook, sheetName)) {
            Sheet outSheet = new Sheet(sheet.getSheetName());
            sheets.add(outSheet);
            List<List<String>> rows = outSheet.getRows();
            List<Integer> rowNumbers = outSheet.getRowNumbers();
            for (Row row : sheet) {
                List<String> line = new ArrayList<>();
                rows.add(line);
                // POI's 0-based row index is kept because the row iterator skips rows that do not
                // exist in the file, so list position and source row can differ.
                rowNumbers.add(row.getRowNum());
                for (Cell cell : row) {
                    int columnIndex = cell.getColumnIndex();
                    // The cell iterator skips empty columns, so padding keeps list index equal to
                    // column index: cells in A and C give ["a", "", "c"].
                    padEmptyString(line, columnIndex);
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_STRING:
                            line.add(cell.getRichStringCellValue().getString());
                            break;
                        case Cell.CELL_TYPE_NUMERIC:
                            if (DateUtil.isCellDateFormatted(cell)) {
                                // Date cells are turned into text with `Date.toString`, not the
                                // cell's display format.
                                line.add(cell.getDateCellValue().toString());
                            } else {
                                line.add(niceConvert(cell.getNumericCellValue()));
                            }
                            break;
                        case Cell.CELL_TYPE_BOOLEAN:
                            line.add(Boolean.toString(cell.getBooleanCellValue()));
                            break;
                        case Cell.CELL_TYPE_FORMULA:
                            CellValue value = evaluator.evaluate(cell);
                            switch (value.getCellType()) {
                                case Cell.CELL_TYPE_NUMERIC:
                                    line.add(niceConvert(value.getNumberValue()));
                                    break;
                                case Cell.CELL_TYPE_STRING:
                                    line.add(value.getStringValue());
                                    break;
                                case Cell.CELL_TYPE_BOOLEAN:
                                    line.add(Boolean.toString(value.getBooleanValue()));
                                    break;
                                case Cell.CELL_TYPE_BLANK:
                                    line.add("");
                                    break;
                                default:
                                    // Formula results that are errors or of any other type stop
                                    // the load.
                                    throw new RuntimeException(file + "sheet" + sheetName + " unknown formula result:" + value);
                            }
                            break;
                        case Cell.CELL_TYPE_BLANK:
                            line.add("");
                            break;
                        default:
                            throw new RuntimeException(file + " sheet:" + sheetName + " unknown cell type:" + cell.getCellType());
                    }
                }
            }
        }
        workbook.close();
    }

    /**
     * 把行号 row 转换成Excel的列命名
     */
    public static String toExcelColumn(int row) {
        int n = row % 26;
        int m = row / 26;
        return (m > 0 ? "" + (char)(m - 1 + 'A') : "") + (char)(n + 'A');
    }

    /**
     * For non-integral values it tries 1 to 7 decimals. After each multiply by 10 it checks
     * whether the value is within 1e-7 of an integer. For 0.54, 5.4 fails and 54.0 passes at two
     * decimals, giving "0.54". Otherwise "%f" gives six decimals. `String.format` uses the default
     * locale, so the decimal mark can differ.
     */
    public static String niceToString(double x) {
        long lx = (long) x;
        String s;
        if (lx == x) {
            s = Long.toString(lx);
        } else {
            // 5.4000000000000003552713678800500929355621337890625E-1
            double y = x;
            for (int i = 1; i < 8; ++i) {
                y *= 10;
                if (Math.abs(y - Math.round(y)) < 1e-7) {
                    return String.format("%." + i + "f", x);
                }
            }
            s = String.format("%f", x);
        }
        return s;
    }

    /**
     * Strings over 100 characters are cut to 100 and " ..." is appended.
     */
    public static String briefString(Object o) {
        String s = o.toString();
        return s.length() <= MAX_BRIEF_LENGTH ? s : s.substring(0, MAX_BRIEF_LENGTH) + " ...";
    }
}
