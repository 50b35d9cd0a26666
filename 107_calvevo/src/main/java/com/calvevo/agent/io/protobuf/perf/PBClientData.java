/*
 * Holds one client's statistics record, an identifier string plus three 64-bit counters, as an
 * immutable protobuf message, and converts it to and from the protobuf wire format. Bytes enter
 * through the static parseFrom and parseDelimitedFrom methods, which all route into PARSER and
 * then the private stream constructor. Values set on the Builder are copied into a new instance by
 * buildPartial. The message and the Builder share the same lazy String/ByteString handling of
 * cid_, and fields at their zero or empty default are neither written nor counted in the size.
 * Unknown fields are skipped while parsing and never stored, so they are not written back out.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.AbstractParser;
import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.CodedInputStream;
import com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream;
import com.calvevo.agent.libs.com.google.protobuf.Descriptors;
import com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite;
import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;
import com.calvevo.agent.libs.com.google.protobuf.Internal;
import com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException;
import com.calvevo.agent.libs.com.google.protobuf.Message;
import com.calvevo.agent.libs.com.google.protobuf.Parser;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances come only from the Builder, from parsing, or as DEFAULT_INSTANCE; after construction
 * only the lazy cid_ form and the memoized size and hash change.
 */
public final class PBClientData extends
        GeneratedMessageV3 implements
        PBClientDataOrBuilder {
    // Use PBClientData.newBuilder() to construct.
    private PBClientData(GeneratedMessageV3.Builder<?> builder) {
        // Leaves the four fields at Java defaults (cid_ is null); it is only called from
        // buildPartial, which assigns every field right after.
        super(builder);
    }
    /**
     * Sets the defaults that DEFAULT_INSTANCE and the parsing constructor start from, so an absent
     * field reads as an empty string or 0 rather than null.
     */
    private PBClientData() {
        cid_ = "";
        count_ = 0L;
        err_ = 0L;
        perf_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Always returns the empty set, since the parser discards unknown tags instead of storing
        // them.
        return UnknownFieldSet.getDefaultInstance();
    }
    private PBClientData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from defaults means a field missing from the input keeps its default value.
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            // Reads tag by tag; each tag is the field number shifted left by 3, OR'd with the wire
            // type.
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at end of input, which ends the message.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unknown field numbers and wire types are skipped without being kept;
                        // skipField returns false on an end-group tag, which also stops reading.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 = field 1 << 3 | wire type 2 (length-delimited); invalid UTF-8 makes
                    // this read throw. If the field appears twice, the last occurrence wins.
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        cid_ = s;
                        break;
                    }
                    // Tag 16 = field 2 << 3 | wire type 0 (varint); tags 24 and 32 below are
                    // fields 3 and 4 the same way. A repeat overwrites, e.g. count 3 then 7 leaves
                    // 7.
                    case 16: {

                        count_ = input.readInt64();
                        break;
                    }
                    case 24: {

                        err_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        perf_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can keep
            // what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O errors are wrapped, so this constructor only throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PBClientData.class, Builder.class);
    }

    public static final int CID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of the same UTF-8 text; the getters convert on demand
     * and cache the other form here. volatile makes the cached form visible across threads.
     */
    private volatile Object cid_;
    /**
     * <pre>
     * 客户端标识
     * </pre>
     *
     * <code>optional string cid = 1;</code>
     */
    public String getCid() {
        // Read once into a local so the type check and the cast see the same object even if
        // another thread swaps the representation.
        Object ref = cid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decode once and replace the ByteString, so later calls return the cached String
            // directly.
            String s = bs.toStringUtf8();
            cid_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * 客户端标识
     * </pre>
     *
     * <code>optional string cid = 1;</code>
     */
    public ByteString
    getCidBytes() {
        Object ref = cid_;
        if (ref instanceof String) {
            // Encodes and caches the bytes, so writeTo and getSerializedSize, which call this on
            // each use, encode only once.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            cid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int COUNT_FIELD_NUMBER = 2;
    private long count_;
    /**
     * <pre>
     * 访问总次数
     * </pre>
     *
     * <code>optional int64 count = 2;</code>
     */
    public long getCount() {
        return count_;
    }

    public static final int ERR_FIELD_NUMBER = 3;
    private long err_;
    /**
     * <pre>
     * 错误次数
     * </pre>
     *
     * <code>optional int64 err = 3;</code>
     */
    public long getErr() {
        return err_;
    }

    public static final int PERF_FIELD_NUMBER = 4;
    private long perf_;
    /**
     * <pre>
     * 总耗时
     * </pre>
     *
     * <code>optional int64 perf = 4;</code>
     */
    public long getPerf() {
        return perf_;
    }

    /**
     * -1 means not yet checked, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is required, so the check always succeeds and is cached as 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending number order and only when not at their default, the
        // same conditions getSerializedSize uses; getCidBytes also leaves cid_ as a ByteString for
        // writeString.
        if (!getCidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, cid_);
        }
        // Because zero is skipped, a message with an empty cid and all counters at zero serializes
        // to zero bytes.
        if (count_ != 0L) {
            output.writeInt64(2, count_);
        }
        if (err_ != 0L) {
            output.writeInt64(3, err_);
        }
        if (perf_ != 0L) {
            output.writeInt64(4, perf_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; since the fields don't change after construction, the first
        // computed size is reused.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getCidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, cid_);
        }
        if (count_ != 0L) {
            // Each term is tag size plus value size: count = 300 gives 1 tag byte + 2 varint bytes
            // = 3 bytes, and any negative value takes 10 varint bytes.
            size += CodedOutputStream.computeInt64Size(2, count_);
        }
        if (err_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, err_);
        }
        if (perf_ != 0L) {
            size += CodedOutputStream.computeInt64Size(4, perf_);
        }
        memoizedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types are left to the superclass comparison.
        if (!(obj instanceof PBClientData)) {
            return super.equals(obj);
        }
        PBClientData other = (PBClientData) obj;

        boolean result = true;
        // Compares the decoded cid text and the three counters.
        result = result && getCid()
                .equals(other.getCid());
        result = result && (getCount()
                == other.getCount());
        result = result && (getErr()
                == other.getErr());
        result = result && (getPerf()
                == other.getPerf());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed", so a hash that comes out as 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value, with fixed
        // multipliers.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CID_FIELD_NUMBER;
        hash = (53 * hash) + getCid().hashCode();
        hash = (37 * hash) + COUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getCount());
        hash = (37 * hash) + ERR_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getErr());
        hash = (37 * hash) + PERF_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getPerf());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER, which runs the stream constructor; the
     * ByteBuffer, ByteString and byte-array forms throw InvalidProtocolBufferException on
     * malformed data.
     */
    public static PBClientData parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBClientData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBClientData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBClientData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBClientData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBClientData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms go through parseWithIOException so stream failures surface as plain IOException
     * rather than wrapped.
     */
    public static PBClientData parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBClientData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static PBClientData parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static PBClientData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PBClientData parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBClientData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Starting from DEFAULT_INSTANCE yields a builder holding the default values.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PBClientData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance needs no merge; any other instance is merged into a fresh
        // default-valued builder, and since mergeFrom copies every non-default field, the builder
        // ends up equal to this message.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Mutable counterpart holding its own copy of the four fields; setters and clears call
     * onChanged and return this for chaining, and build or buildPartial copy the current values
     * into a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            PBClientDataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PBClientData.class, Builder.class);
        }

        // Construct using PBClientData.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (com.calvevo.agent.io.protobuf.perf.PBClientData.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets to the same defaults as the message's no-arg constructor.
            super.clear();
            cid_ = "";

            count_ = 0L;

            err_ = 0L;

            perf_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor;
        }

        @Override
        public PBClientData getDefaultInstanceForType() {
            return PBClientData.getDefaultInstance();
        }

        @Override
        public PBClientData build() {
            PBClientData result = buildPartial();
            // Never throws here, because isInitialized always returns true.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PBClientData buildPartial() {
            // Copies cid_ in whatever form it holds; later changes to the builder don't affect
            // result.
            PBClientData result = new PBClientData(this);
            result.cid_ = cid_;
            result.count_ = count_;
            result.err_ = err_;
            result.perf_ = perf_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof PBClientData) {
                return mergeFrom((PBClientData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PBClientData other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == PBClientData.getDefaultInstance()) return this;
            // Only non-default values overwrite: a builder with count 5 merged with a message
            // whose count is 0 keeps 5. cid_ is copied in its current form without conversion.
            if (!other.getCid().isEmpty()) {
                cid_ = other.cid_;
                onChanged();
            }
            if (other.getCount() != 0L) {
                setCount(other.getCount());
            }
            if (other.getErr() != 0L) {
                setErr(other.getErr());
            }
            if (other.getPerf() != 0L) {
                setPerf(other.getPerf());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PBClientData parsedMessage = null;
            try {
                // A failed parse still contributes: the finally block merges whatever message the
                // exception carried before the unwrapped error propagates.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PBClientData) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Starts empty; may hold a String or a ByteString, converted and cached by the two getters
         * below.
         */
        private Object cid_ = "";
        /**
         * <pre>
         * 客户端标识
         * </pre>
         *
         * <code>optional string cid = 1;</code>
         */
        public String getCid() {
            Object ref = cid_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                cid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * 客户端标识
         * </pre>
         *
         * <code>optional string cid = 1;</code>
         */
        public ByteString
        getCidBytes() {
            Object ref = cid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                cid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * 客户端标识
         * </pre>
         *
         * <code>optional string cid = 1;</code>
         */
        public Builder setCid(
                String value) {
            // Null is rejected because getCid and getCidBytes cast cid_ and would fail on null.
            if (value == null) {
                throw new NullPointerException();
            }

            cid_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 客户端标识
         * </pre>
         *
         * <code>optional string cid = 1;</code>
         */
        public Builder clearCid() {

            // The default instance's cid is the empty string set by its no-arg constructor.
            cid_ = getDefaultInstance().getCid();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 客户端标识
         * </pre>
         *
         * <code>optional string cid = 1;</code>
         */
        public Builder setCidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, so getCid can always decode the field as
            // text.
            checkByteStringIsUtf8(value);

            cid_ = value;
            onChanged();
            return this;
        }

        private long count_ ;
        /**
         * <pre>
         * 访问总次数
         * </pre>
         *
         * <code>optional int64 count = 2;</code>
         */
        public long getCount() {
            return count_;
        }
        /**
         * <pre>
         * 访问总次数
         * </pre>
         *
         * <code>optional int64 count = 2;</code>
         */
        public Builder setCount(long value) {

            count_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 访问总次数
         * </pre>
         *
         * <code>optional int64 count = 2;</code>
         */
        public Builder clearCount() {

            count_ = 0L;
            onChanged();
            return this;
        }

        private long err_ ;
        /**
         * <pre>
         * 错误次数
         * </pre>
         *
         * <code>optional int64 err = 3;</code>
         */
        public long getErr() {
            return err_;
        }
        /**
         * <pre>
         * 错误次数
         * </pre>
         *
         * <code>optional int64 err = 3;</code>
         */
        public Builder setErr(long value) {

            err_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 错误次数
         * </pre>
         *
         * <code>optional int64 err = 3;</code>
         */
        public Builder clearErr() {

            err_ = 0L;
            onChanged();
            return this;
        }

        private long perf_ ;
        /**
         * <pre>
         * 总耗时
         * </pre>
         *
         * <code>optional int64 perf = 4;</code>
         */
        public long getPerf() {
            return perf_;
        }
        /**
         * <pre>
         * 总耗时
         * </pre>
         *
         * <code>optional int64 perf = 4;</code>
         */
        public Builder setPerf(long value) {

            perf_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 总耗时
         * </pre>
         *
         * <code>optional int64 perf = 4;</code>
         */
        public Builder clearPerf() {

            perf_ = 0L;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The passed set is ignored, matching getUnknownFields, which always returns the empty
            // set.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }

    /**
     * Built once with all defaults; shared by getDefaultInstance, newBuilder, toBuilder, mergeFrom
     * and clearCid.
     */
    private static final PBClientData DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PBClientData();
    }

    public static PBClientData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<PBClientData>
            PARSER = new AbstractParser<PBClientData>() {
        @Override
        public PBClientData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the parsing constructor; on error the thrown exception carries the partly
            // filled message.
            return new PBClientData(input, extensionRegistry);
        }
    };

    public static Parser<PBClientData> parser() {
        return PARSER;
    }

    @Override
    public Parser<PBClientData> getParserForType() {
        return PARSER;
    }

    @Override
    public PBClientData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
