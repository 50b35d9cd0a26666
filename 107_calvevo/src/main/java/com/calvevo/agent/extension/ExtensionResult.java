package com.calvevo.agent.extension;

/** An extension made from a file, with the class loader it was read for. */
public abstract class ExtensionResult implements Extension {
    private final ClassLoader classLoader;
    private final String name;
    private final boolean custom;

    protected ExtensionResult(ClassLoader classLoader, String name, boolean custom) {
        this.classLoader = classLoader;
        this.name = name;
        this.custom = custom;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCustom() {
        return custom;
    }
}
