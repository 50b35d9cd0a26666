package com.calvevo.api.agent;

/** A response that can carry cookies as well as headers. */
public interface OutCookies extends OutHeaders {
    default void addCookie(String name, String value) {
    }

    default void addCookie(String name, String value, String path) {
        addCookie(name, value);
    }
}
