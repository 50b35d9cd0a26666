/*
 * Holds one performance report as a protobuf message: two int64 timestamps, timeFrom and timeTo,
 * plus two repeated sub-message lists, actions of PBActionData and topology of PBToplogyData.
 * Bytes come in through the static parseFrom and parseDelimitedFrom methods, which all pass
 * through PARSER into the private stream constructor. writeTo and getSerializedSize turn the
 * message back into bytes and leave out zero timestamps. The mutable Builder gathers values, and
 * buildPartial hands its lists to a new message. Bits 0x4 and 0x8 of the bitField0_ fields record
 * whether a list is a private copy that may be changed in place. Fields that the parser does not
 * recognise are skipped, not stored.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite;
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
import com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBPerformanceData}
 */
public  final class PBPerformanceData extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.perf.PBPerformanceData)
        PBPerformanceDataOrBuilder {
private static final long serialVersionUID = 0L;
    // Use PBPerformanceData.newBuilder() to construct.
    private PBPerformanceData(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial calls this. It assigns every field right after construction,
        // so the object is not complete until that method returns.
        super(builder);
    }
    /**
     * Sets the defaults used by DEFAULT_INSTANCE and, through this(), by the parsing constructor.
     * Both lists start as the shared immutable empty list, so an empty message allocates no
     * ArrayList.
     */
    private PBPerformanceData() {
        timeFrom_ = 0L;
        timeTo_ = 0L;
        actions_ = Collections.emptyList();
        topology_ = Collections.emptyList();
    }

    /**
     * The result is the shared empty set no matter what was parsed, because the stream constructor
     * discards unrecognised tags through skipField instead of collecting them.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        //返回一个公共的缺省实例而不是null
        return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Reads tags until the end of input or an end-group tag. Each tag is the field number shifted
     * left by three, OR-ed with the wire type. For example 26 is (3 << 3) | 2, field 3 as a
     * length-delimited record. A repeated timestamp simply overwrites the earlier one: timeFrom 5
     * followed by timeFrom 7 leaves 7. List elements are appended in stream order.
     */
    private PBPerformanceData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Local bits mark which list has already been swapped from the shared empty list to a
        // fresh ArrayList during this parse. The swap therefore happens once per list, and the
        // finally block knows which lists need a read-only wrapper.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                //读取协议流中的下一个标签(字段号和线类型)
                int tag = input.readTag();
                switch (tag) {
                    //没有获取到字段标识符
                    case 0:
                        done = true;
                        break;
                    //field1(int64 timeFrom)
                    case 8: {
                        // Tag 8 is field 1 with varint wire type. The value is read as a signed
                        // 64-bit varint, so negative times also round-trip.
                        timeFrom_ = input.readInt64();
                        break;
                    }
                    //field2(int64 timeTo)
                    case 16: {
                        timeTo_ = input.readInt64();
                        break;
                    }
                    //field3(PBActionData actions)
                    case 26: {
                        // On the first actions element the immutable empty list is replaced.
                        // Adding to Collections.emptyList would throw
                        // UnsupportedOperationException.
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            actions_ = new ArrayList<com.calvevo.agent.io.protobuf.perf.PBActionData>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        // readMessage reads the length prefix and lets PBActionData's own parser
                        // consume exactly that many bytes, so a nested element cannot run into the
                        // following fields.
                        actions_.add(
                                input.readMessage(com.calvevo.agent.io.protobuf.perf.PBActionData.parser(), extensionRegistry));
                        break;
                    }
                    //field4(PBToplogyData topology)
                    case 34: {
                        // Same one-time swap for topology, tracked by bit 0x8 so that it does not
                        // collide with the actions bit 0x4.
                        if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                            topology_ = new ArrayList<com.calvevo.agent.io.protobuf.perf.PBToplogyData>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        topology_.add(
                                input.readMessage(com.calvevo.agent.io.protobuf.perf.PBToplogyData.parser(), extensionRegistry));
                        break;
                    }
                    default: {
                        //跳过失败就退出
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled object travels with the exception so that callers can recover what
            // was read before the error. The finally block below still runs before the exception
            // leaves, so that object also ends up with read-only lists.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other IOException is wrapped, so the constructor only ever throws
            // InvalidProtocolBufferException, the type PARSER's parsePartialFrom declares.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // This runs on both success and failure, so no caller ever receives a parsed message
            // whose lists can still be changed. Lists that were never swapped are already the
            // immutable empty list and are left alone.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                actions_ = Collections.unmodifiableList(actions_);
            }
            if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                topology_ = Collections.unmodifiableList(topology_);
            }
            // Called last, after both lists are sealed, so the message is fully settled before the
            // constructor returns or the exception propagates.
            this.makeExtensionsImmutable();
        }
    }
    /**
     * Static schema description held by Perf. It drives reflective access and is also mixed into
     * hashCode, so messages of different types with equal fields hash differently.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is bound to this class and Builder on first use. Reflective getField
        // and setField calls depend on it.
        return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PBPerformanceData.class, PBPerformanceData.Builder.class);
    }

    private int bitField0_;
    /**
     * Field-number constants match the numbers encoded in the wire tags and are folded into
     * hashCode before each field's value.
     */
    public static final int TIMEFROM_FIELD_NUMBER = 1;
    /**
     * 0 doubles as "not set": writeTo and getSerializedSize skip it, and Builder.mergeFrom does
     * not copy it.
     */
    private long timeFrom_;
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional int64 timeFrom = 1;</code>
     */
    @Override
    public long getTimeFrom() {
        // Returns the stored value. When the field was absent on the wire this is 0, the same as
        // an explicit 0.
        return timeFrom_;
    }

    public static final int TIMETO_FIELD_NUMBER = 2;
    /**
     * Same zero-means-absent rule as timeFrom_. Nothing here checks that timeTo_ is not earlier
     * than timeFrom_.
     */
    private long timeTo_;
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional int64 timeTo = 2;</code>
     */
    @Override
    public long getTimeTo() {
        return timeTo_;
    }

    public static final int ACTIONS_FIELD_NUMBER = 3;
    /**
     * Holds either the shared empty list, a read-only wrapper made by the parser, or the list that
     * Builder.buildPartial handed over. The message itself never adds to or removes from it.
     */
    private List<com.calvevo.agent.io.protobuf.perf.PBActionData> actions_;
    /**
     * <pre>
     *act数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
     */
    @Override
    public List<com.calvevo.agent.io.protobuf.perf.PBActionData> getActionsList() {
        // Returns the stored list object itself, with no copy, so repeated calls are cheap and all
        // see the same instance.
        return actions_;
    }
    /**
     * <pre>
     *act数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
     */
    @Override
    public List<? extends com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder>
    getActionsOrBuilderList() {
        // Same list object as getActionsList, viewed through the read-only OrBuilder element type.
        return actions_;
    }
    /**
     * <pre>
     *act数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
     */
    @Override
    public int getActionsCount() {
        // Size of the stored list: 0 both when the field was absent and when it was explicitly
        // empty.
        return actions_.size();
    }
    /**
     * <pre>
     *act数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
     */
    @Override
    public com.calvevo.agent.io.protobuf.perf.PBActionData getActions(int index) {
        // Delegates to List.get, so an index outside 0 to count-1 throws
        // IndexOutOfBoundsException.
        return actions_.get(index);
    }
    /**
     * <pre>
     *act数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
     */
    @Override
    public com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder getActionsOrBuilder(
            int index) {
        // On a built message every element is already a finished PBActionData, so this returns the
        // same object as getActions(index).
        return actions_.get(index);
    }

    public static final int TOPOLOGY_FIELD_NUMBER = 4;
    /**
     * Filled by the parser or Builder.buildPartial the same way as actions_, under its own bit
     * 0x8.
     */
    private List<com.calvevo.agent.io.protobuf.perf.PBToplogyData> topology_;
    /**
     * <pre>
     *拓扑数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
     */
    @Override
    public List<com.calvevo.agent.io.protobuf.perf.PBToplogyData> getTopologyList() {
        // Returned without copying, like getActionsList.
        return topology_;
    }
    /**
     * <pre>
     *拓扑数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
     */
    @Override
    public List<? extends com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder>
    getTopologyOrBuilderList() {
        return topology_;
    }
    /**
     * <pre>
     *拓扑数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
     */
    @Override
    public int getTopologyCount() {
        // 0 when no topology records were parsed or added.
        return topology_.size();
    }
    /**
     * <pre>
     *拓扑数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
     */
    @Override
    public com.calvevo.agent.io.protobuf.perf.PBToplogyData getTopology(int index) {
        // Out-of-range indexes throw IndexOutOfBoundsException from the list.
        return topology_.get(index);
    }
    /**
     * <pre>
     *拓扑数据
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
     */
    @Override
    public com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder getTopologyOrBuilder(
            int index) {
        // Returns the same element as getTopology(index), typed as the read-only view.
        return topology_.get(index);
    }

    /**
     * Caches the initialization check: -1 means not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is inspected, so the first call stores 1 and every later call returns from the
        // cache without reaching the check for 0.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending number order. Zero timestamps are omitted, and a reader then gets
     * 0 back from the default anyway. Each list element becomes its own tagged, length-prefixed
     * record, so three actions produce three separate field-3 records rather than one packed
     * block.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // This zero test must stay identical to the one in getSerializedSize. Otherwise the size
        // reported for a length prefix would not match the bytes actually written.
        if (timeFrom_ != 0L) {
            output.writeInt64(1, timeFrom_);
        }
        if (timeTo_ != 0L) {
            output.writeInt64(2, timeTo_);
        }
        for (int i = 0; i < actions_.size(); i++) {
            output.writeMessage(3, actions_.get(i));
        }
        for (int i = 0; i < topology_.size(); i++) {
            output.writeMessage(4, topology_.get(i));
        }
    }

    /**
     * The result is cached in memoizedSize, where -1 means not computed. This is sound only
     * because a built message never changes. Example: timeFrom 1000, timeTo 0 and no lists gives a
     * 1-byte tag plus a 2-byte varint, 3 bytes in total. A negative timeFrom takes a 10-byte
     * varint, 11 bytes in total.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (timeFrom_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(1, timeFrom_);
        }
        if (timeTo_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, timeTo_);
        }
        // computeMessageSize counts the tag, the varint length prefix and the element's own
        // serialized size, so nested sizes are included recursively.
        for (int i = 0; i < actions_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, actions_.get(i));
        }
        for (int i = 0; i < topology_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, topology_.get(i));
        }
        // Stored only after every field has been counted, so a partly computed size is never
        // cached.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // The identity shortcut also makes comparing DEFAULT_INSTANCE with itself free.
        if (obj == this) {
            return true;
        }
        // Objects of other types are passed to the superclass's generic comparison rather than
        // being rejected outright.
        if (!(obj instanceof PBPerformanceData)) {
            return super.equals(obj);
        }
        PBPerformanceData other = (PBPerformanceData) obj;

        boolean result = true;
        // Compares the two timestamps by value, then both lists with List.equals, so element order
        // matters: actions [a, b] is not equal to [b, a]. Unknown fields are not compared.
        result = result && (getTimeFrom()
                == other.getTimeFrom());
        result = result && (getTimeTo()
                == other.getTimeTo());
        result = result && getActionsList()
                .equals(other.getActionsList());
        result = result && getTopologyList()
                .equals(other.getTopologyList());
        return result;
    }

    @Override
    public int hashCode() {
        // Cached in memoizedHashCode. A hash that happens to come out as exactly 0 is
        // indistinguishable from "not cached" and is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes descriptor, field numbers and values with fixed multipliers. The timestamps are
        // always included, even when 0, while a list contributes only when it is non-empty, so an
        // absent list and an empty list hash the same, matching equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TIMEFROM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTimeFrom());
        hash = (37 * hash) + TIMETO_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTimeTo());
        if (getActionsCount() > 0) {
            hash = (37 * hash) + ACTIONS_FIELD_NUMBER;
            hash = (53 * hash) + getActionsList().hashCode();
        }
        if (getTopologyCount() > 0) {
            hash = (37 * hash) + TOPOLOGY_FIELD_NUMBER;
            hash = (53 * hash) + getTopologyList().hashCode();
        }
        // The unknownFields value kept by the base message class is still mixed in last, even
        // though getUnknownFields above reports the empty set.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload feeds its source to PARSER, which ends in the private stream
     * constructor. The overloads that take an extension registry pass it down to the nested
     * readMessage calls.
     */
    public static PBPerformanceData parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // A ByteBuffer, ByteString or byte array must hold exactly one whole message. Malformed
        // data surfaces as InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }
    public static PBPerformanceData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPerformanceData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBPerformanceData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPerformanceData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PBPerformanceData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream forms go through parseWithIOException, so a plain read failure reaches the
     * caller as the original IOException rather than wrapped in a parse error.
     */
    public static PBPerformanceData parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBPerformanceData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message body, so several messages can follow one
     * another in one stream, as written by writeDelimitedTo.
     */
    public static PBPerformanceData parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static PBPerformanceData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads one message from a CodedInputStream the caller already holds, for example when it is
     * embedded in a larger stream.
     */
    public static PBPerformanceData parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PBPerformanceData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder takes the branch that skips merging, so this yields an empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PBPerformanceData prototype) {
        // Copies the prototype's values through mergeFrom. Its lists are shared rather than copied
        // until the builder first edits them.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Merging the default instance would add nothing, so that case skips straight to an empty
        // Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is a field of another message's builder. The parent is notified when
     * this builder changes.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBPerformanceData}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.perf.PBPerformanceData)
            PBPerformanceDataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same descriptor as the message's static getDescriptor, exposed on the builder for
            // reflective use.
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PBPerformanceData.class, Builder.class);
        }

        // Construct using PBPerformanceData.newBuilder()
        private Builder() {
            // Construction does nothing else, so all fields start at their declared defaults: zero
            // timestamps and shared empty lists.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        /**
         * When the library-wide flag alwaysUseFieldBuilders is set, both RepeatedFieldBuilderV3
         * instances are created up front, and every list edit then takes the field-builder branch
         * of each method.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getActionsFieldBuilder();
                getTopologyFieldBuilder();
            }
        }

        /**
         * Resets both timestamps to 0. In list mode each list goes back to the shared empty list
         * and its ownership bit is cleared. In field-builder mode the field builder is emptied and
         * stays in use.
         */
        @Override
        public Builder clear() {
            super.clear();
            timeFrom_ = 0L;

            timeTo_ = 0L;

            if (actionsBuilder_ == null) {
                actions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                actionsBuilder_.clear();
            }
            if (topologyBuilder_ == null) {
                topology_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
            } else {
                topologyBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor;
        }

        @Override
        public PBPerformanceData getDefaultInstanceForType() {
            return PBPerformanceData.getDefaultInstance();
        }

        @Override
        public PBPerformanceData build() {
            // buildPartial makes the message, and the initialization check then runs. Since it
            // always passes for this type, build never throws the uninitialized exception.
            PBPerformanceData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PBPerformanceData buildPartial() {
            // Creates the message through the private builder constructor and then copies every
            // field into it directly.
            PBPerformanceData result = new PBPerformanceData(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // Timestamps are copied by value, so changing the builder afterwards cannot affect the
            // result.
            result.timeFrom_ = timeFrom_;
            result.timeTo_ = timeTo_;
            if (actionsBuilder_ == null) {
                //可变列表交给消息前先转为不可修改
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    actions_ = Collections.unmodifiableList(actions_);
                    // Clearing the bit hands ownership of the now read-only list to the message.
                    // The next edit on this builder makes a fresh copy through
                    // ensureActionsIsMutable, so the built message never sees later changes.
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.actions_ = actions_;
            } else {
                // In field-builder mode the field builder produces the list of finished elements
                // for the result.
                result.actions_ = actionsBuilder_.build();
            }
            //topology字段
            if (topologyBuilder_ == null) {
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    topology_ = Collections.unmodifiableList(topology_);
                    // Same handoff for topology: the read-only list goes to the message and the
                    // builder gives up its ownership bit 0x8.
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                //引用赋给result
                result.topology_ = topology_;
            } else {
                result.topology_ = topologyBuilder_.build();
            }
            // to_bitField0_ is never changed above, so the built message always receives 0 here.
            result.bitField0_ = to_bitField0_;
            // Lets the base builder record that its current state was built, which matters when
            // this builder is nested in a parent.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // The override narrows the return type so that chained calls keep the Builder type,
            // and likewise for the reflective setters below.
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
            // A PBPerformanceData takes the typed fast path. Any other Message is merged
            // reflectively by the base class, field by field, through the descriptor.
            if (other instanceof PBPerformanceData) {
                return mergeFrom((PBPerformanceData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Timestamps are copied only when non-zero, and lists are appended. Example: a builder
         * holding timeFrom 5, merged with a message holding timeFrom 0 and timeTo 9, keeps 5 and
         * gains timeTo 9.
         */
        public Builder mergeFrom(PBPerformanceData other) {
            // Merging the default instance could change nothing, so it returns at once without
            // calling onChanged.
            if (other == PBPerformanceData.getDefaultInstance()) return this;
            if (other.getTimeFrom() != 0L) {
                setTimeFrom(other.getTimeFrom());
            }
            if (other.getTimeTo() != 0L) {
                setTimeTo(other.getTimeTo());
            }
            if (actionsBuilder_ == null) {
                if (!other.actions_.isEmpty()) {
                    if (actions_.isEmpty()) {
                        // With nothing of its own, the builder shares the other message's list
                        // without copying. The ownership bit is cleared, so a later edit copies
                        // the list first and the other message is never touched.
                        actions_ = other.actions_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Both sides hold elements, so the builder makes sure it owns a mutable
                        // copy and appends the other's elements after its own.
                        ensureActionsIsMutable();
                        actions_.addAll(other.actions_);
                    }
                    onChanged();
                }
            } else {
                if (!other.actions_.isEmpty()) {
                    // An empty field builder is discarded in favour of sharing the other's list,
                    // the same cheap path as list mode. It is recreated right away only when the
                    // global flag demands field builders.
                    if (actionsBuilder_.isEmpty()) {
                        actionsBuilder_.dispose();
                        actionsBuilder_ = null;
                        actions_ = other.actions_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        actionsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getActionsFieldBuilder() : null;
                    } else {
                        // Otherwise the other's elements are appended through the field builder,
                        // which keeps existing element builders valid.
                        actionsBuilder_.addAllMessages(other.actions_);
                    }
                }
            }
            if (topologyBuilder_ == null) {
                if (!other.topology_.isEmpty()) {
                    if (topology_.isEmpty()) {
                        // Same sharing rule as actions: the other message's topology list is
                        // reused until this builder first changes it.
                        topology_ = other.topology_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureTopologyIsMutable();
                        topology_.addAll(other.topology_);
                    }
                    onChanged();
                }
            } else {
                if (!other.topology_.isEmpty()) {
                    if (topologyBuilder_.isEmpty()) {
                        topologyBuilder_.dispose();
                        topologyBuilder_ = null;
                        topology_ = other.topology_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                        topologyBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getTopologyFieldBuilder() : null;
                    } else {
                        topologyBuilder_.addAllMessages(other.topology_);
                    }
                }
            }
            // Called even when the merge changed no field, so listeners are notified on every
            // non-default merge.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so the builder is always ready to build.
            return true;
        }

        /**
         * Parses a complete message from the stream, then merges it into this builder. On a parse
         * error the part read so far is still merged, because the merge sits in the finally block,
         * and the error is then rethrown.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PBPerformanceData parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PBPerformanceData) e.getUnfinishedMessage();
                // unwrapIOException returns the underlying IOException when the parse error
                // wrapped one, so callers see the original failure type.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Bit 0x4 set means actions_ is an ArrayList this builder owns and may change in place,
         * and bit 0x8 means the same for topology_. A cleared bit means the list may be shared
         * with a message or be the immutable empty list.
         */
        private int bitField0_;

        /**
         * Builder copy of timeFrom. buildPartial copies it into the message as it stands.
         */
        private long timeFrom_ ;
        /**
         * <pre>
         *开始时间
         * </pre>
         *
         * <code>optional int64 timeFrom = 1;</code>
         */
        @Override
        public long getTimeFrom() {
            return timeFrom_;
        }
        /**
         * <pre>
         *开始时间
         * </pre>
         *
         * <code>optional int64 timeFrom = 1;</code>
         */
        public Builder setTimeFrom(long value) {

            // Any long is accepted. Setting 0 has the same effect on the output as clearTimeFrom,
            // because writeTo skips 0 and mergeFrom does not copy it.
            timeFrom_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *开始时间
         * </pre>
         *
         * <code>optional int64 timeFrom = 1;</code>
         */
        public Builder clearTimeFrom() {

            // Resets to 0, the value that means "not set" on the wire.
            timeFrom_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Builder copy of timeTo, under the same rules as timeFrom_.
         */
        private long timeTo_ ;
        /**
         * <pre>
         *结束时间
         * </pre>
         *
         * <code>optional int64 timeTo = 2;</code>
         */
        @Override
        public long getTimeTo() {
            return timeTo_;
        }
        /**
         * <pre>
         *结束时间
         * </pre>
         *
         * <code>optional int64 timeTo = 2;</code>
         */
        public Builder setTimeTo(long value) {

            // No ordering against timeFrom is checked. A value earlier than timeFrom is stored as
            // given.
            timeTo_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *结束时间
         * </pre>
         *
         * <code>optional int64 timeTo = 2;</code>
         */
        public Builder clearTimeTo() {

            // Resets timeTo to 0, so it is left out of the serialized output.
            timeTo_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list and becomes null once getActionsFieldBuilder moves the
         * elements into actionsBuilder_.
         */
        private List<com.calvevo.agent.io.protobuf.perf.PBActionData> actions_ =
                Collections.emptyList();
        /**
         * Copy-on-write: if the builder does not own the list, it copies it into a new ArrayList
         * and marks it owned. Example: after mergeFrom shared another message's two-element list,
         * the first addActions copies those two and adds a third, leaving the other message's two
         * untouched.
         */
        private void ensureActionsIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                actions_ = new ArrayList<com.calvevo.agent.io.protobuf.perf.PBActionData>(actions_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Stays null until getActionsFieldBuilder creates it. While it is non-null, every actions
         * operation goes through it instead of actions_.
         */
        private RepeatedFieldBuilderV3<
                com.calvevo.agent.io.protobuf.perf.PBActionData, com.calvevo.agent.io.protobuf.perf.PBActionData.Builder, com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder> actionsBuilder_;

        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        @Override
        public List<com.calvevo.agent.io.protobuf.perf.PBActionData> getActionsList() {
            if (actionsBuilder_ == null) {
                // Wraps actions_ in a read-only view on each call. Being a view, it reflects later
                // in-place edits made while this builder still owns the same list.
                return Collections.unmodifiableList(actions_);
            } else {
                return actionsBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        @Override
        public int getActionsCount() {
            if (actionsBuilder_ == null) {
                // In list mode this is the plain list size. In field-builder mode the field
                // builder tracks the count, including elements still being edited.
                return actions_.size();
            } else {
                return actionsBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        @Override
        public com.calvevo.agent.io.protobuf.perf.PBActionData getActions(int index) {
            if (actionsBuilder_ == null) {
                // Returns the stored element. In field-builder mode an element being edited is
                // built into a message first.
                return actions_.get(index);
            } else {
                return actionsBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder setActions(
                int index, com.calvevo.agent.io.protobuf.perf.PBActionData value) {
            if (actionsBuilder_ == null) {
                // List mode rejects null explicitly before the list is copied or changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureActionsIsMutable();
                // The copy made just above means replacing an element never alters a list shared
                // with a built message.
                actions_.set(index, value);
                onChanged();
            } else {
                actionsBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder setActions(
                int index, com.calvevo.agent.io.protobuf.perf.PBActionData.Builder builderForValue) {
            if (actionsBuilder_ == null) {
                ensureActionsIsMutable();
                // The given builder is built at this moment, so later changes to that builder do
                // not reach this list.
                actions_.set(index, builderForValue.build());
                onChanged();
            } else {
                actionsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder addActions(com.calvevo.agent.io.protobuf.perf.PBActionData value) {
            if (actionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureActionsIsMutable();
                // Appends at the end. The list was copied first if it was shared, so earlier built
                // messages keep their original elements.
                actions_.add(value);
                onChanged();
            } else {
                actionsBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder addActions(
                int index, com.calvevo.agent.io.protobuf.perf.PBActionData value) {
            if (actionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureActionsIsMutable();
                // Inserts before the element currently at index. Valid indexes run from 0 to the
                // current count inclusive, and ArrayList throws IndexOutOfBoundsException
                // otherwise.
                actions_.add(index, value);
                onChanged();
            } else {
                actionsBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder addActions(
                com.calvevo.agent.io.protobuf.perf.PBActionData.Builder builderForValue) {
            if (actionsBuilder_ == null) {
                ensureActionsIsMutable();
                // Stores a built snapshot of the element, not the builder itself.
                actions_.add(builderForValue.build());
                onChanged();
            } else {
                actionsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder addActions(
                int index, com.calvevo.agent.io.protobuf.perf.PBActionData.Builder builderForValue) {
            if (actionsBuilder_ == null) {
                ensureActionsIsMutable();
                actions_.add(index, builderForValue.build());
                onChanged();
            } else {
                actionsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder addAllActions(
                Iterable<? extends com.calvevo.agent.io.protobuf.perf.PBActionData> values) {
            if (actionsBuilder_ == null) {
                ensureActionsIsMutable();
                // Copies every element of values into the owned list, which ensureActionsIsMutable
                // has just guaranteed is writable.
                AbstractMessageLite.Builder.addAll(
                        values, actions_);
                onChanged();
            } else {
                actionsBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder clearActions() {
            if (actionsBuilder_ == null) {
                // Switches back to the shared empty list instead of clearing in place, so a list
                // already handed to a built message stays intact.
                actions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                actionsBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public Builder removeActions(int index) {
            if (actionsBuilder_ == null) {
                ensureActionsIsMutable();
                // Removes from a private copy. An index outside 0 to count-1 throws
                // IndexOutOfBoundsException.
                actions_.remove(index);
                onChanged();
            } else {
                actionsBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBActionData.Builder getActionsBuilder(
                int index) {
            // Moves the field into field-builder mode for good and returns the builder of the
            // element at index. Edits made through it change that element in this builder
            // directly.
            return getActionsFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        @Override
        public com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder getActionsOrBuilder(
                int index) {
            // Without a field builder the stored message serves as its own read-only view. With
            // one, the element's builder is returned so that unfinished edits can be seen.
            if (actionsBuilder_ == null) {
                return actions_.get(index);  } else {
                return actionsBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        @Override
        public List<? extends com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder>
        getActionsOrBuilderList() {
            // In list mode the result is a read-only view of actions_, so it reflects later
            // in-place edits while the list is owned.
            if (actionsBuilder_ != null) {
                return actionsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(actions_);
            }
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBActionData.Builder addActionsBuilder() {
            // Appends a default PBActionData and returns its builder, so the new element can be
            // filled in place. This also switches into field-builder mode.
            return getActionsFieldBuilder().addBuilder(
                    com.calvevo.agent.io.protobuf.perf.PBActionData.getDefaultInstance());
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBActionData.Builder addActionsBuilder(
                int index) {
            // Same as above, but the default element is inserted at index rather than appended.
            return getActionsFieldBuilder().addBuilder(
                    index, com.calvevo.agent.io.protobuf.perf.PBActionData.getDefaultInstance());
        }
        /**
         * <pre>
         *act数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBActionData actions = 3;</code>
         */
        public List<com.calvevo.agent.io.protobuf.perf.PBActionData.Builder>
        getActionsBuilderList() {
            // Exposes the builders of all elements. Reaching them forces field-builder mode as
            // well.
            return getActionsFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                com.calvevo.agent.io.protobuf.perf.PBActionData, com.calvevo.agent.io.protobuf.perf.PBActionData.Builder, com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder>
        getActionsFieldBuilder() {
            // Created lazily. It receives the current list, the flag saying whether the builder
            // owns it, the parent to notify and the current clean state.
            if (actionsBuilder_ == null) {
                actionsBuilder_ = new RepeatedFieldBuilderV3<
                        com.calvevo.agent.io.protobuf.perf.PBActionData, com.calvevo.agent.io.protobuf.perf.PBActionData.Builder, com.calvevo.agent.io.protobuf.perf.PBActionDataOrBuilder>(
                        actions_,
                        ((bitField0_ & 0x00000004) == 0x00000004),
                        getParentForChildren(),
                        isClean());
                // actions_ is cleared because from now on the elements live only in
                // actionsBuilder_, and every accessor checks actionsBuilder_ before touching
                // actions_.
                actions_ = null;
            }
            return actionsBuilder_;
        }

        /**
         * Topology elements held the same way as actions_, with ownership tracked by bit 0x8 and
         * set to null once topologyBuilder_ exists.
         */
        private List<com.calvevo.agent.io.protobuf.perf.PBToplogyData> topology_ =
                Collections.emptyList();
        /**
         * Copies a shared or immutable topology list before its first in-place change, and marks
         * the copy owned through bit 0x8.
         */
        private void ensureTopologyIsMutable() {
            if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                topology_ = new ArrayList<com.calvevo.agent.io.protobuf.perf.PBToplogyData>(topology_);
                bitField0_ |= 0x00000008;
            }
        }

        /**
         * Stays null until getTopologyFieldBuilder runs, after which all topology operations are
         * routed through it.
         */
        private RepeatedFieldBuilderV3<
                com.calvevo.agent.io.protobuf.perf.PBToplogyData, com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder, com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder> topologyBuilder_;

        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        @Override
        public List<com.calvevo.agent.io.protobuf.perf.PBToplogyData> getTopologyList() {
            if (topologyBuilder_ == null) {
                // Returns a read-only view of topology_, not a copy.
                return Collections.unmodifiableList(topology_);
            } else {
                return topologyBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        @Override
        public int getTopologyCount() {
            if (topologyBuilder_ == null) {
                // The count is taken from whichever store is active: the plain list or the field
                // builder.
                return topology_.size();
            } else {
                return topologyBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        @Override
        public com.calvevo.agent.io.protobuf.perf.PBToplogyData getTopology(int index) {
            if (topologyBuilder_ == null) {
                // In field-builder mode an element that is still being edited is built before it
                // is returned.
                return topology_.get(index);
            } else {
                return topologyBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder setTopology(
                int index, com.calvevo.agent.io.protobuf.perf.PBToplogyData value) {
            if (topologyBuilder_ == null) {
                // A null element is rejected before the list is copied.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTopologyIsMutable();
                // Replaces the element in the builder's own copy. An invalid index throws
                // IndexOutOfBoundsException.
                topology_.set(index, value);
                onChanged();
            } else {
                topologyBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder setTopology(
                int index, com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder builderForValue) {
            if (topologyBuilder_ == null) {
                ensureTopologyIsMutable();
                // Builds the given element now, so later edits to builderForValue do not show up
                // here.
                topology_.set(index, builderForValue.build());
                onChanged();
            } else {
                topologyBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder addTopology(com.calvevo.agent.io.protobuf.perf.PBToplogyData value) {
            if (topologyBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTopologyIsMutable();
                // Appends to an owned copy, so a list already handed to a built message keeps its
                // size.
                topology_.add(value);
                onChanged();
            } else {
                topologyBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder addTopology(
                int index, com.calvevo.agent.io.protobuf.perf.PBToplogyData value) {
            if (topologyBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTopologyIsMutable();
                // Index may be from 0 up to the current count inclusive.
                topology_.add(index, value);
                onChanged();
            } else {
                topologyBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder addTopology(
                com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder builderForValue) {
            if (topologyBuilder_ == null) {
                ensureTopologyIsMutable();
                // Stores the element built from builderForValue at the end of the list.
                topology_.add(builderForValue.build());
                onChanged();
            } else {
                topologyBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder addTopology(
                int index, com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder builderForValue) {
            if (topologyBuilder_ == null) {
                ensureTopologyIsMutable();
                // Inserts the built element at index and shifts later elements one place to the
                // right.
                topology_.add(index, builderForValue.build());
                onChanged();
            } else {
                topologyBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder addAllTopology(
                Iterable<? extends com.calvevo.agent.io.protobuf.perf.PBToplogyData> values) {
            if (topologyBuilder_ == null) {
                ensureTopologyIsMutable();
                // Adds every element from values to the owned copy, in iteration order.
                AbstractMessageLite.Builder.addAll(
                        values, topology_);
                onChanged();
            } else {
                topologyBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder clearTopology() {
            if (topologyBuilder_ == null) {
                // Points at the shared empty list and clears ownership, rather than emptying a
                // list that may be shared.
                topology_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
            } else {
                topologyBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public Builder removeTopology(int index) {
            if (topologyBuilder_ == null) {
                ensureTopologyIsMutable();
                // Makes the copy before removing, so other holders of the old list see no change.
                topology_.remove(index);
                onChanged();
            } else {
                topologyBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder getTopologyBuilder(
                int index) {
            // Forces field-builder mode and returns a live builder for the element at index.
            return getTopologyFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        @Override
        public com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder getTopologyOrBuilder(
                int index) {
            if (topologyBuilder_ == null) {
                // List mode returns the stored message itself. Field-builder mode may return the
                // element's builder.
                return topology_.get(index);  } else {
                return topologyBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        @Override
        public List<? extends com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder>
        getTopologyOrBuilderList() {
            if (topologyBuilder_ != null) {
                // The field builder supplies views that include in-progress element builders.
                return topologyBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(topology_);
            }
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder addTopologyBuilder() {
            // Appends a default element and returns its builder so that it can be filled in place.
            return getTopologyFieldBuilder().addBuilder(
                    com.calvevo.agent.io.protobuf.perf.PBToplogyData.getDefaultInstance());
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder addTopologyBuilder(
                int index) {
            // Inserts a default element at index and returns its builder.
            return getTopologyFieldBuilder().addBuilder(
                    index, com.calvevo.agent.io.protobuf.perf.PBToplogyData.getDefaultInstance());
        }
        /**
         * <pre>
         *拓扑数据
         * </pre>
         *
         * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBToplogyData topology = 4;</code>
         */
        public List<com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder>
        getTopologyBuilderList() {
            // Returns the builders of every topology element, which requires field-builder mode.
            return getTopologyFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                com.calvevo.agent.io.protobuf.perf.PBToplogyData, com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder, com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder>
        getTopologyFieldBuilder() {
            // Creates the field builder once, passing it the current list and whether the builder
            // owns it. From then on topology_ is null and unused by the accessors.
            if (topologyBuilder_ == null) {
                topologyBuilder_ = new RepeatedFieldBuilderV3<
                        com.calvevo.agent.io.protobuf.perf.PBToplogyData, com.calvevo.agent.io.protobuf.perf.PBToplogyData.Builder, com.calvevo.agent.io.protobuf.perf.PBToplogyDataOrBuilder>(
                        topology_,
                        ((bitField0_ & 0x00000008) == 0x00000008),
                        getParentForChildren(),
                        isClean());
                topology_ = null;
            }
            return topologyBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Ignores the given set and returns this builder unchanged, so no unknown fields reach
            // a message built from it.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Likewise discards the given unknown fields instead of merging them.
            return this;
        }


        // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.perf.PBPerformanceData)
    }

    // @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.perf.PBPerformanceData)
    private static final PBPerformanceData DEFAULT_INSTANCE;
    static {
        // Created once when the class loads, with zero timestamps and empty lists. newBuilder
        // starts from it, and mergeFrom and toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new PBPerformanceData();
    }

    public static PBPerformanceData getDefaultInstance() {
        // Returns the shared instance. Since a built message never changes, it can be handed out
        // to every caller.
        return DEFAULT_INSTANCE;
    }

    /**
     * AbstractParser supplies the parseFrom variants on top of the one method defined here.
     */
    private static final Parser<PBPerformanceData>
            PARSER = new AbstractParser<PBPerformanceData>() {
        public PBPerformanceData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call creates a new message from the stream. Any error comes out as
            // InvalidProtocolBufferException carrying the partly parsed object.
            return new PBPerformanceData(input, extensionRegistry);//此处为反序列化的入口
        }
    };

    public static Parser<PBPerformanceData> parser() {
        // The same single parser instance serves all callers. It holds no per-parse state of its
        // own.
        return PARSER;
    }

    @Override
    public Parser<PBPerformanceData> getParserForType() {
        // Lets code holding only a Message instance reach the same PARSER without knowing the
        // concrete type.
        return PARSER;
    }

    @Override
    public PBPerformanceData getDefaultInstanceForType() {
        // Instance-level access to the shared default, used by reflective code that starts from an
        // existing message.
        return DEFAULT_INSTANCE;
    }

}
