/*
 * Defines the abstract base for definition types in a code generator that emits Java, C#, Lua and
 * XML source text. Each concrete type implements the eight accept overloads, and most queries here
 * just hand one shared visitor instance (the Ins singleton) to accept, so the per-type answer
 * lives in whichever visitor method the subclass dispatches to. Boolean visitors classify the
 * type; string visitors build type names, default values and marshal, unmarshal, resolve and
 * toString expressions, with caller strings such as a variable or stream name threaded into the
 * output. The method-name helpers instead derive identifiers from toString, and the class holds no
 * fields, so every result depends only on the subclass, the visitor and the arguments.
 */
package perfect.def.type;

import perfect.def.BaseBean;
import perfect.def.DefConfig;
import perfect.def.visitor.ITypeBoolVisitor;
import perfect.def.visitor.ITypeFunc1Visitor;
import perfect.def.visitor.ITypeFunc2Visitor;
import perfect.def.visitor.ITypeFunc3Visitor;
import perfect.def.visitor.ITypeGenericFunc0;
import perfect.def.visitor.ITypeGenericFunc1;
import perfect.def.visitor.ITypeStringVisitor;
import perfect.def.visitor.ITypeVisitor;
import perfect.visitor.ConstType;
import perfect.visitor.LuaTypeNeedInit;
import perfect.visitor.SimpleType;
import perfect.visitor.TypeCompatibleMarshalNeedEmbedOctets;
import perfect.visitor.TypeHasChild;
import perfect.visitor.TypeHasRecursiveBeanChild;
import perfect.visitor.TypeIsContainer;
import perfect.visitor.TypeMayNull;
import perfect.visitor.TypeNeedInit;
import perfect.visitor.TypeTagId;
import perfect.visitor.TypeTagName;
import perfect.visitor.XdbTypeHasSetter;
import perfect.visitor.XdbTypeNeedInit;
import perfect.visitor.cs.marshal.XmlExtensionMarshal;
import perfect.visitor.cs.marshal.XmlExtensionUnmarshal;
import perfect.visitor.cs.marshal.XmlMarshal;
import perfect.visitor.cs.marshal.XmlUnmarshal;
import perfect.visitor.java.marshal.ExtensionMarshal;
import perfect.visitor.java.marshal.ExtensionMarshalCompatible;
import perfect.visitor.java.marshal.ExtensionMarshalCompatibleXdb;
import perfect.visitor.java.marshal.ExtensionUnmarshal;
import perfect.visitor.java.marshal.ExtensionUnmarshalCfg;
import perfect.visitor.java.marshal.ExtensionUnmarshalCompatible;
import perfect.visitor.java.marshal.ExtensionUnmarshalCompatibleXdb;
import perfect.visitor.java.marshal.Marshal;
import perfect.visitor.java.marshal.MarshalCompatible;
import perfect.visitor.java.marshal.Unmarshal;
import perfect.visitor.java.marshal.UnmarshalCompatible;
import perfect.visitor.java.resolve.ResolveExtension;
import perfect.visitor.java.tostring.ToString;
import perfect.visitor.java.tostring.ToStringExtension;
import perfect.visitor.java.type.BoxedTypeInterfaceName;
import perfect.visitor.java.type.TypeClassName;
import perfect.visitor.java.type.TypeDefaultValue;
import perfect.visitor.java.type.TypeInterfaceName;
import perfect.visitor.java.type.XdbBoxedTypeInterfaceName;
import perfect.visitor.java.type.XdbTypeClassName;
import perfect.visitor.java.type.XdbTypeDefaultValue;
import perfect.visitor.java.type.XdbTypeInterfaceName;
import perfect.visitor.lua.construct.CfgConstruct;
import perfect.visitor.lua.construct.LocalCfgConstruct;
import perfect.visitor.lua.construct.LocalCfgConstructFunc;
import perfect.visitor.lua.marshal.LocalMarshal;
import perfect.visitor.lua.marshal.LocalRpcUnmarshal;
import perfect.visitor.lua.marshal.LocalRpcUnmarshalFunc;
import perfect.visitor.lua.marshal.RpcUnmarshal;
import perfect.visitor.lua.resolve.Resolve;
import perfect.visitor.lua.type.RpcTypeDefaultValue;
import perfect.visitor.lua.type.TypeString;

