/*
 * Rewrites each XML definition file named on the command line in place. It also follows `include`
 * elements into neighbouring files. Inside each `config`, `bean` or `proto` element it gives every
 * `var` a sequential `id`, folds `key`/`value` into `type`, and renames `refpath` to `path` and
 * `delimiter` to `sep`. `walkFile` loads a document and hands it to `walk`, which finds the
 * bean-like elements and passes them to `walkBean`; the tree is then written back over the source
 * file. The static `walkedFiles` and `lastId` are shared by these calls for the whole run, so
 * files must be processed one after another on one thread.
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

public class FixBeanIdAndType {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("java -classpath perfect_gen.jar perfect.tool.FixBeanIdAndType  <x1.xml> <x2.xml> ...");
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
        // The path is normalized to an absolute form, so "defs/../a.xml" and "a.xml" count as the
        // same file; `add` returns false when the path is already present, which also stops
        // include cycles.
        if (!walkedFiles.add(Paths.get(file).toAbsolutePath().normalize().toString()))
            return;
        System.out.println("== begin transform:" + file);
        Element doc = XmlUtils.openDocument(file);
        // Included files are opened, rewritten and saved from inside this call, before this file
        // is saved.
        walk(file, doc);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // `FileOutputStream` truncates the source file at once; this is only possible because the
        // whole document was already parsed into memory by `openDocument`.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            Result output = new StreamResult(writer);
            Source input = new DOMSource(doc.getOwnerDocument());
            transformer.transform(input, output);
        }
    }

    /**
     * The last `id` given to a `var`, shared between `walk` and `walkBean`; `walk` resets it for
     * each top-level bean and `walkBean` saves and restores it around nested beans.
     */
    private static int lastId;

    private static void walk(String file, Element ele) {
        XmlUtils.foreach(ele, (tag, e) -> {
            switch (tag) {
                case "config":
                case "bean":
                case "proto":
                    // Each top-level `config`, `bean` or `proto` numbers its vars from 1.
                    lastId = 0;
                    if (e.hasAttribute("delimiter")) {
                        e.setAttribute("sep", e.getAttribute("delimiter"));
                        e.removeAttribute("delimiter");
                    }
                    walkBean(e);
                    break;
                case "include": {
                    // The include name is resolved against the directory of the including file: an
                    // include named "item.xml" inside "defs/all.xml" opens
                    // "<absolute>/defs/item.xml".
                    String includeFile = new File(file).getAbsoluteFile().getParentFile() + "/" + e.getAttribute("name");
                    walkFile(includeFile);
                }
                // 处理完包含文件后继续遍历子节点
                default:
                    // Any other element, and the include element itself after its file is handled,
                    // is searched for bean-like children. Elements matched above are not descended
                    // by `walk` again; `walkBean` covers their children.
                    walk(file, e);
                    break;
            }
        });
    }

    private static void walkBean(Element ele) {
        XmlUtils.foreach(ele, (tag, e) -> {
            switch (tag) {
                case "bean": {
                    int oldLastId = lastId;
                    // The nested bean is walked with `lastId` not reset, so its vars keep counting
                    // on. For example, with parent vars 1 and 2, the nested vars get 3 and 4.
                    // Restoring `oldLastId` afterwards makes the parent's next var 3 again.
                    walkBean(e);
                    if (e.hasAttribute("delimiter")) {
                        e.setAttribute("sep", e.getAttribute("delimiter"));
                        e.removeAttribute("delimiter");
                    }
                    lastId = oldLastId;
                    break;
                }
                case "var":
                    // Any existing `id` is overwritten, so rerunning the tool renumbers by current
                    // element order.
                    e.setAttribute("id", Integer.toString(++lastId));
                    if (e.hasAttribute("key")) {
                        // A missing attribute reads as the empty string in DOM. So type="map"
                        // key="int" value="string" becomes "map,int,string", and a key with no
                        // value gives "map,int,".
                        e.setAttribute("type", e.getAttribute("type") + "," + e.getAttribute("key") + "," + e.getAttribute("value"));
                        e.removeAttribute("key");
                        e.removeAttribute("value");
                    } else if (e.hasAttribute("value")) {
                        // For example, type="list" value="int" becomes "list,int".
                        e.setAttribute("type", e.getAttribute("type") + "," + e.getAttribute("value"));
                        e.removeAttribute("value");
                    }
                    if (e.hasAttribute("refpath")) {
                        e.setAttribute("path", e.getAttribute("refpath"));
                        e.removeAttribute("refpath");
                    }
                    if (e.hasAttribute("delimiter")) {
                        e.setAttribute("sep", e.getAttribute("delimiter"));
                        e.removeAttribute("delimiter");
                    }
                default:
            }
        });
    }
}
