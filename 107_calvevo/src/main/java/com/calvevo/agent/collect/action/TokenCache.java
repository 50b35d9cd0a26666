/*
 * Holds live tokens in a Guava cache, keyed and valued by the token itself, and evicts any token
 * not accessed within the configured time. When an entry expires, the removal listener counts it,
 * detaches and releases the token, and tells its action about a token timeout; explicit removals
 * and other causes are only logged. touch refreshes a token's access time, and cleanUp forces
 * pending expirations so the listener runs.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.context.AgentContext;
import com.calvevo.agent.libs.com.google.common.cache.Cache;
import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.agent.libs.com.google.common.cache.RemovalCause;
import com.calvevo.agent.libs.com.google.common.cache.RemovalListener;
import com.calvevo.agent.libs.com.google.common.cache.RemovalNotification;
import com.calvevo.agent.util.TimeUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TokenCache implements TokenStore{
    /**
     * Number of tokens removed by expiry; it is incremented only in the removal listener.
     */
    private final AtomicInteger expiredCount = new AtomicInteger(0);
    private final Cache<Token, Token> tokens;

    public TokenCache(int ttl, TimeUnit unit, AgentContext ctx) {
        long timeOutMillis = TimeUtils.toMillis(ttl, unit, 250L);
        // Expiry is access-based, so any read or write of an entry restarts its timer. Guava
        // removes expired entries during later cache activity, so the listener runs on whichever
        // thread triggers that.
        this.tokens = CacheBuilder.newBuilder().concurrencyLevel(8).expireAfterAccess(timeOutMillis, java.util.concurrent.TimeUnit.MILLISECONDS).removalListener(new RemovalListener<Token, Token>()
                {
                    @Override
                    public void onRemoval(RemovalNotification<Token, Token> n)
                    {
                        try
                        {
                            RemovalCause cause = n.getCause();
                            Token token = (Token)n.getKey();
                            Action tx = token.getAction();
                            // Only expiry takes the timeout path, where the token is detached and
                            // released and its action is notified.
                            if (cause == RemovalCause.EXPIRED) {
                                Agent.logger.debug("Timing out token {} on action {}", token, tx);
                                TokenCache.this.expiredCount.incrementAndGet();

                                token.detach();
                                token.release();

                                if (tx != null) {
                                    tx.onTimeout(TrackingKind.TOKEN);
                                }

                            }
                            else if (cause == RemovalCause.EXPLICIT) {
                                Agent.logger.debug("Expiring token {} on action {}", token, tx);
                            } else {
                                Agent.logger.debug("Token {} on action {} removed due to cause {}", token, tx, cause);
                            }
                        }
                        catch (Throwable th) {
                            Agent.logger.logError("Timed token on removal error:", th);
                        }
                    }
                }).build();
    }

    @Override
    public int size() {
        return (int) this.tokens.size();
    }

    public boolean removeToken(Token token) {
        if (token != null) {
            // The token is released before removal; the map removal then fires the listener with
            // EXPLICIT, which only logs.
            token.release();
        }

        return this.tokens.asMap().remove(token) != null;
    }

    @Override
    public void clear() {
        // Releases every token first, because invalidateAll reports EXPLICIT and that listener
        // branch releases nothing.
        expireAll();
        this.tokens.invalidateAll();

    }

    public void insertToken(Token token) {
        // Putting a token that is already present replaces it, and the listener logs the REPLACED
        // cause.
        this.tokens.put(token,token);
    }

    @Override
    public void cleanUp() {
        this.tokens.cleanUp();
    }

    @Override
    public void touch(Token token) {
        // The lookup result is ignored; the access alone restarts the expiry timer.
        this.tokens.getIfPresent(token);
    }

    private void expireAll() {
        Map tokenSet = this.tokens.asMap();
        if ((tokenSet == null) || (tokenSet.keySet() == null)) {
            return;
        }
        for (Object key : ((Map)tokenSet).keySet()) {
            Token token = (Token)key;
            if (token == null) {
                continue;
            }
            token.release();
        }
    }

    @Override
    public boolean remove(Object value) {
        // The value is cast, so anything that is not a Token throws ClassCastException.
        return removeToken((Token)value);
    }

    @Override
    public void insert(Object value) {
        insertToken((Token) value);
    }
}
