/*
 * Two-phase contract: DefLoader resolves every definition through Types before verifying any of
 * them.
 */
package perfect.def;

public interface IDefType {

	public void resolve();

	public void verify();

}
