/*
 * Keeps a table's input names and collects, in order, those that are directories under dir,
 * flagging that the table has directory-based XML sources.
 */
package perfect.gen.cfg.def;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Input {
    private String[] inputs;

    // 看看是不是磁盘目录
    private List<String> xmlInputs = new ArrayList<>();
    private boolean hasXmlSource;

    public final boolean hasXmlSource() {
        return hasXmlSource;
    }

    public final String[] getInputs() {
        return inputs;
    }

    public final List<String> getXmlInputs() {
        return xmlInputs;
    }

    public Input(Table t, String dir, String[] inputs) {
        this.inputs = inputs;
        for (var input : inputs) {
            String fileName = dir + "/" + input;
            var file = new File(fileName);
            // Names that are plain files or missing stay only in inputs; e.g. dir cfg with input
            // items checks cfg/items.
            if (file.isDirectory()) {
                // 磁盘目录下运行。
                hasXmlSource = true;
                xmlInputs.add(input);
            }
        }
    }
}
