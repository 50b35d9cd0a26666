/*
 * Raises the sampling rate gradually, by steps of 5 or 1. On each update it decides whether to
 * jump to full sampling, speed up, fall back to decreasing, or keep creeping. It reads and writes
 * the controller's currentRate, upperLimit and level, and while computeRate runs, level still
 * holds the previous update's level.
 */
package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

public class SlowIncreaseState extends SampleState {
    private final int increaseStep = 5;
    private final int minStep = 1;

    public SlowIncreaseState(SampleStateMachine controller) {
        super(controller);
    }

    @Override
    public int computeRate(ResourceMetric metric, boolean update) {
        if (update) {
            ResourceLevel level = metric.getState();

            switch (level) {
                case RICH: {
                    // Above 90 with rich resources, sampling goes straight to the full state,
                    // which returns 100.
                    if (controller.currentRate > 90) {
                        return controller.transitionTo(controller.fullState(), metric);
                    } else if (controller.currentRate > controller.upperLimit) {
                        // Past upperLimit the rate creeps up by 1 and the state stays here, e.g.
                        // 85 with a limit of 80 gives 86.
                        return calcSlowIncrease(false);
                    }
                    // At or under upperLimit, fast increase takes over; its non-update rate
                    // doubles the current one, e.g. 30 becomes 60 with upperLimit 80.
                    controller.setState(controller.fastIncreaseState());
                    return controller.sample(metric, false);
                }
                case TOLERABLE: {
                    // A drop from RICH to TOLERABLE starts slow decrease, whose non-update rate is
                    // currentRate minus 5, floored at 1.
                    if (controller.level == ResourceLevel.RICH) {
                        controller.setState(controller.slowDecreaseState());
                        return controller.sample(metric,false);
                    } else {
                        // Coming out of DIFICIENT adds exactly 1, while staying TOLERABLE steps by
                        // 5, capped at 80 while within upperLimit.
                        return controller.level == ResourceLevel.DIFICIENT ?
                                controller.currentRate + 1 : calcSlowIncrease(true);
                    }
                }
                case DIFICIENT: {
                    // upperLimit records the rate in use when resources first turn deficient, so
                    // later growth past it slows to +1.
                    if (controller.level != ResourceLevel.DIFICIENT) controller.upperLimit = controller.currentRate;
                    // Fast decrease's non-update rate halves currentRate, floored at 1, e.g. 40
                    // becomes 20.
                    controller.setState(controller.fastDecreaseState());
                    return controller.sample(metric, false);
                }
            }
        }
        return calcSlowIncrease(false);
    }

    @Override
    public String getName() {
        return "SlowIncreaseState";
    }

    /**
     * Both branches add 1 above upperLimit; at or below it they add 5, capped at 80 when
     * increaseOne is true and at 100 otherwise, e.g. 78 gives 80 or 83.
     */
    private int calcSlowIncrease(boolean increaseOne) {
        int increaseRate;
        if (increaseOne) {
            if (controller.currentRate > controller.upperLimit)
                increaseRate = controller.currentRate + 1;
            else {
                int tempRate = controller.currentRate + increaseStep;
                increaseRate = tempRate > 80 ? 80 : tempRate;
            }
            return increaseRate;
        } else {
            if (controller.currentRate > controller.upperLimit)
                increaseRate = controller.currentRate + 1;
            else increaseRate = Math.min(controller.currentRate + increaseStep, 100);
            return increaseRate;
        }
    }


}
