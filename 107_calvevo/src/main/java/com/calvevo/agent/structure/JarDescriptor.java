package com.calvevo.agent.structure;

import com.calvevo.agent.libs.com.google.common.collect.ImmutableMap;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class stores information about a jar file and writes it as a JSON
 * object. NAME: The name of the jar, "Unknown" if not set. VERSION: The
 * version of the jar, " " if not set. ATTRIBUTE: The attributes of the jar.
 * CLASSES: An array of ClassDescriptor objects, each of which describes a
 * class in the jar file. PATH: Path of the jar file's URL.
 */
public class JarDescriptor implements JSONStreamAware, Cloneable {
    /**
     * a list of {@code ClassDescriptor} of classes in this jar
     */
    public List<ClassDescriptor> classes; // 类结构列表
    /**
     * Version of the jar
     */
    public String version; // 版本信息
    /**
     * Attributes of the jar
     */
    public Map<String, String> attributes;
    /**
     * URL of the jar file
     */
    private URL path;
    /**
     * Name of the jar
     */
    private String name; // name信息
    /**
     * True after either constructor. It is set to false by the first addClass call, even when the
     * argument is null.
     */
    private boolean generated;

    /**
     * Constructor for a jar known only by its location.
     *
     * @param path URL of a jar file.
     */
    public JarDescriptor(URL path) {
        // Name, version, attributes and classes stay null here. The getters and writeJSONString
        // fill in defaults.
        this.path = path;
        this.generated = true;
    }

    public JarDescriptor(String name, String version, Map<String, String> attributes, List<ClassDescriptor>
            classDescriptors) {
        this.name = name;
        // A null version is stored as a single space, the same value the JSON writer uses.
        this.version = (version == null) ? " " : version;
        // A non-null map becomes an immutable copy, so getAttributes then returns a map that
        // rejects put. A null map is replaced by a mutable HashMap.
        this.attributes = (attributes == null) ? new HashMap<String, String>() : ImmutableMap.copyOf(attributes);
        // Copied into a new list, so addClass never changes the caller's list.
        this.classes = (classDescriptors == null) ? Lists.<ClassDescriptor>newArrayList() : Lists.newArrayList
                (classDescriptors);
        this.generated = true;
    }

    /**
     * Getter for the name
     *
     * @return The name of the jar.
     */
    protected String getName() {
        return name;
    }

    /**
     * Getter for the version
     *
     * @return The version of the jar.
     */
    protected String getVersion() {
        return version;
    }

    /**
     * Getter for the URL of the jar file that this JarDescriptor
     * describes.
     *
     * @return URL of the jar file.
     */
    public URL getPath() {
        return path;
    }

    /**
     * Replacing null with an empty list changes equals and hashCode. A null list is not equal to
     * an empty one, and writeJSONString calls this getter.
     */
    public List<ClassDescriptor> getClasses() {
        if (classes == null) {
            this.classes = Lists.newArrayList();
        }
        return classes;
    }

    public Map<String, String> getAttributes() {
        if (attributes == null) {
            this.attributes = Maps.newHashMap();
        }
        return attributes;
    }

    /**
     * Writes the contents of this JarDescriptor in JSON object format to a given
     * Writer.
     */
    @Override
    public void writeJSONString(Writer pWriter) throws IOException {
        ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();
        mapBuilder.put("name", (name != null) ? name : "Unknown");
        mapBuilder.put("version", (version != null) ? version : " ");
        // Only the path part of the URL is written. For example, file:/opt/lib/a.jar is written as
        // "/opt/lib/a.jar".
        mapBuilder.put("path", (path != null) ? path.getPath() : "");
        mapBuilder.put("attribute", getAttributes());
        mapBuilder.put("classes", getClasses());

        JSONObject.writeJSONString(mapBuilder.build(), pWriter);
    }

    public void addClass(ClassDescriptor classDescriptor) {
        generated = false;
        if(classDescriptor == null) {
            return;
        }
        getClasses().add(classDescriptor);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Ignores generated. The compared fields are mutable, so the hash changes when they change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JarDescriptor)) return false;

        JarDescriptor that = (JarDescriptor) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (attributes != null ? !attributes.equals(that.attributes) : that.attributes != null) return false;
        if (classes != null ? !classes.equals(that.classes) : that.classes != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        result = 31 * result + (classes != null ? classes.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    public boolean isGenerated() {
        return generated;
    }
}
