package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

/**
 * Lowers the rate by a fixed step while resources stay tolerable.
 */
public class SlowDecreaseSampleState extends SampleState{
    /**
     * Step of 5 points, e.g. 40 gives 35.
     */
    private static int decreaseStep = 5;

    SlowDecreaseSampleState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        if (update) {
            ResourceLevel level = metric.getState();
            switch (level) {
                //jvm resource is good to slow increase to sample
                case RICH:{
                    return controller.transitionTo(controller.slowIncreaseState(),metric);
                }
                //jvm resource is tolerable
                case TOLERABLE:{
                    // Tolerable right after rich: halve instead of stepping.
                    if(controller.level == ResourceLevel.RICH) return  controller.transitionTo(controller.fastDecreaseState(),metric);
                    // Tolerable right after deficient: start climbing again.
                    if(controller.level == ResourceLevel.DIFICIENT) return controller.transitionTo(controller.slowIncreaseState(),metric);
                    // Still tolerable: stay here and take the next 5-point step.
                    return controller.sample(metric,false);
                }
                //jvm resource is does not match  with requirements of the application
                case DIFICIENT:{
                    //remember the current rate and update the upper limit rate
                    //convert to disableState
                    if (controller.level != ResourceLevel.DIFICIENT) {
                        // Keeps the rate from before the first deficient update as the later
                        // ceiling.
                        controller.upperLimit = controller.currentRate;
                    }
                    controller.setState(controller.disableState());
                    // The disable state returns 0 without update.
                    return controller.sample(metric, false);
                }
            }
        }
        //current sample rate sub decreaseStep
        int nextRate = controller.currentRate - decreaseStep;
        // The rate is never below 1: 4 gives -1, which is raised to 1.
        return nextRate>0?nextRate:1;
    }

    @Override
    public String getName() {
        return "SlowDecreaseSampleState";
    }
}
