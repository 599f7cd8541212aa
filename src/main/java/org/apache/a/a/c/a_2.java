package org.apache.a.a.c;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class that holds a list of EventListeners.
 * <p>
 * Backed by a CopyOnWriteArrayList, so reads and iteration can be
 * performed concurrently.
 */
public class a_2 implements Serializable, Iterable<EventListener> {
	private static final long serialVersionUID = -1934227607974228213L;
	
	private final CopyOnWriteArrayList<EventListener> a = new CopyOnWriteArrayList<>();

	public int a(){
		return a.size();
	}
	@Override
	public Iterator<EventListener> iterator() {
		// The iterator is a snapshot: listeners added or removed later are not seen, and its
		// remove() is unsupported.
		return a.iterator();
	}

}
