// Stand-in for ShareSDK's error when the QQ client is not installed.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends Exception {
}
