/*
 * The three handling kinds a request can get, chosen by UnifySampleService.getSampleType.
 */
package com.calvevo.agent.core.sampling;

public enum SampleType {
    NORMAL, DUMMY, SAMPLE
}