/**
 * A new subclass must implement all eight accept overloads; otherwise none of the getters below
 * can produce its text.
 */
public abstract class TType {
	/**
	 * Zero-argument string dispatch, used by the type-name, default-value and type-string getters.
	 */
	public abstract String accept(ITypeStringVisitor visitor);
	/**
	 * Boolean dispatch behind the predicates such as isNeedInit, isContainer and isMayNull.
	 */
	public abstract boolean  accept(ITypeBoolVisitor visitor);
	public abstract void     accept(ITypeVisitor visitor);
	/**
	 * One-argument dispatch; callers pass a stream or element name such as "os" or "ele" as arg0.
	 */
	public abstract String   accept(ITypeFunc1Visitor visitor, String arg0);
	/**
	 * Two-argument dispatch; callers pass either a variable and a stream, such as ("x", "os"), or
	 * a config manager and a value, such as ("cfgMgr", "v").
	 */
	public abstract String   accept(ITypeFunc2Visitor visitor, String arg0, String arg1);
	public abstract String   accept(ITypeFunc3Visitor visitor, String arg0, String arg1, String arg2);
	/**
	 * getTagId relies on this overload, because it is the only zero-argument one whose result can
	 * be unboxed to an int.
	 */
	public abstract <R> R    accept(ITypeGenericFunc0<R> visitor);
	public abstract <T, R> R accept(ITypeGenericFunc1<T, R> visitor, T arg);

	/**
	 * 是否需要生成时初始化。
	 */
	public boolean isNeedInit() {
		return accept(TypeNeedInit.Ins);
	}

	/**
	 * lua中是否需要生成时初始化。
	 */
	public boolean isLuaNeedInit() {
		return accept(LuaTypeNeedInit.Ins);
	}

	/**
	 * 类型是否为Simple。
	 */
	public boolean isSimpleType() {
		return accept(SimpleType.Ins);
	}

	/**
	 * 是否是常量。
	 */
	public boolean isConstType() {
		return accept(ConstType.Ins);
	}

	/**
	 * 是否有儿子。
	 */
	public boolean hasChild() {
		return accept(TypeHasChild.Ins);
	}

	/**
	 * 是否是容器。
	 */
	public boolean isContainer() {
		return accept(TypeIsContainer.Ins);
	}

	/**
	 * 得到对应的tag编号。
	 */
	public int getTagId() {
		// The visitor's boxed result is unboxed here, so a null from TypeTagId would throw
		// NullPointerException.
		return accept(TypeTagId.Ins);
	}

	/**
	 * 是否包含递归bean儿子。
	 */
	public boolean hasRecursiveBeanChild() {
		return accept(TypeHasRecursiveBeanChild.Ins);
	}
	
	public boolean isDynamic() {
		// The instanceof test runs before the cast, so the cast cannot fail; any non-bean type
		// reports false, and a bean defers to the flag on its bean definition.
		return this instanceof TBean && ((TBean)this).getBean().isDynamic();
	}
	
	public String getToStringMethodName() {
		// Uses the concrete type's toString with every dot turned into an underscore, so a type
		// printing as a.b.C yields tostring_a_b_C. The other name helpers use the same scheme with
		// different prefixes, so the names generated for one type line up.
		return "tostring_" + toString().replace('.', '_');
	}
	
	public String getMarshalMethodName() {
		return "marshal_" + toString().replace('.', '_');
	}
	
	public String getUnmarshalMethodName() {
		return "unmarshal_" + toString().replace('.', '_');
	}	
	
	public String getMarshalCompatibleMethodName() {
		return "marshal_compatible_" + toString().replace('.', '_');
	}
	
	public String getUnmarshalCompatibleMethodName() {
		return "unmarshal_compatible_" + toString().replace('.', '_');
	}
	
	public boolean getNeedEmbedOctets() {
		return accept(TypeCompatibleMarshalNeedEmbedOctets.Ins);
	}

	/**
	 * 生成java中使用的类型引用表达式。
	 */
	public String getJavaTypeName() {
		return accept(TypeInterfaceName.Ins);
	}
	
	/**
	 * 生成java中使用的实现类型引用表达式。
	 */
	public String getJavaTypeClassName() {
		return accept(TypeClassName.Ins);
	}	
	
