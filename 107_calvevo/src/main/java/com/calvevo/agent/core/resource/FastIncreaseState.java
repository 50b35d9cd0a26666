package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

/**
 * Doubles the rate while resources are rich, up to the upper limit. On update it hands over to the
 * full, slow increase or disable state.
 */
public class FastIncreaseState extends SampleState {
    FastIncreaseState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        if (update) {
            ResourceLevel level = metric.getState();

            switch (level) {
                //jvm resource is rich, increase the sample rate
                case RICH: {
                    //all nodes are sampled
                    if (controller.currentRate > 90) {
                        return controller.transitionTo(controller.fullState(), metric);
                    }
                    //current rate has reached upper limit then convert to slowIncreaseState
                    else if (controller.currentRate >= controller.upperLimit) {
                        controller.setState(controller.slowIncreaseState());
                        return controller.sample(metric, false);
                    }
                    // Rich and below the limit: fall through to doubling.
                    break;
                }
                //jvm resource is matching with requirements
                case TOLERABLE: {
                    //decrease sample rate
                    if (controller.level == ResourceLevel.RICH) {
                        // Tolerable right after rich starts lowering the rate. After any other
                        // level it keeps climbing slowly.
                        controller.setState(controller.slowDecreaseState());
                        return controller.sample(metric, false);
                    } else {
                        controller.setState(controller.slowIncreaseState());
                        return controller.sample(metric, false);
                    }
                }
                //resource is does not match  with requirements of the application
                case DIFICIENT: {
                    //remember the current rate and update the upper limit rate
                    //convert to disableState
                    if (controller.level != ResourceLevel.DIFICIENT) {
                        // Records the last rate before resources ran short, so later increases
                        // know where to slow down.
                        controller.upperLimit = controller.currentRate;
                    }
                    controller.setState(controller.disableState());
                    controller.setCurrentRate(controller.currentRate);
                    // The disable state returns 0 without update.
                    return controller.sample(metric, false);
                }
            }
        }
        return calcFallbackRate(metric);
    }

    @Override
    public String getName() {
        return "FastIncreaseState";
    }

    /**
     * A positive rate doubles, e.g. 20 gives 40. A rate of 0 restarts at half the upper limit, at
     * least 1, e.g. 80 gives 40.
     */
    private int calcFallbackRate(ResourceMetric metric) {
        int rate;
        int currentRate = controller.currentRate;
        int upperRate = controller.upperLimit;
        if (currentRate > 0) {
            rate = 2 * currentRate;
            if (rate > upperRate) {
                // Doubling past the limit, e.g. 50 to 100 over 80, switches state even on a call
                // without update. The rate then comes from SlowIncreaseState.
                rate = controller.transitionTo(controller.slowIncreaseState(), metric);
            }
        } else {
            rate = upperRate / 2;
            rate = rate > 0 ? rate : 1;
        }
        return rate;
    }
}
