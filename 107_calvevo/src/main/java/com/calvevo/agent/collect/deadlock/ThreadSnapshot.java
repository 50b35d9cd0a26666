/*
 * Captures one deadlocked thread's id and name, the lock it waits on, that lock's owner, and its
 * stack, and writes them as JSON. fromThreadInfo builds a snapshot from a ThreadInfo.
 * writeJSONString serialises every field, with the stack formatted by StackTraceUtils. toString
 * gives a shorter form that is used in log lines.
 */
package com.calvevo.agent.collect.deadlock;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.util.StackTraceUtils;

import java.io.IOException;
import java.io.Writer;
import java.lang.management.LockInfo;
import java.lang.management.ThreadInfo;
import java.util.HashMap;
import java.util.Map;

public class ThreadSnapshot implements JSONStreamAware {
    /**
     * Used by DeadlockFinder.markReported as the key for suppressing repeat reports of the same
     * thread.
     */
    private long threadId;
    private String threadName;
    private String lockName;
    /**
     * Identity hash code of the awaited lock, or -1 when ThreadInfo carries no lock info.
     */
    private int lockHashCode;
    /**
     * Per ThreadInfo, this is -1 when the thread is not blocked or the lock is not owned by any
     * thread.
     */
    private long lockOwnerId;
    private String lockOwnerName;
    private StackTraceElement[] stackTrace;

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setLockHashCode(int lockHashCode) {
        this.lockHashCode = lockHashCode;
    }

    public void setLockOwnerId(long lockOwnerId) {
        this.lockOwnerId = lockOwnerId;
    }

    public void setLockOwnerName(String lockOwnerName) {
        this.lockOwnerName = lockOwnerName;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        // A HashMap keeps no key order, so the order of JSON fields can vary from one snapshot to
        // the next.
        Map<String, Object> map = new HashMap<>();
        map.put("threadId", threadId);
        map.put("threadName", threadName);
        map.put("lockName", lockName);
        map.put("lockHashCode", lockHashCode);
        map.put("lockOwnerId", lockOwnerId);
        map.put("lockOwnerName", lockOwnerName);
        // This key is lowercase "stacktrace", unlike the camelCase keys above, so consumers must
        // match it exactly.
        map.put("stacktrace", StackTraceUtils.format(stackTrace));

        JSONObject.writeJSONString(map, out);
    }

    public static ThreadSnapshot fromThreadInfo(ThreadInfo info) {
        ThreadSnapshot data = new ThreadSnapshot();

        LockInfo lockInfo = info.getLockInfo();
        // ThreadInfo.getLockInfo returns null when the thread is not blocked or waiting, and -1
        // records that case instead of failing.
        data.setLockHashCode(lockInfo == null ? -1 : lockInfo.getIdentityHashCode());

        data.setLockName(info.getLockName());
        data.setLockOwnerId(info.getLockOwnerId());
        data.setLockOwnerName(info.getLockOwnerName());
        data.setThreadId(info.getThreadId());
        data.setThreadName(info.getThreadName());
        data.setStackTrace(info.getStackTrace());

        return data;
    }

    @Override
    public String toString() {
        // Leaves out the thread id and the stack trace to keep the deadlock log line short; the
        // full data goes only into the JSON.
        return "DeadLockData{"
                + "threadName='"
                + threadName
                + '\''
                + ", lockName='"
                + lockName
                + '\''
                + ", lockHashCode="
                + lockHashCode
                + ", lockOwnerId="
                + lockOwnerId
                + ", lockOwnerName='"
                + lockOwnerName
                + '\''
                + '}';
    }

}
