package perfect.visitor.lua.marshal;

/**
 * Writes a local variable, so the name is used as given and not prefixed with "self.".
 */
public class LocalMarshal extends Marshal {
	public static final LocalMarshal Ins = new LocalMarshal();

	@Override
	protected String getFixVar(String var) {
		return var; // don't add prefix for local
	}
}
