package com.calvevo.agent.collect.action;

import com.calvevo.agent.core.transaction.Transaction;

/** A tracer that starts an action: it gives the action its dispatcher and ends it when it ends. */
public interface RootTracer {
    Transaction createDispatcher();
}
