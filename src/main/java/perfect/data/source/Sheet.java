package perfect.data.source;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of one sheet by row. getRowNumbers runs parallel to the rows: the source row number of each
 * kept row, shown in error locations.
 */
public class Sheet {
    private final String name;
    private final List<List<String>> rows = new ArrayList<>();
    private final List<Integer> rowNumbers = new ArrayList<>();

    public Sheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<List<String>> getRows() {
        return rows;
    }

    public List<Integer> getRowNumbers() {
        return rowNumbers;
    }
}
