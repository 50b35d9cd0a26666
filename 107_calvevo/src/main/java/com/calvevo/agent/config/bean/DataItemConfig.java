package com.calvevo.agent.config.bean;

/**
 * One entry of the {@code data.rules} JSON array: a data item's name and the attribute it reads.
 */
public class DataItemConfig {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
