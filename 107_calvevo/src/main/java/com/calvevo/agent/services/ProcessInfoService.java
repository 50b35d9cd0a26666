/*
 * Supplies the process id and a context built from the agent configuration, both computed once
 * when the service is constructed; its lifecycle hooks do nothing.
 */
package com.calvevo.agent.services;

import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.context.ContextInfo;
import com.calvevo.agent.core.logging.AgentLoggerHolder;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.ISampler;

import java.lang.management.ManagementFactory;

/**
 * 进程信息提取
 */
public class ProcessInfoService extends AbstractService implements ISampler {

    /** 进程ID */
    private final int pid = readPid();

    /**
     * Field initializers run after the superclass constructor, so the config service must already
     * be available when this service is created.
     */
    private final ContextInfo contextInfo = createContextInfo(AgentServices.getConfigService().getAgentConfig());

    public ProcessInfoService() {
        super(ISampler.class.getSimpleName());
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPid() {
        return pid;
    }

    private int readPid() {
        // The runtime name is split on '@'; for a name such as 4321@host, the first token 4321
        // becomes the pid, and a name without '@' leaves it at 0.
        final String[] jvmNameTokens = ManagementFactory.getRuntimeMXBean().getName().split("@");
        int pid = 0;
        if (jvmNameTokens.length > 1) {
            pid = Integer.parseInt(jvmNameTokens[0]);
        }
        return pid;
    }

    @Override
    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    private ContextInfo createContextInfo(AgentConfig config) {

        String className = AgentLoggerHolder.getLogIdentifier();
        if (className == null) {
            className = "";
        }
        return new ContextInfo(config, className);
    }

}
