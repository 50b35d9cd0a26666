/*
 * Keeps a concurrent map from thread id to thread name for the profiler, plus an optional
 * countdown for each named limit that says how many more samples that limit allows. The
 * constructor seeds the countdowns from the configured limits that have a positive count. release
 * decrements one countdown and drops it once it reaches zero. isReady stays true while no limit is
 * configured, or while at least one countdown remains, so the tracker stops being ready once every
 * limit is used up.
 */
package com.calvevo.agent.profiler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 记录线程名称，并按配置的次数限制采样
 */
public class ProfilerThreadTracker extends ProfilerContext {
    private ConcurrentHashMap<Long, String> threadNames = new ConcurrentHashMap<Long, String>();
    private ConcurrentHashMap<String,AtomicInteger> remainingCounts = new ConcurrentHashMap<String,AtomicInteger>();
    /**
     * Set in the constructor when any limit has a positive count; it tells 'no limits configured'
     * apart from 'all limits exhausted', since both leave remainingCounts empty.
     */
    private boolean limited = false;

    public ProfilerThreadTracker(ProfilerConfig config) {
        super(config);
        List<ProfilerConfig.ThreadLimit> limits = config.getLimits();
        if (limits != null) {
            for(ProfilerConfig.ThreadLimit limit : limits){
                // Limits with a null or non-positive count are skipped, so they neither cap
                // sampling nor make the tracker limited; a repeated name overwrites the earlier
                // count.
                if (limit.getCount() != null && limit.getCount() > 0) {
                    limited = true;
                    remainingCounts.put(limit.getName(), new AtomicInteger(limit.getCount()));
                }
            }
        }
    }

    @Override
    public void putThreadName(long threadId, String threadName) {
        threadNames.put(threadId, threadName);
    }

    @Override
    public void removeThread(long threadId) {
        threadNames.remove(threadId);
    }

    @Override
    public String getThreadName(long threadId) {
        return threadNames.get(threadId);
    }

    @Override
    public boolean shouldSample() {
        return true;
    }

    @Override
    public boolean isReady() {
        return !this.limited || !this.remainingCounts.isEmpty();
    }

    @Override
    public void release(String filterName) {
        AtomicInteger remaining = this.remainingCounts.get(filterName);
        // Names without a countdown are ignored. Example: a count of 2 drops to 1 on the first
        // release and to 0 on the second, which removes the entry; later releases for that name do
        // nothing.
        if (remaining != null && remaining.decrementAndGet() == 0) {
            this.remainingCounts.remove(filterName);
        }
    }

    @Override
    public long[] getThreadIds() {
        // Copies the live key set first, so the array is sized and filled from one stable view
        // while other threads add or remove entries.
        Set<Long> ids = new HashSet<Long>(this.threadNames.keySet());
        // Returns null, not an empty array, when no thread is tracked, so callers must check for
        // null.
        if(ids.isEmpty())
            return null;
        long [] result = new long[ids.size()];
        int index =0 ;
        for(Long id : ids) {
            result[index++] =id.longValue();
        }
        return result;
    }
}
