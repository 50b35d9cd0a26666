/*
 * Defines an immutable protocol-buffers message with twelve fields and its mutable Builder. The
 * fields are two int32 ids, two int64 values, three strings, an enum, a nested TracerParams
 * message, a string-to-string map, a repeated string list and a repeated TracerException list.
 * Bytes come in through PARSER, whose parsePartialFrom runs the stream constructor that fills
 * fields tag by tag; writeTo and getSerializedSize apply matching rules for which fields to leave
 * out and must stay in step. The Builder gathers values, and buildPartial hands its lists and map
 * to the new message, sealing them and clearing ownership flags so later builder edits copy first.
 * Strings are held as either String or ByteString and converted lazily, and unknown fields are
 * dropped rather than carried along.
 */
package com.calvevo.agent.io.protobuf.trace;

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
import com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList;
import com.calvevo.agent.libs.com.google.protobuf.LazyStringList;
import com.calvevo.agent.libs.com.google.protobuf.MapEntry;
import com.calvevo.agent.libs.com.google.protobuf.MapField;
import com.calvevo.agent.libs.com.google.protobuf.Message;
import com.calvevo.agent.libs.com.google.protobuf.Parser;
import com.calvevo.agent.libs.com.google.protobuf.ProtocolStringList;
import com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;
import com.calvevo.agent.libs.com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TracerItem}
 */
