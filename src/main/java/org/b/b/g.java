package org.b.b;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

public class g implements org.b.b_2 {
	
	/**
	 * Volatile so a delegate set on one thread is seen by b() on another without locking.
	 */
	private volatile org.b.b_2 b;
	private Boolean c;
	private Method d_3;
	
	/**
	 * Created on first use in f() and reused after that, so the queue is wrapped once.
	 */
	private org.b.a.a_2 e;           // 保存事件的对象
	private final String a;             // logger的名称 
	private Queue<org.b.a.d> f;
	private final boolean g;

	public g(String name, Queue<org.b.a.d> queue, boolean useLoggerRepository) {
		this.a = name;
		this.f = queue;
		this.g = useLoggerRepository;
	}
	
	/**
	 * this logger name
	 */
	public String a() {
		return a;
	}
	
	public void a(String msg) {
		b().a(msg);
	}
	
	public void b(String msg) {
		b().b(msg);
	}

	public void c(String msg) {
		b().c(msg);
	}

	public void a(String format, Object param) {
		b().a(format, param);
	}

	public void a(String format, Object param1, Object param2) {
		b().a(format, param1, param2);
	}

	public void a(String msg, Throwable t) {
		b().a(msg, t);
	}
	
	public void d(String msg) {
		b().d(msg);
	}

	public void b(String msg, Throwable x) {
		b().b(msg, x);
	}

	/**
	 * getClass() must match exactly, so an instance of a subclass never equals a g.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		g that = (g) o;
		return this.a.equals(that.a);
	}

	public int hashCode() {
		return a.hashCode();
	}

	org.b.b_2 b() {
		if (b != null) {
			return b;
		}
		// Checked only when no delegate is set; a set delegate always wins.
		if (g)
			return d.NOP_LOGGER;

		return f();
	}

	private org.b.b_2 f() {
		if (e == null) {
			e = new org.b.a.a_2(this, f);
		}
		return e;
	}
	
	/**
	 * set the delegate logger of this logger.
	 */
	public void a(org.b.b_2 delegate) {
		this.b = delegate;
	}
	
	/**
	 * Needs a delegate to be set, since b.getClass() is called on it. The answer is cached in c
	 * after the first check.
	 */
	public boolean c() {
		if(c != null)
			return c;
		try {
			d_3 = b.getClass().getMethod("log", org.b.a.c.class);
			c = Boolean.TRUE;
		} catch (NoSuchMethodException e) {
			c = Boolean.FALSE;
		}
		return c;
	}
	
	public void a(org.b.a.c clo) {
		if(c()) {
			try {
				d_3.invoke(b, clo);
			} catch (IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * @return true if no delegate logger has been set
	 */
	public boolean d() {
		return b == null;
	}

	/**
	 * @return true if this Logger is delegating the logging responsibility to
	 *         the NOP logger
	 */
	public boolean e() {
		return b instanceof d;
	}



}
