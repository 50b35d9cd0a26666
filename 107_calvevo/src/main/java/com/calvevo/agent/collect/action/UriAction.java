/*
 * Naming that, when the action finishes, records its stored name as the prefix with an empty URI
 * at REQUEST_URI priority, but only if that priority is still allowed.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;

public class UriAction extends BaseAction{

    private UriAction(Action token, String name) {
        super(token, name);
    }

    @Override
    public void onFinish() {
        recordName(getName(), "", ActionNamePriority.REQUEST_URI);
    }

    public static ActionNaming create(Action token, String name) {
        UriAction uriAction = new UriAction(token, name);
        return uriAction;
    }
}
