/*
 * Loads definition XML files into module-qualified definitions. load(String) opens each file once
 * per normalized absolute path and walks its root element as a module. Include children load more
 * files resolved against the current file's directory, and nested module children recurse with the
 * combined module name. Any other tag goes to the handler registered for it, so handlers must be
 * registered before loading, and resolveAndVerify runs after all files are loaded.
 */
package perfect.def;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import perfect.util.DefUtils;
import perfect.util.XmlUtils;

/*
- 由IDefHandler处理<module>节点的子节点
 */
public class DefLoader {

	/**
	 * 注册的每个处理器，按xml格式顺序调用
	 */
	private final Map<String, IDefHandler> defHandlerMap = new HashMap<>();

	/**
	 * Absolute paths of the files loaded so far: a file included from several files, or included
	 * back, loads once.
	 */
	private final Set<String> loadedFiles = new HashSet<>();

	public void load(String xmlFile) {
		// The path is normalized before the check, so "a/./b.xml" and "a/b.xml" count as one file,
		// and the early return ends include cycles.
		if (!loadedFiles.add(Paths.get(xmlFile).toAbsolutePath().normalize().toString()))
			return;
		// The root element starts with an empty parent module.
		this.load(XmlUtils.openDocument(xmlFile), "", xmlFile);
	}

	public void resolveAndVerify() {
		// 解析和验证每个定义
		Types.resolve();
		Types.verify();
	}

	public void load(Element ele, String module, String xmlFile) {
		String moduleName = ele.getAttribute("name");
		if (moduleName.isEmpty()) {
			DefUtils.error(xmlFile, "module <name> is missing");
		}
		if (!new File(xmlFile).exists()) {
			DefUtils.error(xmlFile, "xml file not exists: %s", xmlFile);
		}
		String fullModuleName = DefUtils.combineName(module, moduleName);
		// Include paths are resolved against this directory, not the working directory.
		String xmlDir = new File(xmlFile).getAbsoluteFile().toPath().getParent().toString();
		XmlUtils.foreach(ele, (tag, sub) -> {
			switch (tag) {
			case "include":
				String relativePath = sub.getAttribute("name");
				this.load(Paths.get(xmlDir, relativePath).toString());
				break;
			case "module":
				String subModuleName = sub.getAttribute("name");
				if (subModuleName.isEmpty()) {
					DefUtils.error(xmlFile, "sub module <name> is missing");
				}
				this.load(sub, fullModuleName, xmlFile);
				break;
			default:
				IDefHandler handler = this.defHandlerMap.get(tag);
				if (handler != null) {
					handler.handle(xmlFile, fullModuleName, sub);
				} else {
					DefUtils.error(xmlFile, "xml unknown tag:%s", tag);
				}
				break;
			}
		});
	}

	/**
	 * 注册一个xml节点tag的处理器
	 */
	public void register(String tag, IDefHandler handler) {
		// Map.put has already replaced the earlier handler by the time the duplicate is reported.
		if (this.defHandlerMap.put(tag, handler) != null)
			throw new RuntimeException("register def:" + tag + " duplicate");
	}

}
