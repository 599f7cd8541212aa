// Stand-in for the Yixin SDK's obfuscated "send message" response.
package im.yixin.sdk.api;

public class g extends b {
}
