package com.calvevo.agent.multimap;

import com.calvevo.agent.libs.com.google.common.collect.ForwardingMultimap;
import com.calvevo.agent.libs.com.google.common.collect.ForwardingSetMultimap;
import com.calvevo.agent.libs.com.google.common.collect.ImmutableList;
import com.calvevo.agent.libs.com.google.common.collect.ImmutableSet;
import com.calvevo.agent.libs.com.google.common.collect.Multimap;
import com.calvevo.agent.libs.com.google.common.collect.SetMultimap;

import java.util.Collection;
import java.util.Set;

/**
 * Wraps without copying. Every call except get on an absent key goes straight to the given
 * multimap.
 */
public class NullSafeMultimaps {

	  /**
	   * Returns a view of the multimap which, for any key not in the multimap,
	   * returns an empty set from get.
	   */
	  public static final <K, V> SetMultimap<K, V> withEmptyDefaults(SetMultimap<K, V> setMultimap) {
	    return new ForwardingSetMultimap<K, V>() {
	    	
	      @Override
	      public Set<V> get(K key) {
	    	  
	    	  // An absent key yields an immutable empty set, so adding to it throws. A present key
	    	  // returns the delegate's own collection.
	    	  return delegate().containsKey(key) ? delegate().get(key) : ImmutableSet.<V>of();
	      }

	      @Override
	      protected SetMultimap<K, V> delegate() {
	        return setMultimap;
	      }
	    };
	 }
	  
	  /**
	   * Returns a view of the multimap which, for any key not in the multimap,
	   * returns an empty list from get.
	   */
	  public static final <K, V> Multimap<K, V> withEmptyDefaults(Multimap<K, V> multimap) {
	    return new ForwardingMultimap<K, V>() {
	      @Override
	      public Collection<V> get(K key) {
	        // Same as the set version: an absent key returns an immutable empty list instead of a
	        // writable view.
	        return delegate().containsKey(key) ? delegate().get(key) : ImmutableList.<V>of();
	      }

	      @Override
	      protected Multimap<K, V> delegate() {
	        return multimap;
	      }
	    };
	  }
	}
