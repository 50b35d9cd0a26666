package com.calvevo.agent.extension.server.bean;

import java.util.ArrayList;
import java.util.List;

/** An {@code apm_data.rules} entry: a data type name and the data item names it groups. */
public class APMDataRule {
    private String name;
    private List<String> data = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