	public static String getJavaNewList(TType value, String size) {
		// Only the configured factory expression and the size text reach the output; with factory
		// F and size "n" the result is F.newList(n).
		return String.format("%s.newList(%s)", DefConfig.collectionFactory, size);
	}
	
	public static String getJavaNewSet(TType value, String size) {
		// Same form as getJavaNewList; with factory F and size "16" the result is F.newSet(16).
		return String.format("%s.newSet(%s)", DefConfig.collectionFactory, size);
	}
	
	public static String getJavaNewMap(TType key, TType value, String size) {
		// Same form again; with factory F and size "n" the result is F.newMap(n).
		return String.format("%s.newMap(%s)", DefConfig.collectionFactory, size);
	}
	/**
	 * 生成java中使用的装箱类型引用表达式。
	 */
	public String getJavaBoxedTypeName() {
		return accept(BoxedTypeInterfaceName.Ins);
	}

	/**
	 * 生成java中使用的默认值表达式。
	 */
	public String getJavaDefaultValue() {
		return accept(TypeDefaultValue.Ins);
	}

	/**
	 * 生成java中得toString方法调用表达式。
	 */
	public String getJavaToString(final String var) {
		// The caller's expression is passed unchanged as the visitor's only argument.
		return accept(ToString.Ins, var);
	}

	/**
	 * 生成java中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getJavaMarshalCompatible(String var, String os) {
		return accept(MarshalCompatible.Ins, var, os);
	}

	/**
	 * 生成java中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getJavaUnmarshalCompatible(String var, String os) {
		// Turns the decode expression into an assignment: with var "a", the result is "a = "
		// followed by whatever UnmarshalCompatible builds from os.
		return var + " = " + accept(UnmarshalCompatible.Ins, os);
	}
	
	/**
	 * 生成java中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getJavaUnmarshalCompatible(String os) {
		// Returns the bare expression without the assignment, for callers that place the decoded
		// value themselves.
		return accept(UnmarshalCompatible.Ins, os);
	}	
	
	/**
	 * 生成java中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getJavaUnmarshalCompatible2() {
		// Fixes the stream name to "os", so the result equals getJavaUnmarshalCompatible("os").
		return accept(UnmarshalCompatible.Ins, "os");
	}
	
	/**
	 * 生成java中的编码方法调用句子。用了Marshal接口。
	 */
	public String getJavaMarshal(String var, String os) {
		return accept(Marshal.Ins, var, os);
	}

	/**
	 * 生成java中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getJavaUnmarshal(String var, String os) {
		// Same assignment form as the compatible variant above, but built by the plain Unmarshal
		// visitor.
		return var + " = " + accept(Unmarshal.Ins, os);
	}
	
	/**
	 * 生成java中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getJavaUnmarshal(String os) {
		return accept(Unmarshal.Ins, os);
	}	
	/**
	 * 生成java中得toString方法调用表达式。
	 */
	public String getJavaToStringExtension() {
		// The Extension getters hardcode "x" for the value and "os" for the stream, so the
		// generated method that embeds this text must declare parameters with exactly those names.
		return accept(ToStringExtension.Ins, "x");
	}

	/**
	 * 生成java中的编码方法调用句子。用了Marshal接口。
	 */
	public String getJavaMarshalExtension() {
		// Passes "x" as the value and "os" as the stream, matching the names fixed by the other
		// Extension getters.
		return accept(ExtensionMarshal.Ins, "x", "os");
	}

	/**
	 * 生成java中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getJavaUnmarshalExtension() {
		return accept(ExtensionUnmarshal.Ins, "os");
	}
	
	/**
	 * 生成java中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getJavaMarshalCompatibleExtension() {
		return accept(ExtensionMarshalCompatible.Ins, "x", "os");
	}

	/**
	 * 生成java中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getJavaUnmarshalCompatibleExtension() {
		return accept(ExtensionUnmarshalCompatible.Ins, "os");
	}
	
	/**
	 * @return 配置文件TIDDesc标志符。
	 */
	public String getTag() {
		// The tag name comes from TypeTagName, as a string counterpart to getTagId.
		return accept(TypeTagName.Ins);
	}

	/**
	 * 生成c#中使用的类型引用表达式。
	 */
	public String getCsTypeName() {
		// The C# visitors are named by their full package because Java visitors with the same
		// simple names are imported.
		return accept(perfect.visitor.cs.type.TypeInterfaceName.Ins);
	}

