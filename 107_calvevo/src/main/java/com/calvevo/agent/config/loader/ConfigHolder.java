/*
 * Holds one process-wide ConfigProvider, initially a DefaultConfigProvider; volatile makes a
 * replacement visible to all threads.
 */
package com.calvevo.agent.config.loader;

import com.calvevo.agent.config.ConfigProvider;
import com.calvevo.agent.config.impl.DefaultConfigProvider;

public class ConfigHolder {
    private static volatile ConfigProvider provider = new DefaultConfigProvider();

    public static void setProvider(ConfigProvider newProvider) {
        // Null is ignored, so getProvider never returns null.
        if (newProvider != null) {
            provider = newProvider;
        }
    }

    public static ConfigProvider getProvider() {
        return provider;
    }
}
