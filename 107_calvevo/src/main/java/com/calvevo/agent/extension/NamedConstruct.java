/*
 * A SnakeYAML Construct base that carries a fixed name, set once in the constructor, for
 * subclasses that turn YAML nodes into objects.
 */
package com.calvevo.agent.extension;

import com.calvevo.agent.libs.org.yaml.snakeyaml.constructor.Construct;

/**
 * The construct with name.
 */
public abstract class NamedConstruct implements Construct {

    private final String name;

    /**
     * Constructor.
     */
    public NamedConstruct(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
