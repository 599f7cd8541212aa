/*
 * Holds EventListeners in a copy-on-write list and exposes its size and an iterator. Each iterator
 * walks the array that existed when it was created, so iteration never throws
 * ConcurrentModificationException.
 */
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
public class ListenerList implements Serializable, Iterable<EventListener> {
	private static final long serialVersionUID = -1934227607974228213L;
	
	/**
	 * The field is final, so the list object never changes. CopyOnWriteArrayList is Serializable,
	 * and the listeners in it must be serializable too for a ListenerList to serialize.
	 */
	private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

	public int getListenerCount(){
		return listeners.size();
	}
	@Override
	public Iterator<EventListener> iterator() {
		// The iterator is a snapshot: listeners added or removed later are not seen, and its
		// remove() is unsupported.
		return listeners.iterator();
	}

}
