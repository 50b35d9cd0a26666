/*
 * Singleton null-object TraceResult with a null key and value, code 0, and a writeJSONString that
 * writes nothing to the writer.
 */
package com.calvevo.agent.collect.trace;

import java.io.IOException;
import java.io.Writer;

public enum EmptyTraceResult
   implements TraceResult
{

	INSTANCE;
  private EmptyTraceResult() {
  }
  
  @Override
  public String getKey() { return null; }

  @Override
  public String getValue()
  {
    return null;
  }

  @Override
  public int getCode()
  {
    return 0;
  }

  @Override
  public void writeJSONString(Writer out)
    throws IOException
  {
  }
}
