/*
 * Builds and serializes one sampling snapshot of a profile. fromSnapshot walks the raw ThreadInfo
 * samples, skips nulls and the sampling thread, and applies the profiler's thread filter. It
 * classifies each remaining thread as agent, agent-instrumented or other, and converts its stack
 * through ThreadStackConverter into a ThreadStackTraces keyed by thread id. writeJSONString then
 * emits the id, time range, sample count, those threads, the profiler's method table and the names
 * of agent threads still alive at write time. A failure on one thread is logged and only that
 * thread is dropped.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.Agent;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.profiler.ProfilerContext;
import com.calvevo.agent.profiler.converter.ThreadStackConverter;
import com.calvevo.agent.profiler.exception.StackTooShortException;
import com.calvevo.agent.util.StackTraceUtils;

import java.io.IOException;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProfileSnapshot implements ProfileResponse {

    private final long id;
    private final long sampleCount;
    private final long start;
    private final long end;
    /**
     * Kept for write time, when it is used to look up agent thread names.
     */
    private final ThreadMXBean threadMXBean;

    /**
     * Keyed by thread id as a decimal string; adding the same id again replaces the earlier entry.
     */
    private final Map<String, ThreadStackTraces> threads;
    private final ProfilerContext profiler;

    public ProfileSnapshot(ProfilerContext profiler, long sampleCount, long start, long end) {
        this.id = profiler.getId();
        this.sampleCount = sampleCount;
        this.start = start;
        this.end = end;
        this.threadMXBean = ManagementFactory.getThreadMXBean();
        this.threads = new HashMap<String, ThreadStackTraces>();
        this.profiler = profiler;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> profileSnapshot = Maps.newHashMap();

        profileSnapshot.put("id", this.id);
        profileSnapshot.put("start", this.start);
        // Snapshots are always written as unfinished; FinishedProfileResponse is the reply that
        // carries finished true.
        profileSnapshot.put("finished", false);
        profileSnapshot.put("end", this.end);
        profileSnapshot.put("threads", threads);

        // Names are looked up when the JSON is written, not when the samples were taken, so agent
        // threads that ended in between are missing.
        profileSnapshot.put("agent_thread_names", collectAgentThreadNames());

        // The method table is read from the profiler context at write time rather than stored in
        // the snapshot.
        profileSnapshot.put("methods", profiler.getMethods());
        profileSnapshot.put("sampleCount", this.sampleCount);

        JSONObject.writeJSONString(profileSnapshot, out);
    }

    // 获取agent线程名称，放入profileSnapshot中。
    private Collection<Object> collectAgentThreadNames() {
        Set<Long> agentThreadIds = AgentServices.getInstance().getAgentThreadIds();
        // A set, so agent threads that share a name are listed once.
        Set<Object> agentThreadNames = Sets.newHashSet();

        for(Long threadId : agentThreadIds){
            // A max depth of 0 fetches no frames, only thread details; ThreadMXBean returns null
            // for a thread that is no longer alive, and such ids are skipped.
            ThreadInfo threadInfo = this.threadMXBean.getThreadInfo(threadId, 0);
            if(threadInfo != null) {
                agentThreadNames.add(threadInfo.getThreadName());
            }
        }

        return Lists.newArrayList(agentThreadNames);
    }

    public void addThread(String threadId, ThreadStackTraces stackTraces) {
        threads.put(threadId, stackTraces);
    }

    public boolean hasNoThreads() {
        return threads.size() == 0;
    }

    public static ProfileSnapshot fromSnapshot(ProfilerContext profilerContext, SnapshotData snapshot) {
        ProfileSnapshot converted = new ProfileSnapshot(profilerContext, snapshot.getSampleCount(), snapshot.getStart(), snapshot.getEnd());
        for (ThreadInfo threadInfo : snapshot.getThreadInfos()) {
            try {
                if (threadInfo == null)
                    continue;

                // The thread that took the samples is excluded so its own stack does not show up
                // in the profile.
                if (threadInfo.getThreadId() == snapshot.getCurrentThreadId())
                    continue;

                boolean match = profilerContext.getThreadFilter().matches(threadInfo);
                // A thread that fails the filter is skipped only when isIncludeNonMatching is
                // true; otherwise it is kept and the match result is passed on into the converted
                // stack.
                if (!match && profilerContext.isIncludeNonMatching())
                    continue;

                // 根据是否为agent thread处理
                long threadId = threadInfo.getThreadId();
                ThreadCategory threadCategory;
                // Agent ownership is checked first, so an agent thread is tagged AGENT even if its
                // stack holds instrumentation frames; the instrumentation scan runs only when the
                // profiler enables it.
                if (snapshot.getAgentThreadIds().contains(threadId)) {
                    threadCategory = ThreadCategory.Kind.AGENT;
                } else if (profilerContext.isCheckInstrumentation() && StackTraceUtils.hasInstrumentationFrames(threadInfo.getStackTrace()) ){
                    threadCategory = ThreadCategory.Kind.AGENT_INSTRUMENTATION;
                } else {
                    threadCategory = ThreadCategory.Kind.OTHER;
                }

                // Null when the tracker holds no name for this id.
                String threadName = profilerContext.getThreadName(threadId);

                // A thread is added only when start times exist; CPU times are optional and passed
                // as null when the map is missing. A map without an entry for the id also yields
                // null, and with no start times at all the thread is omitted.
                if (snapshot.getCpuTimes() != null && snapshot.getStartTimes() != null) {
                    converted.addThread(String.valueOf(threadId),
                            ThreadStackConverter.convert(profilerContext, threadInfo, match, threadCategory, snapshot.getCpuTimes().get(threadId),
                                    snapshot.getStartTimes().get(threadId), threadName));
                } else if(snapshot.getCpuTimes() == null && snapshot.getStartTimes() != null) {
                    converted.addThread(String.valueOf(threadId),
                            ThreadStackConverter.convert(profilerContext, threadInfo, match, threadCategory, null,
                                    snapshot.getStartTimes().get(threadId), threadName));
                }

            } catch (StackTooShortException stackTooShort){
                // Short stacks are expected, so they are logged at debug level only and this
                // thread is skipped.
                Agent.logger.debug("The length of stack element is less than 2. ignore this thread element.");
            }
            catch (Exception e) {
                // Any other failure drops just this thread and is logged as an error, leaving the
                // rest of the snapshot intact.
                Agent.logger.error("Failed to convert ProfileSnapshot", new Object[]{e});
            }
        }
        return converted;
    }
}
