package perfect.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

public class FileUtils {
    /**
     * Told the path of every file saved here; FileCleaner keeps those files.
     */
    private static Consumer<String> fileSaveHandler = path -> {};

    public static void setFileSaveHandler(Consumer<String> handler) {
        fileSaveHandler = handler;
    }

    /**
     * The text after the last dot, without it; "" when the name has no dot.
     */
    public static String getFileExtension(String fileName) {
        return DataUtils.getExtension(fileName);
    }

    public static void deleteDir(File dir) {
        File[] subFiles = dir.listFiles();
        if (subFiles != null) {
            for (File f : subFiles) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    public static void saveJavaClass(String content, String dir, String fullName) {
        saveClass(content, dir, fullName, ".java");
    }

    public static void saveCsClass(String content, String dir, String fullName) {
        saveClass(content, dir, fullName, ".cs");
    }

    public static void saveLuaClass(String content, String dir, String fullName) {
        saveClass(content, dir, fullName, ".lua");
    }

    /**
     * Writes to dir/full/name.ext: the dots of the full name become directories.
     */
    private static void saveClass(String content, String dir, String fullName, String ext) {
        saveByPath(content.getBytes(StandardCharsets.UTF_8),
                Paths.get(dir, fullName.replace('.', '/') + ext).toString());
    }

    public static void saveByPath(byte[] content, String path) {
        try {
            Path p = Paths.get(path).toAbsolutePath();
            Files.createDirectories(p.getParent());
            Files.write(p, content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        fileSaveHandler.accept(path);
    }

    /**
     * path relative to baseDir; a null baseDir is the working directory.
     */
    public static String getRelativePath(String path, String baseDir) {
        Path base = Paths.get(baseDir == null ? "" : baseDir).toAbsolutePath().normalize();
        return base.relativize(Paths.get(path).toAbsolutePath().normalize()).toString();
    }
}
