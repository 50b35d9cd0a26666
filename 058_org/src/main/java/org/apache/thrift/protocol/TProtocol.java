/*
 * Carries request metadata between Thrift peers as an extra string field appended to structs. On
 * write, writeFieldStop emits that field just before the stop marker. On read, readFieldBegin
 * marks the current thread when a field with the configured id and string type arrives, and the
 * next readBinary decodes that payload and hands it to the agent. Both paths act only when the
 * thrift tracer setting is on, and they swallow failures so the wire protocol proceeds.
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift08.MetadataCodec;
import com.zenbevex.agent.plugin.thrift08.MetadataField;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

@Inspect(type = MatchType.BaseClass)
public abstract class TProtocol {

    /**
     * Per-thread marker set by readFieldBegin and consumed by readBinary; it is created only in
     * the transport constructor, and each protocol instance has its own.
     */
    @NewField
    private ThreadLocal<MetadataField> _$bField;

    protected TTransport trans_;

    @SuppressWarnings("unused")
    private TProtocol() {
    }

    protected TProtocol(TTransport trans) {
        trans_ = trans;
        _$bField = new ThreadLocal<>();
    }

    public abstract void writeFieldBegin(final TField field) throws TException;

    public abstract void writeFieldEnd() throws TException;

    public abstract void writeBinary(final ByteBuffer bin) throws TException;

    /**
     * 将请求的metadata写入到 binary field 中
     *
     * @throws TException
     */
    public void writeFieldStop() throws TException {
        // Records that writeFieldBegin succeeded, so writeFieldEnd runs only for a field that was
        // begun, even if writeBinary then fails.
        boolean f = false;
        try {
            if ((Boolean) AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift", false)) {
                String requestMetadata = CalveVo.getAgent().getAction().getRequestMetadata();

                // Empty or absent metadata writes nothing, leaving the struct exactly as the
                // original code sends it.
                if (requestMetadata != null && requestMetadata.length() > 0) {

                    writeFieldBegin(new TField(MetadataField.HEADER.name(),
                            MetadataField.HEADER.getType(), MetadataField.HEADER.getId()));
                    f = true;
                    writeBinary(MetadataCodec.encode(requestMetadata));

                }
            }
        } catch (Throwable th) {
            AgentProxy.getAgent().getLogger().debug("Failed to write header to field.", th);
        } finally {
            if (f) {
                writeFieldEnd();
            }
        }
        // Runs after the extra field so the original stop marker still closes the struct.
        Inspecter.callOriginal();
    }

    public abstract TTransport getTransport();

    /**
     * 获取Field类型，当类型为String类型时，才进行进一步的处理
     *
     * @return data
     * @throws TException
     */
    public TField readFieldBegin() throws TException {
        // The original read runs first, so the field header is consumed normally whatever happens
        // below.
        TField tField = (TField) Inspecter.callOriginal();
        try {
            if ((Boolean) AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift", false)) {
                MetadataField b = MetadataField.fromId(tField.id);
                if (b != MetadataField.EMPTY) {
                    // Both checks require the STRING type, so a field that reuses the configured
                    // id with another type is left unmarked.
                    if (tField.type == b.getType() && tField.type == MetadataField.HEADER.getType()) {
                        _$bField.set(b);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return tField;
    }

    /**
     * 获取到对应的metadata
     *
     * @return data
     * @throws TException
     */
    public ByteBuffer readBinary() throws TException {
        ByteBuffer buf = (ByteBuffer) Inspecter.callOriginal();
        try {
            // Only the binary read that follows a marked field is decoded; the marker is then
            // cleared even when no ### payload is found.
            if (_$bField.get() != null && buf != null) {
                String metadata = MetadataCodec.extract(MetadataCodec.decode(buf));
                if (metadata != null) {
                    CalveVo.getAgent().getAction().processRequestMetadata(metadata);
                    AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("thrift");
                }
                _$bField.set(null);
            }
        } catch (Throwable ignored) {
        }
        return buf;
    }

}
