/*
 * Agent service that runs commands after a delay, once or repeatedly, and returns a Closeable that
 * cancels the scheduled work.
 */
package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.services.AgentService;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

public interface Sampler extends AgentService {

    Closeable schedule(Runnable command, long delay, TimeUnit unit);

    Closeable schedule(Runnable command, long delay, long interval, TimeUnit unit);
}
