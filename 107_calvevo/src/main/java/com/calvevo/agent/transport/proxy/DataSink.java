/*
 * Receives collected action records under an application name, and user info views as events.
 */
package com.calvevo.agent.transport.proxy;

import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.collect.trace.ActionRecord;

import java.util.List;

public interface DataSink {
    void reportMetrics(String appName, List<ActionRecord> actionRecords);
    void reportEvents(List<UserInfoView> userInfoViews);
}
