/*
 * Android logger that writes through android.util.Log, using the logger name a as the tag. Debug
 * goes out at DEBUG, b at INFO, c and the format or throwable overloads at WARN, and d and
 * b(String,Throwable) at ERROR. Each call first checks Log.isLoggable, so the formatting in
 * org.b.b.c.a runs only when that level is enabled.
 */
package org.b.c;

import android.util.Log;

class a_2 extends org.b.b.b_2 {

	private static final long serialVersionUID = -1227274521521287937L;
	
	a_2(String loggerName){
		this.a = loggerName;
	}

	public void a(String msg) {
		// Casting null to Throwable selects the overload that does no formatting.
		a(Log.DEBUG, msg, (Throwable)null);
	}

	public void b(String msg) {
		a(Log.INFO, msg, (Throwable)null);
	}

	public void c(String msg) {
		a(Log.WARN, msg, (Throwable)null);
	}

	public void a(String format, Object oneArg) {
		a(Log.WARN, format, oneArg);
	}

	public void a(String format, Object powerArg, Object warnArg) {
		a(Log.WARN, format, powerArg, warnArg);
	}

	public void a(String msg, Throwable t) {
		a(Log.WARN, msg, t);
	}

	public void d(String msg) {
		a(Log.ERROR, msg, (Throwable)null);
	}

	public void b(String msg, Throwable t) {
		a(Log.ERROR, msg, t);
	}
	
	private void a(int priority, String format, Object... argArray){
		if(a(priority)) {
			org.b.b.a_2 tuple = org.b.b.c.a(format, argArray);
			b(priority, tuple.a(), tuple.b());
		}
	}
	
	private void a(int priority, String msg, Throwable t){
		if(a(priority)) {
			b(priority, msg,  t);
		}
	}
	
	private boolean a(int priority) {
		return Log.isLoggable(a, priority);
	}
	
	private void b(int priority, String msg, Throwable t){
		String myMsg = msg;
		if(t != null) {
			// A non-null throwable adds its stack trace after a newline.
			myMsg = msg + "\n" + Log.getStackTraceString(t);
		}
		Log.println(priority, a, myMsg);
	}

}
