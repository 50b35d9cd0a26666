package com.calvevo.weave.plugin;

/** Told when modules are added or removed and when a module is checked against a class loader. */
public interface TransformListener {
    void onRuleAdded(PluginRule rule);

    void onRuleRemoved(PluginRule rule);

    /** The module was checked against the loader: {@link Transformer#isActive()} says whether it applies. */
    void onTransformed(Transformer transformer, ClassLoader loader);
}
