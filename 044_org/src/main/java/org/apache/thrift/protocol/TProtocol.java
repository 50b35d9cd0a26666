/*
 * Hooks writeFieldStop in every TProtocol subclass so that, at each struct end, tracing metadata
 * can be written as an extra field ahead of whatever the original method writes.
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift08.ThriftMetadataProcessor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

@Inspect(type = MatchType.BaseClass)
public abstract class TProtocol {
	public abstract TTransport getTransport();

	public abstract ByteBuffer readBinary() throws TException;

	public abstract void writeFieldBegin(TField paramTField) throws TException;

	public abstract void writeBinary(ByteBuffer paramByteBuffer) throws TException;

	public abstract void writeFieldEnd() throws TException;

	@Trace(excludeFromActionTrace = true)
	public void writeFieldStop() throws TException {
		// Must come before callOriginal, so the extra field precedes the stop marker and still
		// lies inside the struct.
		ThriftMetadataProcessor.writeMetadata(this);
		Inspecter.callOriginal();
	}
}
