/*
 * Generic tracer that can stand at the root of an action. It builds the action's MetricTransaction
 * dispatcher from its metric name provider, and when it finishes it ends the whole action if it is
 * the top tracer. Every constructor path reaches a form that applies forceMandatoryRootFlags; the
 * two shorter forms start from flag value 6 and the current nanoTime.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionActivity;
import com.calvevo.agent.collect.action.RootTracer;
import com.calvevo.agent.collect.action.ErrorSource;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.core.transaction.MetricTransaction;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.inject.TracerSignatures;

public class OtherRootTracer extends DefaultTracer implements RootTracer {

    /**
     * Keeps the provider as passed in, including null, and uses it only in createDispatcher.
     */
    private final MetricNameProvider uri;


    public OtherRootTracer(Action action, ClassMethodSignature sig, Object target, MetricNameProvider uri) {
        this(action.getActionActivity(), sig, target, uri);
    }

    public OtherRootTracer(ActionActivity actionActivity, ClassMethodSignature sig, Object target, MetricNameProvider uri) {
        this(actionActivity, sig, target, uri,               /* tracerFlags */6,  /* startTime */System.nanoTime() );
    }

    public OtherRootTracer(ActionActivity actionActivity, ClassMethodSignature sig, Object target, MetricNameProvider uri, int tracerFlags) {
        super(actionActivity, sig, target, uri, TracerFlags.forceMandatoryRootFlags(tracerFlags), /* startTime */System.nanoTime() );
        this.uri = uri;
    }

    public OtherRootTracer(ActionActivity actionActivity, ClassMethodSignature sig, Object target, MetricNameProvider uri, int tracerFlags, long startTime) {
        // A null provider is replaced by a SignatureMetricNameFormat built from the signature and
        // target for naming. The field still stores the null, so createDispatcher receives null in
        // that case.
        super( actionActivity, sig, target, uri==null ? new SignatureMetricNameFormat(sig, target) : uri, TracerFlags.forceMandatoryRootFlags(tracerFlags), startTime);
        this.uri = uri;
    }

    @Override
    public Transaction createDispatcher() {
        return new MetricTransaction(getAction(), uri ) ;
    }

    /**
     * After the parent's finish work, ends the action with ErrorSource.TRACER only when one of
     * three things holds: there is no parent, the parent's signature is the same object as
     * TracerSignatures.ROOT_SIGNATURE, or this tracer equals the activity's root tracer. A null
     * action or root tracer returns early.
     */
    @Override
    protected void doFinish(Throwable throwable) {
        try {
            super.doFinish(throwable);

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
                getAction().finish(throwable, ErrorSource.TRACER);
            }

        } catch (Throwable e) {
            // Logs any failure at debug level and swallows it, so finishing never throws into the
            // traced code.
            Agent.logger.debug(e, "OtherRootTracer.doFinish failed matricName={}", getMetricName());
        }
    }

}
