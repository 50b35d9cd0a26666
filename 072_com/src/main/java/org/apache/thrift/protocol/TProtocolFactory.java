/*
 * Declares an abstract factory whose single method builds a TProtocol over a given TTransport, and
 * carries a public Token field that any holder can read or set.
 */
package org.apache.thrift.protocol;

import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import org.apache.thrift.transport.TTransport;

@Inspect(type = MatchType.Interface, originalName = "org.apache.thrift.protocol.TProtocolFactory")
public abstract class TProtocolFactory {
    @NewField
    public Token token;
  /**
   * Each subclass decides how the returned protocol wraps trans.
   */
  public abstract TProtocol getProtocol(TTransport trans);

}
