package perfect.util;

public enum Language {
    JAVA,
    CS,
    LUA;

    /**
     * Reads "java", "cs" or "lua" in any case; any other name gives null.
     */
    public static Language from(String name) {
        for (Language lan : values()) {
            if (lan.name().equalsIgnoreCase(name)) {
                return lan;
            }
        }
        return null;
    }
}
