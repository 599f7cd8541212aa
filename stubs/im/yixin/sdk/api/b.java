// Stand-in for the Yixin SDK's obfuscated base response: a error code (0 ok, -1 failed, -2 cancelled,
// -3 send failed), b error text, c transaction id.
package im.yixin.sdk.api;

public class b {
	public int a;
	public String b;
	public String c;
}
