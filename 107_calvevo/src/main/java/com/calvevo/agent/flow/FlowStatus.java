package com.calvevo.agent.flow;

/** 
 * finish: flow finish；
 * next： run the next processor，
 * failed: flow execute failed；
 */
public interface FlowStatus {

    /**
     * The engine tests only FINISHED; NEXT and FAILED are followed as ordinary link names.
     */
    public final static String FINISHED = "finished";
    public final static String NEXT = "next";
    public final static String FAILED = "failed";
}
