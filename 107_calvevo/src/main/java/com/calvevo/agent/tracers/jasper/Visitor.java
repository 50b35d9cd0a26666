/*
 * Declares a callback that receives scriptlet text and may throw any Exception.
 */
package com.calvevo.agent.tracers.jasper;

public abstract interface Visitor
{
  public abstract void writeScriptlet(String paramString)
    throws Exception;
}
