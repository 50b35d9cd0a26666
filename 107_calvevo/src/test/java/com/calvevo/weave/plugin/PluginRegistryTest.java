package com.calvevo.weave.plugin;

import com.calvevo.weave.a.StreamUtil;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.NewField;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertNotNull;

/** The registry's target classes as rules come and go. */
public class PluginRegistryTest {
    /** The class both rules weave. */
    public static class Order {
    }

    /** Adds a field to {@link Order} and weaves none of its methods: the class is a target by its name alone. */
    @Inspect(originalName = "com.calvevo.weave.plugin.PluginRegistryTest$Order")
    public static class Order_Weave {
        @NewField
        public String tag;
    }

    @Test
    public void removingOneRuleKeepsTheClassItSharesWithAnother() throws Exception {
        Map<String, byte[]> classes = Collections.singletonMap("com/calvevo/weave/plugin/PluginRegistryTest$Order_Weave.class", bytes(Order_Weave.class));
        PluginRegistry registry = new PluginRegistry(null);
        registry.addRule(new PluginRule("first", classes));
        registry.addRule(new PluginRule("second", classes));
        registry.removeRuleByName("first");
        assertNotNull(registry.transform(getClass().getClassLoader(), "com/calvevo/weave/plugin/PluginRegistryTest$Order", bytes(Order.class)));
    }

    private static byte[] bytes(Class<?> type) throws Exception {
        return StreamUtil.readFully(type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class"), true);
    }
}
