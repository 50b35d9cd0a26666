/*
 * Handles the disabled sampling state. It returns rate 0 until an update reports spare resources,
 * then hands over to an increasing state and restarts the rate from zero.
 */
package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

public class DisableSampleState extends SampleState {
    DisableSampleState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        // Without an update, or when the level is DIFICIENT, the switch does nothing and the rate
        // stays 0.
        if (update) {
            ResourceLevel level = metric.getState();
            switch (level) {
                case RICH: {
                    controller.setState(controller.fastIncreaseState());
                    // Zeroing currentRate first makes the fast-increase fallback start from
                    // upperLimit / 2, e.g. 80 gives 40.
                    controller.setCurrentRate(0);
                    return controller.sample(metric, false);
                }
                case TOLERABLE: {
                    controller.setState(controller.slowIncreaseState());
                    // From zero, the slow-increase fallback gives 0 + 5 = 5 when upperLimit is not
                    // negative.
                    controller.setCurrentRate(0);
                    return controller.sample(metric, false);
                }
                case DIFICIENT:
            }
        }
        return 0;
    }

    @Override
    public String getName() {
        return "DisableSampleState";
    }
}
