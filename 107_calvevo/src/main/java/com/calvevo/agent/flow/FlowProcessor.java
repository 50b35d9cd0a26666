package com.calvevo.agent.flow;

import com.calvevo.agent.flow.exception.FlowException;

/**
 * Extends FlowStatus so implementations can use the status constants unqualified.
 */
public interface FlowProcessor extends FlowStatus{

	/**
	 * Runs this step and returns the name of the link to follow, or
	 * {@link FlowStatus#FINISHED} (or null) to end the flow.
	 */
	public String nextStep (FlowContext flowContext) throws FlowException; 
}
