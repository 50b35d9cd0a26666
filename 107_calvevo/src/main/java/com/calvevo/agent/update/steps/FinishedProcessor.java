/*
 * Terminal step of the upgrade graph: it does no work and returns the transition name finished.
 */
package com.calvevo.agent.update.steps;

import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.flow.exception.FlowException;

public class FinishedProcessor implements FlowProcessor {

    @Override
    public String nextStep(FlowContext context) throws FlowException {
        return "finished";
    }
}
