/*
 * Holds one trace record as an immutable protocol buffer message and converts it to and from the
 * binary wire format. A trace has eighteen scalar fields (thirteen strings, one int64 and four
 * int32 values), four optional nested messages, two repeated message lists and one
 * string-to-string map, numbered 1 to 25. Bytes come in through PARSER, whose stream constructor
 * reads tags in a loop into the fields. Bytes go out through writeTo, and getSerializedSize
 * computes and caches the matching length. New instances are put together in the nested Builder
 * and handed over by buildPartial, while toBuilder and mergeFrom copy values back into a builder.
 * Unknown field numbers are skipped and never kept.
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
import com.calvevo.agent.libs.com.google.protobuf.MapEntry;
import com.calvevo.agent.libs.com.google.protobuf.MapField;
import com.calvevo.agent.libs.com.google.protobuf.Message;
import com.calvevo.agent.libs.com.google.protobuf.Parser;
import com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;
import com.calvevo.agent.libs.com.google.protobuf.WireFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBTrace}
 */
public final class PBTrace extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.trace.PBTrace)
        PBTraceOrBuilder {
    private int bitField0_;

    // Use PBTrace.newBuilder() to construct.
    private PBTrace(GeneratedMessageV3.Builder<?> builder) {
        // Copies no fields itself; buildPartial assigns every field on the new instance right
        // after this call returns.
        super(builder);
    }

    /**
     * Sets every scalar to its protobuf default and both lists to the shared empty list. user,
     * error, business, detail and the bdata map stay null, which the has-methods and
     * internalGetBdata read as absent or empty. Used for DEFAULT_INSTANCE and as the first step of
     * parsing.
     */
    private PBTrace() {
        version_ = "";
        sessionKey_ = "";
        time_ = 0L;
        tid_ = "";
        rid_ = "";
        tsrc_ = "";
        tmd5_ = "";
        refid_ = "";
        duration_ = 0;
        action_ = "";
        uri_ = "";
        url_ = "";
        ip_ = "";
        method_ = "";
        status_ = 0;
        exception_ = 0;
        flag_ = 0;
        cross_ = "";
        adata_ = Collections.emptyList();
        cdata_ = Collections.emptyList();
    }

    /**
     * Fields with unknown numbers are skipped during parsing rather than stored, so this reports
     * the empty set and a round trip through this class drops any field numbers it does not
     * declare.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Parses one message from the stream. Each tag is (field number << 3) | wire type, so field 1
     * as length-delimited is 10 and field 3 as varint is 24. A repeated scalar overwrites the
     * earlier value, nested messages merge, and list and map entries accumulate. Reading stops at
     * tag 0 (end of input) or at an end-group tag.
     */
    private PBTrace(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults so that fields missing from the input keep their empty values.
        this();
        // Flags local to this parse: 0x00200000 means adata_ has been replaced by a private
        // ArrayList, 0x00400000 that bdata_ has been created, and 0x00800000 that cdata_ is a
        // private ArrayList.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 once the input is used up, and case 0 then ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised field numbers are skipped and not stored. skipField returns
                        // false only for an end-group tag, which also stops reading.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // readStringRequireUtf8 rejects invalid UTF-8, so each string field read
                        // here is held as a decoded String.
                        java.lang.String s = input.readStringRequireUtf8();

                        // If field 1 occurs twice, the second value replaces the first: the last
                        // one wins.
                        version_ = s;
                        break;
                    }
                    // Field 2, length-delimited: (2 << 3) | 2 = 18.
                    case 18: {
                        java.lang.String s = input.readStringRequireUtf8();

                        sessionKey_ = s;
                        break;
                    }
                    // Field 3, varint: (3 << 3) | 0 = 24.
                    case 24: {

                        // readInt64 reads the varint as a signed 64-bit value. For example,
                        // 1,000,000 needs 20 bits and so takes 3 bytes on the wire.
                        time_ = input.readInt64();
                        break;
                    }
                    case 34: {
                        java.lang.String s = input.readStringRequireUtf8();

                        tid_ = s;
                        break;
                    }
                    case 42: {
                        java.lang.String s = input.readStringRequireUtf8();

                        rid_ = s;
                        break;
                    }
                    case 50: {
                        java.lang.String s = input.readStringRequireUtf8();

                        tsrc_ = s;
                        break;
                    }
                    case 58: {
                        java.lang.String s = input.readStringRequireUtf8();

                        tmd5_ = s;
                        break;
                    }
                    case 66: {
                        java.lang.String s = input.readStringRequireUtf8();

                        refid_ = s;
                        break;
                    }
                    // Field 9, varint: (9 << 3) | 0 = 72.
                    case 72: {

                        duration_ = input.readInt32();
                        break;
                    }
                    case 82: {
                        java.lang.String s = input.readStringRequireUtf8();

                        action_ = s;
                        break;
                    }
                    case 90: {
                        java.lang.String s = input.readStringRequireUtf8();

                        uri_ = s;
                        break;
                    }
                    case 98: {
                        java.lang.String s = input.readStringRequireUtf8();

                        url_ = s;
                        break;
                    }
                    case 106: {
                        java.lang.String s = input.readStringRequireUtf8();

                        ip_ = s;
                        break;
                    }
                    case 114: {
                        java.lang.String s = input.readStringRequireUtf8();

                        method_ = s;
                        break;
                    }
                    // Field 15, varint: (15 << 3) = 120. This is the last tag here that fits in
                    // one byte.
                    case 120: {

                        status_ = input.readInt32();
                        break;
                    }
                    // Field 16 gives (16 << 3) = 128, which needs two varint bytes. Every tag from
                    // this field onward costs two bytes.
                    case 128: {

                        exception_ = input.readInt32();
                        break;
                    }
                    case 136: {

                        flag_ = input.readInt32();
                        break;
                    }
                    // Field 18, length-delimited: (18 << 3) | 2 = 146.
                    case 146: {
                        java.lang.String s = input.readStringRequireUtf8();

                        cross_ = s;
                        break;
                    }
                    // Field 19 (user). If it occurs more than once, the later copy is merged into
                    // the earlier one through a builder instead of replacing it, as the wire
                    // format specifies for nested messages.
                    case 154: {
                        UserInfo.Builder subBuilder = null;
                        if (user_ != null) {
                            subBuilder = user_.toBuilder();
                        }
                        // Reads a length-prefixed nested message with UserInfo's own parser and
                        // the same extension registry.
                        user_ = input.readMessage(UserInfo.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(user_);
                            // buildPartial keeps the merged result without running an
                            // initialization check.
                            user_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Field 20 (error) is merged across repeats in the same way as user.
                    case 162: {
                        PBError.Builder subBuilder = null;
                        if (error_ != null) {
                            subBuilder = error_.toBuilder();
                        }
                        error_ = input.readMessage(PBError.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(error_);
                            error_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Field 21 (business) is merged across repeats in the same way as user.
                    case 170: {
                        PBBusiness.Builder subBuilder = null;
                        if (business_ != null) {
                            subBuilder = business_.toBuilder();
                        }
                        business_ = input.readMessage(PBBusiness.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(business_);
                            business_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Field 22 (adata). Each occurrence appends one element, so the wire order
                    // becomes the list order.
                    case 178: {
                        // The first element swaps the shared immutable empty list for a new
                        // ArrayList and sets the flag, so later elements reuse that list.
                        if (!((mutable_bitField0_ & 0x00200000) == 0x00200000)) {
                            adata_ = new java.util.ArrayList<PBAData>();
                            mutable_bitField0_ |= 0x00200000;
                        }
                        adata_.add(
                                input.readMessage(PBAData.parser(), extensionRegistry));
                        break;
                    }
                    // Field 23 (bdata). Each map entry arrives as a small nested message with a
                    // key and a value.
                    case 186: {
                        if (!((mutable_bitField0_ & 0x00400000) == 0x00400000)) {
                            // The map is created on the first entry only; a message with no
                            // entries keeps bdata_ null.
                            bdata_ = MapField.newMapField(
                                    BdataDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00400000;
                        }
                        MapEntry<java.lang.String, java.lang.String>
                                bdata__ = input.readMessage(
                                BdataDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        // A repeated key overwrites the earlier value. Entries k=a then k=b leave
                        // the map with k=b.
                        bdata_.getMutableMap().put(
                                bdata__.getKey(), bdata__.getValue());
                        break;
                    }
                    // Field 24 (cdata) is appended in the same way as adata.
                    case 194: {
                        if (!((mutable_bitField0_ & 0x00800000) == 0x00800000)) {
                            cdata_ = new java.util.ArrayList<PBCData>();
                            mutable_bitField0_ |= 0x00800000;
                        }
                        cdata_.add(
                                input.readMessage(PBCData.parser(), extensionRegistry));
                        break;
                    }
                    // Field 25 (detail) is merged across repeats in the same way as user.
                    case 202: {
                        PBActionDetail.Builder subBuilder = null;
                        if (detail_ != null) {
                            subBuilder = detail_.toBuilder();
                        }
                        detail_ = input.readMessage(PBActionDetail.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(detail_);
                            detail_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled object to the exception, so Builder.mergeFrom can
            // recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped so they leave as InvalidProtocolBufferException with
            // the partial message attached.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. Lists filled during this parse are wrapped
            // read-only, so neither the finished message nor an unfinished one carried by an
            // exception can be changed through its list getters.
            if (((mutable_bitField0_ & 0x00200000) == 0x00200000)) {
                adata_ = Collections.unmodifiableList(adata_);
            }
            if (((mutable_bitField0_ & 0x00800000) == 0x00800000)) {
                cdata_ = Collections.unmodifiableList(cdata_);
            }
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Returns the schema descriptor held by Trace. Reflection uses it, and hashCode mixes its hash
     * into the result.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor;
    }

    /**
     * Reflection hook. 23 is the only map field, so any other number throws.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
            int number) {
        switch (number) {
            case 23:
                return internalGetBdata();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    /**
     * Binds reflective field access to this class and its Builder; ensureFieldAccessorsInitialized
     * sets up the table on first use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PBTrace.class, PBTrace.Builder.class);
    }

    /**
     * Field numbers are the numbers written on the wire and mixed into hashCode. Changing one
     * makes existing encoded data land in a different field.
     */
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. It is volatile so that a form cached by one
     * thread is seen whole by others. Both forms carry the same text, so a reader gets a correct
     * value whichever form it finds.
     */
    private volatile java.lang.Object version_;

    /**
     * Returns the text form. If the field holds bytes, they are decoded once and the String is
     * cached in their place.
     */
    public java.lang.String getVersion() {
        java.lang.Object ref = version_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            version_ = s;
            return s;
        }
    }

    /**
     * Returns the UTF-8 bytes. A String is encoded once and the ByteString cached in its place, so
     * alternating calls to this and getVersion switch the stored form back and forth.
     */
    public ByteString
    getVersionBytes() {
        java.lang.Object ref = version_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            version_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SESSIONKEY_FIELD_NUMBER = 2;
    /**
     * Field 2 is stored and converted in the same way as version_.
     */
    private volatile java.lang.Object sessionKey_;

    public java.lang.String getSessionKey() {
        java.lang.Object ref = sessionKey_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            sessionKey_ = s;
            return s;
        }
    }

    public ByteString
    getSessionKeyBytes() {
        java.lang.Object ref = sessionKey_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            sessionKey_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TIME_FIELD_NUMBER = 3;
    /**
     * A 64-bit value where 0 counts as unset: writeTo and getSerializedSize skip it, and mergeFrom
     * does not copy it.
     */
    private long time_;

    public long getTime() {
        return time_;
    }

    public static final int TID_FIELD_NUMBER = 4;
    /**
     * Field 4 (tid). An empty string is the default and is never written.
     */
    private volatile java.lang.Object tid_;

    public java.lang.String getTid() {
        java.lang.Object ref = tid_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            tid_ = s;
            return s;
        }
    }

    public ByteString
    getTidBytes() {
        java.lang.Object ref = tid_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            tid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int RID_FIELD_NUMBER = 5;
    /**
     * Field 5 (rid). After a round trip, an empty value cannot be told apart from a missing one.
     */
    private volatile java.lang.Object rid_;

    public java.lang.String getRid() {
        java.lang.Object ref = rid_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            rid_ = s;
            return s;
        }
    }

    public ByteString
    getRidBytes() {
        java.lang.Object ref = rid_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            rid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TSRC_FIELD_NUMBER = 6;
    /**
     * Field 6 (tsrc). Parsed values arrive as a String; only a later getTsrcBytes, writeTo or
     * getSerializedSize turns the stored form into bytes.
     */
    private volatile java.lang.Object tsrc_;

    public java.lang.String getTsrc() {
        java.lang.Object ref = tsrc_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            tsrc_ = s;
            return s;
        }
    }

    public ByteString
    getTsrcBytes() {
        java.lang.Object ref = tsrc_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            tsrc_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TMD5_FIELD_NUMBER = 7;
    /**
     * Field 7 (tmd5), tag (7 << 3) | 2 = 58 on the wire.
     */
    private volatile java.lang.Object tmd5_;

    public java.lang.String getTmd5() {
        java.lang.Object ref = tmd5_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            tmd5_ = s;
            return s;
        }
    }

    public ByteString
    getTmd5Bytes() {
        java.lang.Object ref = tmd5_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            tmd5_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int REFID_FIELD_NUMBER = 8;
    /**
     * Field 8 (refid), tag (8 << 3) | 2 = 66 on the wire.
     */
    private volatile java.lang.Object refid_;

    public java.lang.String getRefid() {
        java.lang.Object ref = refid_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            refid_ = s;
            return s;
        }
    }

    public ByteString
    getRefidBytes() {
        java.lang.Object ref = refid_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            refid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DURATION_FIELD_NUMBER = 9;
    /**
     * An int32 written as a plain varint. A negative value is sign-extended to 64 bits and costs
     * 10 bytes plus the tag; 0 is not written at all.
     */
    private int duration_;

    public int getDuration() {
        return duration_;
    }

    public static final int ACTION_FIELD_NUMBER = 10;
    /**
     * Field 10. A value such as "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 bytes in
     * all.
     */
    private volatile java.lang.Object action_;

    public java.lang.String getAction() {
        java.lang.Object ref = action_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            action_ = s;
            return s;
        }
    }

    public ByteString
    getActionBytes() {
        java.lang.Object ref = action_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            action_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int URI_FIELD_NUMBER = 11;
    /**
     * Field 11. It follows the same String or ByteString storage and the same empty-means-absent
     * rule as the other text fields.
     */
    private volatile java.lang.Object uri_;

    public java.lang.String getUri() {
        java.lang.Object ref = uri_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            uri_ = s;
            return s;
        }
    }

    public ByteString
    getUriBytes() {
        java.lang.Object ref = uri_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            uri_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int URL_FIELD_NUMBER = 12;
    /**
     * Field 12, tag (12 << 3) | 2 = 98.
     */
    private volatile java.lang.Object url_;

    public java.lang.String getUrl() {
        java.lang.Object ref = url_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            url_ = s;
            return s;
        }
    }

    public ByteString
    getUrlBytes() {
        java.lang.Object ref = url_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            url_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int IP_FIELD_NUMBER = 13;
    /**
     * Field 13, tag (13 << 3) | 2 = 106.
     */
    private volatile java.lang.Object ip_;

    public java.lang.String getIp() {
        java.lang.Object ref = ip_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            ip_ = s;
            return s;
        }
    }

    public ByteString
    getIpBytes() {
        java.lang.Object ref = ip_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            ip_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int METHOD_FIELD_NUMBER = 14;
    /**
     * Field 14, tag (14 << 3) | 2 = 114.
     */
    private volatile java.lang.Object method_;

    public java.lang.String getMethod() {
        java.lang.Object ref = method_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            method_ = s;
            return s;
        }
    }

    public ByteString
    getMethodBytes() {
        java.lang.Object ref = method_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            method_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int STATUS_FIELD_NUMBER = 15;
    /**
     * Field 15, with a one-byte tag. A value of 200 needs 2 varint bytes, giving 3 bytes in total.
     */
    private int status_;

    public int getStatus() {
        return status_;
    }

    public static final int EXCEPTION_FIELD_NUMBER = 16;
    /**
     * Field 16, so its tag takes two bytes. A value of 1 costs 3 bytes in total.
     */
    private int exception_;

    public int getException() {
        return exception_;
    }

    public static final int FLAG_FIELD_NUMBER = 17;
    /**
     * Field 17, int32. 0 is treated as unset and is neither written nor merged.
     */
    private int flag_;

    public int getFlag() {
        return flag_;
    }

    public static final int CROSS_FIELD_NUMBER = 18;
    /**
     * Field 18, the last text field, with a two-byte tag of 146 on the wire.
     */
    private volatile java.lang.Object cross_;

    public java.lang.String getCross() {
        java.lang.Object ref = cross_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            cross_ = s;
            return s;
        }
    }

    public ByteString
    getCrossBytes() {
        java.lang.Object ref = cross_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            cross_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int USER_FIELD_NUMBER = 19;
    /**
     * Null means absent. hasUser tests for null, and getUser substitutes the default instance so
     * that callers never receive null.
     */
    private UserInfo user_;

    public boolean hasUser() {
        return user_ != null;
    }

    public UserInfo getUser() {
        return user_ == null ? UserInfo.getDefaultInstance() : user_;
    }

    /**
     * The message itself serves as the read-only view, because instances cannot be changed after
     * construction.
     */
    public UserInfoOrBuilder getUserOrBuilder() {
        return getUser();
    }

    public static final int ERROR_FIELD_NUMBER = 20;
    /**
     * Field 20. Same null-means-absent rule as user_.
     */
    private PBError error_;

    public boolean hasError() {
        return error_ != null;
    }

    public PBError getError() {
        return error_ == null ? PBError.getDefaultInstance() : error_;
    }

    public PBErrorOrBuilder getErrorOrBuilder() {
        return getError();
    }

    public static final int BUSINESS_FIELD_NUMBER = 21;
    /**
     * Field 21. Same null-means-absent rule as user_.
     */
    private PBBusiness business_;

    public boolean hasBusiness() {
        return business_ != null;
    }

    public PBBusiness getBusiness() {
        return business_ == null ? PBBusiness.getDefaultInstance() : business_;
    }

    public PBBusinessOrBuilder getBusinessOrBuilder() {
        return getBusiness();
    }

    public static final int ADATA_FIELD_NUMBER = 22;
    /**
     * Set once by the parse constructor or by buildPartial and not replaced afterwards by this
     * class. The getters below hand out this same list object.
     */
    private List<PBAData> adata_;

    public List<PBAData> getAdataList() {
        return adata_;
    }

    public List<? extends PBADataOrBuilder>
    getAdataOrBuilderList() {
        return adata_;
    }

    public int getAdataCount() {
        return adata_.size();
    }

    /**
     * An index outside 0..count-1 throws IndexOutOfBoundsException from the backing list.
     */
    public PBAData getAdata(int index) {
        return adata_.get(index);
    }

    public PBADataOrBuilder getAdataOrBuilder(
            int index) {
        return adata_.get(index);
    }

    public static final int BDATA_FIELD_NUMBER = 23;

    /**
     * Holds the prototype entry (empty key, empty value, both STRING) in its own class, so it is
     * created on first use of the map. Every bdata MapField and every entry parser is made from
     * it.
     */
    private static final class BdataDefaultEntryHolder {
        static final MapEntry<
                java.lang.String, java.lang.String> defaultEntry =
                MapEntry
                        .<java.lang.String, java.lang.String>newDefaultInstance(
                                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.STRING,
                                "");
    }

    /**
     * Null until an entry is parsed or buildPartial supplies a map; internalGetBdata hides the
     * null.
     */
    private MapField<
            java.lang.String, java.lang.String> bdata_;

    /**
     * Returns a shared empty MapField when nothing was set, so read paths need no null checks.
     */
    private MapField<java.lang.String, java.lang.String>
    internalGetBdata() {
        if (bdata_ == null) {
            return MapField.emptyMapField(
                    BdataDefaultEntryHolder.defaultEntry);
        }
        return bdata_;
    }

    public int getBdataCount() {
        return internalGetBdata().getMap().size();
    }

    /**
     * A null key throws NullPointerException instead of returning false.
     */
    public boolean containsBdata(
            java.lang.String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetBdata().getMap().containsKey(key);
    }

    /**
     * Use {@link #getBdataMap()} instead.
     */
    @Deprecated
    public java.util.Map<java.lang.String, java.lang.String>
    getBdata() {
        return getBdataMap();
    }

    public java.util.Map<java.lang.String, java.lang.String>
    getBdataMap() {
        return internalGetBdata().getMap();
    }

    /**
     * Checks containsKey first, so a stored value is returned even when it equals defaultValue. A
     * missing key returns defaultValue.
     */
    public java.lang.String getBdataOrDefault(
            java.lang.String key,
            java.lang.String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        java.util.Map<java.lang.String, java.lang.String> map =
                internalGetBdata().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * A missing key throws IllegalArgumentException; a null key throws NullPointerException.
     */
    public java.lang.String getBdataOrThrow(
            java.lang.String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        java.util.Map<java.lang.String, java.lang.String> map =
                internalGetBdata().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int CDATA_FIELD_NUMBER = 24;
    /**
     * Follows the same ownership rules as adata_.
     */
    private List<PBCData> cdata_;

    public List<PBCData> getCdataList() {
        return cdata_;
    }

    public List<? extends PBCDataOrBuilder>
    getCdataOrBuilderList() {
        return cdata_;
    }

    public int getCdataCount() {
        return cdata_.size();
    }

    public PBCData getCdata(int index) {
        return cdata_.get(index);
    }

    public PBCDataOrBuilder getCdataOrBuilder(
            int index) {
        return cdata_.get(index);
    }

    public static final int DETAIL_FIELD_NUMBER = 25;
    /**
     * Field 25. Same null-means-absent rule as user_.
     */
    private PBActionDetail detail_;

    public boolean hasDetail() {
        return detail_ != null;
    }

    public PBActionDetail getDetail() {
        return detail_ == null ? PBActionDetail.getDefaultInstance() : detail_;
    }

    public PBActionDetailOrBuilder getDetailOrBuilder() {
        return getDetail();
    }

    /**
     * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * This check has no field to inspect, so the first call stores 1 and the method returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the set fields in ascending field number and skips scalars equal to their default
     * (empty string or 0), so the default instance writes nothing. The getXBytes calls used for
     * the emptiness tests leave each field in ByteString form, so writeString copies the cached
     * bytes without encoding them again.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (!getVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, version_);
        }
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, sessionKey_);
        }
        if (time_ != 0L) {
            output.writeInt64(3, time_);
        }
        if (!getTidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, tid_);
        }
        if (!getRidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, rid_);
        }
        if (!getTsrcBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, tsrc_);
        }
        if (!getTmd5Bytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, tmd5_);
        }
        if (!getRefidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, refid_);
        }
        if (duration_ != 0) {
            output.writeInt32(9, duration_);
        }
        if (!getActionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, action_);
        }
        if (!getUriBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 11, uri_);
        }
        if (!getUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 12, url_);
        }
        if (!getIpBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 13, ip_);
        }
        if (!getMethodBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 14, method_);
        }
        if (status_ != 0) {
            output.writeInt32(15, status_);
        }
        if (exception_ != 0) {
            output.writeInt32(16, exception_);
        }
        if (flag_ != 0) {
            output.writeInt32(17, flag_);
        }
        if (!getCrossBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 18, cross_);
        }
        // A nested message is written whenever it is present, even if all of its own fields are
        // defaults. That costs its tag plus a zero length byte.
        if (user_ != null) {
            output.writeMessage(19, getUser());
        }
        if (error_ != null) {
            output.writeMessage(20, getError());
        }
        if (business_ != null) {
            output.writeMessage(21, getBusiness());
        }
        // Each list element is written as a separate field-22 record.
        for (int i = 0; i < adata_.size(); i++) {
            output.writeMessage(22, adata_.get(i));
        }
        // Each map entry is encoded as a nested message under field 23. An empty map writes
        // nothing.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetBdata(),
                        BdataDefaultEntryHolder.defaultEntry,
                        23);
        for (int i = 0; i < cdata_.size(); i++) {
            output.writeMessage(24, cdata_.get(i));
        }
        if (detail_ != null) {
            output.writeMessage(25, getDetail());
        }
    }

    /**
     * Must count exactly the bytes writeTo emits, so it tests the same conditions in the same
     * order. The result is cached in memoizedSize, where -1 means not yet computed; the cache
     * stays valid because the message cannot change.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getVersionBytes().isEmpty()) {
            // For a version of "1.0": 1 tag byte + 1 length byte + 3 data bytes = 5.
            size += GeneratedMessageV3.computeStringSize(1, version_);
        }
        if (!getSessionKeyBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, sessionKey_);
        }
        if (time_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, time_);
        }
        if (!getTidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, tid_);
        }
        if (!getRidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, rid_);
        }
        if (!getTsrcBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, tsrc_);
        }
        if (!getTmd5Bytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, tmd5_);
        }
        if (!getRefidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(8, refid_);
        }
        if (duration_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(9, duration_);
        }
        if (!getActionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(10, action_);
        }
        if (!getUriBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(11, uri_);
        }
        if (!getUrlBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(12, url_);
        }
        if (!getIpBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(13, ip_);
        }
        if (!getMethodBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(14, method_);
        }
        if (status_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(15, status_);
        }
        if (exception_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(16, exception_);
        }
        if (flag_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(17, flag_);
        }
        if (!getCrossBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(18, cross_);
        }
        if (user_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(19, getUser());
        }
        if (error_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(20, getError());
        }
        if (business_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(21, getBusiness());
        }
        for (int i = 0; i < adata_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(22, adata_.get(i));
        }
        // Builds a throwaway entry message for each map pair only to measure it. For k="a", v="b"
        // the entry is 3 + 3 = 6 bytes; tag 186 needs 2 bytes and the length 1, so the pair adds
        // 9.
        for (java.util.Map.Entry<java.lang.String, java.lang.String> entry
                : internalGetBdata().getMap().entrySet()) {
            MapEntry<java.lang.String, java.lang.String>
                    bdata__ = BdataDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream.computeMessageSize(23, bdata__);
        }
        for (int i = 0; i < cdata_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(24, cdata_.get(i));
        }
        if (detail_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(25, getDetail());
        }
        memoizedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Value equality that compares every field through its getter, so a String and a ByteString
     * holding the same text match. Objects of other types are handed to the base implementation.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBTrace)) {
            return super.equals(obj);
        }
        PBTrace other = (PBTrace) obj;

        boolean result = true;
        result = result && getVersion()
                .equals(other.getVersion());
        result = result && getSessionKey()
                .equals(other.getSessionKey());
        result = result && (getTime()
                == other.getTime());
        result = result && getTid()
                .equals(other.getTid());
        result = result && getRid()
                .equals(other.getRid());
        result = result && getTsrc()
                .equals(other.getTsrc());
        result = result && getTmd5()
                .equals(other.getTmd5());
        result = result && getRefid()
                .equals(other.getRefid());
        result = result && (getDuration()
                == other.getDuration());
        result = result && getAction()
                .equals(other.getAction());
        result = result && getUri()
                .equals(other.getUri());
        result = result && getUrl()
                .equals(other.getUrl());
        result = result && getIp()
                .equals(other.getIp());
        result = result && getMethod()
                .equals(other.getMethod());
        result = result && (getStatus()
                == other.getStatus());
        result = result && (getException()
                == other.getException());
        result = result && (getFlag()
                == other.getFlag());
        result = result && getCross()
                .equals(other.getCross());
        // Presence must match before contents are compared, so an absent user and a present but
        // empty user are not equal.
        result = result && (hasUser() == other.hasUser());
        if (hasUser()) {
            result = result && getUser()
                    .equals(other.getUser());
        }
        result = result && (hasError() == other.hasError());
        if (hasError()) {
            result = result && getError()
                    .equals(other.getError());
        }
        result = result && (hasBusiness() == other.hasBusiness());
        if (hasBusiness()) {
            result = result && getBusiness()
                    .equals(other.getBusiness());
        }
        result = result && getAdataList()
                .equals(other.getAdataList());
        // Compares the two map fields by their entries, so the order in which entries were added
        // does not matter.
        result = result && internalGetBdata().equals(
                other.internalGetBdata());
        result = result && getCdataList()
                .equals(other.getCdataList());
        result = result && (hasDetail() == other.hasDetail());
        if (hasDetail()) {
            result = result && getDetail()
                    .equals(other.getDetail());
        }
        return result;
    }

    /**
     * Cached in memoizedHashCode. The descriptor hash, then each field number and value, are
     * folded in with fixed multipliers, and int overflow simply wraps. Nested messages, lists and
     * the map add nothing when absent or empty, in line with equals.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getVersion().hashCode();
        hash = (37 * hash) + SESSIONKEY_FIELD_NUMBER;
        hash = (53 * hash) + getSessionKey().hashCode();
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        // hashLong folds the 64-bit value into an int before mixing.
        hash = (53 * hash) + Internal.hashLong(
                getTime());
        hash = (37 * hash) + TID_FIELD_NUMBER;
        hash = (53 * hash) + getTid().hashCode();
        hash = (37 * hash) + RID_FIELD_NUMBER;
        hash = (53 * hash) + getRid().hashCode();
        hash = (37 * hash) + TSRC_FIELD_NUMBER;
        hash = (53 * hash) + getTsrc().hashCode();
        hash = (37 * hash) + TMD5_FIELD_NUMBER;
        hash = (53 * hash) + getTmd5().hashCode();
        hash = (37 * hash) + REFID_FIELD_NUMBER;
        hash = (53 * hash) + getRefid().hashCode();
        hash = (37 * hash) + DURATION_FIELD_NUMBER;
        hash = (53 * hash) + getDuration();
        hash = (37 * hash) + ACTION_FIELD_NUMBER;
        hash = (53 * hash) + getAction().hashCode();
        hash = (37 * hash) + URI_FIELD_NUMBER;
        hash = (53 * hash) + getUri().hashCode();
        hash = (37 * hash) + URL_FIELD_NUMBER;
        hash = (53 * hash) + getUrl().hashCode();
        hash = (37 * hash) + IP_FIELD_NUMBER;
        hash = (53 * hash) + getIp().hashCode();
        hash = (37 * hash) + METHOD_FIELD_NUMBER;
        hash = (53 * hash) + getMethod().hashCode();
        hash = (37 * hash) + STATUS_FIELD_NUMBER;
        hash = (53 * hash) + getStatus();
        hash = (37 * hash) + EXCEPTION_FIELD_NUMBER;
        hash = (53 * hash) + getException();
        hash = (37 * hash) + FLAG_FIELD_NUMBER;
        hash = (53 * hash) + getFlag();
        hash = (37 * hash) + CROSS_FIELD_NUMBER;
        hash = (53 * hash) + getCross().hashCode();
        if (hasUser()) {
            hash = (37 * hash) + USER_FIELD_NUMBER;
            hash = (53 * hash) + getUser().hashCode();
        }
        if (hasError()) {
            hash = (37 * hash) + ERROR_FIELD_NUMBER;
            hash = (53 * hash) + getError().hashCode();
        }
        if (hasBusiness()) {
            hash = (37 * hash) + BUSINESS_FIELD_NUMBER;
            hash = (53 * hash) + getBusiness().hashCode();
        }
        if (getAdataCount() > 0) {
            hash = (37 * hash) + ADATA_FIELD_NUMBER;
            hash = (53 * hash) + getAdataList().hashCode();
        }
        if (!internalGetBdata().getMap().isEmpty()) {
            hash = (37 * hash) + BDATA_FIELD_NUMBER;
            hash = (53 * hash) + internalGetBdata().hashCode();
        }
        if (getCdataCount() > 0) {
            hash = (37 * hash) + CDATA_FIELD_NUMBER;
            hash = (53 * hash) + getCdataList().hashCode();
        }
        if (hasDetail()) {
            hash = (37 * hash) + DETAIL_FIELD_NUMBER;
            hash = (53 * hash) + getDetail().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The static parse methods all go through PARSER. The ByteBuffer, ByteString and byte-array
     * forms throw InvalidProtocolBufferException on malformed input.
     */
    public static PBTrace parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PBTrace parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PBTrace parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PBTrace parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PBTrace parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PBTrace parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream forms let an underlying IOException pass through unchanged instead of wrapping
     * it.
     */
    public static PBTrace parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static PBTrace parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * written back to back on one stream. At end of stream it returns null instead of a message.
     */
    public static PBTrace parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static PBTrace parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PBTrace parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static PBTrace parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, which toBuilder turns into a plain new Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-default fields into a fresh builder.
     */
    public static Builder newBuilder(PBTrace prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Skips the merge for the default instance, since merging it would copy nothing.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder tied to a parent builder, for editing this message while it is nested
     * inside another message's builder.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBTrace}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.trace.PBTrace)
            PBTraceOrBuilder {
        /**
         * The Builder keeps its own copy of every field. Nested and repeated fields can switch
         * from a plain value to a field builder on demand; after the switch the plain value is
         * null and the field builder holds the data.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor;
        }

        @SuppressWarnings({"rawtypes"})
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 23:
                    return internalGetBdata();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * Write-side reflection hook for the map. It returns a MapField the caller may change,
         * copying it first if a built message shares it.
         */
        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMutableMapField(
                int number) {
            switch (number) {
                case 23:
                    return internalGetMutableBdata();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PBTrace.class, PBTrace.Builder.class);
        }

        // Construct using com.calvevo.agent.io.protobuf.trace.PBTrace.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Creates the list field builders up front only when the library flag
         * alwaysUseFieldBuilders is set; otherwise they are created on first builder access.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getAdataFieldBuilder();
                getCdataFieldBuilder();
            }
        }

        /**
         * Resets every field to its default. Nested field builders are dropped rather than
         * cleared, so a builder handed out earlier by getUserBuilder and similar methods no longer
         * affects this one. List field builders are cleared in place.
         */
        @Override
        public Builder clear() {
            super.clear();
            version_ = "";

            sessionKey_ = "";

            time_ = 0L;

            tid_ = "";

            rid_ = "";

            tsrc_ = "";

            tmd5_ = "";

            refid_ = "";

            duration_ = 0;

            action_ = "";

            uri_ = "";

            url_ = "";

            ip_ = "";

            method_ = "";

            status_ = 0;

            exception_ = 0;

            flag_ = 0;

            cross_ = "";

            if (userBuilder_ == null) {
                user_ = null;
            } else {
                user_ = null;
                userBuilder_ = null;
            }
            if (errorBuilder_ == null) {
                error_ = null;
            } else {
                error_ = null;
                errorBuilder_ = null;
            }
            if (businessBuilder_ == null) {
                business_ = null;
            } else {
                business_ = null;
                businessBuilder_ = null;
            }
            if (adataBuilder_ == null) {
                adata_ = Collections.emptyList();
                // Clearing the bit records that adata_ is the shared empty list again, so the next
                // change copies it into a fresh ArrayList.
                bitField0_ = (bitField0_ & ~0x00200000);
            } else {
                adataBuilder_.clear();
            }
            // Goes through the mutable path, so a map shared with an already built message is
            // copied first and that message keeps its entries.
            internalGetMutableBdata().clear();
            if (cdataBuilder_ == null) {
                cdata_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00800000);
            } else {
                cdataBuilder_.clear();
            }
            if (detailBuilder_ == null) {
                detail_ = null;
            } else {
                detail_ = null;
                detailBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor;
        }

        @Override
        public PBTrace getDefaultInstanceForType() {
            return PBTrace.getDefaultInstance();
        }

        /**
         * Runs buildPartial and then the initialization check, which isInitialized makes pass
         * here.
         */
        @Override
        public PBTrace build() {
            PBTrace result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Hands this builder's current values to a new message without copying them. Lists and the
         * map are frozen and their ownership bits cleared, so a later edit here copies them first
         * and the built message stays unchanged.
         */
        @Override
        public PBTrace buildPartial() {
            PBTrace result = new PBTrace(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.version_ = version_;
            result.sessionKey_ = sessionKey_;
            result.time_ = time_;
            result.tid_ = tid_;
            result.rid_ = rid_;
            result.tsrc_ = tsrc_;
            result.tmd5_ = tmd5_;
            result.refid_ = refid_;
            result.duration_ = duration_;
            result.action_ = action_;
            result.uri_ = uri_;
            result.url_ = url_;
            result.ip_ = ip_;
            result.method_ = method_;
            result.status_ = status_;
            result.exception_ = exception_;
            result.flag_ = flag_;
            result.cross_ = cross_;
            if (userBuilder_ == null) {
                result.user_ = user_;
            } else {
                result.user_ = userBuilder_.build();
            }
            if (errorBuilder_ == null) {
                result.error_ = error_;
            } else {
                result.error_ = errorBuilder_.build();
            }
            if (businessBuilder_ == null) {
                result.business_ = business_;
            } else {
                result.business_ = businessBuilder_.build();
            }
            if (adataBuilder_ == null) {
                // A private ArrayList is wrapped read-only and shared with the result. Clearing
                // the bit makes ensureAdataIsMutable copy the list before the next change.
                if (((bitField0_ & 0x00200000) == 0x00200000)) {
                    adata_ = Collections.unmodifiableList(adata_);
                    bitField0_ = (bitField0_ & ~0x00200000);
                }
                result.adata_ = adata_;
            } else {
                result.adata_ = adataBuilder_.build();
            }
            // The result receives the same MapField object, now marked immutable;
            // internalGetMutableBdata copies it before the next builder change.
            result.bdata_ = internalGetBdata();
            result.bdata_.makeImmutable();
            if (cdataBuilder_ == null) {
                if (((bitField0_ & 0x00800000) == 0x00800000)) {
                    cdata_ = Collections.unmodifiableList(cdata_);
                    bitField0_ = (bitField0_ & ~0x00800000);
                }
                result.cdata_ = cdata_;
            } else {
                result.cdata_ = cdataBuilder_.build();
            }
            if (detailBuilder_ == null) {
                result.detail_ = detail_;
            } else {
                result.detail_ = detailBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            // Lets the base builder record that a message was produced from its current state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * These overrides only narrow the return type to this Builder and delegate to the base
         * reflective operations.
         */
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
         * Copies field by field when given another PBTrace. Any other message type goes through
         * the base builder's reflective merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof PBTrace) {
                return mergeFrom((PBTrace) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merges by protobuf rules. Scalars are copied only when non-default, so a merge can never
         * reset a field to empty or 0. Nested messages merge recursively, list elements are
         * appended, and map entries are added, with other's values winning on equal keys. Merging
         * the default instance returns at once.
         */
        public Builder mergeFrom(PBTrace other) {
            if (other == PBTrace.getDefaultInstance()) return this;
            if (!other.getVersion().isEmpty()) {
                // Copies the stored object, String or ByteString, without converting it.
                version_ = other.version_;
                onChanged();
            }
            if (!other.getSessionKey().isEmpty()) {
                sessionKey_ = other.sessionKey_;
                onChanged();
            }
            if (other.getTime() != 0L) {
                setTime(other.getTime());
            }
            if (!other.getTid().isEmpty()) {
                tid_ = other.tid_;
                onChanged();
            }
            if (!other.getRid().isEmpty()) {
                rid_ = other.rid_;
                onChanged();
            }
            if (!other.getTsrc().isEmpty()) {
                tsrc_ = other.tsrc_;
                onChanged();
            }
            if (!other.getTmd5().isEmpty()) {
                tmd5_ = other.tmd5_;
                onChanged();
            }
            if (!other.getRefid().isEmpty()) {
                refid_ = other.refid_;
                onChanged();
            }
            if (other.getDuration() != 0) {
                setDuration(other.getDuration());
            }
            if (!other.getAction().isEmpty()) {
                action_ = other.action_;
                onChanged();
            }
            if (!other.getUri().isEmpty()) {
                uri_ = other.uri_;
                onChanged();
            }
            if (!other.getUrl().isEmpty()) {
                url_ = other.url_;
                onChanged();
            }
            if (!other.getIp().isEmpty()) {
                ip_ = other.ip_;
                onChanged();
            }
            if (!other.getMethod().isEmpty()) {
                method_ = other.method_;
                onChanged();
            }
            if (other.getStatus() != 0) {
                setStatus(other.getStatus());
            }
            if (other.getException() != 0) {
                setException(other.getException());
            }
            if (other.getFlag() != 0) {
                setFlag(other.getFlag());
            }
            if (!other.getCross().isEmpty()) {
                cross_ = other.cross_;
                onChanged();
            }
            if (other.hasUser()) {
                mergeUser(other.getUser());
            }
            if (other.hasError()) {
                mergeError(other.getError());
            }
            if (other.hasBusiness()) {
                mergeBusiness(other.getBusiness());
            }
            if (adataBuilder_ == null) {
                // When this builder holds no elements, it adopts other's read-only list instead of
                // copying it; the cleared bit makes the next local edit copy it.
                if (!other.adata_.isEmpty()) {
                    if (adata_.isEmpty()) {
                        adata_ = other.adata_;
                        bitField0_ = (bitField0_ & ~0x00200000);
                    } else {
                        ensureAdataIsMutable();
                        adata_.addAll(other.adata_);
                    }
                    onChanged();
                }
            } else {
                if (!other.adata_.isEmpty()) {
                    // An empty field builder is discarded so the list can be adopted in the same
                    // way. It is recreated only when the library flag asks for eager field
                    // builders.
                    if (adataBuilder_.isEmpty()) {
                        adataBuilder_.dispose();
                        adataBuilder_ = null;
                        adata_ = other.adata_;
                        bitField0_ = (bitField0_ & ~0x00200000);
                        adataBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getAdataFieldBuilder() : null;
                    } else {
                        adataBuilder_.addAllMessages(other.adata_);
                    }
                }
            }
            // Entries from other overwrite same-key entries here: {a=1} merged with {a=2, b=3}
            // gives {a=2, b=3}.
            internalGetMutableBdata().mergeFrom(
                    other.internalGetBdata());
            if (cdataBuilder_ == null) {
                if (!other.cdata_.isEmpty()) {
                    if (cdata_.isEmpty()) {
                        cdata_ = other.cdata_;
                        bitField0_ = (bitField0_ & ~0x00800000);
                    } else {
                        ensureCdataIsMutable();
                        cdata_.addAll(other.cdata_);
                    }
                    onChanged();
                }
            } else {
                if (!other.cdata_.isEmpty()) {
                    if (cdataBuilder_.isEmpty()) {
                        cdataBuilder_.dispose();
                        cdataBuilder_ = null;
                        cdata_ = other.cdata_;
                        bitField0_ = (bitField0_ & ~0x00800000);
                        cdataBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getCdataFieldBuilder() : null;
                    } else {
                        cdataBuilder_.addAllMessages(other.cdata_);
                    }
                }
            }
            if (other.hasDetail()) {
                mergeDetail(other.getDetail());
            }
            // Reports a change even when other contributed nothing.
            onChanged();
            return this;
        }

        /**
         * There is nothing to verify, so build never rejects a message.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message and merges it into this builder. On a parse error, the fields
         * read before the failure are still merged in the finally block before the exception is
         * rethrown, so the builder can be left partly updated.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            PBTrace parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PBTrace) e.getUnfinishedMessage();
                // unwrapIOException rethrows the original IOException when the parse failure
                // wrapped one.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x00200000 means adata_ is an ArrayList owned by this builder, and 0x00800000 means
         * the same for cdata_. A clear bit means the list may be shared and must be copied before
         * it is changed.
         */
        private int bitField0_;

        /**
         * Follows the same String or ByteString rules as the message field and starts as the empty
         * default.
         */
        private java.lang.Object version_ = "";

        public java.lang.String getVersion() {
            java.lang.Object ref = version_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                version_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getVersionBytes() {
            java.lang.Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Rejects null and stores the String as given; it is not encoded until someone asks for
         * bytes or writes the message.
         */
        public Builder setVersion(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
            onChanged();
            return this;
        }

        /**
         * Resets to the default instance's value, the empty string.
         */
        public Builder clearVersion() {

            version_ = getDefaultInstance().getVersion();
            onChanged();
            return this;
        }

        /**
         * Stores the bytes directly after checkByteStringIsUtf8 has rejected invalid UTF-8, so the
         * String getter can always decode whatever form is stored.
         */
        public Builder setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 2, with the same set, clear and byte-validation rules as version_.
         */
        private java.lang.Object sessionKey_ = "";

        public java.lang.String getSessionKey() {
            java.lang.Object ref = sessionKey_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                sessionKey_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getSessionKeyBytes() {
            java.lang.Object ref = sessionKey_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                sessionKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setSessionKey(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            sessionKey_ = value;
            onChanged();
            return this;
        }

        public Builder clearSessionKey() {

            sessionKey_ = getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        public Builder setSessionKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            sessionKey_ = value;
            onChanged();
            return this;
        }

        private long time_;

        public long getTime() {
            return time_;
        }

        /**
         * Any long is accepted. 0 is the same as unset and will not be written.
         */
        public Builder setTime(long value) {

            time_ = value;
            onChanged();
            return this;
        }

        public Builder clearTime() {

            time_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 4. setTidBytes validates UTF-8 before storing, and setTid rejects
         * null.
         */
        private java.lang.Object tid_ = "";

        public java.lang.String getTid() {
            java.lang.Object ref = tid_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                tid_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getTidBytes() {
            java.lang.Object ref = tid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                tid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setTid(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tid_ = value;
            onChanged();
            return this;
        }

        public Builder clearTid() {

            tid_ = getDefaultInstance().getTid();
            onChanged();
            return this;
        }

        public Builder setTidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tid_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 5; clearRid restores the empty string taken from the default
         * instance.
         */
        private java.lang.Object rid_ = "";

        public java.lang.String getRid() {
            java.lang.Object ref = rid_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                rid_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getRidBytes() {
            java.lang.Object ref = rid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                rid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setRid(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            rid_ = value;
            onChanged();
            return this;
        }

        public Builder clearRid() {

            rid_ = getDefaultInstance().getRid();
            onChanged();
            return this;
        }

        public Builder setRidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            rid_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 6. Whichever form it holds at buildPartial, String or ByteString,
         * passes unchanged to the message.
         */
        private java.lang.Object tsrc_ = "";

        public java.lang.String getTsrc() {
            java.lang.Object ref = tsrc_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                tsrc_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getTsrcBytes() {
            java.lang.Object ref = tsrc_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                tsrc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setTsrc(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tsrc_ = value;
            onChanged();
            return this;
        }

        public Builder clearTsrc() {

            tsrc_ = getDefaultInstance().getTsrc();
            onChanged();
            return this;
        }

        public Builder setTsrcBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tsrc_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 7, stored in the same two forms as the other text fields.
         */
        private java.lang.Object tmd5_ = "";

        public java.lang.String getTmd5() {
            java.lang.Object ref = tmd5_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                tmd5_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getTmd5Bytes() {
            java.lang.Object ref = tmd5_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                tmd5_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setTmd5(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tmd5_ = value;
            onChanged();
            return this;
        }

        public Builder clearTmd5() {

            tmd5_ = getDefaultInstance().getTmd5();
            onChanged();
            return this;
        }

        public Builder setTmd5Bytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tmd5_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 8, stored in the same two forms as the other text fields.
         */
        private java.lang.Object refid_ = "";

        public java.lang.String getRefid() {
            java.lang.Object ref = refid_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                refid_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getRefidBytes() {
            java.lang.Object ref = refid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                refid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setRefid(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            refid_ = value;
            onChanged();
            return this;
        }

        public Builder clearRefid() {

            refid_ = getDefaultInstance().getRefid();
            onChanged();
            return this;
        }

        public Builder setRefidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            refid_ = value;
            onChanged();
            return this;
        }

        private int duration_;

        public int getDuration() {
            return duration_;
        }

        /**
         * Negative values are accepted; when written they cost 10 bytes plus the tag.
         */
        public Builder setDuration(int value) {

            duration_ = value;
            onChanged();
            return this;
        }

        public Builder clearDuration() {

            duration_ = 0;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 10; the empty string is the unset state that mergeFrom never
         * copies over a set value.
         */
        private java.lang.Object action_ = "";

        public java.lang.String getAction() {
            java.lang.Object ref = action_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                action_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getActionBytes() {
            java.lang.Object ref = action_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                action_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setAction(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            action_ = value;
            onChanged();
            return this;
        }

        public Builder clearAction() {

            action_ = getDefaultInstance().getAction();
            onChanged();
            return this;
        }

        public Builder setActionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            action_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 11, stored in the same two forms as the other text fields.
         */
        private java.lang.Object uri_ = "";

        public java.lang.String getUri() {
            java.lang.Object ref = uri_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                uri_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getUriBytes() {
            java.lang.Object ref = uri_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                uri_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setUri(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            uri_ = value;
            onChanged();
            return this;
        }

        public Builder clearUri() {

            uri_ = getDefaultInstance().getUri();
            onChanged();
            return this;
        }

        public Builder setUriBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            uri_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 12, stored in the same two forms as the other text fields.
         */
        private java.lang.Object url_ = "";

        public java.lang.String getUrl() {
            java.lang.Object ref = url_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                url_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getUrlBytes() {
            java.lang.Object ref = url_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setUrl(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            url_ = value;
            onChanged();
            return this;
        }

        public Builder clearUrl() {

            url_ = getDefaultInstance().getUrl();
            onChanged();
            return this;
        }

        public Builder setUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            url_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 13, stored in the same two forms as the other text fields.
         */
        private java.lang.Object ip_ = "";

        public java.lang.String getIp() {
            java.lang.Object ref = ip_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                ip_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getIpBytes() {
            java.lang.Object ref = ip_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                ip_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setIp(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ip_ = value;
            onChanged();
            return this;
        }

        public Builder clearIp() {

            ip_ = getDefaultInstance().getIp();
            onChanged();
            return this;
        }

        public Builder setIpBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            ip_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 14, stored in the same two forms as the other text fields.
         */
        private java.lang.Object method_ = "";

        public java.lang.String getMethod() {
            java.lang.Object ref = method_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                method_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getMethodBytes() {
            java.lang.Object ref = method_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                method_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setMethod(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            method_ = value;
            onChanged();
            return this;
        }

        public Builder clearMethod() {

            method_ = getDefaultInstance().getMethod();
            onChanged();
            return this;
        }

        public Builder setMethodBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            method_ = value;
            onChanged();
            return this;
        }

        private int status_;

        public int getStatus() {
            return status_;
        }

        /**
         * Stores any int. Only a non-zero value is written and only a non-zero value is copied by
         * mergeFrom.
         */
        public Builder setStatus(int value) {

            status_ = value;
            onChanged();
            return this;
        }

        public Builder clearStatus() {

            status_ = 0;
            onChanged();
            return this;
        }

        private int exception_;

        public int getException() {
            return exception_;
        }

        /**
         * Stores any int. 0 cannot be distinguished from unset after a build and a round trip.
         */
        public Builder setException(int value) {

            exception_ = value;
            onChanged();
            return this;
        }

        public Builder clearException() {

            exception_ = 0;
            onChanged();
            return this;
        }

        private int flag_;

        public int getFlag() {
            return flag_;
        }

        /**
         * Stores any int; clearFlag sets it back to 0.
         */
        public Builder setFlag(int value) {

            flag_ = value;
            onChanged();
            return this;
        }

        public Builder clearFlag() {

            flag_ = 0;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 18, the last text field.
         */
        private java.lang.Object cross_ = "";

        public java.lang.String getCross() {
            java.lang.Object ref = cross_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                cross_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getCrossBytes() {
            java.lang.Object ref = cross_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                cross_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setCross(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            cross_ = value;
            onChanged();
            return this;
        }

        public Builder clearCross() {

            cross_ = getDefaultInstance().getCross();
            onChanged();
            return this;
        }

        public Builder setCrossBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            cross_ = value;
            onChanged();
            return this;
        }

        /**
         * user_ holds the value until getUserFieldBuilder runs. From then on userBuilder_ owns it
         * and user_ stays null until clear or clearUser drops the field builder.
         */
        private UserInfo user_ = null;
        private SingleFieldBuilderV3<
                UserInfo, UserInfo.Builder, UserInfoOrBuilder> userBuilder_;

        /**
         * The field counts as present if either holder is set, so merely calling getUserBuilder
         * makes it present.
         */
        public boolean hasUser() {
            return userBuilder_ != null || user_ != null;
        }

        public UserInfo getUser() {
            if (userBuilder_ == null) {
                return user_ == null ? UserInfo.getDefaultInstance() : user_;
            } else {
                return userBuilder_.getMessage();
            }
        }

        /**
         * In plain mode a null value is refused directly; in builder mode the value is passed to
         * the field builder.
         */
        public Builder setUser(UserInfo value) {
            if (userBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                user_ = value;
                onChanged();
            } else {
                userBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * Builds builderForValue now, so later edits to that builder do not reach this one.
         */
        public Builder setUser(
                UserInfo.Builder builderForValue) {
            if (userBuilder_ == null) {
                user_ = builderForValue.build();
                onChanged();
            } else {
                userBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * If a user is already set, value is merged on top of it and value's non-default fields
         * win; otherwise value is taken as it is.
         */
        public Builder mergeUser(UserInfo value) {
            if (userBuilder_ == null) {
                if (user_ != null) {
                    user_ =
                            UserInfo.newBuilder(user_).mergeFrom(value).buildPartial();
                } else {
                    user_ = value;
                }
                onChanged();
            } else {
                userBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Drops the field builder as well, detaching any UserInfo.Builder handed out earlier.
         */
        public Builder clearUser() {
            if (userBuilder_ == null) {
                user_ = null;
                onChanged();
            } else {
                user_ = null;
                userBuilder_ = null;
            }

            return this;
        }

        /**
         * Switches to builder mode and returns a live nested builder. Edits made through it appear
         * in getUser and in the next build.
         */
        public UserInfo.Builder getUserBuilder() {

            onChanged();
            return getUserFieldBuilder().getBuilder();
        }

        public UserInfoOrBuilder getUserOrBuilder() {
            if (userBuilder_ != null) {
                return userBuilder_.getMessageOrBuilder();
            } else {
                return user_ == null ?
                        UserInfo.getDefaultInstance() : user_;
            }
        }

        /**
         * Creates the field builder from the current value (or the default instance) with this
         * builder as parent, so nested edits mark this one changed. user_ is nulled because the
         * field builder now holds the only copy.
         */
        private SingleFieldBuilderV3<
                UserInfo, UserInfo.Builder, UserInfoOrBuilder>
        getUserFieldBuilder() {
            if (userBuilder_ == null) {
                userBuilder_ = new SingleFieldBuilderV3<
                        UserInfo, UserInfo.Builder, UserInfoOrBuilder>(
                        getUser(),
                        getParentForChildren(),
                        isClean());
                user_ = null;
            }
            return userBuilder_;
        }

        /**
         * Same two-mode storage as user_: a plain value until getErrorFieldBuilder runs, then the
         * field builder alone.
         */
        private PBError error_ = null;
        private SingleFieldBuilderV3<
                PBError, PBError.Builder, PBErrorOrBuilder> errorBuilder_;

        public boolean hasError() {
            return errorBuilder_ != null || error_ != null;
        }

        public PBError getError() {
            if (errorBuilder_ == null) {
                return error_ == null ? PBError.getDefaultInstance() : error_;
            } else {
                return errorBuilder_.getMessage();
            }
        }

        public Builder setError(PBError value) {
            if (errorBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                error_ = value;
                onChanged();
            } else {
                errorBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setError(
                PBError.Builder builderForValue) {
            if (errorBuilder_ == null) {
                error_ = builderForValue.build();
                onChanged();
            } else {
                errorBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Merges value into an existing error, or takes value as it is when none is set.
         */
        public Builder mergeError(PBError value) {
            if (errorBuilder_ == null) {
                if (error_ != null) {
                    error_ =
                            PBError.newBuilder(error_).mergeFrom(value).buildPartial();
                } else {
                    error_ = value;
                }
                onChanged();
            } else {
                errorBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearError() {
            if (errorBuilder_ == null) {
                error_ = null;
                onChanged();
            } else {
                error_ = null;
                errorBuilder_ = null;
            }

            return this;
        }

        /**
         * Marks error present even if nothing is ever edited through the returned builder.
         */
        public PBError.Builder getErrorBuilder() {

            onChanged();
            return getErrorFieldBuilder().getBuilder();
        }

        public PBErrorOrBuilder getErrorOrBuilder() {
            if (errorBuilder_ != null) {
                return errorBuilder_.getMessageOrBuilder();
            } else {
                return error_ == null ?
                        PBError.getDefaultInstance() : error_;
            }
        }

        private SingleFieldBuilderV3<
                PBError, PBError.Builder, PBErrorOrBuilder>
        getErrorFieldBuilder() {
            if (errorBuilder_ == null) {
                errorBuilder_ = new SingleFieldBuilderV3<
                        PBError, PBError.Builder, PBErrorOrBuilder>(
                        getError(),
                        getParentForChildren(),
                        isClean());
                error_ = null;
            }
            return errorBuilder_;
        }

        /**
         * Same two-mode storage as user_, for field 21.
         */
        private PBBusiness business_ = null;
        private SingleFieldBuilderV3<
                PBBusiness, PBBusiness.Builder, PBBusinessOrBuilder> businessBuilder_;

        public boolean hasBusiness() {
            return businessBuilder_ != null || business_ != null;
        }

        public PBBusiness getBusiness() {
            if (businessBuilder_ == null) {
                return business_ == null ? PBBusiness.getDefaultInstance() : business_;
            } else {
                return businessBuilder_.getMessage();
            }
        }

        public Builder setBusiness(PBBusiness value) {
            if (businessBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                business_ = value;
                onChanged();
            } else {
                businessBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setBusiness(
                PBBusiness.Builder builderForValue) {
            if (businessBuilder_ == null) {
                business_ = builderForValue.build();
                onChanged();
            } else {
                businessBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Merges value into an existing business, or takes value as it is when none is set.
         */
        public Builder mergeBusiness(PBBusiness value) {
            if (businessBuilder_ == null) {
                if (business_ != null) {
                    business_ =
                            PBBusiness.newBuilder(business_).mergeFrom(value).buildPartial();
                } else {
                    business_ = value;
                }
                onChanged();
            } else {
                businessBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearBusiness() {
            if (businessBuilder_ == null) {
                business_ = null;
                onChanged();
            } else {
                business_ = null;
                businessBuilder_ = null;
            }

            return this;
        }

        public PBBusiness.Builder getBusinessBuilder() {

            onChanged();
            return getBusinessFieldBuilder().getBuilder();
        }

        public PBBusinessOrBuilder getBusinessOrBuilder() {
            if (businessBuilder_ != null) {
                return businessBuilder_.getMessageOrBuilder();
            } else {
                return business_ == null ?
                        PBBusiness.getDefaultInstance() : business_;
            }
        }

        private SingleFieldBuilderV3<
                PBBusiness, PBBusiness.Builder, PBBusinessOrBuilder>
        getBusinessFieldBuilder() {
            if (businessBuilder_ == null) {
                businessBuilder_ = new SingleFieldBuilderV3<
                        PBBusiness, PBBusiness.Builder, PBBusinessOrBuilder>(
                        getBusiness(),
                        getParentForChildren(),
                        isClean());
                business_ = null;
            }
            return businessBuilder_;
        }

        /**
         * Starts as the shared immutable empty list, and bit 0x00200000 tells whether it has been
         * replaced by a private ArrayList. It is null, and not used, once adataBuilder_ exists.
         */
        private List<PBAData> adata_ =
                Collections.emptyList();

        /**
         * Copy on write: the first change after construction, a build or an adoption copies the
         * list. After buildPartial shares list L with a message, addAdata copies L into a new
         * ArrayList, so the message's L is left untouched.
         */
        private void ensureAdataIsMutable() {
            if (!((bitField0_ & 0x00200000) == 0x00200000)) {
                adata_ = new ArrayList<PBAData>(adata_);
                bitField0_ |= 0x00200000;
            }
        }

        /**
         * Null until getAdataFieldBuilder runs; while non-null it holds the elements and every
         * accessor delegates to it.
         */
        private RepeatedFieldBuilderV3<
                PBAData, PBAData.Builder, PBADataOrBuilder> adataBuilder_;

        /**
         * Returns a read-only view, so callers cannot add elements through it.
         */
        public List<PBAData> getAdataList() {
            if (adataBuilder_ == null) {
                return Collections.unmodifiableList(adata_);
            } else {
                return adataBuilder_.getMessageList();
            }
        }

        public int getAdataCount() {
            if (adataBuilder_ == null) {
                return adata_.size();
            } else {
                return adataBuilder_.getCount();
            }
        }

        public PBAData getAdata(int index) {
            if (adataBuilder_ == null) {
                return adata_.get(index);
            } else {
                return adataBuilder_.getMessage(index);
            }
        }

        /**
         * Replaces the element at index; an index outside 0..count-1 throws from the list.
         */
        public Builder setAdata(
                int index, PBAData value) {
            if (adataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdataIsMutable();
                adata_.set(index, value);
                onChanged();
            } else {
                adataBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * builderForValue is built at call time, so later changes to it are not seen here.
         */
        public Builder setAdata(
                int index, PBAData.Builder builderForValue) {
            if (adataBuilder_ == null) {
                ensureAdataIsMutable();
                adata_.set(index, builderForValue.build());
                onChanged();
            } else {
                adataBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends. In plain mode a null value is refused before the list is touched.
         */
        public Builder addAdata(PBAData value) {
            if (adataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdataIsMutable();
                adata_.add(value);
                onChanged();
            } else {
                adataBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Inserts at index and shifts later elements right. An index equal to the count appends.
         */
        public Builder addAdata(
                int index, PBAData value) {
            if (adataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdataIsMutable();
                adata_.add(index, value);
                onChanged();
            } else {
                adataBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addAdata(
                PBAData.Builder builderForValue) {
            if (adataBuilder_ == null) {
                ensureAdataIsMutable();
                adata_.add(builderForValue.build());
                onChanged();
            } else {
                adataBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addAdata(
                int index, PBAData.Builder builderForValue) {
            if (adataBuilder_ == null) {
                ensureAdataIsMutable();
                adata_.add(index, builderForValue.build());
                onChanged();
            } else {
                adataBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends every element of values in iteration order.
         */
        public Builder addAllAdata(
                Iterable<? extends PBAData> values) {
            if (adataBuilder_ == null) {
                ensureAdataIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, adata_);
                onChanged();
            } else {
                adataBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Reverts to the shared empty list instead of emptying the old list, which a built message
         * may share.
         */
        public Builder clearAdata() {
            if (adataBuilder_ == null) {
                adata_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00200000);
                onChanged();
            } else {
                adataBuilder_.clear();
            }
            return this;
        }

        /**
         * Removes by position; the remaining elements shift left.
         */
        public Builder removeAdata(int index) {
            if (adataBuilder_ == null) {
                ensureAdataIsMutable();
                adata_.remove(index);
                onChanged();
            } else {
                adataBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Switches to builder mode; the returned builder edits that element in place.
         */
        public PBAData.Builder getAdataBuilder(
                int index) {
            return getAdataFieldBuilder().getBuilder(index);
        }

        public PBADataOrBuilder getAdataOrBuilder(
                int index) {
            if (adataBuilder_ == null) {
                return adata_.get(index);
            } else {
                return adataBuilder_.getMessageOrBuilder(index);
            }
        }

        public List<? extends PBADataOrBuilder>
        getAdataOrBuilderList() {
            if (adataBuilder_ != null) {
                return adataBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(adata_);
            }
        }

        /**
         * Appends a new default element and returns its builder so it can be filled in.
         */
        public PBAData.Builder addAdataBuilder() {
            return getAdataFieldBuilder().addBuilder(
                    PBAData.getDefaultInstance());
        }

        public PBAData.Builder addAdataBuilder(
                int index) {
            return getAdataFieldBuilder().addBuilder(
                    index, PBAData.getDefaultInstance());
        }

        public List<PBAData.Builder>
        getAdataBuilderList() {
            return getAdataFieldBuilder().getBuilderList();
        }

        /**
         * Moves the list into a RepeatedFieldBuilderV3 and tells it whether the list is privately
         * owned, so a shared list is copied before editing. adata_ is nulled because the field
         * builder now holds the elements.
         */
        private RepeatedFieldBuilderV3<
                PBAData, PBAData.Builder, PBADataOrBuilder>
        getAdataFieldBuilder() {
            if (adataBuilder_ == null) {
                adataBuilder_ = new RepeatedFieldBuilderV3<
                        PBAData, PBAData.Builder, PBADataOrBuilder>(
                        adata_,
                        ((bitField0_ & 0x00200000) == 0x00200000),
                        getParentForChildren(),
                        isClean());
                adata_ = null;
            }
            return adataBuilder_;
        }

        /**
         * Null until the first write or merge. After buildPartial it is shared with the built
         * message in immutable state.
         */
        private MapField<
                java.lang.String, java.lang.String> bdata_;

        private MapField<java.lang.String, java.lang.String>
        internalGetBdata() {
            if (bdata_ == null) {
                return MapField.emptyMapField(
                        BdataDefaultEntryHolder.defaultEntry);
            }
            return bdata_;
        }

        /**
         * Returns a MapField that may be changed. It calls onChanged, creates the field on first
         * use, and copies it when buildPartial has made it immutable.
         */
        private MapField<java.lang.String, java.lang.String>
        internalGetMutableBdata() {
            onChanged();
            if (bdata_ == null) {
                bdata_ = MapField.newMapField(
                        BdataDefaultEntryHolder.defaultEntry);
            }
            if (!bdata_.isMutable()) {
                bdata_ = bdata_.copy();
            }
            return bdata_;
        }

        public int getBdataCount() {
            return internalGetBdata().getMap().size();
        }

        public boolean containsBdata(
                java.lang.String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetBdata().getMap().containsKey(key);
        }

        /**
         * Use {@link #getBdataMap()} instead.
         */
        @Deprecated
        public java.util.Map<java.lang.String, java.lang.String>
        getBdata() {
            return getBdataMap();
        }

        public java.util.Map<java.lang.String, java.lang.String>
        getBdataMap() {
            return internalGetBdata().getMap();
        }

        public java.lang.String getBdataOrDefault(
                java.lang.String key,
                java.lang.String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetBdata().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public java.lang.String getBdataOrThrow(
                java.lang.String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<java.lang.String, java.lang.String> map =
                    internalGetBdata().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Goes through the mutable path, so a map shared with a built message is copied and only
         * the copy is emptied.
         */
        public Builder clearBdata() {
            internalGetMutableBdata().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * Removing a key that is not there leaves the entries as they are but still marks the
         * builder changed.
         */
        public Builder removeBdata(
                java.lang.String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutableBdata().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public java.util.Map<java.lang.String, java.lang.String>
        getMutableBdata() {
            return internalGetMutableBdata().getMutableMap();
        }

        /**
         * Both key and value must be non-null, and an existing key is overwritten.
         */
        public Builder putBdata(
                java.lang.String key,
                java.lang.String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }
            internalGetMutableBdata().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * Adds every entry of values and overwrites equal keys.
         */
        public Builder putAllBdata(
                java.util.Map<java.lang.String, java.lang.String> values) {
            internalGetMutableBdata().getMutableMap()
                    .putAll(values);
            return this;
        }

        /**
         * Uses the same copy-on-write scheme as adata_, tracked by bit 0x00800000.
         */
        private List<PBCData> cdata_ =
                Collections.emptyList();

        /**
         * Copies cdata_ into a private ArrayList before the first change; the bit prevents a
         * second copy.
         */
        private void ensureCdataIsMutable() {
            if (!((bitField0_ & 0x00800000) == 0x00800000)) {
                cdata_ = new ArrayList<PBCData>(cdata_);
                bitField0_ |= 0x00800000;
            }
        }

        /**
         * Null until getCdataFieldBuilder runs; while non-null it owns the elements.
         */
        private RepeatedFieldBuilderV3<
                PBCData, PBCData.Builder, PBCDataOrBuilder> cdataBuilder_;

        public List<PBCData> getCdataList() {
            if (cdataBuilder_ == null) {
                return Collections.unmodifiableList(cdata_);
            } else {
                return cdataBuilder_.getMessageList();
            }
        }

        public int getCdataCount() {
            if (cdataBuilder_ == null) {
                return cdata_.size();
            } else {
                return cdataBuilder_.getCount();
            }
        }

        public PBCData getCdata(int index) {
            if (cdataBuilder_ == null) {
                return cdata_.get(index);
            } else {
                return cdataBuilder_.getMessage(index);
            }
        }

        public Builder setCdata(
                int index, PBCData value) {
            if (cdataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCdataIsMutable();
                cdata_.set(index, value);
                onChanged();
            } else {
                cdataBuilder_.setMessage(index, value);
            }
            return this;
        }

        public Builder setCdata(
                int index, PBCData.Builder builderForValue) {
            if (cdataBuilder_ == null) {
                ensureCdataIsMutable();
                cdata_.set(index, builderForValue.build());
                onChanged();
            } else {
                cdataBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder addCdata(PBCData value) {
            if (cdataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCdataIsMutable();
                cdata_.add(value);
                onChanged();
            } else {
                cdataBuilder_.addMessage(value);
            }
            return this;
        }

        public Builder addCdata(
                int index, PBCData value) {
            if (cdataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCdataIsMutable();
                cdata_.add(index, value);
                onChanged();
            } else {
                cdataBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addCdata(
                PBCData.Builder builderForValue) {
            if (cdataBuilder_ == null) {
                ensureCdataIsMutable();
                cdata_.add(builderForValue.build());
                onChanged();
            } else {
                cdataBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addCdata(
                int index, PBCData.Builder builderForValue) {
            if (cdataBuilder_ == null) {
                ensureCdataIsMutable();
                cdata_.add(index, builderForValue.build());
                onChanged();
            } else {
                cdataBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder addAllCdata(
                Iterable<? extends PBCData> values) {
            if (cdataBuilder_ == null) {
                ensureCdataIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, cdata_);
                onChanged();
            } else {
                cdataBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Reverts to the shared empty list and clears the ownership bit instead of emptying a list
         * that may be shared.
         */
        public Builder clearCdata() {
            if (cdataBuilder_ == null) {
                cdata_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00800000);
                onChanged();
            } else {
                cdataBuilder_.clear();
            }
            return this;
        }

        public Builder removeCdata(int index) {
            if (cdataBuilder_ == null) {
                ensureCdataIsMutable();
                cdata_.remove(index);
                onChanged();
            } else {
                cdataBuilder_.remove(index);
            }
            return this;
        }

        public PBCData.Builder getCdataBuilder(
                int index) {
            return getCdataFieldBuilder().getBuilder(index);
        }

        public PBCDataOrBuilder getCdataOrBuilder(
                int index) {
            if (cdataBuilder_ == null) {
                return cdata_.get(index);
            } else {
                return cdataBuilder_.getMessageOrBuilder(index);
            }
        }

        public List<? extends PBCDataOrBuilder>
        getCdataOrBuilderList() {
            if (cdataBuilder_ != null) {
                return cdataBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(cdata_);
            }
        }

        public PBCData.Builder addCdataBuilder() {
            return getCdataFieldBuilder().addBuilder(
                    PBCData.getDefaultInstance());
        }

        public PBCData.Builder addCdataBuilder(
                int index) {
            return getCdataFieldBuilder().addBuilder(
                    index, PBCData.getDefaultInstance());
        }

        public List<PBCData.Builder>
        getCdataBuilderList() {
            return getCdataFieldBuilder().getBuilderList();
        }

        /**
         * Moves cdata_ into a RepeatedFieldBuilderV3 with its ownership flag and nulls the plain
         * list.
         */
        private RepeatedFieldBuilderV3<
                PBCData, PBCData.Builder, PBCDataOrBuilder>
        getCdataFieldBuilder() {
            if (cdataBuilder_ == null) {
                cdataBuilder_ = new RepeatedFieldBuilderV3<
                        PBCData, PBCData.Builder, PBCDataOrBuilder>(
                        cdata_,
                        ((bitField0_ & 0x00800000) == 0x00800000),
                        getParentForChildren(),
                        isClean());
                cdata_ = null;
            }
            return cdataBuilder_;
        }

        /**
         * Same two-mode storage as user_, for field 25.
         */
        private PBActionDetail detail_ = null;
        private SingleFieldBuilderV3<
                PBActionDetail, PBActionDetail.Builder, PBActionDetailOrBuilder> detailBuilder_;

        public boolean hasDetail() {
            return detailBuilder_ != null || detail_ != null;
        }

        public PBActionDetail getDetail() {
            if (detailBuilder_ == null) {
                return detail_ == null ? PBActionDetail.getDefaultInstance() : detail_;
            } else {
                return detailBuilder_.getMessage();
            }
        }

        public Builder setDetail(PBActionDetail value) {
            if (detailBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                detail_ = value;
                onChanged();
            } else {
                detailBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setDetail(
                PBActionDetail.Builder builderForValue) {
            if (detailBuilder_ == null) {
                detail_ = builderForValue.build();
                onChanged();
            } else {
                detailBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Merges value into an existing detail, or takes value as it is when none is set.
         */
        public Builder mergeDetail(PBActionDetail value) {
            if (detailBuilder_ == null) {
                if (detail_ != null) {
                    detail_ =
                            PBActionDetail.newBuilder(detail_).mergeFrom(value).buildPartial();
                } else {
                    detail_ = value;
                }
                onChanged();
            } else {
                detailBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearDetail() {
            if (detailBuilder_ == null) {
                detail_ = null;
                onChanged();
            } else {
                detail_ = null;
                detailBuilder_ = null;
            }

            return this;
        }

        /**
         * Marks detail present even if nothing is edited through the returned builder.
         */
        public PBActionDetail.Builder getDetailBuilder() {

            onChanged();
            return getDetailFieldBuilder().getBuilder();
        }

        public PBActionDetailOrBuilder getDetailOrBuilder() {
            if (detailBuilder_ != null) {
                return detailBuilder_.getMessageOrBuilder();
            } else {
                return detail_ == null ?
                        PBActionDetail.getDefaultInstance() : detail_;
            }
        }

        private SingleFieldBuilderV3<
                PBActionDetail, PBActionDetail.Builder, PBActionDetailOrBuilder>
        getDetailFieldBuilder() {
            if (detailBuilder_ == null) {
                detailBuilder_ = new SingleFieldBuilderV3<
                        PBActionDetail, PBActionDetail.Builder, PBActionDetailOrBuilder>(
                        getDetail(),
                        getParentForChildren(),
                        isClean());
                detail_ = null;
            }
            return detailBuilder_;
        }

        /**
         * Ignores its argument, because this type keeps no unknown fields, in line with
         * getUnknownFields.
         */
        @Override
        public final PBTrace.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Also ignores its argument, so merging another message's unknown fields has no effect.
         */
        @Override
        public final PBTrace.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }


        // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.trace.PBTrace)
    }

    // @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.trace.PBTrace)
    private static final PBTrace DEFAULT_INSTANCE;

    static {
        // Built with the private no-argument constructor. getDefaultInstance, newBuilder and the
        // clear methods, which read their empty defaults from it, all share this instance.
        DEFAULT_INSTANCE = new PBTrace();
    }

    public static PBTrace getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stateless parser. Each call runs the stream constructor on a new object, and a failure
     * carries the partly read message in its exception.
     */
    private static final Parser<PBTrace>
            PARSER = new AbstractParser<PBTrace>() {
        @Override
        public PBTrace parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PBTrace(input, extensionRegistry);
        }
    };

    /**
     * Returns the single shared parser instance that the static parse methods also use.
     */
    public static Parser<PBTrace> parser() {
        return PARSER;
    }

    @Override
    public Parser<PBTrace> getParserForType() {
        return PARSER;
    }

    @Override
    public PBTrace getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
