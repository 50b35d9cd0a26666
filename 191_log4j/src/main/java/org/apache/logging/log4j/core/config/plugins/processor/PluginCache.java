package org.apache.logging.log4j.core.config.plugins.processor;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;

/**
 * Contains the cached mapping of categories to plugin entries.
 */
@Inspect
public abstract class PluginCache {
    /**
     * Load cache files for Log4J plugins, then registers the agent's converter plugins
     * if they are not already present.
     *
     * @param resources the plugin urls to load cache plugin classes
     * @throws IOException if the original loading fails
     */


    public  void loadCacheFiles(final Enumeration<URL> resources) throws IOException {
        // callOriginal runs first so the cache files are loaded before the converter entries are
        // added. getCategory must return a non-null, writable map, since entries are put into it
        // directly.
        Inspecter.callOriginal();

        //instrument for RequestGuid converter & ApplicationID

        final Map<String, PluginEntry> converters = this.getCategory("converter");

        final PluginEntry applicationEntry = new PluginEntry();
        applicationEntry.setKey("applicationidconverter");
        applicationEntry.setClassName("org.apache.logging.log4j.core.pattern.ApplicationIdConverter");
        applicationEntry.setName("ApplicationIdConverter");
        applicationEntry.setPrintable(false);
        applicationEntry.setDefer(false);
        applicationEntry.setCategory("converter");
        // An entry is added only when its key is absent, so a converter already loaded under that
        // key is kept and repeated loads add it once.
        if (!converters.containsKey(applicationEntry.getKey())) {
            converters.put(applicationEntry.getKey(), applicationEntry);
        }

        final PluginEntry requestGuidEntry = new PluginEntry();
        // Keys are the lowercased plugin names, matching the key already set for the application
        // id entry.
        requestGuidEntry.setKey("requestguidconverter");
        requestGuidEntry.setClassName("org.apache.logging.log4j.core.pattern.RequestGuidConverter");
        requestGuidEntry.setName("RequestGuidConverter");
        requestGuidEntry.setPrintable(false);
        requestGuidEntry.setDefer(false);
        requestGuidEntry.setCategory("converter");
        if (!converters.containsKey(requestGuidEntry.getKey())) {
            converters.put(requestGuidEntry.getKey(), requestGuidEntry);
        }
    }

    /**
     * Returns a map of plugin entries for the specified category.
     *
     * @param category the plugin category
     * @return the Map with the desired plugin entries
     * @see PluginEntry
     */
    public abstract Map<String, PluginEntry> getCategory(String category);
}
