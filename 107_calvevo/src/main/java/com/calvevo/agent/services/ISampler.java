package com.calvevo.agent.services;

import com.calvevo.agent.core.context.ContextInfo;

/** The process the agent samples: its id and what it is known by. */
public interface ISampler {
    /** The process id, or 0 when the JVM does not tell it. */
    int getPid();

    /** What the process is known by. */
    ContextInfo getContextInfo();
}
