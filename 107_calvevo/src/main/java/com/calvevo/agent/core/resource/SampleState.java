package com.calvevo.agent.core.resource;

/**
 * One rate policy of SampleStateMachine. Each instance is shared and works on the machine's rate,
 * level and upper limit.
 */
public abstract class SampleState {
    /**
     * Used to read those values and to switch the machine to another state.
     */
    protected SampleStateMachine controller;

    SampleState(SampleStateMachine controller) {
        this.controller = controller;
    }

    /**
     * @param metric context info of change of resource usage
     * @param update ignore param metric while update is set false
     * @return sampling rate to tell agent sample or not
     */
    public abstract int computeRate(ResourceMetric metric, boolean update);

    /**
     * @return sampling state name
     */
    public abstract String getName();

}
