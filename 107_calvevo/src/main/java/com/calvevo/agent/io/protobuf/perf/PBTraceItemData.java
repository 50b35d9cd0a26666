/*
 * Holds one trace item of six fields (int64 time, perf and seq, and strings tid, rid and ref) as
 * an immutable protobuf message, and converts it to and from the protobuf wire format. Messages
 * come either from the Builder, whose buildPartial copies its six values into a new instance, or
 * from PARSER, which runs the stream constructor to decode tags one at a time. Each string field
 * holds either a String or a UTF-8 ByteString. The getters convert it to the other form on first
 * access and cache the result back into the same field. Fields equal to zero or the empty string
 * are neither written nor counted in the size, so they read back as defaults. Unknown fields are
 * skipped while parsing and are not kept.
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
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBTraceItemData}
 */
public final class PBTraceItemData extends
        GeneratedMessageV3 implements
        PBTraceItemDataOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use PBTraceItemData.newBuilder() to construct.
    private PBTraceItemData(GeneratedMessageV3.Builder<?> builder) {
        // Takes no field values from the builder. buildPartial assigns all six fields right after
        // this call, so the instance is complete only once that method returns.
        super(builder);
    }
    /**
     * Sets every field to its default (zero or the empty string). DEFAULT_INSTANCE uses this, and
     * the parsing constructor calls it first, so fields absent from the input keep these values.
     */
    private PBTraceItemData() {
        time_ = 0L;
        tid_ = "";
        rid_ = "";
        perf_ = 0L;
        seq_ = 0L;
        ref_ = "";
    }

    /**
     * Returns the empty default set, because the parsing constructor skips unrecognized tags and
     * the Builder drops unknown fields instead of storing them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Decodes one message by reading tags until the input ends. A field that appears twice keeps
     * its last value, because each read simply overwrites the field. For example, tag 8 with value
     * 3 followed by tag 8 with value 4 leaves time_ at 4.
     */
    private PBTraceItemData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // Each case is a protobuf tag: the field number shifted left three bits, plus the
                // wire type. So 8 is field 1 as a varint (1<<3|0), and 18 and 26 are fields 2 and
                // 3 as length-delimited data (2<<3|2, 3<<3|2).
                switch (tag) {
                    // readTag returns 0 when the input is exhausted, which ends the loop normally.
                    case 0 :
                        done = true;
                        break;
                    case 8: {

                        time_ = input.readInt64();
                        break;
                    }
                    case 18: {
                        // Throws on bytes that are not valid UTF-8; the catch below attaches the
                        // partly decoded message to that exception.
                        String s = input.readStringRequireUtf8();

                        tid_ = s;
                        break;
                    }
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        rid_ = s;
                        break;
                    }
                    // Tags 32 and 40 are fields 4 and 5 as varints (4<<3|0, 5<<3|0), and 50 is
                    // field 6 as length-delimited data (6<<3|2).
                    case 32: {

                        perf_ = input.readInt64();
                        break;
                    }
                    case 40: {

                        seq_ = input.readInt64();
                        break;
                    }
                    case 50: {
                        String s = input.readStringRequireUtf8();

                        ref_ = s;
                        break;
                    }
                    default: {
                        // Unknown tags, and known field numbers with an unexpected wire type, are
                        // skipped and their data discarded. skipField returns false on an
                        // end-group tag, which also stops the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the fields decoded so far, so that Builder.mergeFrom can merge them before
            // it rethrows.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures, so this constructor only throws
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, before the message is returned or attached to
            // an exception.
            makeExtensionsImmutable();
        }
    }
    /**
     * Returns the schema descriptor held in Perf; the Builder's descriptor methods return the same
     * object.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor;
    }

    /**
     * Binds the reflective field accessors in Perf's table to this class and its Builder before
     * returning the table.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PBTraceItemData.class, PBTraceItemData.Builder.class);
    }

    /**
     * These numbers must match the tags decoded in the parsing constructor and written in writeTo;
     * changing one makes data that is already encoded decode into the wrong fields.
     */
    public static final int TIME_FIELD_NUMBER = 1;
    private long time_;
    /**
     * <code>int64 time = 1;</code>
     */
    @Override
    public long getTime() {
        return time_;
    }

    public static final int TID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. It is volatile so that a conversion cached by one
     * thread is visible to others; a race between threads only repeats an equal conversion.
     */
    private volatile Object tid_;
    /**
     * <code>string tid = 2;</code>
     */
    @Override
    public String getTid() {
        // Reads the field once into a local, so the type test and the cast see the same object
        // even if another thread replaces the field in between.
        final Object ref = tid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            // Decodes the bytes and caches the String, so later calls take the first branch. For
            // example, bytes read from the wire become a String on the first getTid call.
            final String s = bs.toStringUtf8();
            tid_ = s;
            return s;
        }
    }
    /**
     * <code>string tid = 2;</code>
     */
    @Override
    public ByteString
    getTidBytes() {
        final Object ref = tid_;
        if (ref instanceof String) {
            // Encodes the String once and caches the ByteString, which writeTo and
            // getSerializedSize then reuse. The field therefore switches between the two forms
            // depending on which getter ran last.
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            tid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int RID_FIELD_NUMBER = 3;
    /**
     * Uses the same String-or-ByteString caching as tid_, applied to field 3.
     */
    private volatile Object rid_;
    /**
     * <code>string rid = 3;</code>
     */
    @Override
    public String getRid() {
        final Object ref = rid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            rid_ = s;
            return s;
        }
    }
    /**
     * <code>string rid = 3;</code>
     */
    @Override
    public ByteString
    getRidBytes() {
        final Object ref = rid_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            rid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int PERF_FIELD_NUMBER = 4;
    private long perf_;
    /**
     * <code>int64 perf = 4;</code>
     */
    @Override
    public long getPerf() {
        return perf_;
    }

    public static final int SEQ_FIELD_NUMBER = 5;
    private long seq_;
    /**
     * <code>int64 seq = 5;</code>
     */
    @Override
    public long getSeq() {
        return seq_;
    }

    public static final int REF_FIELD_NUMBER = 6;
    /**
     * Uses the same String-or-ByteString caching as tid_, applied to field 6.
     */
    private volatile Object ref_;
    /**
     * <code>string ref = 6;</code>
     */
    @Override
    public String getRef() {
        final Object ref = ref_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            ref_ = s;
            return s;
        }
    }
    /**
     * <code>string ref = 6;</code>
     */
    @Override
    public ByteString
    getRefBytes() {
        final Object ref = ref_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            ref_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Memo of the initialization check: -1 means not yet computed, 0 false and 1 true. No field is
     * required, so the first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes each field only when it differs from its default, in field-number order. For
        // example, time_ = 5 writes the tag byte 8 and then the varint 5, two bytes in all. time_
        // = 0 writes nothing, and a reader decodes the missing field back to 0.
        if (time_ != 0L) {
            output.writeInt64(1, time_);
        }
        // getTidBytes converts tid_ to a ByteString and caches it, so the emptiness test and the
        // writeString call that follows use the same encoded bytes.
        if (!getTidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, tid_);
        }
        if (!getRidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, rid_);
        }
        if (perf_ != 0L) {
            output.writeInt64(4, perf_);
        }
        if (seq_ != 0L) {
            output.writeInt64(5, seq_);
        }
        if (!getRefBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, ref_);
        }
    }

    /**
     * Caches the byte count in memoizedSize, where -1 means not yet computed. The cache stays
     * correct because the lazy string conversions never change the encoded bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Uses exactly the same conditions as writeTo so the size matches the bytes written. A
        // negative int64 takes a ten-byte varint, so time_ = -1 adds 1 + 10 = 11 bytes.
        if (time_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(1, time_);
        }
        if (!getTidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, tid_);
        }
        if (!getRidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, rid_);
        }
        if (perf_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, perf_);
        }
        if (seq_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, seq_);
        }
        if (!getRefBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, ref_);
        }
        memoizedSize = size;
        return size;
    }

    /**
     * Compares all six fields through their getters, so a string stored as a ByteString in one
     * message and as a String in the other still compares equal once decoded. Objects of other
     * types go to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBTraceItemData)) {
            return super.equals(obj);
        }
        PBTraceItemData other = (PBTraceItemData) obj;

        boolean result = true;
        result = result && (getTime()
                == other.getTime());
        result = result && getTid()
                .equals(other.getTid());
        result = result && getRid()
                .equals(other.getRid());
        result = result && (getPerf()
                == other.getPerf());
        result = result && (getSeq()
                == other.getSeq());
        result = result && getRef()
                .equals(other.getRef());
        return result;
    }

    /**
     * Combines the descriptor, each field number and each value in a fixed order, then memoizes
     * the result. A stored 0 counts as not computed, so a hash that happens to be 0 is recomputed
     * on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTime());
        hash = (37 * hash) + TID_FIELD_NUMBER;
        hash = (53 * hash) + getTid().hashCode();
        hash = (37 * hash) + RID_FIELD_NUMBER;
        hash = (53 * hash) + getRid().hashCode();
        hash = (37 * hash) + PERF_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getPerf());
        hash = (37 * hash) + SEQ_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getSeq());
        hash = (37 * hash) + REF_FIELD_NUMBER;
        hash = (53 * hash) + getRef().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands the data to PARSER, which decodes it through the stream
     * constructor. Failures come from malformed input, such as a bad tag, truncated data or
     * invalid UTF-8.
     */
    public static PBTraceItemData parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBTraceItemData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBTraceItemData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBTraceItemData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBTraceItemData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBTraceItemData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream overloads go through parseWithIOException, so plain I/O
     * failures surface as IOException rather than as a protocol exception.
     */
    public static PBTraceItemData parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBTraceItemData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then parses exactly that many bytes, so several messages
     * written one after another can be read back from a single stream.
     */
    public static PBTraceItemData parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static PBTraceItemData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PBTraceItemData parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBTraceItemData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns a new Builder with every field at
     * its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a new Builder. The prototype's zero and empty fields are skipped,
     * which leaves the Builder's identical defaults in place, so the result copies the prototype.
     */
    public static Builder newBuilder(PBTraceItemData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance skips the merge, because an empty Builder already equals it; any other
     * message is copied in through mergeFrom.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a Builder tied to a parent builder, which onChanged notifies whenever this Builder's
     * fields change.
     */
    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBTraceItemData}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            PBTraceItemDataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PBTraceItemData.class, Builder.class);
        }

        // Construct using com.calvevo.agent.io.protobuf.perf.PBTraceItemData.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        /**
         * Resets every field to its default after the superclass clears its own state. The string
         * fields become the String "" whatever form they held before.
         */
        @Override
        public Builder clear() {
            super.clear();
            time_ = 0L;

            tid_ = "";

            rid_ = "";

            perf_ = 0L;

            seq_ = 0L;

            ref_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor;
        }

        @Override
        public PBTraceItemData getDefaultInstanceForType() {
            return PBTraceItemData.getDefaultInstance();
        }

        /**
         * The isInitialized check on the result always passes here, so build returns the same
         * message buildPartial would.
         */
        @Override
        public PBTraceItemData build() {
            PBTraceItemData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Moves the Builder's six values into a new message. String fields share the same String
         * or ByteString reference, and both types are immutable. Later setter calls on the Builder
         * replace the reference and leave the built message unchanged.
         */
        @Override
        public PBTraceItemData buildPartial() {
            PBTraceItemData result = new PBTraceItemData(this);
            result.time_ = time_;
            result.tid_ = tid_;
            result.rid_ = rid_;
            result.perf_ = perf_;
            result.seq_ = seq_;
            result.ref_ = ref_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * Uses the typed merge below when the other message is this type, and otherwise falls back
         * to the superclass merge driven by the descriptor.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof PBTraceItemData) {
                return mergeFrom((PBTraceItemData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies only those fields of other that differ from their defaults, so a zero or empty
         * field never erases a value already set. For example, a Builder with time 7 keeps 7 when
         * merged with other time 0, and gets 9 when other time is 9. Merging the default instance
         * returns at once.
         */
        public Builder mergeFrom(PBTraceItemData other) {
            if (other == PBTraceItemData.getDefaultInstance()) return this;
            if (other.getTime() != 0L) {
                setTime(other.getTime());
            }
            // Calling getTid on other converts its stored value to a String and caches it there,
            // so the reference copied next is that String.
            if (!other.getTid().isEmpty()) {
                tid_ = other.tid_;
                onChanged();
            }
            if (!other.getRid().isEmpty()) {
                rid_ = other.rid_;
                onChanged();
            }
            if (other.getPerf() != 0L) {
                setPerf(other.getPerf());
            }
            if (other.getSeq() != 0L) {
                setSeq(other.getSeq());
            }
            if (!other.getRef().isEmpty()) {
                ref_ = other.ref_;
                onChanged();
            }
            onChanged();
            return this;
        }

        /**
         * No field is required, so a Builder always reports itself initialized.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in. If parsing fails, the finally
         * block still merges the fields decoded so far, and then the unwrapped I/O error is
         * rethrown, so the Builder may be left partly updated.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PBTraceItemData parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PBTraceItemData) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Holds the Builder's copy of field 1; a value of 0 here means the built message will not
         * serialize the field.
         */
        private long time_ ;
        /**
         * <code>int64 time = 1;</code>
         */
        @Override
        public long getTime() {
            return time_;
        }
        /**
         * <code>int64 time = 1;</code>
         */
        public Builder setTime(long value) {

            time_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 time = 1;</code>
         */
        public Builder clearTime() {

            time_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString, which the getters below convert lazily in each
         * direction, just as the message's own getters do.
         */
        private Object tid_ = "";
        /**
         * <code>string tid = 2;</code>
         */
        @Override
        public String getTid() {
            Object ref = tid_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                tid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string tid = 2;</code>
         */
        @Override
        public ByteString
        getTidBytes() {
            Object ref = tid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                tid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string tid = 2;</code>
         */
        public Builder setTid(
                String value) {
            // Null is rejected because a string field has no null state; clearTid resets the field
            // to the empty string instead.
            if (value == null) {
                throw new NullPointerException();
            }

            tid_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string tid = 2;</code>
         */
        public Builder clearTid() {

            // The default instance's tid is the empty string, so this resets the field to "" and
            // it will not be serialized.
            tid_ = getDefaultInstance().getTid();
            onChanged();
            return this;
        }
        /**
         * <code>string tid = 2;</code>
         */
        public Builder setTidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, so getTid can always decode whatever is
            // stored.
            checkByteStringIsUtf8(value);

            tid_ = value;
            onChanged();
            return this;
        }

        private Object rid_ = "";
        /**
         * <code>string rid = 3;</code>
         */
        @Override
        public String getRid() {
            Object ref = rid_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                rid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string rid = 3;</code>
         */
        @Override
        public ByteString
        getRidBytes() {
            Object ref = rid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                rid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string rid = 3;</code>
         */
        public Builder setRid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            rid_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string rid = 3;</code>
         */
        public Builder clearRid() {

            rid_ = getDefaultInstance().getRid();
            onChanged();
            return this;
        }
        /**
         * <code>string rid = 3;</code>
         */
        public Builder setRidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Applies the same UTF-8 validation as setTidBytes, here for field 3.
            checkByteStringIsUtf8(value);

            rid_ = value;
            onChanged();
            return this;
        }

        /**
         * Holds the Builder's copy of field 4; as with time_, the value 0 is omitted when the
         * built message is written.
         */
        private long perf_ ;
        /**
         * <code>int64 perf = 4;</code>
         */
        @Override
        public long getPerf() {
            return perf_;
        }
        /**
         * <code>int64 perf = 4;</code>
         */
        public Builder setPerf(long value) {

            perf_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 perf = 4;</code>
         */
        public Builder clearPerf() {

            perf_ = 0L;
            onChanged();
            return this;
        }

        private long seq_ ;
        /**
         * <code>int64 seq = 5;</code>
         */
        @Override
        public long getSeq() {
            return seq_;
        }
        /**
         * <code>int64 seq = 5;</code>
         */
        public Builder setSeq(long value) {

            seq_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 seq = 5;</code>
         */
        public Builder clearSeq() {

            seq_ = 0L;
            onChanged();
            return this;
        }

        private Object ref_ = "";
        /**
         * <code>string ref = 6;</code>
         */
        @Override
        public String getRef() {
            Object ref = ref_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                ref_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string ref = 6;</code>
         */
        @Override
        public ByteString
        getRefBytes() {
            Object ref = ref_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                ref_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string ref = 6;</code>
         */
        public Builder setRef(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ref_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string ref = 6;</code>
         */
        public Builder clearRef() {

            ref_ = getDefaultInstance().getRef();
            onChanged();
            return this;
        }
        /**
         * <code>string ref = 6;</code>
         */
        public Builder setRefBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Applies the same UTF-8 validation as setTidBytes, here for field 6.
            checkByteStringIsUtf8(value);

            ref_ = value;
            onChanged();
            return this;
        }
        /**
         * Accepts the given set and ignores it, so unknown fields cannot be attached through the
         * Builder; mergeUnknownFields below likewise drops its input.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }

    /**
     * Shared message with every field at its default. getDefaultInstance, newBuilder and the
     * identity check in mergeFrom all rely on this single object.
     */
    private static final PBTraceItemData DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PBTraceItemData();
    }

    public static PBTraceItemData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Decodes through the private stream constructor. AbstractParser builds the byte array,
     * ByteBuffer and ByteString parsing methods on top of parsePartialFrom.
     */
    private static final Parser<PBTraceItemData>
            PARSER = new AbstractParser<PBTraceItemData>() {
        @Override
        public PBTraceItemData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PBTraceItemData(input, extensionRegistry);
        }
    };

    public static Parser<PBTraceItemData> parser() {
        return PARSER;
    }

    @Override
    public Parser<PBTraceItemData> getParserForType() {
        return PARSER;
    }

    @Override
    public PBTraceItemData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
