/*
 * Ref names sets of definitions chosen by type name, by module prefix or by other refs, and keeps
 * them in a static registry keyed by name, where a duplicate name is reported. resolveAll makes
 * two passes over all refs. resolve1 looks up the listed types in Types, adds each type whose full
 * name starts with a listed module followed by ".", and binds the listed ref names. resolve2
 * merges in the types of referenced refs and collects the Proto entries. Every first pass must
 * finish before any second pass, because merging reads other refs' refRefs and allRefTypes.
 */
package perfect.def;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

import perfect.gen.rpc.def.Proto;
import perfect.util.DefUtils;
import perfect.util.XmlUtils;

public class Ref {
	private static final Map<String, Ref> refs = new HashMap<>();
	/**
	 * Names of refs whose merge has started, shared by all refs; it stops recursion on ref cycles
	 * and makes each ref merge only once.
	 */
	private static final Set<String> resolvedRefs = new HashSet<>();

	private final String xmlFile;
	private final String name;
	private final List<String> strRefTypes = new ArrayList<>(); // 引用哪些type
	private final List<String> strRefModules = new ArrayList<>(); // 引用哪些module，一个module下所有，包含子module
	private final List<String> strRefRefs = new ArrayList<>(); // 引用哪些ref
	private final Map<String, Ref> refRefs = new HashMap<>(); // strRefs成功解析出来的
	private final Map<String, IDefType> allRefTypes = new HashMap<>();
	private final List<IDefType> protos = new ArrayList<>();
	private final int id;

	private static final String ID = "id";

	public Ref(String xmlFile, Element ele) {
		this.xmlFile = xmlFile;
		this.name = ele.getAttribute("name");
		if (this.name.isEmpty()) {
			DefUtils.error(xmlFile, "ref 属性name不能空");
		}
		// A non-numeric id throws NumberFormatException from parseInt; 0 means no id, as isHasId
		// shows.
		this.id = ele.hasAttribute(ID) ? Integer.parseInt(ele.getAttribute(ID)) : 0;
		XmlUtils.foreach(ele, (tag, e) -> {
			switch (tag) {
			case "type":
				this.strRefTypes.add(e.getAttribute("name"));
				break;
			case "module":
				this.strRefModules.add(e.getAttribute("name"));
				break;
			case "ref":
				this.strRefRefs.add(e.getAttribute("name"));
				break;
			default:
				DefUtils.error(xmlFile, "ref:%s tag:%s unknown", this.name, tag);
				break;
			}
		});
		register(this);
	}

	private static void register(Ref ref) {
		// The newer ref has already replaced the older one in the map when the duplicate is
		// reported.
		Ref oldRef = refs.put(ref.name, ref);
		if (oldRef != null) {
			DefUtils.error(ref.xmlFile, "ref %s 重复,另一个在 %s", ref.name, oldRef.xmlFile);
		}
	}

	public static Ref get(String name) {
		return refs.get(name);
	}

	public static void resolveAll() {
		for (Ref r : refs.values())
			r.resolve1();
		for (Ref r : refs.values())
			r.resolve2();
	}

	public String getName() {
		return this.name;
	}

	public String getUpperFirstName() {
		return DefUtils.upperCaseFirstChar(this.name);
	}

	public String getIdName() {
		// Example: name "login" gives "loginProviderId", and the C# and Lua forms give
		// "LoginProviderId".
		return this.name + "ProviderId";
	}

	public String getCsIdName() {
		return DefUtils.upperCaseFirstChar(this.name) + "ProviderId";
	}

	public String getLuaIdName() {
		return DefUtils.upperCaseFirstChar(this.name) + "ProviderId";
	}

	public boolean isHasId() {
		return this.id != 0;
	}

	public int getId() {
		return id;
	}

	public Map<String, Ref> getRefRefs() {
		return refRefs;
	}

	public Collection<Ref> getRefList() {
		return refRefs.values();
	}

	public Collection<Ref> getRefListAndSelf() {
		// A new list each call, with the referenced refs first and this ref last.
		ArrayList<Ref> refs = new ArrayList<>(refRefs.values());
		refs.add(this);
		return refs;
	}

	@SuppressWarnings("unchecked")
	public <T extends IDefType> Map<String, T> getTypes(Class<T> clazz) {
		// Filters on the runtime class of each value, so passing Proto.class keeps only protocol
		// definitions; the result is a new map.
		return (Map<String, T>) allRefTypes.entrySet().stream()
				.filter(e -> clazz.isAssignableFrom(e.getValue().getClass()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	public Map<String, IDefType> getAllRefTypes() {
		return allRefTypes;
	}

	public Collection<IDefType> getTypeList() {
		return protos;
	}

	public List<Proto> getProtoList() {
		List<Proto> protoList = new ArrayList<>();
		for (IDefType proto : protos) {
			protoList.add((Proto) proto);
		}
		return protoList;
	}

	// 递归引用有一个算一个
	private Map<String, IDefType> calcRefTypes() {
		// Example: A refers to B, and B holds type x. A marks itself, B merges its own refs and
		// returns {x, ...}, and A adds them. A later call on A returns a copy without merging
		// again. In a cycle A to B to A, B gets A's types as they were before A's merge.
		if (resolvedRefs.add(this.name)) {
			HashMap<String, IDefType> ts = new HashMap<>();
			for (Ref r : refRefs.values())
				ts.putAll(r.calcRefTypes());
			allRefTypes.putAll(ts);
		}
		return new HashMap<>(allRefTypes);
	}

	private void resolve1() {
		for (String typeName : strRefTypes) {
			IDefType t = Types.get(typeName);
			if (t == null) {
				DefUtils.error(xmlFile, "ref:%s type:%s unknown", this.name, typeName);
			}
			this.allRefTypes.put(typeName, t);
		}
		for (String moduleName : strRefModules) {
			// The trailing dot means module "a" matches "a.X" and "a.b.Y" but not "ab.X".
			String prefix = moduleName + ".";
			for (Map.Entry<String, IDefType> e : Types.getTypes().entrySet()) {
				String name = e.getKey();
				IDefType t = e.getValue();
				if (name.startsWith(prefix))
					this.allRefTypes.put(name, t);
			}
		}
		for (String refName : strRefRefs) {
			Ref r = Ref.get(refName);
			if (r == null) {
				DefUtils.error(this.xmlFile, "ref:%s <ref:%s> unknown", this.name, refName);
			}
			this.refRefs.put(refName, r);
		}	
	}
	
	private void resolve2() {
		this.calcRefTypes();
		for (IDefType t : this.allRefTypes.values()) {
			// Protos are taken in HashMap iteration order, not XML order.
			if (t instanceof Proto) {
				this.protos.add(t);
			} 
		}
	}
}
