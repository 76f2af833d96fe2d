/*
 * Deletes files and directories under registered output roots that were not written during the
 * current run. The constructor registers `onFileSave` with `FileUtils`, so every save afterwards
 * marks the file and all its parent directories as kept. `removeUnusedFiles` then walks each root
 * and deletes whatever is unmarked. The cleaner must therefore be created before generation
 * starts, and cleanup must run after generation ends.
 */
package perfect.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileCleaner {
    
    private final List<String> outputDirs = new ArrayList<>();
    private final Set<String> savedFileAndDirs = new HashSet<>();
    private final Set<String> savedFileAndDirsIgnoreCase = new HashSet<>();
    private final List<String> ignoreExtensions = new ArrayList<>();
    
    public FileCleaner() {
        // Only saves made after construction are recorded; files written earlier would be treated
        // as unused.
        FileUtils.setFileSaveHandler(this::onFileSave);
        // Files with the "meta" extension are kept by default even when unsaved.
        ignoreExtensions.add("meta");
    }
    
    public void addIgnoreExtension(String ext) {
        ignoreExtensions.add(ext);
    }
    
    public void addRootDirectory(String dir) {
        File file = new File(dir);
        outputDirs.add(file.getAbsolutePath());
    }

    public void onFileSave(String file) {
        File f = new File(file);
        // Each ancestor directory is recorded too, so directories holding saved files are
        // descended into rather than deleted.
        savedFileAndDirs.add(f.getAbsolutePath());
        File p = f;
        while ((p = p.getParentFile()) != null) {
            savedFileAndDirs.add(p.getAbsolutePath());
        }
    }
    
    public void removeUnusedFiles() {
        for (String dir : outputDirs) {
            walkRemoveDir(new File(dir));
        }
    }

    private void walkRemoveDir(File dir) {
        File[] subFiles = dir.listFiles();
        // `listFiles` gives null when the path is missing or not a directory, so such a root is
        // skipped.
        if (subFiles == null) {
            return;
        }
        for (File file : subFiles) {
            if (!savedFileAndDirs.contains(file.getAbsolutePath())) {
                if (file.isFile()) {
                    // Unsaved files whose extension is in `ignoreExtensions` are left in place.
                    if (!ignoreExtensions.contains(FileUtils.getFileExtension(file.getName()))) {
                        file.delete();
                        System.out.println("== 删除无用文件 == " + file.toString());
                    }
                } else {
                    // An unsaved directory is removed as a whole by `FileUtils.deleteDir` without
                    // being walked, so `ignoreExtensions` is not checked for anything inside it.
                    FileUtils.deleteDir(file);
                    System.out.println("== 删除无用目录 == " + file.toString());
                }
            } else if (file.isDirectory()) {
                walkRemoveDir(file);
            }
        }
    }
    
}
