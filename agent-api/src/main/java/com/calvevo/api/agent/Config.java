package com.calvevo.api.agent;

/** The agent's settings, read by key. */
public interface Config {
    <T> T getValue(String key);

    <T> T getValue(String key, T defaultValue);
}
