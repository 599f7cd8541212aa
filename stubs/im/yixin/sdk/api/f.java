// Stand-in for the Yixin SDK's obfuscated "show message" request: b is the message shown.
package im.yixin.sdk.api;

public class f extends a_2 {

	public static class Message {
		public String title;
	}

	public Message b = new Message();
}
