package com.calvevo.agent.profiler;

import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.calvevo.agent.profiler.model.ProfileSnapshot;
import com.calvevo.agent.profiler.model.SnapshotData;
import com.calvevo.agent.util.NamedThreadFactory;
import org.junit.Test;

import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A sample of live threads made into a profile snapshot by the profiler's thread tracker: the
 * threads of the profile's limits, the agent's own thread, a thread inside the agent's code, the
 * frames and the CPU time used.
 */
public class ProfileSnapshotTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sampledThreadsBecomeTheSnapshotOfTheProfile() throws Exception {
        final CountDownLatch stop = new CountDownLatch(1);
        Runnable waiting = new Runnable() {
            @Override
            public void run() {
                waitIn(stop);
            }
        };
        // an idle pool thread: no frame of the agent's packages (as this test's are)
        final Thread[] pooled = new Thread[1];
        ExecutorService pool = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return pooled[0] = new Thread(runnable, "orders-worker");
            }
        });
        pool.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        Thread worker = pooled[0];
        Thread instrumented = new Thread(waiting, "orders-instrumented");
        Thread other = new Thread(waiting, "unrelated");
        Thread agent = new NamedThreadFactory("Calvevo-Test", true).newThread(waiting);
        instrumented.start();
        other.start();
        agent.start();
        try {
            Thread.sleep(200);
            ProfilerThreadTracker tracker = new ProfilerThreadTracker(config(42, "orders-", "Calvevo-Test"));
            tracker.putThreadName(worker.getId(), "orders-worker");
            List<ThreadInfo> infos = Arrays.asList(ManagementFactory.getThreadMXBean().getThreadInfo(
                    new long[]{worker.getId(), instrumented.getId(), other.getId(), agent.getId(), Thread.currentThread().getId()}, 50));
            Map<Long, Long> cpuTimes = new HashMap<Long, Long>();
            Map<Long, Long> startTimes = new HashMap<Long, Long>();
            cpuTimes.put(worker.getId(), 9000000L);
            startTimes.put(worker.getId(), 4000000L);
            startTimes.put(agent.getId(), 0L);
            startTimes.put(instrumented.getId(), 0L);
            SnapshotData data = new SnapshotData(1000, 2000, 3, Thread.currentThread().getId(), infos,
                    NamedThreadFactory.getThreadIds(), cpuTimes, startTimes);

            StringWriter json = new StringWriter();
            ProfileSnapshot.fromSnapshot(tracker, data).writeJSONString(json);
            Map<String, Object> snapshot = (Map<String, Object>) JSONValue.parse(json.toString());

            assertEquals(42L, snapshot.get("id"));
            assertEquals(3L, snapshot.get("sampleCount"));
            assertTrue(((List<Object>) snapshot.get("agent_thread_names")).contains("Calvevo-Test-1"));
            Map<String, Object> threads = (Map<String, Object>) snapshot.get("threads");
            // the sampling thread, and a thread of no limit, are not in it
            assertEquals(3, threads.size());

            Map<String, Object> workerThread = (Map<String, Object>) threads.get(String.valueOf(worker.getId()));
            Map<String, Object> context = (Map<String, Object>) workerThread.get("context");
            assertEquals("other", context.get("type"));
            assertEquals("orders-worker", context.get("threadName"));
            assertEquals("WAITING", context.get("state"));
            assertEquals(5000000L, context.get("cpuTime"));

            Map<String, Object> agentContext = (Map<String, Object>) ((Map<String, Object>) threads.get(
                    String.valueOf(agent.getId()))).get("context");
            assertEquals("agent", agentContext.get("type"));
            assertFalse(agentContext.containsKey("cpuTime"));
            assertNull(agentContext.get("threadName"));
            Map<String, Object> instrumentedThread = (Map<String, Object>) threads.get(String.valueOf(instrumented.getId()));
            assertEquals("agent_instrumentation", ((Map<String, Object>) instrumentedThread.get("context")).get("type"));

            Map<String, Object> methods = (Map<String, Object>) snapshot.get("methods");
            boolean waitFrame = false;
            for (Object id : (List<Object>) workerThread.get("stacktraces")) {
                List<Object> frame = (List<Object>) methods.get(String.valueOf(id));
                waitFrame |= frame.get(0).equals(ThreadPoolExecutor.class.getName()) && frame.get(1).equals("getTask");
            }
            assertTrue(waitFrame);
        } finally {
            stop.countDown();
            pool.shutdown();
        }
    }

    private static void waitIn(CountDownLatch stop) {
        try {
            stop.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static ProfilerConfig config(final long id, final String... names) {
        return new ProfilerConfig() {
            @Override
            public long getId() {
                return id;
            }

            @Override
            public List<ThreadLimit> getLimits() {
                ThreadLimit[] limits = new ThreadLimit[names.length];
                for (int i = 0; i < names.length; i++) {
                    final String name = names[i];
                    limits[i] = new ThreadLimit() {
                        @Override
                        public String getName() {
                            return name;
                        }

                        @Override
                        public Integer getCount() {
                            return 10;
                        }
                    };
                }
                return Arrays.asList(limits);
            }

            @Override
            public boolean isCheckInstrumentation() {
                return true;
            }

            @Override
            public boolean isIncludeNonMatching() {
                return true;
            }
        };
    }
}
