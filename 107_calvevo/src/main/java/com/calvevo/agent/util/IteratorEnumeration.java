/*
 * Wraps an Iterator so that code expecting the legacy Enumeration interface can walk it. Each call
 * delegates straight to the iterator, so its end-of-data behaviour and errors pass through
 * unchanged.
 */
package com.calvevo.agent.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Adapts an <code>Iterator</code> to the
 * <code>Enumeration</code> interface.
 *
 */
public class IteratorEnumeration<T> implements Enumeration<T> {    
    private final Iterator<T> iterator;
    
   
    public IteratorEnumeration(Iterator<T> iterator) {
        this.iterator = iterator;
    }
        
    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    @Override
    public T nextElement() {
        return iterator.next();
    }   
    
}
