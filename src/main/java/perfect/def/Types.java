/*
 * Keeps one process-wide registry of named definition types, held in insertion order, and turns
 * type descriptions given as token lists into TType instances. register fills the registry and
 * reports duplicate names. resolve and verify walk every registered type in registration order.
 * create reads the first token as a keyword and recurses on the remaining tokens for element
 * types. Any other first token is looked up in the registry, where only beans and enums are
 * accepted.
 */
package perfect.def;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.util.DefUtils;

/** 类型 */
public class Types {
  /**
   * Static and shared by all callers; LinkedHashMap keeps registration order, so resolve, verify
   * and getTypes() see types in the order they were registered.
   */
  private static final Map<String, IDefType> types = new LinkedHashMap<>();

  /**
   * Unchecked cast chosen by the caller; a wrong T fails with ClassCastException at the caller's
   * assignment, and an unknown name yields null.
   */
  public static <T extends IDefType> T get(String typeName) {
    return (T) types.get(typeName);
  }

  public static void register(String xmlFile, String typeName, IDefType type) {
    // put has already replaced the earlier entry when the duplicate is reported, so the newer type
    // is the one left registered.
    IDefType oldType = types.put(typeName, type);
    if (oldType != null) {
      DefUtils.error(xmlFile, "%s 与 %s 类型重复", type, oldType);
    }
  }

  public static Map<String, IDefType> getTypes() {
    // Returns the live registry map itself, so changes made through it change the registry.
    return types;
  }

  public static <T extends IDefType> Map<String, T> getTypes(Class<T> clazz) {
    // isAssignableFrom also matches subclasses of clazz; Collectors.toMap builds a new map that
    // does not keep registration order.
    return types.entrySet().stream()
        .filter(e -> clazz.isAssignableFrom(e.getValue().getClass()))
        .collect(Collectors.toMap(Map.Entry::getKey, e -> (T) e.getValue()));
  }

  static void resolve() {
    for (var t : types.values()) {
      t.resolve();
    }
  }

  static void verify() {
    for (var t : types.values()) {
      t.verify();
    }
  }

  // =====================类型解析=======================
  private static List<String> subList(List<String> list, int from) {
    // A view from index from to the end, e.g. ["map","int","list","string"] with from 2 gives
    // ["list","string"].
    return list.subList(from, list.size());
  }

  private static void sureSize(List<String> list, int size) {
    if (list.size() != size) {
      throw new RuntimeException("非法类型:" + list);
    }
  }

  private static void sureMinSize(List<String> list, int size) {
    if (list.size() < size) {
      throw new RuntimeException("非法类型:" + list);
    }
  }

  public static TType create(String module, String type) {
    return create(module, Collections.singletonList(type));
  }

  public static TType create(String module, List<String> types) {
    try {
      // Rejects an empty token list before get(0) is read.
      sureMinSize(types, 1);
      // 最前面保留给名字
      String type = types.get(0);
      switch (type) {
        case "bool":
          sureSize(types, 1);
          return new TBool();
        case "byte":
          sureSize(types, 1);
          return new TByte();
        case "short":
          sureSize(types, 1);
          return new TShort();
        case "int":
          sureSize(types, 1);
          return new TInt();
        case "sint":
          sureSize(types, 1);
          return new TSint();
        case "fint":
          sureSize(types, 1);
          return new TFint();
        case "long":
          sureSize(types, 1);
          return new TLong();
        case "slong":
          sureSize(types, 1);
          return new TSlong();
        case "flong":
          sureSize(types, 1);
          return new TFlong();
        case "float":
          sureSize(types, 1);
          return new TFloat();
        case "double":
          sureSize(types, 1);
          return new TDouble();
        case "string":
          sureSize(types, 1);
          return new TString();
        case "octets":
          sureSize(types, 1);
          return new TOctets();
        case "bytes":
          sureSize(types, 1);
          // Shorthand for an array of byte, which prints as "array_byte".
          return new TArray(new TByte());
        case "array":
          sureMinSize(types, 2);
          // The element takes every remaining token, so ["array","list","int"] becomes array of
          // list of int.
          return new TArray(create(module, subList(types, 1)));
        case "list":
        case "vector":
          sureMinSize(types, 2);
          return new TList(create(module, subList(types, 1)));
        case "set":
          sureMinSize(types, 2);
          return new TSet(create(module, subList(types, 1)));
        case "map":
          sureMinSize(types, 3);
          // The key is exactly one token and the value takes the rest:
          // ["map","int","list","string"] gives TMap(TInt, TList(TString)).
          return new TMap(create(module, Collections.singletonList(types.get(1))), create(module, subList(types, 2)));
        case "format":
          sureMinSize(types, 1);
          // The size check always passes after the one at the top; any further tokens are ignored,
          // and the value type is always string.
          return new TFormat(new TString());
        default:
          // Tries the name exactly as written first, then qualified with the module.
          var t = get(type);
          // 可能是module下别名类型
          if (t == null) {
            t = get(DefUtils.combineName(module, type));
          }
          if (t == null) {
            // If error2 returns, a null t fails both instanceof checks below and reaches the
            // throw.
            DefUtils.error2("module:%s type:%s unknown", module, type);
          }
          if (t instanceof BaseBean) {
            return new TBean((BaseBean<?, ?>) t);
          } else if (t instanceof BaseEnum) {
            return new TEnum((BaseEnum<?>) t);
          } else {
            throw new RuntimeException(String.format("非法变量类型 %s", t));
          }
      }
    } catch (Exception e) {
      // A failure in a nested call is reported once at each recursion level, from the inner
      // sub-list out to the full list. Only unchecked exceptions can reach this point, so
      // rethrowing needs no throws clause.
      e.printStackTrace();
      DefUtils.error2("非法变量类型 module:%s types:%s", module, types);
      throw e;
    }
  }
}
