/*
 * Formats java.util.logging records as text: date and time, a fixed marker word, the localized
 * level name, a colon and the formatted message, then a line separator and the stack trace when
 * the record carries a throwable. The Date, the one-element argument array and the MessageFormat
 * are reused across calls, which is why format is synchronized.
 */
package com.calvevo.agent.core.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Agent日志格式
 * 
 *
 */
public class AgentLogFormatter extends Formatter
{
  Date date = new Date();
  private static final String timestampPattern = "{0,date} {0,time}";
  private MessageFormat messageFormat;
  private final Object args[] = new Object[1];
  private final String lineSeparator = System.getProperty("line.separator");

  public synchronized String format(LogRecord record)
  {
    StringBuilder sb = new StringBuilder();
    this.date.setTime(record.getMillis());
    this.args[0] = this.date;
    StringBuffer text = new StringBuffer();
    // The MessageFormat is built lazily on first use, with the same pattern as the
    // timestampPattern constant.
    if (this.messageFormat == null) {
      this.messageFormat = new MessageFormat("{0,date} {0,time}");
    }
    this.messageFormat.format(this.args, text, null);
    sb.append(text);
    sb.append(" Acme ");
    String message = formatMessage(record);
    sb.append(record.getLevel().getLocalizedName());
    sb.append(": ");
    sb.append(message);

    sb.append(this.lineSeparator);
    if (record.getThrown() != null) {
      // Any failure while printing the trace is swallowed, so the record is still returned without
      // its trace.
      try {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        record.getThrown().printStackTrace(pw);
        pw.close();
        sb.append(sw.toString());
      }
      catch (Exception localException) {
      }
    }
    return sb.toString();
  }
}
