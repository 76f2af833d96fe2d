/*
 * Rewrites each XML definition file named on the command line in place, removing the `id`
 * attribute from every `var` found under `config`, `bean`, `enum` and `proto` elements, including
 * nested beans. `walkFile` parses and saves each file, `walk` finds the definition elements and
 * follows `include` elements, and `walkBean` strips the ids. The static `walkedFiles` set makes
 * each file processed once per run.
 */
package perfect.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import perfect.util.XmlUtils;

public class RemoveFieldId {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("java -classpath perfect_gen.jar perfect.tool.RemoveFieldId  <x1.xml> <x2.xml> ...");
            System.exit(1);
        }
        for (String file : args) {
            walkFile(file);
        }
    }

    /**
     * Absolute paths of the files walked so far: a file included from several files, or included
     * back, is rewritten once.
     */
    private static final Set<String> walkedFiles = new HashSet<>();

    private static void walkFile(String file) throws Exception {
        // The absolute, normalized path is the key, so an included file reached twice, or an
        // include cycle, is skipped the second time.
        if (!walkedFiles.add(Paths.get(file).toAbsolutePath().normalize().toString()))
            return;
        System.out.println("== begin transform:" + file);
        Element doc = XmlUtils.openDocument(file);
        // Included files are rewritten and saved during this walk, before this file is written.
        walk(file, doc);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            Result output = new StreamResult(writer);
            Source input = new DOMSource(doc.getOwnerDocument());
            transformer.transform(input, output);
        }
    }

    private static void walk(String file, Element ele) {
        XmlUtils.foreach(ele, (tag, e) -> {
            switch (tag) {
                case "config":
                case "bean":
                // Unlike the id-assigning tools, `enum` elements are included here, so their `var`
                // children lose `id` too.
                case "enum":
                case "proto":
                    walkBean(e);
                    break;
                case "include": {
                    // Include names are resolved relative to the directory holding the including
                    // file.
                    String includeFile = new File(file).getAbsoluteFile().getParentFile() + "/" + e.getAttribute("name");
                    walkFile(includeFile);
                }
                // 处理完包含文件后继续遍历子节点
                default:
                    // Other elements, and include elements after their file is handled, are
                    // searched so that definitions nested in grouping elements are reached.
                    walk(file, e);
                    break;
            }
        });
    }

    private static void walkBean(Element ele) {
        XmlUtils.foreach(ele, (tag, e) -> {
            switch (tag) {
                case "bean":
                    // Nested beans are walked recursively, so vars at any depth under a definition
                    // are stripped.
                    walkBean(e);
                    break;
                case "var":
                    // `var` falls through into the empty `default`; elements of any other tag
                    // inside a bean are not descended into.
                    if (e.hasAttribute("id")) {
                        e.removeAttribute("id");
                    }
                default:
            }
        });
    }
}
