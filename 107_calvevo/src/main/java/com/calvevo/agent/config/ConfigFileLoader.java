/*
 * Reads a properties file into a map from keys to parsed values, using one static Properties
 * buffer that each load clears and refills. load opens and closes the file stream. loadStream
 * holds the class lock while it fills the buffer and builds the map, so two loads never mix their
 * entries.
 */
package com.calvevo.agent.config;

import com.calvevo.agent.Agent;
import com.calvevo.agent.util.PropertyValueParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ConfigFileLoader {
    private static final Properties properties = new Properties();

    public static Map<String, Object> load(File file) throws Exception {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return loadStream(is);
        } finally {
            // A failure to close is swallowed so it never hides the returned map or the load's own
            // exception.
            try {
                if(is!=null) {
                    is.close();
                }
            } catch (IOException e) {
                //do nothing.
            }
        }
    }

    private static synchronized Map<String, Object> loadStream(InputStream is) throws Exception {
        try {
            properties.clear();
            properties.load(is);

            if (properties.isEmpty()) {
            }

            return toConfigMap();
        } catch (Exception e) {
            Agent.logger.warning("Unable to parse configuration file. Please validate the properites: {}", e.toString(), e);
            // The failure is logged and then rethrown to the caller rather than turned into an
            // empty map.
            throw e;
        }
    }


    private static Map<String, Object> toConfigMap() {
        Map<String, Object> configMap = new HashMap<String, Object>();
        Set keySet = properties.keySet();
        PropertyValueParser parser = new PropertyValueParser(true);
        for (Object k : keySet) {
            // Non-String keys are skipped so the cast below cannot fail.
            if (!(k instanceof String)) {
                continue;
            }
            Object o = parser.parseValue(properties.getProperty((String) k));
            configMap.put((String) k, o);
        }
        return configMap;
    }

}
