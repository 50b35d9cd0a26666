/*
 * Holds one percentage split between normal, sample and dummy handling, and a new instance is all
 * normal (100/0/0). Setters are package-private, so only this package changes rates, and DEFAULT
 * is one shared instance.
 */
package com.calvevo.agent.core.sampling;

public class SampleRateConfig {
    private int normalRate = 100;
    private int sampleRate;
    private int dummyRate = 0;

    public static SampleRateConfig DEFAULT = new SampleRateConfig();

    SampleRateConfig() {
        this.sampleRate = 0;
    }

    int getNormalRate() {
        return normalRate;
    }

    void setNormalRate(int normalRate) {
        this.normalRate = normalRate;
    }

    int getSampleRate() {
        return sampleRate;
    }

    void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    int getDummyRate() {
        return dummyRate;
    }

    void setDummyRate(int dummyRate) {
        this.dummyRate = dummyRate;
    }
}
