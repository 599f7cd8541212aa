// Stand-in for the Yixin SDK's obfuscated base request: a is its transaction id.
package im.yixin.sdk.api;

public class a_2 {
	public String a;
}
