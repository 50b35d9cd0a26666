package com.calvevo.agent.metric;

public class MinMaxCounterImpl implements MinMaxCounter {
    private boolean sampled;
    private float min;
    private float max;

    @Override
    public synchronized void update(float value) {
        if (!sampled || value < min) {
            min = value;
        }
        if (!sampled || value > max) {
            max = value;
        }
        sampled = true;
    }

    @Override
    public synchronized float getMin() {
        return min;
    }

    @Override
    public synchronized float getMax() {
        return max;
    }

    @Override
    public synchronized void reset() {
        sampled = false;
        min = 0;
        max = 0;
    }

    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
