/*
 * Parses a table mode name, with empty meaning MAP and unknown names null; only MAP tables pass
 * the index check that refs require.
 */
package perfect.gen.cfg.def;

// Table方式
public enum ETableMode {
    ONE, // 表只有一行的方式。1行为1个结构
    LIST, //  多行为1个数组
    MAP; // 以某个字段为ID做map映射

    public static ETableMode parse(String name) {
        return switch (name) {
            case "one" -> ONE;
            case "list" -> LIST;
            case "map", "" -> MAP;
            default -> null;
        };
    }

    public boolean canIndex() {
        return this == MAP;
    }
}
