package com.calvevo.agent.collector.buffer;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Owns the action buffer and the consumer threads: every flush interval each thread takes what the
 * buffer holds and hands it to the consumer.
 */
public final class BufferManager {
    private final ActionBuffer buffer;
    private final long flushIntervalMillis;
    private final int consumerCount;
    private final BufferConsumer consumer;
    private ScheduledExecutorService executor;

    private BufferManager(Builder builder) {
        buffer = new ActionBuffer(builder.capacity);
        flushIntervalMillis = Math.max(1, builder.flushInterval);
        consumerCount = Math.max(1, builder.consumerCount);
        consumer = builder.consumer;
    }

    public ActionBuffer getBuffer() {
        return buffer;
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newScheduledThreadPool(consumerCount, new NamedThreadFactory("Calvevo-ActionBuffer", true));
        for (int i = 0; i < consumerCount; i++) {
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            }, flushIntervalMillis, flushIntervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops the consumer threads, then hands on what the buffer still holds. */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            flush();
        }
    }

    private void flush() {
        List<UserInfoView> batch = new ArrayList<UserInfoView>();
        if (buffer.drainTo(batch) == 0) {
            return;
        }
        try {
            consumer.consume(batch);
        } catch (Throwable t) {
            Agent.logger.error("Failed to send {} buffered traces.", batch.size(), t);
        }
    }

    public static final class Builder {
        private int capacity;
        private int flushInterval;
        private int consumerCount;
        private BufferConsumer consumer;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** The number of views the buffer holds. */
        public Builder capacity(int capacity) {
            this.capacity = capacity;
            return this;
        }

        /** The time between two flushes, in milliseconds. */
        public Builder flushInterval(int flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        /** The number of threads flushing the buffer, and what they hand the views to. */
        public Builder consumers(int count, BufferConsumer consumer) {
            this.consumerCount = count;
            this.consumer = consumer;
            return this;
        }

        public BufferManager build() {
            return new BufferManager(this);
        }
    }
}
