package com.calvevo.agent.proxy.external;

/** The kind of a traced call, as the trace record names it. */
public enum TraceSegmentType {
    JAVA(0),
    DATABASE(1),
    REDIS(2),
    MEMCACHED(3),
    MONGO(4),
    EXTERNAL(5),
    MQP(6),
    MQC(7),
    POOL(8);

    private final int value;

    TraceSegmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
