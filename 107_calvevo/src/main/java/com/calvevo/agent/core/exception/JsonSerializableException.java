/*
 * Checked exception that can write itself as JSON through JSONStreamAware. writeJSONString builds
 * an inner map of the message, the cause's class name and this exception's formatted stack trace,
 * nests it under a single "exception" key, and hands the outer map to the JSON library to write to
 * the given Writer.
 */
package com.calvevo.agent.core.exception;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.util.StackTraceUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class JsonSerializableException extends Exception implements JSONStreamAware
{
  private static final long serialVersionUID = 3132223563667774992L;

  public JsonSerializableException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public JsonSerializableException(String message)
  {
    super(message);
  }

  public JsonSerializableException(Throwable cause)
  {
    super(cause);
  }

  public void writeJSONString(Writer out) throws IOException
  {
    Map inside = new HashMap();
    Map outside = new HashMap();

    inside.put("message", getMessage());
    Throwable cause = getCause();
    // The type key is left out entirely when there is no cause, and when present it names the
    // cause's class, not this exception's.
    if (cause != null)
      inside.put("type", cause.getClass().getName());

    // The backtrace comes from this exception's own stack trace, not from the cause.
    inside.put("backtrace", StackTraceUtils.formatStackTrace(getStackTrace()));

    outside.put("exception", inside);

    JSONObject.writeJSONString(outside, out);
  }
}
