package com.calvevo.agent.flow;

import com.calvevo.agent.flow.exception.DuplicateProcessorException;
import com.calvevo.agent.flow.exception.FlowException;
import com.calvevo.agent.flow.exception.FlowItemMissingException;
import com.calvevo.agent.flow.exception.ProcessorNotFoundException;

import java.util.HashMap;
import java.util.Map;

/**
 * 1. register the flow processors 2. execute the flow at processor execution
 * time
 *
 */
public class FlowEngine {

    // the map of processor and its name 
    private final Map<String, FlowProcessor> processors;

    /**
     * create a default engine
     */
    public FlowEngine() {
        this.processors = new HashMap<String, FlowProcessor>();
    }

    /**
     * create an custom engine by given a processor map
     * 
     * @param processors
     */
    public FlowEngine(Map<String, FlowProcessor> processors) {
        // Copies the given map, so later changes to it do not reach this engine.
        this.processors = new HashMap<String, FlowProcessor>(processors);
    }

    /**
     * register an processor with its name to engine
     * 
     * @param processorName
     * @param processor
     * @throws DuplicateProcessorException
     */
    public void register(String processorName, FlowProcessor processor) throws DuplicateProcessorException {
        // A name can be registered only once; the first processor is kept and cannot be replaced.
        if (this.processors.containsKey(processorName)) {
            throw new DuplicateProcessorException(processorName);
        }
        this.processors.put(processorName, processor);
    }

    /**
     * execute the full flow at start processor
     * 
     * @param startFlowItem
     *            the start processor
     * @throws ProcessorNotFoundException
     * @throws FlowItemMissingException
     * @throws FlowException
     */
    public void execute(FlowItem startFlowItem) throws ProcessorNotFoundException, FlowItemMissingException,
            FlowException {
        this.execute(startFlowItem, null);
    }

    /**
     * execute the full flow at start processor
     * 
     * @param startFlowItem
     *            the start processor
     * @param context
     *            the context of full flow
     * @throws ProcessorNotFoundException
     * @throws FlowItemMissingException
     * @throws FlowException
     */
    public void execute(FlowItem startFlowItem, FlowContext context) throws ProcessorNotFoundException,
            FlowItemMissingException, FlowException {
        // The start item's processor is resolved before anything runs, so an unknown start name
        // fails without executing any step.
        String currentProcessorName = startFlowItem.getName();
        FlowProcessor currentProcessor = this.processors.get(currentProcessorName);
        if (currentProcessor == null) {
            throw new ProcessorNotFoundException(currentProcessorName);
        }

        // Without a caller context a fresh empty one is used, and its contents are not visible to
        // the caller afterwards.
        if (context == null) {
            context = new FlowContext();
        }

        String executeResult = currentProcessor.nextStep(context);
        // The loop ends only on null or "finished". Any other result is a link name on the current
        // item. There is no step limit, so links that form a cycle run until some processor
        // finishes.
        while (executeResult != null && !executeResult.equals(FlowStatus.FINISHED)) {
            // The parameter is reused as the cursor through the graph.
            startFlowItem = startFlowItem.getSuccessor(executeResult);// 从当前的flowItem 转换到另一个 flowItem
            if (startFlowItem == null) {
                // Carries the result string that had no link, not an item name.
                throw new FlowItemMissingException(executeResult);
            } else {
                currentProcessorName = startFlowItem.getName();
                currentProcessor = this.processors.get(currentProcessorName);
                if (currentProcessor == null) {
                    throw new ProcessorNotFoundException(currentProcessorName);
                }
                executeResult = currentProcessor.nextStep(context);
            }
        }

    }
}
