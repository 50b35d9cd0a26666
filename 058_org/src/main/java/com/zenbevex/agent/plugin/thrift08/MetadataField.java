/*
 * Names the extra Thrift field that carries request metadata and finds it by value or by wire id.
 * Every constant takes its id from one system property, which defaults to Short.MIN_VALUE, so both
 * constants share that id.
 */
package com.zenbevex.agent.plugin.thrift08;

import org.apache.thrift.protocol.TType;

/**
 * 扩展自定义的字段
 */
public enum MetadataField {

    HEADER("", TType.STRING),
    EMPTY("", TType.STRING);

    private final String value;
    private final byte type;
    private final short id;

    MetadataField(String v, byte t) {
        value = v;
        type = t;
        // A property value that is not a valid short makes parseShort throw while the enum
        // initializes.
        id = Short.parseShort(System.getProperty("calvevo.config.thrift.filed_id", String.valueOf(Short.MIN_VALUE)));
    }

    public String getValue() {
        return value;
    }

    public byte getType() {
        return type;
    }

    public short getId() {
        return id;
    }

    public static MetadataField fromValue(String v) {
        for (MetadataField f : MetadataField.values()) {
            if (f.value.equals(v)) {
                return f;
            }
        }
        return EMPTY;
    }

    public static MetadataField fromId(short id) {
        for(MetadataField f : MetadataField.values()) {
            if(f.id == id) {
                return f;
            }
        }
        return EMPTY;
    }
}
