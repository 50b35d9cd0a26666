/*
 * Lets the agent write HTTP-type headers into the MIME headers of a SAAJ SOAP message.
 */
package com.zenbevex.agent.plugin.springws2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import javax.xml.soap.MimeHeaders;

import org.springframework.ws.soap.saaj.SaajSoapMessage;

public class SaajOutHeaders
  implements OutHeaders
{
  private SaajSoapMessage saajMessage;

  public SaajOutHeaders(SaajSoapMessage saajMessage)
  {
    this.saajMessage = saajMessage;
  }

  public HeaderType getHeaderType()
  {
    return HeaderType.HTTP;
  }

  /**
   * Replaces any existing values under this name. Nothing is written when the message has no MIME
   * headers.
   */
  public void setHeader(String name, String value)
  {
    MimeHeaders mimeHeaders = this.saajMessage.getSaajMessage().getMimeHeaders();
    if (mimeHeaders != null)
      mimeHeaders.setHeader(name, value);
  }
}
