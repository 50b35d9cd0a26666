package com.calvevo.api.agent;

/** The kind of carrier that headers travel in. */
public enum HeaderType {
    HTTP,
    MESSAGE
}
