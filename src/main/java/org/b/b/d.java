package org.b.b;

/**
 * A logger that discards every message.
 */
public class d extends b_2 {

	private static final long serialVersionUID = -517220405410904473L;

    /**
     * 全局静态常量logger
     */
	public static final d NOP_LOGGER = new d();

	/**
	 * Protected so NOP_LOGGER is the usual instance; subclasses cannot override the final logging
	 * methods, so output stays discarded.
	 */
	protected d() {
	}

	/**
	 * 自标识为 "NOP"
	 */
	public String a() {
		// g.e() detects this logger by its type, not by this name.
		return "NOP";
	}

	/**
	 * 当前不支持 debug
	 */
	public final void a(String msg) {
	}

	/**
	 * 当前不支持 info
	 */
	public final void b(String msg) {
	}

	/**
	 * 当前不支持 warn
	 */
	public final void c(String msg) {
	}

	/**
	 * 当前不支持 format warn
	 */
	public final void a(String format, Object arg) {
	}

	/**
	 * 当前不支持 format warn
	 */
	public final void a(String format, Object arg1, Object arg2) {
	}

	/**
	 * 当前不支持 warn throwable
	 */
	public final void a(String format, Throwable t) {
	}

	/**
	 * 当前不支持 error
	 */
	public final void d(String msg) {
	}

	/**
	 * 当前不支持 error throwable
	 */
	public final void b(String msg, Throwable t) {
	}

}
