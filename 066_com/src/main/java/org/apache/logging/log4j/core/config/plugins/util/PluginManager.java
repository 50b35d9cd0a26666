/*
 * Adds both converter plugins to Log4j's plugin registry. decode takes the registry returned by
 * Inspecter.callOriginal and loads the two converter classes through the given ResourceLoader. It
 * registers them in the "converter" category under the keys "A" and "R", then returns that same
 * registry.
 */
package org.apache.logging.log4j.core.config.plugins.util;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Map;

import org.apache.logging.log4j.core.util.ResourceLoader;

@Inspect
public abstract class PluginManager {

    private static PluginRegistry<PluginType<?>> decode(final ResourceLoader loader) {
        PluginRegistry<PluginType<?>> pluginRegistry = (PluginRegistry<PluginType<?>>) Inspecter.callOriginal();
        final Map<String, PluginType<?>> converterType = pluginRegistry.getCategory("converter");

        try {
            Class<?> converters = loader.loadClass("com.brasatia.converter.ApplicationIdConverter");
            Class<?> requestGuids = loader.loadClass("com.brasatia.converter.RequestGuidConverter");

            PluginType<?> converter1 = new PluginType<Object>((Class<Object>)converters, "ApplicationIdConverter", false, false);
            PluginType<?> converter2 = new PluginType<Object>((Class<Object>)requestGuids, "RequestGuidConverter",false,false);

            // Both classes are loaded and wrapped before either put, so a loading failure adds
            // neither key; any Throwable is only logged at debug level, and the registry is still
            // returned.
            converterType.put("A",converter1);
            converterType.put("R",converter2);
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("log4j self define parameter throw exception or error: ",e.getMessage());
        }

        return pluginRegistry;
    }
}
