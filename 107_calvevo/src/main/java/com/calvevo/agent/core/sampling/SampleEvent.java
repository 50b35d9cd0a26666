/*
 * Carries one sampling snapshot as an event of type Event/Sampling/Touch: the normal, sample and
 * dummy action rates plus heap-use and GC-CPU percentages. The setters fill it field by field.
 * sameRatesAs lets a caller tell whether the rate split changed. buildDetail flattens every field
 * into a map keyed by field name.
 */
package com.calvevo.agent.core.sampling;

import com.calvevo.agent.core.metric2.Event;

import java.util.HashMap;
import java.util.Map;

public class SampleEvent extends Event {

    /**
     * As filled by UnifySampleService, these are percentages that add up to 100.
     */
    private int normalActionRate;
    private int sampleActionRate;
    private int dummyActionRate;

    /**
     * Set to -1 when resource checking is disabled, and left at 0 when no metric has been
     * collected yet.
     */
    private double percentageUsedMemory;
    private double gcCpuTimePercentage;

    public double getPercentageUsedMemory() {
        return percentageUsedMemory;
    }

    public void setPercentageUsedMemory(double percentageUsedMemory) {
        this.percentageUsedMemory = percentageUsedMemory;
    }

    public double getGcCpuTimePercentage() {
        return gcCpuTimePercentage;
    }

    public void setGcCpuTimePercentage(double gcCpuTimePercentage) {
        this.gcCpuTimePercentage = gcCpuTimePercentage;
    }

    public int getNormalActionRate() {
        return normalActionRate;
    }

    public void setNormalActionRate(int normalActionRate) {
        this.normalActionRate = normalActionRate;
    }

    public int getSampleActionRate() {
        return sampleActionRate;
    }

    public void setSampleActionRate(int sampleActionRate) {
        this.sampleActionRate = sampleActionRate;
    }

    public int getDummyActionRate() {
        return dummyActionRate;
    }

    public void setDummyActionRate(int dummyActionRate) {
        this.dummyActionRate = dummyActionRate;
    }

    /**
     * Protected, so only this package and subclasses create instances; the type string matches the
     * one buildDetail writes.
     */
    protected SampleEvent() {
        super("Event/Sampling/Touch");
    }

    // Compares only the three action rates; memory and GC figures are ignored.
    public boolean sameRatesAs(Object obj) {
        if (this == obj) return true;
        // Uses getClass equality rather than instanceof, so an instance of a subclass never counts
        // as having the same rates.
        if (obj == null || getClass() != obj.getClass()) return false;
        SampleEvent that = (SampleEvent) obj;
        return normalActionRate == that.normalActionRate && sampleActionRate == that.sampleActionRate && dummyActionRate == that.dummyActionRate;
    }


    @Override
    protected Map<String, Object> buildDetail() {
        // A new map is built on each call; rates are stored as Integer and percentages as Double.
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("type", "Event/Sampling/Touch");
        attributes.put("normalActionRate", normalActionRate);
        attributes.put("sampleActionRate", sampleActionRate);
        attributes.put("dummyActionRate", dummyActionRate);
        attributes.put("percentageUsedMemory", percentageUsedMemory);
        attributes.put("gcCpuTimePercentage", gcCpuTimePercentage);
        return attributes;
    }

    @Override
    public String toString() {
        return "SampleEvent{" +
                "normalActionRate=" + normalActionRate +
                ", sampleActionRate=" + sampleActionRate +
                ", dummyActionRate=" + dummyActionRate +
                ", percentageUsedMemory=" + percentageUsedMemory +
                ", gcCpuTimePercentage=" + gcCpuTimePercentage +
                '}';
    }
}