public  final class TracerItem extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.trace.TracerItem)
        TracerItemOrBuilder {
    private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use TracerItem.newBuilder() to construct.
    private TracerItem(GeneratedMessageV3.Builder<?> builder) {
        // Used only by buildPartial: the fields stay at their Java defaults (null strings, null
        // lists) until buildPartial assigns every one of them right after this call returns.
        super(builder);
    }
    /**
     * Produces the all-default message used for DEFAULT_INSTANCE and as the first step of the
     * stream constructor: numeric fields 0, strings empty, type 0, params_ and datas_ null. A null
     * datas_ reads as an empty map through internalGetDatas.
     */
    private TracerItem() {
        tracerId_ = 0;
        parentTracerId_ = 0;
        start_ = 0L;
        end_ = 0L;
        metric_ = "";
        clazz_ = "";
        method_ = "";
        type_ = 0;
        // Both list defaults are shared, unmodifiable empty lists. Parsing never adds to them; it
        // swaps in a fresh list on the first element it sees.
        backtrace_ = LazyStringArrayList.EMPTY;
        exception_ = java.util.Collections.emptyList();
    }

    /**
     * Always reports an empty set. The stream constructor skips unknown tags and the builder's
     * unknown-field setters ignore their argument, so unknown data is not kept or written back
     * out.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }
    private TracerItem(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the default constructor first, so any field absent from the input keeps its default
        // value.
        this();
        // Local flags for containers allocated during this parse: 0x200 for the datas map, 0x400
        // for the backtrace list and 0x800 for the exception list. The first occurrence of each
        // field allocates a fresh container instead of touching the shared empty default, and the
        // finally block seals only the containers whose flag is set.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. Any other tag is the field number shifted
                // left three bits, ORed with the wire type. For example, field 3 as a varint gives
                // 3<<3|0 = 24, and field 5 as a length-delimited string gives 5<<3|2 = 42.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // The default branch sits before the numbered cases, but Java matches cases by
                    // value, not position. Any tag not listed is skipped, including a known field
                    // number arriving with an unexpected wire type. skipField returns false on an
                    // end-group tag, which ends the loop.
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {

                        // If a singular scalar field appears more than once, each read overwrites
                        // the last, so the final occurrence wins.
                        tracerId_ = input.readInt32();
                        break;
                    }
                    case 16: {

                        parentTracerId_ = input.readInt32();
                        break;
                    }
                    case 24: {

                        start_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        end_ = input.readInt64();
                        break;
                    }
                    case 42: {
                        // readStringRequireUtf8 fails the parse with
                        // InvalidProtocolBufferException when the bytes are not valid UTF-8, so
                        // metric_ only ever holds decodable text.
                        String s = input.readStringRequireUtf8();

                        metric_ = s;
                        break;
                    }
                    case 50: {
                        String s = input.readStringRequireUtf8();

                        clazz_ = s;
                        break;
                    }
                    case 58: {
                        String s = input.readStringRequireUtf8();

                        method_ = s;
                        break;
                    }
                    case 64: {
                        // The raw number is stored without checking it against TracerType. Numbers
                        // the enum does not define survive the parse and re-serialization, and
                        // getType reports them as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        type_ = rawValue;
                        break;
                    }
                    case 74: {
                        // A repeated params field is merged rather than replaced. The earlier
                        // value becomes a builder, the new occurrence is read, and the two are
                        // merged and rebuilt. Fields set in the later occurrence take over, and
                        // fields only the earlier one set are kept.
                        TracerParams.Builder subBuilder = null;
                        if (params_ != null) {
                            subBuilder = params_.toBuilder();
                        }
                        params_ = input.readMessage(TracerParams.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(params_);
                            params_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 82: {
                        // The first map entry allocates a new MapField tied to the datas entry
                        // prototype and sets flag 0x200, so later entries reuse it.
                        if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                            datas_ = MapField.newMapField(
                                    DatasDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000200;
                        }
                        // Each map entry arrives as its own nested key/value message. Because of
                        // put, a duplicate key replaces the earlier value: entries ("k","a") then
                        // ("k","b") leave k mapped to "b".
                        MapEntry<String, String>
                                datas__ = input.readMessage(
                                DatasDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        datas_.getMutableMap().put(
                                datas__.getKey(), datas__.getValue());
                        break;
                    }
                    case 90: {
                        // Every occurrence of tag 90 appends one string, so backtrace keeps wire
                        // order. The list is allocated only on the first element.
                        String s = input.readStringRequireUtf8();
                        if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                            backtrace_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000400;
                        }
                        backtrace_.add(s);
                        break;
                    }
                    case 98: {
                        // Each tag 98 parses one nested TracerException and appends it, allocating
                        // the ArrayList on the first one.
                        if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                            exception_ = new java.util.ArrayList<TracerException>();
                            mutable_bitField0_ |= 0x00000800;
                        }
                        exception_.add(
                                input.readMessage(TracerException.parser(), extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage attaches this partly filled object to the exception, so a
            // caller such as Builder.mergeFrom can still merge the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so every parse error surfaces as
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails. Lists allocated during this parse are wrapped as
            // unmodifiable, so the object stays immutable whether it is returned or attached to an
            // exception.
            if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                backtrace_ = backtrace_.getUnmodifiableView();
            }
            if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                exception_ = java.util.Collections.unmodifiableList(exception_);
            }
            this.makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor;
    }

    /**
     * Reflective access to map fields. Only field 10, datas, is a map, so any other number throws
     * RuntimeException.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
            int number) {
        switch (number) {
            case 10:
                return internalGetDatas();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }
    /**
     * ensureFieldAccessorsInitialized binds the shared accessor table to this class and its
     * Builder on first use and returns the same table afterward.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        TracerItem.class, Builder.class);
    }

    public static final int TRACERID_FIELD_NUMBER = 1;
    private int tracerId_;
    /**
     * <code>int32 tracerId = 1;</code>
     * @return The tracerId.
     */
    @Override
    public int getTracerId() {
        return tracerId_;
    }

    public static final int PARENTTRACERID_FIELD_NUMBER = 2;
    private int parentTracerId_;
    /**
     * <code>int32 parentTracerId = 2;</code>
     * @return The parentTracerId.
     */
    @Override
    public int getParentTracerId() {
        return parentTracerId_;
    }

    public static final int START_FIELD_NUMBER = 3;
    private long start_;
    /**
     * <code>int64 start = 3;</code>
     * @return The start.
     */
    @Override
    public long getStart() {
        return start_;
    }

    public static final int END_FIELD_NUMBER = 4;
    private long end_;
    /**
     * <code>int64 end = 4;</code>
     * @return The end.
     */
    @Override
    public long getEnd() {
        return end_;
    }

    public static final int METRIC_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString. Parsing stores a String here, while getMetricBytes
     * and setMetricBytes can leave a ByteString. The field is volatile so a form cached by one
     * thread is visible to others; two threads converting at once produce equal values.
     */
    private volatile Object metric_;
    /**
     * <code>string metric = 5;</code>
     * @return The metric.
     */
    @Override
    public String getMetric() {
        Object ref = metric_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // The stored form is bytes. They are decoded once and the String is cached, so later
            // calls take the first branch.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            metric_ = s;
            return s;
        }
    }
    /**
     * <code>string metric = 5;</code>
     * @return The bytes for metric.
     */
    @Override
    public ByteString
    getMetricBytes() {
        Object ref = metric_;
        if (ref instanceof String) {
            // Encodes the String once and caches the ByteString. writeTo and getSerializedSize
            // rely on this: they call getMetricBytes to test for emptiness, which leaves metric_
            // in byte form for writeString.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            metric_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CLAZZ_FIELD_NUMBER = 6;
    /**
     * Same two-form String/ByteString caching as metric_, applied to field 6.
     */
    private volatile Object clazz_;
    /**
     * <code>string clazz = 6;</code>
     * @return The clazz.
     */
    @Override
    public String getClazz() {
        Object ref = clazz_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Decodes stored bytes once and caches the String.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            clazz_ = s;
            return s;
        }
    }
    /**
     * <code>string clazz = 6;</code>
     * @return The bytes for clazz.
     */
    @Override
    public ByteString
    getClazzBytes() {
        Object ref = clazz_;
        if (ref instanceof String) {
            // Encodes once and caches the ByteString, which writeTo then writes directly.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            clazz_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int METHOD_FIELD_NUMBER = 7;
    /**
     * Same two-form String/ByteString caching as metric_, applied to field 7.
     */
    private volatile Object method_;
    /**
     * <code>string method = 7;</code>
     * @return The method.
     */
    @Override
    public String getMethod() {
        Object ref = method_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Decodes stored bytes once and caches the String.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            method_ = s;
            return s;
        }
    }
    /**
     * <code>string method = 7;</code>
     * @return The bytes for method.
     */
    @Override
    public ByteString
    getMethodBytes() {
        Object ref = method_;
        if (ref instanceof String) {
            // Encodes once and caches the ByteString for serialization.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            method_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TYPE_FIELD_NUMBER = 8;
    private int type_;
    /**
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override public int getTypeValue() {
        return type_;
    }
    /**
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
     * @return The type.
     */
    @Override public TracerType getType() {
        // TracerType.valueOf returns null for a number the enum does not define, and that case
        // maps to UNRECOGNIZED. getTypeValue still returns the raw number.
        TracerType result = TracerType.valueOf(type_);
        return result == null ? TracerType.UNRECOGNIZED : result;
    }

    public static final int PARAMS_FIELD_NUMBER = 9;
    private TracerParams params_;
    /**
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
     * @return Whether the params field is set.
     */
    @Override
    public boolean hasParams() {
        // Presence is tracked only by null. getParams substitutes the default instance, so callers
        // reading the value never receive null.
        return params_ != null;
    }
    /**
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
     * @return The params.
     */
    @Override
    public TracerParams getParams() {
        return params_ == null ? TracerParams.getDefaultInstance() : params_;
    }
    /**
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
     */
    @Override
    public TracerParamsOrBuilder getParamsOrBuilder() {
        // The message is immutable, so the message itself serves as the read-only view.
        return getParams();
    }

    public static final int DATAS_FIELD_NUMBER = 10;
    /**
     * A nested holder class initializes the entry prototype only on first use. The prototype has
     * string key and string value with empty-string defaults and is used to parse, size and
     * serialize each entry of field 10.
     */
    private static final class DatasDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry
                        .<String, String>newDefaultInstance(
                                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.STRING,
                                "");
    }
    /**
     * Null until parsing sees an entry or buildPartial assigns the builder's map.
     */
    @SuppressWarnings("serial")
    private MapField<
            String, String> datas_;
    private MapField<String, String>
    internalGetDatas() {
        // A null map reads as a fresh empty MapField, so callers never see null.
        if (datas_ == null) {
            return MapField.emptyMapField(
                    DatasDefaultEntryHolder.defaultEntry);
        }
        return datas_;
    }

    public int getDatasCount() {
        return internalGetDatas().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; datas = 10;</code>
     */

    @Override
    public boolean containsDatas(
            String key) {
        // A null key throws NullPointerException instead of returning false.
        if (key == null) { throw new NullPointerException(); }
        return internalGetDatas().getMap().containsKey(key);
    }
    /**
     * Use {@link #getDatasMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getDatas() {
        return getDatasMap();
    }
    /**
     * <code>map&lt;string, string&gt; datas = 10;</code>
     */
    @Override

    public Map<String, String> getDatasMap() {
        return internalGetDatas().getMap();
    }
    /**
     * <code>map&lt;string, string&gt; datas = 10;</code>
     */
    @Override

    public String getDatasOrDefault(
            String key,

            String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map =
                internalGetDatas().getMap();
        // Checks with containsKey first, so a key that is present returns its value and an absent
        // key returns defaultValue, whatever defaultValue is.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; datas = 10;</code>
     */
    @Override

    public String getDatasOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map =
                internalGetDatas().getMap();
        if (!map.containsKey(key)) {
            // An absent key throws IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int BACKTRACE_FIELD_NUMBER = 11;
    private LazyStringList backtrace_;
    /**
     * <code>repeated string backtrace = 11;</code>
     * @return A list containing the backtrace.
     */
    public ProtocolStringList
    getBacktraceList() {
        // Returns the stored list itself. The stream constructor and buildPartial have already
        // made it unmodifiable or left it as the shared empty default.
        return backtrace_;
    }
    /**
     * <code>repeated string backtrace = 11;</code>
     * @return The count of backtrace.
     */
    @Override
    public int getBacktraceCount() {
        return backtrace_.size();
    }
    /**
     * <code>repeated string backtrace = 11;</code>
     * @param index The index of the element to return.
     * @return The backtrace at the given index.
     */
    @Override
    public String getBacktrace(int index) {
        return backtrace_.get(index);
    }
    /**
     * <code>repeated string backtrace = 11;</code>
     * @param index The index of the value to return.
     * @return The bytes of the backtrace at the given index.
     */
    @Override
    public ByteString
    getBacktraceBytes(int index) {
        // Returns the element in UTF-8 byte form, converting from the String form if needed.
        return backtrace_.getByteString(index);
    }

    public static final int EXCEPTION_FIELD_NUMBER = 12;
    private List<TracerException> exception_;
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
     */
    @Override
    public List<TracerException> getExceptionList() {
        // Returned as stored. After parsing or buildPartial the list is unmodifiable or the shared
        // empty list, and the same object serves as the OrBuilder view.
        return exception_;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
     */
    @Override
    public List<? extends TracerExceptionOrBuilder>
    getExceptionOrBuilderList() {
        return exception_;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
     */
    @Override
    public int getExceptionCount() {
        return exception_.size();
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
     */
    @Override
    public TracerException getException(int index) {
        return exception_.get(index);
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
     */
    @Override
    public TracerExceptionOrBuilder getExceptionOrBuilder(
            int index) {
        return exception_.get(index);
    }

    /**
     * Caches the result: -1 means not yet computed, 1 true, 0 false. No field is required, so the
     * first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }
    /**
     * Writes fields in ascending number order. Zero numbers and empty strings are left out, and
     * type is left out when it equals TracerType.Java's number. Map entries and list elements are
     * each written as a separate tagged record.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (tracerId_ != 0) {
            output.writeInt32(1, tracerId_);
        }
        if (parentTracerId_ != 0) {
            output.writeInt32(2, parentTracerId_);
        }
        if (start_ != 0L) {
            output.writeInt64(3, start_);
        }
        if (end_ != 0L) {
            output.writeInt64(4, end_);
        }
        // getMetricBytes does two jobs here: it tests for an empty string, and it leaves metric_
        // holding the ByteString that writeString then writes.
        if (!getMetricBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, metric_);
        }
        if (!getClazzBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, clazz_);
        }
        if (!getMethodBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, method_);
        }
        // Compares against TracerType.Java's number, and getSerializedSize uses the same test. Any
        // other raw value, including an undefined one, is written.
        if (type_ != TracerType.Java.getNumber()) {
            output.writeEnum(8, type_);
        }
        // Params are written whenever present, even if the nested message holds only defaults, so
        // presence survives a round trip.
        if (params_ != null) {
            output.writeMessage(9, getParams());
        }
        // Each map entry is written as its own field-10 nested message with key and value, using
        // the holder's prototype.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetDatas(),
                        DatasDefaultEntryHolder.defaultEntry,
                        10);
        // getRaw yields each element in its stored form, so no conversion is forced. Each string
        // gets its own tag 90 record; repeated strings are not packed.
        for (int i = 0; i < backtrace_.size(); i++) {
            GeneratedMessageV3.writeString(output, 11, backtrace_.getRaw(i));
        }
        for (int i = 0; i < exception_.size(); i++) {
            output.writeMessage(12, exception_.get(i));
        }
    }
    /**
     * memoizedSize of -1 means not yet computed. The message is immutable, so the cached size
     * stays valid. Every condition below must match writeTo exactly, or length prefixes written by
     * enclosing messages would disagree with the bytes written.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (tracerId_ != 0) {
            // Example: tracerId 300 costs 1 tag byte plus 2 varint bytes, 3 in all. A negative
            // int32 is sign-extended to 10 varint bytes, so -1 costs 11.
            size += CodedOutputStream.computeInt32Size(1, tracerId_);
        }
        if (parentTracerId_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, parentTracerId_);
        }
        if (start_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, start_);
        }
        if (end_ != 0L) {
            size += CodedOutputStream.computeInt64Size(4, end_);
        }
        if (!getMetricBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, metric_);
        }
        if (!getClazzBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, clazz_);
        }
        if (!getMethodBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, method_);
        }
        if (type_ != TracerType.Java.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(8, type_);
        }
        if (params_ != null) {
            size += CodedOutputStream.computeMessageSize(9, getParams());
        }
        for (Map.Entry<String, String> entry
                : internalGetDatas().getMap().entrySet()) {
            // Builds a throwaway entry message for each pair only to measure it, matching the
            // shape serializeStringMapTo writes.
            MapEntry<String, String>
                    datas__ = DatasDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream.computeMessageSize(10, datas__);

        }
        {
            // Payload sizes only: each string's length varint plus its UTF-8 bytes.
            int dataSize = 0;
            for (int i = 0; i < backtrace_.size(); i++) {
                dataSize += computeStringSizeNoTag(backtrace_.getRaw(i));
            }
            size += dataSize;
            // Field 11's tag is 90, which fits in one varint byte, so each element adds exactly 1
            // tag byte. Example: backtrace ["ab","c"] gives (1+2)+(1+1) = 5 payload bytes plus 2
            // tag bytes, 7 in all.
            size += 1 * getBacktraceList().size();
        }
        for (int i = 0; i < exception_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(12, exception_.get(i));
        }
        memoizedSize = size;
        return size;
    }
    @Override
    public boolean equals(final Object obj) {
        // Compares field by field. Strings are compared through their getters, which decode cached
        // bytes, and type is compared by raw number, so two different undefined numbers are
        // unequal. Params are compared only when both sides have them, and lists and the map use
        // their own equals.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TracerItem)) {
            // Anything that is not a TracerItem goes to the superclass comparison.
            return super.equals(obj);
        }
        TracerItem other = (TracerItem) obj;

        boolean result = true;
        result = result && (getTracerId()
                == other.getTracerId());
        result = result && (getParentTracerId()
                == other.getParentTracerId());
        result = result && (getStart()
                == other.getStart());
        result = result && (getEnd()
                == other.getEnd());
        result = result && getMetric()
                .equals(other.getMetric());
        result = result && getClazz()
                .equals(other.getClazz());
        result = result && getMethod()
                .equals(other.getMethod());
        result = result && type_ == other.type_;
        result = result && (hasParams() == other.hasParams());
        if (hasParams()) {
            result = result && getParams()
                    .equals(other.getParams());
        }
        result = result && internalGetDatas().equals(
                other.internalGetDatas());
        result = result && getBacktraceList()
                .equals(other.getBacktraceList());
        result = result && getExceptionList()
                .equals(other.getExceptionList());
        return result;
    }
    @Override
    public int hashCode() {
        // The cached hash uses 0 to mean "not computed", so a hash that really comes out 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor hash, then for each field adds 37*hash plus its number and 53*hash
        // plus its value; int arithmetic wraps on overflow. Example: with tracerId 7 the step
        // gives 53*(37*h + 1) + 7. Params, map and lists contribute only when present or
        // non-empty, which keeps the hash consistent with equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TRACERID_FIELD_NUMBER;
        hash = (53 * hash) + getTracerId();
        hash = (37 * hash) + PARENTTRACERID_FIELD_NUMBER;
        hash = (53 * hash) + getParentTracerId();
        hash = (37 * hash) + START_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getStart());
        hash = (37 * hash) + END_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getEnd());
        hash = (37 * hash) + METRIC_FIELD_NUMBER;
        hash = (53 * hash) + getMetric().hashCode();
        hash = (37 * hash) + CLAZZ_FIELD_NUMBER;
        hash = (53 * hash) + getClazz().hashCode();
        hash = (37 * hash) + METHOD_FIELD_NUMBER;
        hash = (53 * hash) + getMethod().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        if (hasParams()) {
            hash = (37 * hash) + PARAMS_FIELD_NUMBER;
            hash = (53 * hash) + getParams().hashCode();
        }
        if (!internalGetDatas().getMap().isEmpty()) {
            hash = (37 * hash) + DATAS_FIELD_NUMBER;
            hash = (53 * hash) + internalGetDatas().hashCode();
        }
        if (getBacktraceCount() > 0) {
            hash = (37 * hash) + BACKTRACE_FIELD_NUMBER;
            hash = (53 * hash) + getBacktraceList().hashCode();
        }
        if (getExceptionCount() > 0) {
            hash = (37 * hash) + EXCEPTION_FIELD_NUMBER;
            hash = (53 * hash) + getExceptionList().hashCode();
        }
        // Mixes in the inherited unknownFields value.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER, which runs the stream constructor.
     */
    public static TracerItem parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TracerItem parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TracerItem parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TracerItem parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TracerItem parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static TracerItem parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads go through parseWithIOException, which rethrows an underlying IOException
     * itself instead of the wrapping InvalidProtocolBufferException.
     */
    public static TracerItem parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static TracerItem parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can sit back to back in one stream.
     */
    public static TracerItem parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static TracerItem parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static TracerItem parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static TracerItem parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * DEFAULT_INSTANCE.toBuilder() takes the fast branch and returns an empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TracerItem prototype) {
        // Starts empty, then copies every non-default field of the prototype through
        // Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips the merge.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The parent link lets changes in this builder mark an enclosing builder as changed, which
     * nested field builders rely on.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TracerItem}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements

            TracerItemOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor;
        }

        @SuppressWarnings({"rawtypes"})
        protected MapField internalGetMapField(
                int number) {
            // Reflective read of map field 10; any other number throws.
            switch (number) {
                case 10:
                    return internalGetDatas();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        @SuppressWarnings({"rawtypes"})
        protected MapField internalGetMutableMapField(
                int number) {
            // Reflective write path for map field 10. It goes through internalGetMutableDatas,
            // which copies the map first if it is shared with a built message.
            switch (number) {
                case 10:
                    return internalGetMutableDatas();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TracerItem.class, Builder.class);
        }

        // Construct using com.calvevo.agent.io.protobuf.trace.TracerItem.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // When the library flag alwaysUseFieldBuilders is set, the exception list switches to
            // field-builder mode immediately instead of on first demand.
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getExceptionFieldBuilder();
            }
        }
        @Override
        public Builder clear() {
            // Resets every field to its default. The params field builder is dropped, the map is
            // cleared in place (after a copy if it is shared), and the list ownership bits are
            // cleared so the next add copies rather than writing into a shared list.
            super.clear();
            tracerId_ = 0;

            parentTracerId_ = 0;

            start_ = 0L;

            end_ = 0L;

            metric_ = "";

            clazz_ = "";

            method_ = "";

            type_ = 0;

            if (paramsBuilder_ == null) {
                params_ = null;
            } else {
                params_ = null;
                paramsBuilder_ = null;
            }
            internalGetMutableDatas().clear();
            backtrace_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000400);
            // With an exception field builder present, it is cleared instead of replaced, so
            // builders already handed out stay attached to it.
            if (exceptionBuilder_ == null) {
                exception_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000800);
            } else {
                exceptionBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor;
        }

        @Override
        public TracerItem getDefaultInstanceForType() {
            return TracerItem.getDefaultInstance();
        }

        @Override
        public TracerItem build() {
            // isInitialized on the message always returns true, so the uninitialized-message
            // exception is never thrown here and build behaves like buildPartial.
            TracerItem result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public TracerItem buildPartial() {
            // Copies scalars and string references into the new message and builds params from the
            // field builder if one exists. The map and lists are then handed over rather than
            // copied, which is safe because each is sealed and the builder gives up its ownership
            // bit.
            TracerItem result = new TracerItem(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.tracerId_ = tracerId_;
            result.parentTracerId_ = parentTracerId_;
            result.start_ = start_;
            result.end_ = end_;
            result.metric_ = metric_;
            result.clazz_ = clazz_;
            result.method_ = method_;
            result.type_ = type_;
            if (paramsBuilder_ == null) {
                result.params_ = params_;
            } else {
                result.params_ = paramsBuilder_.build();
            }
            // The message shares the builder's MapField and makeImmutable seals it. The next
            // builder write goes through internalGetMutableDatas, which sees it is no longer
            // mutable and copies it, so the built message never changes.
            result.datas_ = internalGetDatas();
            result.datas_.makeImmutable();
            // Wraps the owned list unmodifiably and clears bit 0x400. Builder and message now
            // share the view, and ensureBacktraceIsMutable copies before any further edit.
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                backtrace_ = backtrace_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000400);
            }
            result.backtrace_ = backtrace_;
            // Same hand-off for the plain exception list. In field-builder mode the field builder
            // builds its own list for the message.
            if (exceptionBuilder_ == null) {
                if (((bitField0_ & 0x00000800) == 0x00000800)) {
                    exception_ = java.util.Collections.unmodifiableList(exception_);
                    bitField0_ = (bitField0_ & ~0x00000800);
                }
                result.exception_ = exception_;
            } else {
                result.exception_ = exceptionBuilder_.build();
            }
            // to_bitField0_ stays 0, so the built message carries no flag bits.
            result.bitField0_ = to_bitField0_;
            // onBuilt lets the builder know a message was produced from its current state.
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
        @Override
        public Builder mergeFrom(Message other) {
            // A TracerItem takes the typed merge below; any other Message goes through the
            // superclass's reflective merge.
            if (other instanceof TracerItem) {
                return mergeFrom((TracerItem)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(TracerItem other) {
            // The default instance has no non-default fields, so merging it changes nothing and
            // returns at once.
            if (other == TracerItem.getDefaultInstance()) return this;
            // Scalars and strings are overwritten only when the other value is non-default.
            // Example: builder tracerId 3 merged with other tracerId 0 stays 3, while other
            // tracerId 9 makes it 9.
            if (other.getTracerId() != 0) {
                setTracerId(other.getTracerId());
            }
            if (other.getParentTracerId() != 0) {
                setParentTracerId(other.getParentTracerId());
            }
            if (other.getStart() != 0L) {
                setStart(other.getStart());
            }
            if (other.getEnd() != 0L) {
                setEnd(other.getEnd());
            }
            if (!other.getMetric().isEmpty()) {
                // Copies the stored String or ByteString object as is, so no conversion happens
                // during the merge.
                metric_ = other.metric_;
                onChanged();
            }
            if (!other.getClazz().isEmpty()) {
                clazz_ = other.clazz_;
                onChanged();
            }
            if (!other.getMethod().isEmpty()) {
                method_ = other.method_;
                onChanged();
            }
            // Copies type whenever the other's raw number is nonzero.
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            // Params are merged recursively rather than replaced.
            if (other.hasParams()) {
                mergeParams(other.getParams());
            }
            // Map entries are merged key by key: the other's value replaces ours for shared keys,
            // and all other keys are kept.
            internalGetMutableDatas().mergeFrom(
                    other.internalGetDatas());
            // An empty builder list simply adopts the other's list and clears bit 0x400, so it
            // will be copied before any edit. A non-empty list is copied if not already owned and
            // the other's elements are appended.
            if (!other.backtrace_.isEmpty()) {
                if (backtrace_.isEmpty()) {
                    backtrace_ = other.backtrace_;
                    bitField0_ = (bitField0_ & ~0x00000400);
                } else {
                    ensureBacktraceIsMutable();
                    backtrace_.addAll(other.backtrace_);
                }
                onChanged();
            }
            if (exceptionBuilder_ == null) {
                if (!other.exception_.isEmpty()) {
                    if (exception_.isEmpty()) {
                        exception_ = other.exception_;
                        bitField0_ = (bitField0_ & ~0x00000800);
                    } else {
                        ensureExceptionIsMutable();
                        exception_.addAll(other.exception_);
                    }
                    onChanged();
                }
            } else {
                if (!other.exception_.isEmpty()) {
                    // In field-builder mode with nothing built yet, the field builder is disposed
                    // and the other's list adopted directly. A new field builder is created at
                    // once only under alwaysUseFieldBuilders.
                    if (exceptionBuilder_.isEmpty()) {
                        exceptionBuilder_.dispose();
                        exceptionBuilder_ = null;
                        exception_ = other.exception_;
                        bitField0_ = (bitField0_ & ~0x00000800);
                        exceptionBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getExceptionFieldBuilder() : null;
                    } else {
                        // Otherwise the other's messages are appended to the field builder.
                        exceptionBuilder_.addAllMessages(other.exception_);
                    }
                }
            }
            onChanged();
            return this;
        }
        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always complete.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            TracerItem parsedMessage = null;
            try {
                // Parses a whole message from the stream, then merges it into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the partial message attached by the stream constructor is kept. The
                // finally block still merges it, so fields read before the error remain in the
                // builder, and then the underlying IOException (if any) is rethrown.
                parsedMessage = (TracerItem) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Ownership bits: 0x400 set means backtrace_ is a list this builder allocated and may
         * change in place; 0x800 means the same for exception_. A clear bit means the list may be
         * shared with a built message or be the shared empty default.
         */
        private int bitField0_;

        private int tracerId_ ;
        /**
         * <code>int32 tracerId = 1;</code>
         * @return The tracerId.
         */
        @Override
        public int getTracerId() {
            return tracerId_;
        }
        /**
         * <code>int32 tracerId = 1;</code>
         * @param value The tracerId to set.
         * @return This builder for chaining.
         */
        public Builder setTracerId(int value) {

            // onChanged tells a parent builder, if any, that its cached state is stale; the
            // setters and clearers below follow the same pattern.
            tracerId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int32 tracerId = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTracerId() {

            tracerId_ = 0;
            onChanged();
            return this;
        }

        private int parentTracerId_ ;
        /**
         * <code>int32 parentTracerId = 2;</code>
         * @return The parentTracerId.
         */
        @Override
        public int getParentTracerId() {
            return parentTracerId_;
        }
        /**
         * <code>int32 parentTracerId = 2;</code>
         * @param value The parentTracerId to set.
         * @return This builder for chaining.
         */
        public Builder setParentTracerId(int value) {

            parentTracerId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int32 parentTracerId = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearParentTracerId() {

            parentTracerId_ = 0;
            onChanged();
            return this;
        }

        private long start_ ;
        /**
         * <code>int64 start = 3;</code>
         * @return The start.
         */
        @Override
        public long getStart() {
            return start_;
        }
        /**
         * <code>int64 start = 3;</code>
         * @param value The start to set.
         * @return This builder for chaining.
         */
        public Builder setStart(long value) {

            start_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 start = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearStart() {

            start_ = 0L;
            onChanged();
            return this;
        }

        private long end_ ;
        /**
         * <code>int64 end = 4;</code>
         * @return The end.
         */
        @Override
        public long getEnd() {
            return end_;
        }
        /**
         * <code>int64 end = 4;</code>
         * @param value The end to set.
         * @return This builder for chaining.
         */
        public Builder setEnd(long value) {

            end_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 end = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearEnd() {

            end_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds either a String or a ByteString, like the message field, and is converted lazily
         * by the two getters below.
         */
        private Object metric_ = "";
        /**
         * <code>string metric = 5;</code>
         * @return The metric.
         */
        public String getMetric() {
            Object ref = metric_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                // Stored bytes are decoded once and the String cached.
                String s = bs.toStringUtf8();
                metric_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string metric = 5;</code>
         * @return The bytes for metric.
         */
        public ByteString
        getMetricBytes() {
            Object ref = metric_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                // The String is encoded once and the ByteString cached.
                metric_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string metric = 5;</code>
         * @param value The metric to set.
         * @return This builder for chaining.
         */
        public Builder setMetric(
                String value) {
            // Null is rejected; clearMetric is the way to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }

            metric_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string metric = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearMetric() {

            // Resets to the default instance's metric, the empty string, which writeTo leaves out.
            metric_ = getDefaultInstance().getMetric();
            onChanged();
            return this;
        }
        /**
         * <code>string metric = 5;</code>
         * @param value The bytes for metric to set.
         * @return This builder for chaining.
         */
        public Builder setMetricBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 rejects bytes that are not valid UTF-8, so a later getMetric
            // can always decode them.
            checkByteStringIsUtf8(value);

            metric_ = value;
            onChanged();
            return this;
        }

        /**
         * Same two-form storage as metric_, for field 6.
         */
        private Object clazz_ = "";
        /**
         * <code>string clazz = 6;</code>
         * @return The clazz.
         */
        public String getClazz() {
            Object ref = clazz_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                clazz_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string clazz = 6;</code>
         * @return The bytes for clazz.
         */
        public ByteString
        getClazzBytes() {
            Object ref = clazz_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                clazz_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string clazz = 6;</code>
         * @param value The clazz to set.
         * @return This builder for chaining.
         */
        public Builder setClazz(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Null is rejected above; any non-null String is accepted.
            clazz_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string clazz = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearClazz() {

            clazz_ = getDefaultInstance().getClazz();
            onChanged();
            return this;
        }
        /**
         * <code>string clazz = 6;</code>
         * @param value The bytes for clazz to set.
         * @return This builder for chaining.
         */
        public Builder setClazzBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 bytes are rejected before they are stored.
            checkByteStringIsUtf8(value);

            clazz_ = value;
            onChanged();
            return this;
        }

        /**
         * Same two-form storage as metric_, for field 7.
         */
        private Object method_ = "";
        /**
         * <code>string method = 7;</code>
         * @return The method.
         */
        public String getMethod() {
            Object ref = method_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                method_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string method = 7;</code>
         * @return The bytes for method.
         */
        public ByteString
        getMethodBytes() {
            Object ref = method_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                method_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string method = 7;</code>
         * @param value The method to set.
         * @return This builder for chaining.
         */
        public Builder setMethod(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Null is rejected above; any non-null String is accepted.
            method_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string method = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearMethod() {

            method_ = getDefaultInstance().getMethod();
            onChanged();
            return this;
        }
        /**
         * <code>string method = 7;</code>
         * @param value The bytes for method to set.
         * @return This builder for chaining.
         */
        public Builder setMethodBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 bytes are rejected before they are stored.
            checkByteStringIsUtf8(value);

            method_ = value;
            onChanged();
            return this;
        }

        private int type_ = 0;
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
         * @return The enum numeric value on the wire for type.
         */
        @Override public int getTypeValue() {
            return type_;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeValue(int value) {

            // Any int is accepted, including numbers TracerType does not define; getType then
            // reports UNRECOGNIZED while the raw number is kept and serialized.
            type_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
         * @return The type.
         */
        @Override
        public TracerType getType() {
            TracerType result = TracerType.valueOf(type_);
            return result == null ? TracerType.UNRECOGNIZED : result;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(TracerType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the enum's wire number, so getTypeValue and writeTo see the same value.
            type_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 8;</code>
         * @return This builder for chaining.
         */
        public Builder clearType() {

            type_ = 0;
            onChanged();
            return this;
        }

        /**
         * Params live in one of two modes: the plain params_ field, or paramsBuilder_ once a
         * nested builder is requested. In builder mode params_ is null and the field builder owns
         * the value.
         */
        private TracerParams params_;
        private SingleFieldBuilderV3<
                TracerParams, TracerParams.Builder, TracerParamsOrBuilder> paramsBuilder_;
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         * @return Whether the params field is set.
         */
        public boolean hasParams() {
            // True if either mode holds something. Just requesting getParamsBuilder makes this
            // true even if nothing is set on it.
            return paramsBuilder_ != null || params_ != null;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         * @return The params.
         */
        public TracerParams getParams() {
            if (paramsBuilder_ == null) {
                return params_ == null ? TracerParams.getDefaultInstance() : params_;
            } else {
                return paramsBuilder_.getMessage();
            }
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        public Builder setParams(TracerParams value) {
            if (paramsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // The plain-mode path replaces the value outright; mergeParams combines the two
                // values instead.
                params_ = value;
                onChanged();
            } else {
                paramsBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        public Builder setParams(
                TracerParams.Builder builderForValue) {
            if (paramsBuilder_ == null) {
                params_ = builderForValue.build();
                onChanged();
            } else {
                paramsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        public Builder mergeParams(TracerParams value) {
            if (paramsBuilder_ == null) {
                if (params_ != null) {
                    // Example: existing params with one field set, merged with a value that sets
                    // another field, yields both fields; where both set the same field, the
                    // incoming value wins.
                    params_ =
                            TracerParams.newBuilder(params_).mergeFrom(value).buildPartial();
                } else {
                    params_ = value;
                }
                onChanged();
            } else {
                paramsBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        public Builder clearParams() {
            // Both branches end with no value. The field-builder branch discards the field builder
            // instead of clearing it.
            if (paramsBuilder_ == null) {
                params_ = null;
                onChanged();
            } else {
                params_ = null;
                paramsBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        public TracerParams.Builder getParamsBuilder() {

            // Switches params to field-builder mode. Edits made through the returned builder show
            // up in this builder's params.
            onChanged();
            return getParamsFieldBuilder().getBuilder();
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        @Override
        public TracerParamsOrBuilder getParamsOrBuilder() {
            if (paramsBuilder_ != null) {
                return paramsBuilder_.getMessageOrBuilder();
            } else {
                return params_ == null ?
                        TracerParams.getDefaultInstance() : params_;
            }
        }
        /**
         * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 9;</code>
         */
        private SingleFieldBuilderV3<
                TracerParams, TracerParams.Builder, TracerParamsOrBuilder>
        getParamsFieldBuilder() {
            if (paramsBuilder_ == null) {
                // The field builder is seeded with the current value, or the default instance when
                // unset, and linked to this builder as parent. params_ is then nulled because the
                // field builder now owns the value.
                paramsBuilder_ = new SingleFieldBuilderV3<
                        TracerParams, TracerParams.Builder, TracerParamsOrBuilder>(
                        getParams(),
                        getParentForChildren(),
                        isClean());
                params_ = null;
            }
            return paramsBuilder_;
        }

        private MapField<
                String, String> datas_;
        /**
         * Read path: a null map reads as an empty MapField without allocating one for this
         * builder.
         */
        private MapField<String, String>
        internalGetDatas() {
            if (datas_ == null) {
                return MapField.emptyMapField(
                        DatasDefaultEntryHolder.defaultEntry);
            }
            return datas_;
        }
        private MapField<String, String>
        internalGetMutableDatas() {
            // Write path: marks the builder changed, allocates the map on first write, and copies
            // it when buildPartial has made it immutable. That copy keeps earlier built messages
            // unchanged.
            onChanged();;
            if (datas_ == null) {
                datas_ = MapField.newMapField(
                        DatasDefaultEntryHolder.defaultEntry);
            }
            if (!datas_.isMutable()) {
                datas_ = datas_.copy();
            }
            return datas_;
        }
        public int getDatasCount() {
            return internalGetDatas().getMap().size();
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */

        @Override
        public boolean containsDatas(
                String key) {
            // A null key throws NullPointerException.
            if (key == null) { throw new NullPointerException(); }
            return internalGetDatas().getMap().containsKey(key);
        }
        /**
         * Use {@link #getDatasMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getDatas() {
            return getDatasMap();
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */
        @Override

        public Map<String, String> getDatasMap() {
            return internalGetDatas().getMap();
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */
        @Override

        public String getDatasOrDefault(
                String key,

                String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            Map<String, String> map =
                    internalGetDatas().getMap();
            // An absent key returns defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */
        @Override

        public String getDatasOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException(); }
            Map<String, String> map =
                    internalGetDatas().getMap();
            if (!map.containsKey(key)) {
                // An absent key throws IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearDatas() {

            // Clears through the mutable path, so a map shared with a built message is copied
            // first and that message keeps its entries.
            internalGetMutableDatas().getMutableMap()
                    .clear();
            return this;
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */

        public Builder removeDatas(
                String key) {
            // A null key throws NullPointerException; removing an absent key leaves the map
            // unchanged.
            if (key == null) { throw new NullPointerException(); }

            internalGetMutableDatas().getMutableMap()
                    .remove(key);
            return this;
        }
        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableDatas() {
            // Returns the live mutable map, so writes through it change this builder directly.
            return internalGetMutableDatas().getMutableMap();
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */
        public Builder putDatas(
                String key,
                String value) {
            // Neither key nor value may be null. Putting an existing key replaces its value.
            if (key == null) { throw new NullPointerException(); }
            if (value == null) { throw new NullPointerException(); }

            internalGetMutableDatas().getMutableMap()
                    .put(key, value);
            return this;
        }
        /**
         * <code>map&lt;string, string&gt; datas = 10;</code>
         */

        public Builder putAllDatas(
                Map<String, String> values) {
            // Adds every entry through the mutable path; keys already present take the new values.
            internalGetMutableDatas().getMutableMap()
                    .putAll(values);
            return this;
        }

        /**
         * Starts as the shared empty default with bit 0x400 clear, so the first add allocates a
         * private list.
         */
        private LazyStringList backtrace_ = LazyStringArrayList.EMPTY;
        private void ensureBacktraceIsMutable() {
            // Copies into a new list when the current one is not owned. Example: after
            // buildPartial the list is shared with the message, so adding "x" copies it first and
            // the message's list stays unchanged.
            if (!((bitField0_ & 0x00000400) == 0x00000400)) {
                backtrace_ = new LazyStringArrayList(backtrace_);
                bitField0_ |= 0x00000400;
            }
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @return A list containing the backtrace.
         */
        public ProtocolStringList
        getBacktraceList() {
            // Returns an unmodifiable view, so callers cannot change the builder through it.
            return backtrace_.getUnmodifiableView();
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @return The count of backtrace.
         */
        public int getBacktraceCount() {
            return backtrace_.size();
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param index The index of the element to return.
         * @return The backtrace at the given index.
         */
        public String getBacktrace(int index) {
            return backtrace_.get(index);
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param index The index of the value to return.
         * @return The bytes of the backtrace at the given index.
         */
        public ByteString
        getBacktraceBytes(int index) {
            return backtrace_.getByteString(index);
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param index The index to set the value at.
         * @param value The backtrace to set.
         * @return This builder for chaining.
         */
        public Builder setBacktrace(
                int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Copies a shared list first so the replacement cannot change a built message.
            ensureBacktraceIsMutable();
            backtrace_.set(index, value);
            onChanged();
            return this;
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param value The backtrace to add.
         * @return This builder for chaining.
         */
        public Builder addBacktrace(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBacktraceIsMutable();
            backtrace_.add(value);
            onChanged();
            return this;
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param values The backtrace to add.
         * @return This builder for chaining.
         */
        public Builder addAllBacktrace(
                Iterable<String> values) {
            ensureBacktraceIsMutable();
            // Library helper that appends each value to the owned list.
            AbstractMessageLite.Builder.addAll(
                    values, backtrace_);
            onChanged();
            return this;
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @return This builder for chaining.
         */
        public Builder clearBacktrace() {
            // Swaps in the shared empty default and clears bit 0x400 rather than clearing a list
            // that may be shared with a built message.
            backtrace_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000400);
            onChanged();
            return this;
        }
        /**
         * <code>repeated string backtrace = 11;</code>
         * @param value The bytes of the backtrace to add.
         * @return This builder for chaining.
         */
        public Builder addBacktraceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates the bytes as UTF-8 and stores the ByteString; getBacktrace decodes it on
            // demand.
            checkByteStringIsUtf8(value);
            ensureBacktraceIsMutable();
            backtrace_.add(value);
            onChanged();
            return this;
        }

        /**
         * Plain-mode storage for the exceptions, starting as the shared empty list with bit 0x800
         * clear.
         */
        private List<TracerException> exception_ =
                java.util.Collections.emptyList();
        private void ensureExceptionIsMutable() {
            // Copies into a new ArrayList when the current list is not owned, so a list handed to
            // a built message is never changed.
            if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                exception_ = new java.util.ArrayList<TracerException>(exception_);
                bitField0_ |= 0x00000800;
            }
        }

        /**
         * Field-builder mode for the exception list. Once created, exception_ is null and every
         * accessor goes through this object.
         */
        private RepeatedFieldBuilderV3<
                TracerException, TracerException.Builder, TracerExceptionOrBuilder> exceptionBuilder_;
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public List<TracerException> getExceptionList() {
            if (exceptionBuilder_ == null) {
                // In plain mode an unmodifiable wrapper is returned, so callers cannot change the
                // builder's list.
                return java.util.Collections.unmodifiableList(exception_);
            } else {
                return exceptionBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public int getExceptionCount() {
            if (exceptionBuilder_ == null) {
                return exception_.size();
            } else {
                return exceptionBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public TracerException getException(int index) {
            if (exceptionBuilder_ == null) {
                return exception_.get(index);
            } else {
                return exceptionBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder setException(
                int index, TracerException value) {
            if (exceptionBuilder_ == null) {
                if (value == null) {
                    // Null is rejected in plain mode before the owned list is modified.
                    throw new NullPointerException();
                }
                ensureExceptionIsMutable();
                exception_.set(index, value);
                onChanged();
            } else {
                exceptionBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder setException(
                int index, TracerException.Builder builderForValue) {
            if (exceptionBuilder_ == null) {
                ensureExceptionIsMutable();
                exception_.set(index, builderForValue.build());
                onChanged();
            } else {
                exceptionBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder addException(TracerException value) {
            if (exceptionBuilder_ == null) {
                if (value == null) {
                    // Null is rejected in plain mode; the field-builder branch passes the value on
                    // unchecked.
                    throw new NullPointerException();
                }
                ensureExceptionIsMutable();
                exception_.add(value);
                onChanged();
            } else {
                exceptionBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder addException(
                int index, TracerException value) {
            if (exceptionBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExceptionIsMutable();
                exception_.add(index, value);
                onChanged();
            } else {
                exceptionBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder addException(
                TracerException.Builder builderForValue) {
            if (exceptionBuilder_ == null) {
                ensureExceptionIsMutable();
                exception_.add(builderForValue.build());
                onChanged();
            } else {
                exceptionBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder addException(
                int index, TracerException.Builder builderForValue) {
            if (exceptionBuilder_ == null) {
                ensureExceptionIsMutable();
                exception_.add(index, builderForValue.build());
                onChanged();
            } else {
                exceptionBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder addAllException(
                Iterable<? extends TracerException> values) {
            if (exceptionBuilder_ == null) {
                ensureExceptionIsMutable();
                // Library helper that appends each element to the owned list.
                AbstractMessageLite.Builder.addAll(
                        values, exception_);
                onChanged();
            } else {
                exceptionBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder clearException() {
            if (exceptionBuilder_ == null) {
                // Swaps in the shared empty list and clears bit 0x800 rather than clearing a list
                // that may be shared.
                exception_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000800);
                onChanged();
            } else {
                exceptionBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public Builder removeException(int index) {
            if (exceptionBuilder_ == null) {
                ensureExceptionIsMutable();
                // Copies a shared list first, then removes the element so the shift affects only
                // this builder.
                exception_.remove(index);
                onChanged();
            } else {
                exceptionBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public TracerException.Builder getExceptionBuilder(
                int index) {
            // Switches the exception list to field-builder mode and returns a builder for one
            // element; edits through it change this builder's list.
            return getExceptionFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        @Override
        public TracerExceptionOrBuilder getExceptionOrBuilder(
                int index) {
            if (exceptionBuilder_ == null) {
                return exception_.get(index);  } else {
                return exceptionBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        @Override
        public List<? extends TracerExceptionOrBuilder>
        getExceptionOrBuilderList() {
            if (exceptionBuilder_ != null) {
                return exceptionBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(exception_);
            }
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public TracerException.Builder addExceptionBuilder() {
            // Appends a new element initialized from the default TracerException and returns its
            // builder for filling in.
            return getExceptionFieldBuilder().addBuilder(
                    TracerException.getDefaultInstance());
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public TracerException.Builder addExceptionBuilder(
                int index) {
            return getExceptionFieldBuilder().addBuilder(
                    index, TracerException.getDefaultInstance());
        }
        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 12;</code>
         */
        public List<TracerException.Builder>
        getExceptionBuilderList() {
            return getExceptionFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                TracerException, TracerException.Builder, TracerExceptionOrBuilder>
        getExceptionFieldBuilder() {
            if (exceptionBuilder_ == null) {
                // Hands the current list to the new field builder along with the ownership bit,
                // which tells the field builder whether it may change the list in place or must
                // copy it. exception_ is then nulled because the field builder owns the data.
                exceptionBuilder_ = new RepeatedFieldBuilderV3<
                        TracerException, TracerException.Builder, TracerExceptionOrBuilder>(
                        exception_,
                        ((bitField0_ & 0x00000800) == 0x00000800),
                        getParentForChildren(),
                        isClean());
                exception_ = null;
            }
            return exceptionBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Ignores its argument and returns this builder, so unknown fields are not stored.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Also ignores its argument, so merging unknown fields leaves the builder unchanged.
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.trace.TracerItem)
    }

    // @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.trace.TracerItem)
    private static final TracerItem DEFAULT_INSTANCE;
    static {
        // Built once at class initialization with every field at its default and shared by every
        // caller. newBuilder and toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new TracerItem();
    }
    public static TracerItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private static final Parser<TracerItem>
            PARSER = new AbstractParser<TracerItem>() {
        @Override
        public TracerItem parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parseFrom and parseDelimitedFrom entry point ends here: the stream constructor
            // reads the whole message or throws with the partial result attached.
            return new TracerItem(input, extensionRegistry);
        }
    };
    public static Parser<TracerItem> parser() {
        // Returns the single shared parser, the same one used by the static parse methods.
        return PARSER;
    }
    @Override
    public Parser<TracerItem> getParserForType() {
        return PARSER;
    }
    @Override
    public TracerItem getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
