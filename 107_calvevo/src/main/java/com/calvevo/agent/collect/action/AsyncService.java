package com.calvevo.agent.collect.action;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.com.google.common.cache.Cache;
import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.agent.libs.com.google.common.cache.RemovalCause;
import com.calvevo.agent.libs.com.google.common.cache.RemovalListener;
import com.calvevo.agent.libs.com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

/**
 * Follows an action to the thread that goes on with its asynchronous work: the action registers a
 * context object (a channel, say) with a token, and the thread that later receives the same object
 * joins the action through that token. An action waits for its registered contexts until they are
 * started, ignored, collected or {@code async_timeout} seconds old.
 */
public class AsyncService {
    private final Cache<Object, Token> pending;

    public AsyncService(int timeoutSeconds) {
        pending = CacheBuilder.newBuilder().weakKeys().expireAfterWrite(timeoutSeconds, TimeUnit.SECONDS)
                .removalListener(new RemovalListener<Object, Token>() {
                    @Override
                    public void onRemoval(RemovalNotification<Object, Token> n) {
                        if (n.getCause() != RemovalCause.EXPLICIT && n.getValue() != null) {
                            Agent.logger.debug("Async context of action {} not started: {}", n.getValue().getAction(), n.getCause());
                            n.getValue().expire();
                        }
                    }
                }).build();
    }

    /** Keeps the token until a thread starts work on the context; false (token expired) when either is null. */
    public boolean registerAsyncActivity(Object context, Token token) {
        pending.cleanUp();
        if (context == null || token == null) {
            if (token != null) {
                token.expire();
            }
            return false;
        }
        pending.put(context, token);
        return true;
    }

    /** Joins the current thread to the action that registered the context; false when none did. */
    public boolean startAsyncActivity(Object context) {
        Token token = take(context);
        if (token == null) {
            return false;
        }
        boolean linked = token.link();
        token.expire();
        return linked;
    }

    /** The token the context was registered with, left registered; null when none was. */
    public Token getAsyncActivity(Object context) {
        return context == null ? null : pending.getIfPresent(context);
    }

    /** Stops the action waiting on a context no thread has started; false when none is waiting. */
    public boolean ignoreIfUnstartedAsyncContext(Object context) {
        Token token = take(context);
        return token != null && token.expire();
    }

    private Token take(Object context) {
        pending.cleanUp();
        return context == null ? null : pending.asMap().remove(context);
    }
}