	/**
	 * 生成c#中使用的默认值表达式。
	 */
	public String getCsDefaultValue() {
		return accept(perfect.visitor.cs.type.TypeDefaultValue.Ins);
	}

	/**
	 * 生成c#中得toString方法调用表达式。
	 */
	public String getCsToString(final String var) {
		return accept(perfect.visitor.cs.tostring.ToString.Ins, var);
	}

	/**
	 * 生成c#中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getCsMarshalCompatible(String var, String os) {
		return accept(perfect.visitor.cs.marshal.MarshalCompatible.Ins,
				var, os);
	}

	/**
	 * 生成c#中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getCsUnmarshalCompatible(String var, String os) {
		// The text is prefixed with var and " = ", as in the Java assignment variants.
		return var + " = "
				+ accept(perfect.visitor.cs.marshal.UnmarshalCompatible.Ins,
				os);
	}

	/**
	 * 生成c#中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getCsUnmarshalCompatible(String os) {
		return accept(perfect.visitor.cs.marshal.UnmarshalCompatible.Ins, os);
	}

	/**
	 * 生成c#中的编码方法调用句子。用了Marshal接口。
	 */
	public String getCsMarshal(String var, String os) {
		return accept(perfect.visitor.cs.marshal.Marshal.Ins, var, os);
	}

	/**
	 * 生成c#中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getCsUnmarshal(String os) {
		return accept(perfect.visitor.cs.marshal.Unmarshal.Ins, os);
	}

	/**
	 * 生成c#中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getCsUnmarshal(String var, String os) {
		// Same assignment form as getCsUnmarshalCompatible(var, os), but built by the plain C#
		// Unmarshal visitor.
		return var + " = "
				+ accept(perfect.visitor.cs.marshal.Unmarshal.Ins, os);
	}

	/**
	 * 生成c#中得toString方法调用表达式。
	 */
	public String getCsToStringExtension() {
		return accept(perfect.visitor.cs.tostring.ToStringExtension.Ins, "x");
	}

	/**
	 * 生成c#中的编码方法调用句子。用了Marshal接口。
	 */
	public String getCsMarshalExtension() {
		// Uses the same fixed "x" and "os" names as the Java Extension getters.
		return accept(perfect.visitor.cs.marshal.ExtensionMarshal.Ins,
				"x", "os");
	}

	/**
	 * 生成c#中的解码方法调用句子。用了Unmarshal接口。
	 */
	public String getCsUnmarshalExtension() {
		return accept(perfect.visitor.cs.marshal.ExtensionUnmarshal.Ins, "os");
	}

	/**
	 * 生成c#中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getCsMarshalCompatibleExtension() {
		return accept(
				perfect.visitor.cs.marshal.ExtensionMarshalCompatible.Ins,
				"x", "os");
	}

	/**
	 * 生成c#中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getCsUnmarshalCompatibleExtension() {
		return accept(
				perfect.visitor.cs.marshal.ExtensionUnmarshalCompatible.Ins,
				"os");
	}

	/** Script Side. **/
	public String getCsUnmarshalCompatible() {
		return accept(UnmarshalCompatible.Ins, "os");
	}

	/**
	 * 得到Rpc debug模式下lua端的默认值，用于处理Rpc协议里的参数默认值。
	 */
	public String getRpcLuaDefaultValue() {
		// Zero-argument string dispatch, so the default value depends only on the type.
		return accept(RpcTypeDefaultValue.Ins);
	}

	/**
	 * 生成lua脚本中的编码方法调用。
	 */
	public String getLuaMarshal(String var, String os) {
		return accept(perfect.visitor.lua.marshal.Marshal.Ins, var, os);
	}

	/**
	 * 生成lua脚本中的local编码方法调用。
	 */
	public String getLocalLuaMarshal(String var, String os) {
		return accept(LocalMarshal.Ins, var, os);
	}

	/**
	 * @param v
	 *            如果是bean,变量前面加self.
	 * @return lua解析
	 */
	public String getLuaResolve(String cfgMgr, String v, boolean withSelf) {
		// With withSelf true and v "count", the visitor receives "self.count"; with withSelf false
		// it receives "count", and cfgMgr passes through unchanged either way.
		return accept(Resolve.Ins, cfgMgr, withSelf ? "self." + v : v);
	}

