/*
 * Base class for serializable loggers: subclasses set the name a in their constructors, and
 * deserialization replaces the read copy with c_2.a called on that name.
 */
package org.b.b;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.b.c_2;

abstract class f implements Serializable, org.b.b_2 {
	private static final long serialVersionUID = 7535258609338176893L;
	// 子类必须在构造方法中设置这些变量
	protected String a;
	
	/**
	 * @return the name of this logger
	 */
	public String a() {
		return a;
	}
	
	/**
	 * 反序列化时返回工厂中同名的logger
	 */
	protected Object readResolve() throws ObjectStreamException {
		return c_2.a(a());
	}
}
