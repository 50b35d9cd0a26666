package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

/**
 * Halves the rate on each call. On update it picks the next state from the new level and from
 * controller.level, the level stored by the previous update.
 */
public class FastDecreaseSampleState extends SampleState {
    FastDecreaseSampleState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        if (update) {
            ResourceLevel level = metric.getState();

            switch (level) {
                //resource is rich
                case RICH: {
                    //set slow increase to sample
                    controller.setState(controller.slowIncreaseState());
                    return controller.sample(metric, false);
                }
                //resource is matching with requirements
                case TOLERABLE: {
                    //from resource rich to tolerable decrease the sample rate
                    if (controller.level == ResourceLevel.RICH) {
                        // Rich to tolerable stays in this state and halves once more, e.g. 60
                        // gives 30.
                        return controller.transitionTo(controller.fastDecreaseState(), metric);
                    } else if (controller.level == ResourceLevel.DIFICIENT) {
                        controller.setState(controller.slowIncreaseState());
                        return controller.sample(metric, false);
                    } else {//still tolerable then slow decrease to sample
                        controller.setState(controller.slowDecreaseState());
                        return controller.sample(metric, false);
                    }
                }
                //resource is does not match  with requirements of the application
                case DIFICIENT: {
                    //remember the current rate and update the upper limit rate
                    if (controller.level != ResourceLevel.DIFICIENT) {
                        // The upper limit keeps the rate at which resources first became
                        // deficient. Repeated deficient updates leave it unchanged.
                        controller.upperLimit = controller.currentRate;
                    }
                    controller.setState(controller.disableState());
                    controller.setCurrentRate(controller.currentRate);
                    // Without update the disable state returns 0, so sampling stops.
                    return controller.sample(metric, false);
                }
            }
        }
        //default sample rate is half of current rate
        int sampleRate = controller.currentRate / 2;
        // The rate is never below 1, so this state never stops sampling by itself: 3 gives 1, and
        // 1 gives 0, which is raised to 1.
        return sampleRate > 0 ? sampleRate : 1;
    }

    @Override
    public String getName() {
        return "FastDecreaseSampleState";
    }
}
