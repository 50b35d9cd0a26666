/*
 * SQL tracer that can stand at the root of an action. It builds the action's MetricTransaction
 * dispatcher from its metric name provider, and when it finishes it ends the whole action if it is
 * the top tracer. The constructors accept either an action or its activity; the two shorter forms
 * pass flag value 6 and the current nanoTime.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionActivity;
import com.calvevo.agent.collect.action.RootTracer;
import com.calvevo.agent.collect.action.ErrorSource;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.core.transaction.MetricTransaction;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.inject.TracerSignatures;

 /**
  *     代表数据库访问的跟踪方法
  *
  */
public class OtherRootSqlTracer extends DefaultSqlTracer implements RootTracer {

    /**
     * Kept exactly as passed in, and handed to createDispatcher.
     */
    private final MetricNameProvider uri;


    public OtherRootSqlTracer(Action transaction, ClassMethodSignature sig, Object object, MetricNameProvider uri) {
        this(  transaction.getActionActivity(), sig, object, uri );
    }

    public OtherRootSqlTracer(ActionActivity transactionActivity, ClassMethodSignature sig, Object object, MetricNameProvider uri) {
        this( transactionActivity, sig, object, uri, /* tracerFlags */6, /* startTime */System.nanoTime() );
    }

    public OtherRootSqlTracer(ActionActivity transactionActivity, ClassMethodSignature sig, Object object, MetricNameProvider uri, int tracerFlags) {
        // Unlike the six-argument form, this one runs the caller's flags through
        // forceMandatoryRootFlags and stamps the start time now.
        super( transactionActivity, sig, object, uri, TracerFlags.forceMandatoryRootFlags(tracerFlags), /* startTime */System.nanoTime() );
        this.uri = uri;
    }

    public OtherRootSqlTracer(ActionActivity transactionActivity, ClassMethodSignature sig, Object object, MetricNameProvider uri, int tracerFlags, long startTime) {
        // Uses flags and start time exactly as given, with no root flags forced.
        super( transactionActivity, sig, object, uri, tracerFlags, startTime );
        this.uri = uri;
    }



    @Override
    public Transaction createDispatcher() {
        return new MetricTransaction(getAction(), uri );
    }

    /**
     * After the parent's finish work, ends the action with ErrorSource.TRACER only when one of
     * three things holds: this tracer has no parent, its parent carries the root signature, or it
     * equals the activity's root tracer. A missing action or root tracer ends nothing.
     */
    @Override
    protected void doFinish(Throwable throwable) {
        try {
            super.doFinish( throwable);

            final Action action = getAction();
            if (action == null) {
                return;
            }

            final ITracer rootTracer = action.getActionActivity().getRootTracer();
            if (rootTracer == null) {
                // no root tracer, don't have anything to do here.
                return;
            }

            final ITracer parentTracer = getParentTracer();
            if (parentTracer == null || parentTracer.getClassMethodSignature() == TracerSignatures.ROOT_SIGNATURE || equals( rootTracer) ) {
                action.finish(throwable,ErrorSource.TRACER);
            }

        } catch (Throwable e) {
            // Logs any failure at debug level and swallows it, so it never reaches the traced
            // method's caller.
            Agent.logger.debug(e, "OtherRootSqlTracer.doFinish failed matricName={}", getMetricName());
        }
    }
}