	/** 生成rpc返回值的解码方法调用。 **/
	public String getRpcLuaUnmarshal(String var, String os) {
		// Both the target variable and the stream name go to the visitor, so any assignment to var
		// is produced there rather than prefixed here.
		return accept(RpcUnmarshal.Ins, var, os);
	}

	/**
	 * Local lua方法返回值的Unmarshal调用。会判断类型。(返回多个值), 生成一个符合rpc2规范的默认参数名。
	 **/
	public String getLocalRpcLuaUnmarshal(String var, String os) {
		return accept(LocalRpcUnmarshal.Ins, var, os);
	}

	/**
	 * Local lua方法返回值的Unmarshal调用。会判断类型。 (返回多个值,需要lambda wrap)
	 **/
	public String getLocalRpcLuaUnmarshalFunc(String var, String os) {
		return accept(LocalRpcUnmarshalFunc.Ins, var, os);
	}

	/**
	 * Local lua方法返回值的默认参数解码方法, 生成一个符合rpc2规范的默认参数名。
	 **/
	public String getLocalCfgLuaConstruct(String var, String param) {
		return accept(LocalCfgConstruct.Ins, var, param);
	}

	/**
	 * Local lua方法返回值的默认参数解码方法。会判断类型。 (返回多个值,需要lambda wrap)
	 **/
	public String getLocalCfgLuaConstructFunc(String var, String param) {
		return accept(LocalCfgConstructFunc.Ins, var, param);
	}

	/** 生成lua脚本中配置文件类型构造方法调用。 */
	public String getCfgLuaConstruct(BaseBean<?, ?> bean, String var) {
		// Unlike the other getters, this builds a new CfgConstruct around the given bean on each
		// call instead of reusing a singleton, and fixes the second argument to "p".
		return accept(new CfgConstruct(bean), var, "p");
	}

	/** 生成lua脚本中的类型表达。 */
	public String getLuaTypeString() {
		return accept(TypeString.Ins);
	}

	public boolean hasSetter() {
		// Answered by the Xdb-specific visitor, kept apart from the plain Java predicates.
		return accept(XdbTypeHasSetter.Ins);
	}

	/**
	 * 类型可以为null。
	 */
	public boolean isMayNull() {
		return accept(TypeMayNull.Ins);
	}

	public boolean isXdbNeedInit() {
		// The Xdb predicate counterpart of isNeedInit, asked of a separate visitor so the two
		// answers can differ for one type.
		return accept(XdbTypeNeedInit.Ins);
	}

	public String getXdbJavaTypeName() {
		// The Xdb getters mirror the plain Java ones but dispatch to the Xdb visitors, so one type
		// can map to different names in Xdb code.
		return accept(XdbTypeInterfaceName.Ins);
	}

	public String getXdbJavaTypeClassName() {
		return accept(XdbTypeClassName.Ins);
	}

	public String getXdbJavaBoxedTypeName() {
		return accept(XdbBoxedTypeInterfaceName.Ins);
	}

	/**
	 * 生成java中使用的默认值表达式。
	 */
	public String getXdbJavaDefaultValue() {
		return accept(XdbTypeDefaultValue.Ins);
	}

	/**
	 * 生成java中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getXdbJavaMarshalCompatibleExtension() {
		// Uses the same fixed "x" and "os" names as the non-Xdb Extension getters.
		return accept(ExtensionMarshalCompatibleXdb.Ins, "x", "os");
	}

	/**
	 * 生成java中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getXdbJavaUnmarshalCompatibleExtension() {
		return accept(ExtensionUnmarshalCompatibleXdb.Ins, "os");
	}

	/**
	 * 生成c#中的xdb类型的字符串。
	 */
	public String getXdbCsTypeName() {
		// The C# Xdb visitors are also named by their full package, alongside the imported Java
		// Xdb visitors of the same simple names.
		return accept(perfect.visitor.cs.type.XdbTypeInterfaceName.Ins);
	}

	/**
	 * 生成c#中使用的xdb类型的实现类名。
	 */
	public String getXdbCsTypeClassName() {
		return accept(perfect.visitor.cs.type.XdbTypeClassName.Ins);
	}

	/**
	 * 生成c#中使用的xdb装箱类型的类名。
	 */
	public String getXdbCsBoxedTypeName() {
		return accept(perfect.visitor.cs.type.XdbBoxedTypeInterfaceName.Ins);
	}

