/*
 * Runs StringCollector on LocalizationTest's tables and reads back the workbook it writes. The
 * workbook is expected to hold one sheet per table with localizable strings, one row per string.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class StringCollectorTest {
    @TempDir
    Path dir;

    @Test
    void writesOneSheetPerTableWithTheStringsToTranslate() throws Exception {
        LocalizationTest.writeTables(dir);
        // Only apple is translated, yet all three localizable strings are listed. The
        // non-localized code field, the null bean and the Localization table itself produce no
        // rows.
        TestUtils.write(dir.resolve("loc.csv"), "apple,APPLE\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.StringCollector", "-x", "./cfg.xml", "-d", "out", "-o", "strings.xlsx");

        try (Workbook wb = WorkbookFactory.create(dir.resolve("out/strings.xlsx").toFile())) {
            assertEquals(1, wb.getNumberOfSheets());
            Sheet sheet = wb.getSheet("item");
            List<String> rows = new ArrayList<>();
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    cells.add(cell.getStringCellValue());
                }
                rows.add(String.join("|", cells));
            }
            // IDs combine module, table, mode, record key and field, and a list element adds
            // "list" and its index. The last column reads as the text "null".
            assertEquals(List.of("##翻译用ID|中文文本|原表索引|翻译后文本",
                    "cfg_Item_map_1_Item_name|apple|1|null",
                    "cfg_Item_map_1_Item_notes_list_0|red|1|null",
                    "cfg_Item_map_2_Item_name|pear|2|null"), rows);
        }
    }
}
