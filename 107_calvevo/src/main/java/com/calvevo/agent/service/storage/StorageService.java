package com.calvevo.agent.service.storage;

/**
 * What the agent keeps between harvests.
 */
public class StorageService {
    private final HistogramStore histogramStore = new HistogramStore();

    public HistogramStore getHistogramStore() {
        return histogramStore;
    }
}
