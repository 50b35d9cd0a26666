/*
 * Wraps a Scala Function0 so that work submitted to a future pool runs inside the agent segment
 * started by FinagleInstrumentation.applyTraced: the generic apply links the action's token on the
 * executing thread, runs the delegate and then ends the segment.
 */
package com.zenbevex.agent.plugin.finagle6220;

import com.calvevo.api.agent.Segment;

import scala.Function0;

public class TracedFunction0<R> implements Function0<R> {
    private Function0<R> delegate;
    private Segment segment;

    public TracedFunction0(Function0<R> delegate,Segment segment) {
        this.delegate = delegate;
        this.segment = segment;
    }


    @Override
    public R apply() {
        if(this.segment != null){
            segment.getAction().getToken().linkAndExpire();
        }
        R ret = null;
        try{
            ret = (R) this.delegate.apply();
            return ret;
        }finally {
            segment.end();
            segment = null;
        }
    }

    /**
     * The primitive specialised apply variants forward straight to the delegate with no linking or
     * segment handling; only the generic apply is traced.
     */
    @Override
    public byte apply$mcB$sp() {
        return this.delegate.apply$mcB$sp();
    }

    @Override
    public char apply$mcC$sp() {
        return this.delegate.apply$mcC$sp();
    }

    @Override
    public double apply$mcD$sp() {
        return this.delegate.apply$mcD$sp();
    }

    @Override
    public float apply$mcF$sp() {
        return this.delegate.apply$mcF$sp();
    }

    @Override
    public int apply$mcI$sp() {
        return this.delegate.apply$mcI$sp();
    }

    @Override
    public long apply$mcJ$sp() {
        return this.delegate.apply$mcJ$sp();
    }

    @Override
    public short apply$mcS$sp() {
        return this.delegate.apply$mcS$sp();
    }

    @Override
    public void apply$mcV$sp() {
        this.delegate.apply$mcV$sp();
    }

    @Override
    public boolean apply$mcZ$sp() {
        return this.delegate.apply$mcZ$sp();
    }
}
