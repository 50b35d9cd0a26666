/*
 * Serves the full-sampling state. It returns rate 100 while resources stay RICH or no update is
 * given, and on a TOLERABLE or DIFICIENT update it hands over to the fast-decrease or disabled
 * state.
 */
package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

public class FullSampleState extends SampleState {
    FullSampleState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        if (update) {
            ResourceLevel level = metric.getState();
            switch (level) {
                //rich, keep sampling everything
                case RICH:{
                     return 100;
                }
                //matching
                case TOLERABLE:{
                    controller.setState(controller.fastDecreaseState());
                    // currentRate is set to 100 so the fast-decrease fallback halves it to 50, and
                    // the machine then stores that 50 because the outer call runs as an update.
                    controller.setCurrentRate(100);
                    return controller.sample(metric, false);
                }
                //does not match
                case DIFICIENT:{
                    controller.setState(controller.disableState());
                    // The disabled state returns 0 on this non-update call, so the stored rate
                    // drops straight from 100 to 0.
                    controller.setCurrentRate(100);
                    return controller.sample(metric, false);
                }
            }
        }
        return 100;
    }

    @Override
    public String getName() {
        return "FullSampleState";
    }
}
