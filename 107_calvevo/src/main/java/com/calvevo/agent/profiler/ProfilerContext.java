package com.calvevo.agent.profiler;

import com.calvevo.agent.profiler.model.FrameInfo;
import com.calvevo.agent.profiler.model.StackFrameSnapshot;

import java.lang.management.ThreadInfo;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a running thread profile knows of the threads it samples.
 */
public abstract class ProfilerContext {
    protected final ProfilerConfig config;
    /** The frames of the samples, by frame id: a profile's {@code methods}. */
    private final Map<Long, StackFrameSnapshot> methods = new ConcurrentHashMap<Long, StackFrameSnapshot>();

    protected ProfilerContext(ProfilerConfig config) {
        this.config = config;
    }

    public abstract void putThreadName(long threadId, String threadName);

    public abstract void removeThread(long threadId);

    public abstract String getThreadName(long threadId);

    /** Whether the profile takes a sample now. */
    public abstract boolean shouldSample();

    /** Whether the profile has samples left to take. */
    public abstract boolean isReady();

    /** Counts a sample of the threads of this name against their limit. */
    public abstract void release(String filterName);

    /** The ids of the threads followed, or null when none is. */
    public abstract long[] getThreadIds();

    public long getId() {
        return config.getId();
    }

    public boolean isCheckInstrumentation() {
        return config.isCheckInstrumentation();
    }

    public boolean isIncludeNonMatching() {
        return config.isIncludeNonMatching();
    }

    /** Matches the threads whose name begins with the name of one of the limits; every thread when there is none. */
    public ThreadFilter getThreadFilter() {
        return new ThreadFilter() {
            @Override
            public boolean matches(ThreadInfo thread) {
                List<ProfilerConfig.ThreadLimit> limits = config.getLimits();
                if (limits == null || limits.isEmpty()) {
                    return true;
                }
                for (ProfilerConfig.ThreadLimit limit : limits) {
                    if (thread.getThreadName() != null && thread.getThreadName().startsWith(limit.getName())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The id of a sampled frame; the frame is kept among the profile's methods. */
    public long getFrameId(StackTraceElement element) {
        FrameInfo frame = FrameInfo.of(element);
        if (frame == null) {
            return 0;
        }
        long id = frame.elementHash();
        if (!methods.containsKey(id)) {
            methods.put(id, new StackFrameSnapshot(0, frame, null));
        }
        return id;
    }

    /** Whether the frame of this id is an instrumented dispatcher's (the thread serves a request). */
    public boolean isWebFrame(long frameId) {
        StackFrameSnapshot frame = methods.get(frameId);
        return frame != null && frame.isInstrumented();
    }

    public Map<Long, StackFrameSnapshot> getMethods() {
        return methods;
    }

    /** Which threads a profile is about. */
    public interface ThreadFilter {
        boolean matches(ThreadInfo thread);
    }
}
