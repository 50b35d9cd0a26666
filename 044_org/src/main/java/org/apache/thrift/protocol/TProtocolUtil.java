/*
 * Intercepts TProtocolUtil.skip, which generated readers call for unknown fields; the original
 * skip runs only when readMetadata has not consumed the value.
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift08.ThriftMetadataProcessor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.thrift.TException;

@Inspect
public class TProtocolUtil {
	@Trace(excludeFromActionTrace = true)
	public static void skip(TProtocol prot, byte type) throws TException {
		if (!ThriftMetadataProcessor.readMetadata(prot, type)) {
			Inspecter.callOriginal();
		}
	}
}
