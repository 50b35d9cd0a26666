package com.calvevo.agent.core.resource;

import com.calvevo.agent.core.resource.ResourceMetric.ResourceLevel;

/**
 * Holds the active state plus the rate, level and upper limit that states read and change.
 */
public class SampleStateMachine {

    public String getStateName() {
        return state.getName();
    }

    /**
     * Each state is created once and reused. A transition only swaps the reference.
     */
    private SampleState fullState = new FullSampleState(this);
    private SampleState disableState = new DisableSampleState(this);
    private SampleState fastDecreaseState = new FastDecreaseSampleState(this);
    private SampleState slowDecreaseState = new SlowDecreaseSampleState(this);
    private SampleState slowIncreaseState = new SlowIncreaseState(this);
    private SampleState fastIncreaseState = new FastIncreaseState(this);

    /**
     * Starts at full sampling, consistent with rate 100 and level RICH below.
     */
    private SampleState state = fullState;

    /**
     * Overwritten with the current rate whenever resources first turn DIFICIENT.
     */
    int upperLimit = 80;//upper limit sample rate
    int currentRate = 100;//current sample rate
    ResourceLevel level = ResourceLevel.RICH;//current resource level

    void setCurrentRate(int currentRate) {
        this.currentRate = currentRate;
    }

    void setState(SampleState state) {
        this.state = state;
    }

    /**
     * @param metric context info of current sample
     * @param update should update current sample state and rate when set true
     * @return sample rate
     */
    public int sample(ResourceMetric metric, boolean update) {
        // The state may switch states and re-enter sample(metric, false) before returning.
        int currentRate = state.computeRate(metric, update);
        boolean statfulComputation = update;
        // Rate and level are stored only after computeRate. While deciding, states therefore see
        // the previous update's values in currentRate and level.
        if (statfulComputation) {
            this.currentRate = currentRate;
            this.level = metric.getState();
        }
        return currentRate;
    }

    /**
     * Switches state and re-samples without update, so the new state's fallback rate is the
     * result. Rate and level stay unchanged until the outer update stores them.
     */
    int transitionTo(SampleState statue, ResourceMetric metric) {
        setState(statue);
        return sample(metric, false);
    }

    //fullState represent that the system is rich
    SampleState fullState() {
        return fullState;
    }

    //disableState represent that jvm's resource is almost exhausted
    SampleState disableState() {
        return disableState;
    }

    //system resource do not match with requirements of the application
    // when the sampling state is in fastDecreaseState. try to reduce sampling rate
    SampleState fastDecreaseState() {
        return fastDecreaseState;
    }

    //system resource is slightly not matching with requirements of the application
    SampleState slowIncreaseState() {
        return slowIncreaseState;
    }

    //fastIncreaseState represent that system resource can meet requirements of the application
    SampleState fastIncreaseState() {
        return fastIncreaseState;
    }

    //system resource is very close to  match with requirements of the application
    SampleState slowDecreaseState() {
        return slowDecreaseState;
    }

}
