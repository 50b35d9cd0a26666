/*
 * Store for tokens with size, insert, remove, clear, cleanup and touch.
 */
package com.calvevo.agent.collect.action;

interface TokenStore<K> {

    int size();

    void insert(K value);

    boolean remove(K value);

    void clear();

    void cleanUp();

    void touch(Token token);
}
