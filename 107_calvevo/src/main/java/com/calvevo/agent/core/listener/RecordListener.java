/*
 * Callback receiving an ActionName record; failures surface as the checked
 * WrappedCheckedException.
 */
package com.calvevo.agent.core.listener;

import com.calvevo.agent.collect.action.ActionName;
import com.calvevo.agent.core.exception.WrappedCheckedException;

public abstract interface RecordListener
{
  public abstract void handleRecord(ActionName record) throws WrappedCheckedException;
}
