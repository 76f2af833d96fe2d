package perfect.util;

/**
 * Writes one generated source file: content goes to outputDir under fullName.
 */
@FunctionalInterface
public interface IFileSave {
    void save(String content, String outputDir, String fullName);
}
