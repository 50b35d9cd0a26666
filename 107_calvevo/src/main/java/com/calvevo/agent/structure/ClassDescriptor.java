package com.calvevo.agent.structure;

import com.calvevo.agent.libs.com.google.common.collect.ImmutableMap;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * This class stores information about a java class.
 */
public class ClassDescriptor implements JSONStreamAware, Cloneable {
    /**
     * The name of the classloader of this class,
     * written as "Unknown" if not set
     */
    private String classLoader;

    /**
     * The name of this class
     */
    private String name;

    /**
     * The methods of this class
     */
    private List<String> methods;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show up in the JSON
     * output.
     */
    public ClassDescriptor(String name, List<String> methods, String classLoader) {
        this.name = name;
        this.methods = methods;
        this.classLoader = classLoader;
    }

    /**
     * Write collected data of this class as a JSON object
     */
    @Override
    public void writeJSONString(Writer pWriter) throws IOException {
        // ImmutableMap.builder rejects null values, so every field gets a fallback. Null name and
        // class loader become "Unknown", and null methods become an empty array.
        ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();
        mapBuilder.put("name", (name != null) ? name : "Unknown");
        mapBuilder.put("classloader", (classLoader != null) ? classLoader : "Unknown");
        mapBuilder.put("methods", (methods != null) ? methods : Lists.newArrayList());

        JSONObject.writeJSONString(mapBuilder.build(), pWriter);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    public void setClassLoader(String classLoader) {
        this.classLoader = classLoader;
    }
}
