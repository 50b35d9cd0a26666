/*
 * Contract for a JSON-streamable trace result that exposes a key, a value and an integer code.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

public abstract interface TraceResult
   extends JSONStreamAware
{
  public abstract String getKey();

  public abstract String getValue();

  public abstract int getCode();
}
