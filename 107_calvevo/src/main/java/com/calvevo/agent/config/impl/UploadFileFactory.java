package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.UploadFileConfig;

import java.util.Collections;
import java.util.Map;

/**
 * Reads only "enabled" under "upload_file.".
 */
public class UploadFileFactory extends BaseConfig implements UploadFileConfig
{
    public static final String PREFIX = "upload_file.";
    private final boolean enabled;

    /**
     * Public, but only create turns a null map into an empty one.
     */
    public UploadFileFactory(Map<String, Object> props) {
        super(props, PREFIX);
        enabled = readEnabled();
    }

    private boolean readEnabled() {
            // Uploading is on unless "enabled" is set to false.
            return getPropertyOrDefault("enabled", true);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public static UploadFileConfig create(Map<String, Object> properties) {
        if (properties == null){
            properties = Collections.emptyMap();
        }
        return new UploadFileFactory(properties);
    }
}
