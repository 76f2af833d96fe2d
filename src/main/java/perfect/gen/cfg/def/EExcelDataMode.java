/*
 * Turns a layout name into an Excel data mode: "one", "multi" or empty (the default), and
 * "strict"; any other name yields null.
 */
package perfect.gen.cfg.def;

public enum EExcelDataMode {
    ONE_LINE, // 横向1行一个数据
    MULTI_LINE, // 纵向多行一个数据
    STRICT_LINE; // 纵向多行一个数据, 会检查所有的Case(包括没有用的)，直到NameRow停止

    public static EExcelDataMode parse(String name) {
        return switch (name) {
            case "one" -> ONE_LINE;
            case "multi", "" -> MULTI_LINE;
            case "strict" -> STRICT_LINE;
            default -> null;
        };
    }
}