	/**
	 * 生成c#中使用的xdb类型的默认值表达式。
	 */
	public String getXdbCsDefaultValue() {
		return accept(perfect.visitor.cs.type.XdbTypeDefaultValue.Ins);
	}
	
	
	public String getResolveMethodName() {
		// Same dot-to-underscore scheme as the other name helpers, giving resolve_a_b_C for a type
		// printing as a.b.C.
		return "resolve_" + toString().replace('.', '_');
	}
	

	/**
	 *  生成java中的bean的静态resolve创建代码。解析cfg文件
	 **/
	public String getJavaResolve(String cfgMgr, String v) {
		// cfgMgr and v reach the visitor unchanged, in that order, as its two arguments.
		return accept(perfect.visitor.java.resolve.Resolve.Ins,cfgMgr,v);
	}
	
	/**
	 *  生成java bean属性的对象构建代码。
	 **/
	public String getJavaResolveExtension() { 
		// Fixes the argument names to "cfgMgr" and "v", so the enclosing generated method must use
		// those parameter names.
		return accept(ResolveExtension.Ins,"cfgMgr","v");
	}
	
	/**
	 * cfg java 反序列化
	 **/
	public String getCfgJavaUnmarshalExtension() {
		// Config decoding uses its own visitor but still the fixed stream name "os".
		return accept(ExtensionUnmarshalCfg.Ins, "os");
	}
	/**
	 *  生成c#中的bean的静态resolve创建代码。解析cfg文件
	 **/
	public String getCsResolve(String cfgMgr, String v) {
		return accept(perfect.visitor.cs.resolve.Resolve.Ins,cfgMgr,v);
	}
	
	/**
	 *  生成c# bean属性的对象构建代码。
	 **/
	public String getCsResolveExtension() { 
		// C# counterpart of getJavaResolveExtension, with the same fixed "cfgMgr" and "v" names.
		return accept(perfect.visitor.cs.resolve.ResolveExtension.Ins,"cfgMgr","v");
	}
	
	/**
	 * cfg c# 反序列化
	 **/
	public String getCfgCsUnmarshalExtension() {
		// C# counterpart of getCfgJavaUnmarshalExtension, also reading from "os".
		return accept(perfect.visitor.cs.marshal.ExtensionUnmarshalCfg.Ins, "os");
	}
	
	/**
	 * 生成c#中的编解码兼容的编码方法调用句子。用了Marshal2接口。
	 */
	public String getXdbCsMarshalCompatibleExtension() {
		// Fixed names "x" and "os", as in the Java Xdb Extension getter.
		return accept(perfect.visitor.cs.marshal.ExtensionMarshalCompatibleXdb.Ins, "x", "os");
		
	}
	
	/**
	 * 生成c#中的编解码兼容的解码方法调用句子。用了Unmarshal2接口。
	 */
	public String getXdbCsUnmarshalCompatibleExtension() {
		return accept(perfect.visitor.cs.marshal.ExtensionUnmarshalCompatibleXdb.Ins,
				"os");
	}

	
	public String getXmlMarshalMethodName() {
		// For a type printing as a.b.C this gives xml_marshal_a_b_C; getXmlUnmarshalMethodName
		// builds the matching xml_unmarshal_a_b_C.
		return "xml_marshal_" + toString().replace('.', '_');
	}

	public String getXmlUnmarshalMethodName() {
		return "xml_unmarshal_" + toString().replace('.', '_');
	}
	
	public String getXmlMarshalExtension() {
		// The XML variants use "ele" where the binary ones use "os", so the generated XML helpers
		// must name their element parameter "ele".
		return accept(XmlExtensionMarshal.Ins, "x", "ele");
	}
	
	public String getXmlUnmarshalExtension() {
		return accept(XmlExtensionUnmarshal.Ins, "ele");
	}
	
	public String getXmlUnmarshal(String os) {
		// The parameter is named os but is passed straight through as the visitor's single
		// argument, the same slot the XML extension getter fills with "ele".
		return accept(XmlUnmarshal.Ins, os);
	}
	
	public String getXmlMarshal(String var, String os) {
		// var and os go to the XML marshal visitor unchanged, in that order.
		return accept(XmlMarshal.Ins, var, os);
	}

 }
