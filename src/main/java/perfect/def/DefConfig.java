package perfect.def;

/**
 * Static switches read while definitions load. They must be set before fields are built, since
 * BaseField reads autoGenBeanVariableIdByName in its constructor.
 */
public class DefConfig {
	/**
	 * 自动生成bean tag。
	 */
	public static boolean autoGenBeanId = false;
	public static String collectionFactory;
	public static String extensionFullName; // 扩展模块路径

	/**
	 * 自动生成bean 变量 tag
	 */
	public static boolean autoGenBeanVariableIdByName = false;
}
