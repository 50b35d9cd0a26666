/*
 * Maps each string key to a list of string values in insertion order. The lists are created lazily
 * on first use.
 */
package com.calvevo.agent.extension.multimap;

import com.calvevo.agent.libs.com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringMultimap {
    private final Map<String, List<String>> entries = Maps.newHashMap();

    public void clear(){
        this.entries.clear();
    }

    /**
     * On first use of a key, the values are copied into a new list. Later calls append to that
     * list, keeping duplicates.
     */
    public void putAll(String key, List<String> values){
        List<String> entries = this.entries.get(key);
        if(entries == null){
            entries = new ArrayList<String>(values);
            this.entries.put(key, entries);
        }else{
            entries.addAll(values);
        }
    }

    /**
     * Returns true only when the value was not already present by equals; the check scans the list
     * linearly. The key's list is created even when the call adds nothing new.
     */
    public boolean addUnique(String key, String value){
        List<String> entries = this.entries.get(key);
        if(entries == null){
            entries = new ArrayList<String>();
            this.entries.put(key, entries);
        }
        if(!entries.contains(value)){
            entries.add(value);
            return true;
        }else{
            return false;
        }
    }
}
