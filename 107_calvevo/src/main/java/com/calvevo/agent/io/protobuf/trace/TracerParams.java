/*
 * Holds one record of tracing parameters as an immutable protobuf message with thirteen fields:
 * eight strings, four int32 counts and one boolean. A message is made in one of two ways. The
 * nested Builder collects values and buildPartial copies them into a new instance, or PARSER runs
 * the private stream constructor, which reads tag by tag. Each string field holds either a String
 * or a ByteString and converts lazily to the other form on first request, caching the result in
 * the same field. writeTo and getSerializedSize skip any field at its default (empty string, zero,
 * false), so on the wire a default value cannot be told apart from an absent one.
 */
package com.calvevo.agent.io.protobuf.trace;

import com.calvevo.agent.libs.com.google.protobuf.CodedInputStream;
import com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite;
import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;
import com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TracerParams}
 */
public  final class TracerParams extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.trace.TracerParams)
        TracerParamsOrBuilder {
    // Use TracerParams.newBuilder() to construct.
    private TracerParams(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial calls this, and it assigns every field right after. Until then
        // the string fields are null, because only the no-arg constructor sets them to the empty
        // string.
        super(builder);
    }
    private TracerParams() {
        // Puts every field at its protobuf default, giving empty strings, zeros and false.
        // DEFAULT_INSTANCE is built this way, and the parsing constructor calls this first, so
        // fields missing from the input keep these values.
        vendor_ = "";
        protocol_ = "";
        instance_ = "";
        operation_ = "";
        key_ = "";
        bytes_ = 0;
        externalId_ = "";
        txData_ = "";
        asyncWait_ = false;
        asyncContext_ = "";
        handleRows_ = 0;
        poolActiveCount_ = 0;
        poolWaitCount_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the shared empty set. The parsing constructor skips unrecognized tags rather
        // than storing them, so this message reports no unknown fields.
        return UnknownFieldSet.getDefaultInstance();
    }
    private TracerParams(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Sets the defaults before reading, so a field whose tag never appears in the input stays
        // empty, zero or false.
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            // Reads tags until the input ends. Each tag is the field number shifted left three
            // bits, ORed with the wire type. Case 10 is (1 << 3) | 2, field 1 length-delimited.
            // Case 48 is (6 << 3) | 0, field 6 as a varint. Case 72 is field 9 as a varint. If a
            // field number appears twice, the later value overwrites the earlier one.
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 once the stream or its current limit is exhausted, and
                    // that ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Sits first in the switch, but Java only takes it when no other case matches.
                    // An unrecognized tag is skipped and its data discarded. skipField returns
                    // false on an end-group tag, which also stops the loop.
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                        // that are not valid UTF-8. A string field filled here therefore always
                        // holds a decoded String, never a ByteString.
                        java.lang.String s = input.readStringRequireUtf8();

                        vendor_ = s;
                        break;
                    }
                    // Tags 18, 26, 34 and 42 are fields 2 to 5 with wire type 2. Each is read the
                    // same way as field 1 and stored as a String.
                    case 18: {
                        java.lang.String s = input.readStringRequireUtf8();

                        protocol_ = s;
                        break;
                    }
                    case 26: {
                        java.lang.String s = input.readStringRequireUtf8();

                        instance_ = s;
                        break;
                    }
                    case 34: {
                        java.lang.String s = input.readStringRequireUtf8();

                        operation_ = s;
                        break;
                    }
                    case 42: {
                        java.lang.String s = input.readStringRequireUtf8();

                        key_ = s;
                        break;
                    }
                    case 48: {

                        // Field 6 arrives as a varint, and readInt32 keeps its low 32 bits. A
                        // negative value, written as a ten-byte sign-extended varint, therefore
                        // comes back as the same int.
                        bytes_ = input.readInt32();
                        break;
                    }
                    case 58: {
                        // Tags 58 and 66 are fields 7 and 8, and tag 82 below is field 10. All
                        // three are length-delimited strings checked for UTF-8 like field 1.
                        java.lang.String s = input.readStringRequireUtf8();

                        externalId_ = s;
                        break;
                    }
                    case 66: {
                        java.lang.String s = input.readStringRequireUtf8();

                        txData_ = s;
                        break;
                    }
                    case 72: {

                        // Any nonzero varint decodes as true, and zero as false.
                        asyncWait_ = input.readBool();
                        break;
                    }
                    case 82: {
                        java.lang.String s = input.readStringRequireUtf8();

                        asyncContext_ = s;
                        break;
                    }
                    case 88: {

                        // Tags 88, 96 and 104 are fields 11, 12 and 13 with wire type 0 ((11 << 3)
                        // | 0 = 88, and so on). Each is read as an int32 like field 6.
                        handleRows_ = input.readInt32();
                        break;
                    }
                    case 96: {

                        poolActiveCount_ = input.readInt32();
                        break;
                    }
                    case 104: {

                        poolWaitCount_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the exception. A caller such as
            // Builder.mergeFrom can then still merge the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is wrapped in InvalidProtocolBufferException with the partial
            // message attached, so callers catch a single exception type from this constructor.
            throw new com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing succeeded or failed, before the new instance is handed back or
            // attached to an exception.
            makeExtensionsImmutable();
        }
    }
    public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // Returns the descriptor kept in a static field of Trace. The reflective paths, such as
        // setField and the field accessor table, look up fields through it.
        return com.calvevo.agent.io.protobuf.trace.Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // On first use, binds the reflective accessors to this class and its Builder. Later calls
        // reuse the already initialized table.
        return com.calvevo.agent.io.protobuf.trace.Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        TracerParams.class, TracerParams.Builder.class);
    }

    /**
     * The field numbers are the wire keys. Changing one makes data written earlier decode into the
     * wrong field or be skipped. Field 1 with wire type 2 gives tag (1 << 3) | 2 = 10, the value
     * matched in the parsing switch.
     */
    public static final int VENDOR_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. It is volatile, so a form cached by one thread in the
     * getters below is seen as a complete object by other threads.
     */
    private volatile java.lang.Object vendor_;
    /**
     * <code>optional string vendor = 1;</code>
     */
    public java.lang.String getVendor() {
        // A String is returned as is. A ByteString is decoded as UTF-8 once, and the String is
        // stored back so later calls skip the decoding.
        java.lang.Object ref = vendor_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            vendor_ = s;
            return s;
        }
    }
    /**
     * <code>optional string vendor = 1;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getVendorBytes() {
        java.lang.Object ref = vendor_;
        if (ref instanceof java.lang.String) {
            // Encodes the String to UTF-8 and caches the ByteString in the same field. writeTo and
            // getSerializedSize call this getter, so after serialization the field holds bytes
            // until getVendor converts it back.
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            vendor_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int PROTOCOL_FIELD_NUMBER = 2;
    /**
     * Uses the same String-or-ByteString caching as vendor_. Its two getters convert and cache in
     * the same way.
     */
    private volatile java.lang.Object protocol_;
    /**
     * <code>optional string protocol = 2;</code>
     */
    public java.lang.String getProtocol() {
        java.lang.Object ref = protocol_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            protocol_ = s;
            return s;
        }
    }
    /**
     * <code>optional string protocol = 2;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getProtocolBytes() {
        java.lang.Object ref = protocol_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            protocol_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int INSTANCE_FIELD_NUMBER = 3;
    /**
     * Same lazy dual form as vendor_. A value parsed from the wire always starts as a String.
     */
    private volatile java.lang.Object instance_;
    /**
     * <code>optional string instance = 3;</code>
     */
    public java.lang.String getInstance() {
        java.lang.Object ref = instance_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            instance_ = s;
            return s;
        }
    }
    /**
     * <code>optional string instance = 3;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getInstanceBytes() {
        java.lang.Object ref = instance_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            instance_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int OPERATION_FIELD_NUMBER = 4;
    /**
     * Same lazy dual form as vendor_. getOperationBytes replaces the stored String with its UTF-8
     * bytes.
     */
    private volatile java.lang.Object operation_;
    /**
     * <code>optional string operation = 4;</code>
     */
    public java.lang.String getOperation() {
        java.lang.Object ref = operation_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            operation_ = s;
            return s;
        }
    }
    /**
     * <code>optional string operation = 4;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getOperationBytes() {
        java.lang.Object ref = operation_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            operation_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int KEY_FIELD_NUMBER = 5;
    /**
     * Same lazy dual form as vendor_. The empty-string default is left off the wire by writeTo.
     */
    private volatile java.lang.Object key_;
    /**
     * <code>optional string key = 5;</code>
     */
    public java.lang.String getKey() {
        java.lang.Object ref = key_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            key_ = s;
            return s;
        }
    }
    /**
     * <code>optional string key = 5;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getKeyBytes() {
        java.lang.Object ref = key_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            key_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int BYTES_FIELD_NUMBER = 6;
    /**
     * Plain int with default 0. A zero is never written, so a parsed message cannot tell an
     * explicit 0 from a missing field.
     */
    private int bytes_;
    /**
     * <code>optional int32 bytes = 6;</code>
     */
    public int getBytes() {
        return bytes_;
    }

    public static final int EXTERNALID_FIELD_NUMBER = 7;
    /**
     * Same lazy dual form as vendor_. Both getters may rewrite the field, but always with an equal
     * value in the other representation.
     */
    private volatile java.lang.Object externalId_;
    /**
     * <code>optional string externalId = 7;</code>
     */
    public java.lang.String getExternalId() {
        java.lang.Object ref = externalId_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            externalId_ = s;
            return s;
        }
    }
    /**
     * <code>optional string externalId = 7;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getExternalIdBytes() {
        java.lang.Object ref = externalId_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            externalId_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int TXDATA_FIELD_NUMBER = 8;
    /**
     * Same lazy dual form as vendor_. Its emptiness is tested through getTxDataBytes when
     * serializing.
     */
    private volatile java.lang.Object txData_;
    /**
     * <code>optional string txData = 8;</code>
     */
    public java.lang.String getTxData() {
        java.lang.Object ref = txData_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            txData_ = s;
            return s;
        }
    }
    /**
     * <code>optional string txData = 8;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getTxDataBytes() {
        java.lang.Object ref = txData_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            txData_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int ASYNCWAIT_FIELD_NUMBER = 9;
    /**
     * Default false. Only a true value is written, as tag 72 followed by one byte.
     */
    private boolean asyncWait_;
    /**
     * <code>optional bool asyncWait = 9;</code>
     */
    public boolean getAsyncWait() {
        return asyncWait_;
    }

    public static final int ASYNCCONTEXT_FIELD_NUMBER = 10;
    /**
     * Same lazy dual form as vendor_, for field 10.
     */
    private volatile java.lang.Object asyncContext_;
    /**
     * <pre>
     * 异步上下文关联信息
     * </pre>
     *
     * <code>optional string asyncContext = 10;</code>
     */
    public java.lang.String getAsyncContext() {
        java.lang.Object ref = asyncContext_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                    (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            asyncContext_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * 异步上下文关联信息
     * </pre>
     *
     * <code>optional string asyncContext = 10;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getAsyncContextBytes() {
        java.lang.Object ref = asyncContext_;
        if (ref instanceof java.lang.String) {
            com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                    com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            asyncContext_ = b;
            return b;
        } else {
            return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        }
    }

    public static final int HANDLEROWS_FIELD_NUMBER = 11;
    /**
     * Plain int with default 0, written only when nonzero.
     */
    private int handleRows_;
    /**
     * <pre>
     * 参考sql
     * 执行结果记录数量, 对于select 取检索的数据行数, 对于update取更新的条数
     * </pre>
     *
     * <code>optional int32 handleRows = 11;</code>
     */
    public int getHandleRows() {
        return handleRows_;
    }

    public static final int POOLACTIVECOUNT_FIELD_NUMBER = 12;
    /**
     * Plain int with default 0. writeTo emits it under field 12 only when nonzero.
     */
    private int poolActiveCount_;
    /**
     * <pre>
     * 连接池运行状态下 活动连接数
     * </pre>
     *
     * <code>optional int32 poolActiveCount = 12;</code>
     */
    public int getPoolActiveCount() {
        return poolActiveCount_;
    }

    public static final int POOLWAITCOUNT_FIELD_NUMBER = 13;
    /**
     * Plain int with default 0. writeTo emits it under field 13 only when nonzero.
     */
    private int poolWaitCount_;
    /**
     * <pre>
     * 连接池运行状态下 等待连接数
     * </pre>
     *
     * <code>optional int32 poolWaitCount = 13;</code>
     */
    public int getPoolWaitCount() {
        return poolWaitCount_;
    }

    /**
     * Caches the answer of isInitialized: -1 means not yet computed, 1 means true. This message
     * declares no required fields, so the check has nothing to fail on.
     */
    private byte memoizedIsInitialized = -1;
    private static final long serialVersionUID = 0L;
    public final boolean isInitialized() {
        // Returns the cached answer if there is one. Otherwise it records 1 and returns true,
        // because no field needs checking.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Writes the fields in ascending number order, skipping any at its default. The emptiness
        // test goes through getVendorBytes, so vendor_ becomes a ByteString first and writeString
        // then writes those cached bytes instead of encoding the text again.
        if (!getVendorBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 1, vendor_);
        }
        if (!getProtocolBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 2, protocol_);
        }
        if (!getInstanceBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 3, instance_);
        }
        if (!getOperationBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 4, operation_);
        }
        if (!getKeyBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 5, key_);
        }
        // An int32 of 0 is omitted. A negative value costs ten bytes after the tag, because its
        // varint is sign-extended to 64 bits.
        if (bytes_ != 0) {
            output.writeInt32(6, bytes_);
        }
        if (!getExternalIdBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 7, externalId_);
        }
        if (!getTxDataBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 8, txData_);
        }
        // Only true reaches the output, so a false value adds no bytes.
        if (asyncWait_ != false) {
            output.writeBool(9, asyncWait_);
        }
        if (!getAsyncContextBytes().isEmpty()) {
            com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 10, asyncContext_);
        }
        if (handleRows_ != 0) {
            output.writeInt32(11, handleRows_);
        }
        if (poolActiveCount_ != 0) {
            output.writeInt32(12, poolActiveCount_);
        }
        if (poolWaitCount_ != 0) {
            output.writeInt32(13, poolWaitCount_);
        }
    }

    public int getSerializedSize() {
        // memoizedSize stays -1 until the first computation, and the stored value is returned
        // after that. Reuse is correct because a built message's values never change. Converting a
        // string between String and ByteString leaves its encoded length unchanged.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each test here mirrors the one in writeTo, so the computed size matches the bytes
        // actually written. For example, vendor abc adds 1 tag byte, 1 length byte and 3 data
        // bytes, 5 in all. bytes_ = 300 adds 1 tag byte plus a 2-byte varint, 3 in all.
        if (!getVendorBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(1, vendor_);
        }
        if (!getProtocolBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(2, protocol_);
        }
        if (!getInstanceBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(3, instance_);
        }
        if (!getOperationBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(4, operation_);
        }
        if (!getKeyBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(5, key_);
        }
        if (bytes_ != 0) {
            size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
                    .computeInt32Size(6, bytes_);
        }
        if (!getExternalIdBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(7, externalId_);
        }
        if (!getTxDataBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(8, txData_);
        }
        if (asyncWait_ != false) {
            size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
                    .computeBoolSize(9, asyncWait_);
        }
        if (!getAsyncContextBytes().isEmpty()) {
            size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(10, asyncContext_);
        }
        if (handleRows_ != 0) {
            size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
                    .computeInt32Size(11, handleRows_);
        }
        if (poolActiveCount_ != 0) {
            size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
                    .computeInt32Size(12, poolActiveCount_);
        }
        if (poolWaitCount_ != 0) {
            size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
                    .computeInt32Size(13, poolWaitCount_);
        }
        // Stores the total so repeat calls skip the walk over the fields. A delimited write, which
        // needs the length before the message, is one such caller.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity short-circuit. When the other object is not a TracerParams, the superclass
        // comparison decides the result.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TracerParams)) {
            return super.equals(obj);
        }
        TracerParams other = (TracerParams) obj;

        // Compares all thirteen fields by value through the getters. A field holding a ByteString
        // equals one holding the matching String, since both are read as String. Unknown fields
        // take no part.
        boolean result = true;
        result = result && getVendor()
                .equals(other.getVendor());
        result = result && getProtocol()
                .equals(other.getProtocol());
        result = result && getInstance()
                .equals(other.getInstance());
        result = result && getOperation()
                .equals(other.getOperation());
        result = result && getKey()
                .equals(other.getKey());
        result = result && (getBytes()
                == other.getBytes());
        result = result && getExternalId()
                .equals(other.getExternalId());
        result = result && getTxData()
                .equals(other.getTxData());
        result = result && (getAsyncWait()
                == other.getAsyncWait());
        result = result && getAsyncContext()
                .equals(other.getAsyncContext());
        result = result && (getHandleRows()
                == other.getHandleRows());
        result = result && (getPoolActiveCount()
                == other.getPoolActiveCount());
        result = result && (getPoolWaitCount()
                == other.getPoolWaitCount());
        return result;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode is 0 until computed. A hash that comes out as exactly 0 is simply
        // computed again on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from a fixed seed and mixes in the descriptor, then each field number and its
        // value, using fixed multipliers. Messages that are equal under equals therefore hash
        // alike. The string hashes come from the String getters, so the representation a field
        // currently holds does not matter.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + VENDOR_FIELD_NUMBER;
        hash = (53 * hash) + getVendor().hashCode();
        hash = (37 * hash) + PROTOCOL_FIELD_NUMBER;
        hash = (53 * hash) + getProtocol().hashCode();
        hash = (37 * hash) + INSTANCE_FIELD_NUMBER;
        hash = (53 * hash) + getInstance().hashCode();
        hash = (37 * hash) + OPERATION_FIELD_NUMBER;
        hash = (53 * hash) + getOperation().hashCode();
        hash = (37 * hash) + KEY_FIELD_NUMBER;
        hash = (53 * hash) + getKey().hashCode();
        hash = (37 * hash) + BYTES_FIELD_NUMBER;
        hash = (53 * hash) + getBytes();
        hash = (37 * hash) + EXTERNALID_FIELD_NUMBER;
        hash = (53 * hash) + getExternalId().hashCode();
        hash = (37 * hash) + TXDATA_FIELD_NUMBER;
        hash = (53 * hash) + getTxData().hashCode();
        hash = (37 * hash) + ASYNCWAIT_FIELD_NUMBER;
        // Internal.hashBoolean maps true and false to two fixed ints, keeping the result
        // independent of how the boolean is stored.
        hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashBoolean(
                getAsyncWait());
        hash = (37 * hash) + ASYNCCONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getAsyncContext().hashCode();
        hash = (37 * hash) + HANDLEROWS_FIELD_NUMBER;
        hash = (53 * hash) + getHandleRows();
        hash = (37 * hash) + POOLACTIVECOUNT_FIELD_NUMBER;
        hash = (53 * hash) + getPoolActiveCount();
        hash = (37 * hash) + POOLWAITCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + getPoolWaitCount();
        // Folds in the inherited unknownFields last, then caches the hash.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static TracerParams parseFrom(
            java.nio.ByteBuffer data)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        // Each ByteBuffer, ByteString and byte-array overload hands the data to PARSER, which runs
        // the stream constructor. Malformed input ends in InvalidProtocolBufferException rather
        // than a partial message.
        return PARSER.parseFrom(data);
    }
    public static TracerParams parseFrom(
            java.nio.ByteBuffer data,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TracerParams parseFrom(
            com.calvevo.agent.libs.com.google.protobuf.ByteString data)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TracerParams parseFrom(
            com.calvevo.agent.libs.com.google.protobuf.ByteString data,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TracerParams parseFrom(byte[] data)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TracerParams parseFrom(
            byte[] data,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TracerParams parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The InputStream variants go through parseWithIOException, so an underlying read failure
        // reaches the caller as the original IOException and not wrapped in
        // InvalidProtocolBufferException.
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static TracerParams parseFrom(
            java.io.InputStream input,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static TracerParams parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message, so
        // several messages can follow each other on one stream. Returns null if the stream is
        // already at its end.
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static TracerParams parseDelimitedFrom(
            java.io.InputStream input,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static TracerParams parseFrom(
            com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        // Reads from the caller's CodedInputStream until tag 0, meaning its end or its current
        // limit. The stream stays open and positioned after the consumed bytes.
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static TracerParams parseFrom(
            com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Lets generic code create a builder of this type without naming the class.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Called on DEFAULT_INSTANCE, so toBuilder takes its first branch and returns an empty
        // Builder without any merge.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TracerParams prototype) {
        // Starts from an empty builder and copies in every non-default field of prototype. A
        // default-valued field in prototype stays at its default in the builder as well.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder. Any other message
        // is merged field by field into a fresh one.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder tied to a parent builder. Its onChanged calls then reach that parent,
        // which matters when this message is edited as a nested field of another.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TracerParams}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.trace.TracerParams)
            TracerParamsOrBuilder {
        /**
         * The Builder keeps its own copy of all thirteen fields, with the same
         * String-or-ByteString handling for the strings, and returns the same descriptor as the
         * message.
         */
        public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return com.calvevo.agent.io.protobuf.trace.Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflective accessors the same way as the message does, and shares its
            // table.
            return com.calvevo.agent.io.protobuf.trace.Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TracerParams.class, TracerParams.Builder.class);
        }

        // Construct using com.calvevo.agent.io.protobuf.trace.TracerParams.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        public Builder clear() {
            // Resets the superclass state first, then puts every field back to the default set by
            // the message's no-arg constructor, so a cleared builder builds a message equal to
            // getDefaultInstance().
            super.clear();
            vendor_ = "";

            protocol_ = "";

            instance_ = "";

            operation_ = "";

            key_ = "";

            bytes_ = 0;

            externalId_ = "";

            txData_ = "";

            asyncWait_ = false;

            asyncContext_ = "";

            handleRows_ = 0;

            poolActiveCount_ = 0;

            poolWaitCount_ = 0;

            return this;
        }

        public com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            // Returns the same descriptor as the static getDescriptor. Reflective callers that
            // hold only an instance use it.
            return com.calvevo.agent.io.protobuf.trace.Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor;
        }

        public TracerParams getDefaultInstanceForType() {
            return TracerParams.getDefaultInstance();
        }

        public TracerParams build() {
            // buildPartial does the copying. The initialization check that follows has no required
            // field to fail on.
            TracerParams result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public TracerParams buildPartial() {
            // Copies every field reference as it stands, including whichever form a string field
            // holds. Later setter calls on this builder replace the builder's own fields and do
            // not reach the built message, because String and ByteString values are immutable.
            TracerParams result = new TracerParams(this);
            result.vendor_ = vendor_;
            result.protocol_ = protocol_;
            result.instance_ = instance_;
            result.operation_ = operation_;
            result.key_ = key_;
            result.bytes_ = bytes_;
            result.externalId_ = externalId_;
            result.txData_ = txData_;
            result.asyncWait_ = asyncWait_;
            result.asyncContext_ = asyncContext_;
            result.handleRows_ = handleRows_;
            result.poolActiveCount_ = poolActiveCount_;
            result.poolWaitCount_ = poolWaitCount_;
            // Tells the superclass a message has been built from the current state, so the next
            // change calls onChanged and notifies any parent again.
            onBuilt();
            return result;
        }

        public Builder clone() {
            // The superclass makes the copy. String fields in the clone refer to the same
            // immutable String or ByteString objects as the original.
            return (Builder) super.clone();
        }
        public Builder setField(
                com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            // The reflective mutators defer to the superclass, which finds the field through the
            // accessor table. The casts keep the fluent Builder return type.
            return (Builder) super.setField(field, value);
        }
        public Builder clearField(
                com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }
        public Builder clearOneof(
                com.calvevo.agent.libs.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }
        public Builder setRepeatedField(
                com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }
        public Builder addRepeatedField(
                com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }
        public Builder mergeFrom(com.calvevo.agent.libs.com.google.protobuf.Message other) {
            // A TracerParams goes to the typed merge below. Any other Message is merged
            // reflectively by the superclass, field by field through the descriptor.
            if (other instanceof TracerParams) {
                return mergeFrom((TracerParams)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(TracerParams other) {
            // Merging the default instance changes nothing, so it returns at once, even without
            // the final onChanged.
            if (other == TracerParams.getDefaultInstance()) return this;
            // Only non-default values overwrite: a string must be non-empty, a number nonzero, a
            // boolean true. For example, if the builder holds vendor x and other holds an empty
            // vendor, vendor stays x. This merge can never reset a field to its default; the clear
            // methods do that.
            if (!other.getVendor().isEmpty()) {
                // Strings are assigned straight from other's field, followed by a separate
                // onChanged call. The numeric and boolean fields below go through their setters,
                // which call onChanged themselves.
                vendor_ = other.vendor_;
                onChanged();
            }
            if (!other.getProtocol().isEmpty()) {
                protocol_ = other.protocol_;
                onChanged();
            }
            if (!other.getInstance().isEmpty()) {
                instance_ = other.instance_;
                onChanged();
            }
            if (!other.getOperation().isEmpty()) {
                operation_ = other.operation_;
                onChanged();
            }
            if (!other.getKey().isEmpty()) {
                key_ = other.key_;
                onChanged();
            }
            if (other.getBytes() != 0) {
                setBytes(other.getBytes());
            }
            if (!other.getExternalId().isEmpty()) {
                externalId_ = other.externalId_;
                onChanged();
            }
            if (!other.getTxData().isEmpty()) {
                txData_ = other.txData_;
                onChanged();
            }
            if (other.getAsyncWait() != false) {
                setAsyncWait(other.getAsyncWait());
            }
            if (!other.getAsyncContext().isEmpty()) {
                asyncContext_ = other.asyncContext_;
                onChanged();
            }
            if (other.getHandleRows() != 0) {
                setHandleRows(other.getHandleRows());
            }
            if (other.getPoolActiveCount() != 0) {
                setPoolActiveCount(other.getPoolActiveCount());
            }
            if (other.getPoolWaitCount() != 0) {
                setPoolWaitCount(other.getPoolWaitCount());
            }
            // Runs once more at the end, even when every field of other was at its default.
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            // No field is required, so the builder always reports itself complete.
            return true;
        }

        public Builder mergeFrom(
                com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
                com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            TracerParams parsedMessage = null;
            try {
                // Parses a whole message first and only then merges it. Parsed values therefore
                // follow the same rule as the typed merge and replace only non-default fields.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
                // On a parse error, the partly read message is kept and merged in the finally
                // block before the exception propagates. unwrapIOException rethrows the underlying
                // IOException when one caused the failure.
                parsedMessage = (TracerParams) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Starts as an empty String. It may later hold a ByteString set through setVendorBytes or
         * cached by getVendorBytes. Unlike the message's field, it is not volatile.
         */
        private java.lang.Object vendor_ = "";
        /**
         * <code>optional string vendor = 1;</code>
         */
        public java.lang.String getVendor() {
            // A ByteString is decoded as UTF-8 once and the String is cached. A String is returned
            // unchanged.
            java.lang.Object ref = vendor_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                vendor_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string vendor = 1;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getVendorBytes() {
            java.lang.Object ref = vendor_;
            // Encodes the held String once and caches the ByteString in its place.
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                vendor_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string vendor = 1;</code>
         */
        public Builder setVendor(
                java.lang.String value) {
            // Rejects null with NullPointerException, so the field always holds a non-null String
            // or ByteString.
            if (value == null) {
                throw new NullPointerException();
            }

            vendor_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string vendor = 1;</code>
         */
        public Builder clearVendor() {

            // Resets to the default instance's value, the empty string. The next writeTo then
            // leaves field 1 out.
            vendor_ = getDefaultInstance().getVendor();
            onChanged();
            return this;
        }
        /**
         * <code>optional string vendor = 1;</code>
         */
        public Builder setVendorBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8, so getVendor can
            // always decode what is stored here.
            checkByteStringIsUtf8(value);

            vendor_ = value;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage as the builder's vendor_, for field 2.
         */
        private java.lang.Object protocol_ = "";
        /**
         * <code>optional string protocol = 2;</code>
         */
        public java.lang.String getProtocol() {
            java.lang.Object ref = protocol_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                protocol_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string protocol = 2;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getProtocolBytes() {
            java.lang.Object ref = protocol_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                protocol_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string protocol = 2;</code>
         */
        public Builder setProtocol(
                java.lang.String value) {
            // Null is refused here as well, keeping the dual-form invariant.
            if (value == null) {
                throw new NullPointerException();
            }

            protocol_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string protocol = 2;</code>
         */
        public Builder clearProtocol() {

            protocol_ = getDefaultInstance().getProtocol();
            onChanged();
            return this;
        }
        /**
         * <code>optional string protocol = 2;</code>
         */
        public Builder setProtocolBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before it is stored.
            checkByteStringIsUtf8(value);

            protocol_ = value;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 3. Its setters and clear method follow the vendor
         * pattern.
         */
        private java.lang.Object instance_ = "";
        /**
         * <code>optional string instance = 3;</code>
         */
        public java.lang.String getInstance() {
            java.lang.Object ref = instance_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                instance_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string instance = 3;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getInstanceBytes() {
            java.lang.Object ref = instance_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                instance_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string instance = 3;</code>
         */
        public Builder setInstance(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the String as given. It becomes a ByteString only if getInstanceBytes is
            // called later.
            instance_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string instance = 3;</code>
         */
        public Builder clearInstance() {

            instance_ = getDefaultInstance().getInstance();
            onChanged();
            return this;
        }
        /**
         * <code>optional string instance = 3;</code>
         */
        public Builder setInstanceBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            instance_ = value;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 4.
         */
        private java.lang.Object operation_ = "";
        /**
         * <code>optional string operation = 4;</code>
         */
        public java.lang.String getOperation() {
            java.lang.Object ref = operation_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                operation_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string operation = 4;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getOperationBytes() {
            java.lang.Object ref = operation_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                operation_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string operation = 4;</code>
         */
        public Builder setOperation(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            operation_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string operation = 4;</code>
         */
        public Builder clearOperation() {

            operation_ = getDefaultInstance().getOperation();
            onChanged();
            return this;
        }
        /**
         * <code>optional string operation = 4;</code>
         */
        public Builder setOperationBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, like the other byte setters.
            checkByteStringIsUtf8(value);

            operation_ = value;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 5.
         */
        private java.lang.Object key_ = "";
        /**
         * <code>optional string key = 5;</code>
         */
        public java.lang.String getKey() {
            java.lang.Object ref = key_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                key_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string key = 5;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getKeyBytes() {
            java.lang.Object ref = key_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                key_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string key = 5;</code>
         */
        public Builder setKey(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string key = 5;</code>
         */
        public Builder clearKey() {

            // Resets to the empty default, so a message built afterwards omits field 5.
            key_ = getDefaultInstance().getKey();
            onChanged();
            return this;
        }
        /**
         * <code>optional string key = 5;</code>
         */
        public Builder setKeyBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            key_ = value;
            onChanged();
            return this;
        }

        /**
         * Java default 0, matching the protobuf default, so no initializer is needed.
         */
        private int bytes_ ;
        /**
         * <code>optional int32 bytes = 6;</code>
         */
        public int getBytes() {
            return bytes_;
        }
        /**
         * <code>optional int32 bytes = 6;</code>
         */
        public Builder setBytes(int value) {

            // Accepts any int, including negatives. A negative value costs ten bytes on the wire
            // after the tag.
            bytes_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional int32 bytes = 6;</code>
         */
        public Builder clearBytes() {

            // Zero is also the value writeTo treats as absent.
            bytes_ = 0;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 7.
         */
        private java.lang.Object externalId_ = "";
        /**
         * <code>optional string externalId = 7;</code>
         */
        public java.lang.String getExternalId() {
            java.lang.Object ref = externalId_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                externalId_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string externalId = 7;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getExternalIdBytes() {
            java.lang.Object ref = externalId_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                externalId_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string externalId = 7;</code>
         */
        public Builder setExternalId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            externalId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string externalId = 7;</code>
         */
        public Builder clearExternalId() {

            externalId_ = getDefaultInstance().getExternalId();
            onChanged();
            return this;
        }
        /**
         * <code>optional string externalId = 7;</code>
         */
        public Builder setExternalIdBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they are stored.
            checkByteStringIsUtf8(value);

            externalId_ = value;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 8.
         */
        private java.lang.Object txData_ = "";
        /**
         * <code>optional string txData = 8;</code>
         */
        public java.lang.String getTxData() {
            java.lang.Object ref = txData_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                txData_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>optional string txData = 8;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getTxDataBytes() {
            java.lang.Object ref = txData_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                txData_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>optional string txData = 8;</code>
         */
        public Builder setTxData(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            txData_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional string txData = 8;</code>
         */
        public Builder clearTxData() {

            // Resets to the empty default string.
            txData_ = getDefaultInstance().getTxData();
            onChanged();
            return this;
        }
        /**
         * <code>optional string txData = 8;</code>
         */
        public Builder setTxDataBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            txData_ = value;
            onChanged();
            return this;
        }

        /**
         * Java default false, which is also the value left off the wire.
         */
        private boolean asyncWait_ ;
        /**
         * <code>optional bool asyncWait = 9;</code>
         */
        public boolean getAsyncWait() {
            return asyncWait_;
        }
        /**
         * <code>optional bool asyncWait = 9;</code>
         */
        public Builder setAsyncWait(boolean value) {

            // Setting false is the same as clearing: the built message writes nothing for field 9.
            asyncWait_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>optional bool asyncWait = 9;</code>
         */
        public Builder clearAsyncWait() {

            asyncWait_ = false;
            onChanged();
            return this;
        }

        /**
         * Same dual-form storage for field 10.
         */
        private java.lang.Object asyncContext_ = "";
        /**
         * <pre>
         * 异步上下文关联信息
         * </pre>
         *
         * <code>optional string asyncContext = 10;</code>
         */
        public java.lang.String getAsyncContext() {
            java.lang.Object ref = asyncContext_;
            if (!(ref instanceof java.lang.String)) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                        (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                asyncContext_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <pre>
         * 异步上下文关联信息
         * </pre>
         *
         * <code>optional string asyncContext = 10;</code>
         */
        public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getAsyncContextBytes() {
            java.lang.Object ref = asyncContext_;
            if (ref instanceof String) {
                com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                        com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                asyncContext_ = b;
                return b;
            } else {
                return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * 异步上下文关联信息
         * </pre>
         *
         * <code>optional string asyncContext = 10;</code>
         */
        public Builder setAsyncContext(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the given String. Null was already refused above.
            asyncContext_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 异步上下文关联信息
         * </pre>
         *
         * <code>optional string asyncContext = 10;</code>
         */
        public Builder clearAsyncContext() {

            asyncContext_ = getDefaultInstance().getAsyncContext();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 异步上下文关联信息
         * </pre>
         *
         * <code>optional string asyncContext = 10;</code>
         */
        public Builder setAsyncContextBytes(
                com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused here, as in every byte setter.
            checkByteStringIsUtf8(value);

            asyncContext_ = value;
            onChanged();
            return this;
        }

        /**
         * Java default 0, matching the protobuf default.
         */
        private int handleRows_ ;
        /**
         * <pre>
         * 参考sql
         * 执行结果记录数量, 对于select 取检索的数据行数, 对于update取更新的条数
         * </pre>
         *
         * <code>optional int32 handleRows = 11;</code>
         */
        public int getHandleRows() {
            return handleRows_;
        }
        /**
         * <pre>
         * 参考sql
         * 执行结果记录数量, 对于select 取检索的数据行数, 对于update取更新的条数
         * </pre>
         *
         * <code>optional int32 handleRows = 11;</code>
         */
        public Builder setHandleRows(int value) {

            // Accepts any int. mergeFrom copies a value from another message only when that value
            // is nonzero.
            handleRows_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 参考sql
         * 执行结果记录数量, 对于select 取检索的数据行数, 对于update取更新的条数
         * </pre>
         *
         * <code>optional int32 handleRows = 11;</code>
         */
        public Builder clearHandleRows() {

            handleRows_ = 0;
            onChanged();
            return this;
        }

        /**
         * Java default 0. A built message omits field 12 while it stays 0.
         */
        private int poolActiveCount_ ;
        /**
         * <pre>
         * 连接池运行状态下 活动连接数
         * </pre>
         *
         * <code>optional int32 poolActiveCount = 12;</code>
         */
        public int getPoolActiveCount() {
            return poolActiveCount_;
        }
        /**
         * <pre>
         * 连接池运行状态下 活动连接数
         * </pre>
         *
         * <code>optional int32 poolActiveCount = 12;</code>
         */
        public Builder setPoolActiveCount(int value) {

            // Any int is stored as is, with no range check.
            poolActiveCount_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 连接池运行状态下 活动连接数
         * </pre>
         *
         * <code>optional int32 poolActiveCount = 12;</code>
         */
        public Builder clearPoolActiveCount() {

            poolActiveCount_ = 0;
            onChanged();
            return this;
        }

        /**
         * Java default 0. A built message omits field 13 while it stays 0.
         */
        private int poolWaitCount_ ;
        /**
         * <pre>
         * 连接池运行状态下 等待连接数
         * </pre>
         *
         * <code>optional int32 poolWaitCount = 13;</code>
         */
        public int getPoolWaitCount() {
            return poolWaitCount_;
        }
        /**
         * <pre>
         * 连接池运行状态下 等待连接数
         * </pre>
         *
         * <code>optional int32 poolWaitCount = 13;</code>
         */
        public Builder setPoolWaitCount(int value) {

            // Any int is stored as is, with no range check.
            poolWaitCount_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 连接池运行状态下 等待连接数
         * </pre>
         *
         * <code>optional int32 poolWaitCount = 13;</code>
         */
        public Builder clearPoolWaitCount() {

            poolWaitCount_ = 0;
            onChanged();
            return this;
        }
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Ignores the given set and returns this builder unchanged, so no unknown fields are
            // carried into built messages.
            return this;
        }

        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Discards the argument the same way, leaving the builder as it was.
            return this;
        }

    }

    // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.trace.TracerParams)
    private static final TracerParams DEFAULT_INSTANCE;
    static {
        // Built with the no-arg constructor, so every field holds its default. newBuilder starts
        // from it, the clear methods copy their values from it, and the typed merge checks for it
        // by identity.
        DEFAULT_INSTANCE = new TracerParams();
    }

    public static TracerParams getDefaultInstance() {
        // The same shared instance is returned on every call, so identity comparisons against it
        // are reliable.
        return DEFAULT_INSTANCE;
    }

    private static final com.calvevo.agent.libs.com.google.protobuf.Parser<TracerParams>
            PARSER = new com.calvevo.agent.libs.com.google.protobuf.AbstractParser<TracerParams>() {
        public TracerParams parsePartialFrom(
                com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
                com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
            // Each call builds a new message from the stream. On bad input the constructor throws
            // InvalidProtocolBufferException carrying whatever it had read.
            return new TracerParams(input, extensionRegistry);
        }
    };

    public static com.calvevo.agent.libs.com.google.protobuf.Parser<TracerParams> parser() {
        // Exposes the shared parser for callers that decode through the Parser interface.
        return PARSER;
    }

    @Override
    public com.calvevo.agent.libs.com.google.protobuf.Parser<TracerParams> getParserForType() {
        // Returns the same shared parser, reached through an instance instead of the static
        // accessor.
        return PARSER;
    }

    @Override
    public TracerParams getDefaultInstanceForType() {
        // Returns the shared all-default instance, the same object getDefaultInstance gives.
        return DEFAULT_INSTANCE;
    }

}
