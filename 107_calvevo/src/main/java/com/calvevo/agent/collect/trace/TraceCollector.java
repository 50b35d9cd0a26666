/*
 * Contract for accepting UserInfoView submissions, looking up ActionRecord lists by a key string,
 * and flushing.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.collect.action.UserInfoView;

import java.util.List;

public interface TraceCollector {
    boolean submit(UserInfoView view);

    List<ActionRecord> findTraces(String key);

    void flush();
}
