/*
 * Exposes the MIME headers of a SAAJ SOAP message to the agent as HTTP headers, read by name. When
 * the message holds several values for one name, mergeHeaderValues rejoins them into one string,
 * using isAgentField to keep parts with the listed keys in their own group.
 */
package com.zenbevex.agent.plugin.springws2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.HashMap;
import java.util.Map;

import javax.xml.soap.MimeHeaders;

import org.springframework.ws.soap.saaj.SaajSoapMessage;

public class SaajInHeaders
  implements InHeaders
{
  private SaajSoapMessage saajMessage;

  public SaajInHeaders(SaajSoapMessage saajMessage)
  {
    this.saajMessage = saajMessage;
  }

  public HeaderType getHeaderType()
  {
    return HeaderType.HTTP;
  }

  /**
   * Returns null when the message has no MIME headers or none under this name. It returns the sole
   * value when there is one, and the merged string when there are several.
   */
  public String getHeader(String name)
  {
    MimeHeaders mimeHeaders = this.saajMessage.getSaajMessage().getMimeHeaders();
    if (mimeHeaders != null) {
      String[] headerArr = mimeHeaders.getHeader(name);
      if (headerArr == null) {
        return null;
      } else if ((headerArr != null) && (headerArr.length > 1)) {
        return mergeHeaderValues(headerArr);
      } else {
        return 
          headerArr[0].toString();
      }
    }
    return null;
  }

  // Rejoins a header split into several values: agent fields are grouped apart,
  // parts opening with "{" go first and the part closing with "}" goes last.
  private String mergeHeaderValues(String[] headerValues)
  {
    StringBuilder oldStringBuilder = new StringBuilder(150);
    StringBuilder tmpHeader = new StringBuilder();

    // Keeps only the last part containing } for each group, because a later one replaces an
    // earlier one under the same key. A part holding both braces takes the { branch. Example:
    // {"a":1 | "db":2 | "b":3} yields {"a":1,"db":2,"b":3}.
    Map tmpMergeMap = new HashMap();
    for (String tmpValue : headerValues)
      if (isAgentField(tmpValue)) {
        if (tmpValue.contains("{")) {
          tmpHeader.insert(0, tmpValue + ",");
        } else if (tmpValue.contains("}"))
          tmpMergeMap.put("tied", tmpValue);
        else
          tmpHeader.append(tmpValue).append(",");
      }
      else if (tmpValue.contains("{")) {
        oldStringBuilder.insert(0, tmpValue + ",");
      } else if (tmpValue.contains("}"))
        tmpMergeMap.put("txed", tmpValue);
      else {
        oldStringBuilder.append(tmpValue).append(",");
      }
    String tied = (String)tmpMergeMap.get("tied");
    if (tied != null) {
      tmpHeader.append(tied);
    }
    oldStringBuilder.append(tmpHeader);
    int end = oldStringBuilder.length();
    // Only one trailing comma is stripped. It comes from the last appended part, unless a closing
    // agent part ended the group.
    if ((end > 0) && (oldStringBuilder.charAt(end - 1) == ',')) {
      oldStringBuilder.setLength(end - 1);
    }
    String txed = (String)tmpMergeMap.get("txed");
    if (txed != null) {
      if (oldStringBuilder.length() > 0) {
        oldStringBuilder.append(",");
      }
      oldStringBuilder.append(txed);
    }
    return oldStringBuilder.toString();
  }

  /**
   * True when the value contains any of eight quoted keys followed by a colon. The merge keeps
   * such values grouped apart.
   */
  private boolean isAgentField(String header)
  {
    if ((header.contains("\"ex\":")) || 
      (header.contains("\"db\":")) || 
      (header.contains("\"rds\":")) || 
      (header.contains("\"duration\":")) || 
      (header.contains("\"mc\":")) || 
      (header.contains("\"mon\":")) || 
      (header.contains("\"code\":")) || 
      (header.contains("\"qu\":"))) return true;

    return false;
  }

  public boolean canBack()
  {
    return true;
  }
}
