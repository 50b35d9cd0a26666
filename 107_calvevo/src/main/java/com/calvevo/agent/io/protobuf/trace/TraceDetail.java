/*
 * Holds one trace record as a protobuf message with a query-string text field, a repeated list of
 * TracerItem messages, and six string-to-string maps: custom, health, posts, requestHeader,
 * responseHeader and session. Bytes come in through the static parseFrom overloads, which hand off
 * to PARSER and then to the private stream constructor that decodes the input tag by tag. Bytes go
 * out through writeTo, and getSerializedSize gives their length. A message does not change once
 * built; the nested Builder gathers edits, shares lists and maps with messages copy-on-write, and
 * freezes them in buildPartial. Descriptors and the reflection accessor table come from static
 * fields on Trace.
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
import com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException;
import com.calvevo.agent.libs.com.google.protobuf.MapEntry;
import com.calvevo.agent.libs.com.google.protobuf.MapField;
import com.calvevo.agent.libs.com.google.protobuf.Message;
import com.calvevo.agent.libs.com.google.protobuf.Parser;
import com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;
import com.calvevo.agent.libs.com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TraceDetail}
 */
public final class TraceDetail extends
        GeneratedMessageV3 implements
        TraceDetailOrBuilder {
    private static final long serialVersionUID = 0L;

    private int bitField0_;

    /**
     * Used only by Builder.buildPartial. The superclass takes the builder's bookkeeping, and
     * buildPartial then assigns each field of the new message directly.
     */
    private TraceDetail(
            GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the default state: an empty query string and the shared immutable empty list. The map
     * fields stay null, and their internalGet methods return an empty MapField in that case. Both
     * DEFAULT_INSTANCE and the parsing constructor start from here.
     */
    private TraceDetail() {
        queryStringParameters_ = "";
        tracers_ = Collections.emptyList();
    }

    /**
     * Always returns the shared empty set. The parsing constructor skips unrecognised tags instead
     * of storing them, so only the eight known fields survive a parse followed by a re-serialize.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Decodes one message from the stream. Each tag is the field number shifted left three bits,
     * ORed with the wire type. All fields here are length-delimited (wire type 2), so field 1
     * gives 1<<3|2 = 10, field 4 gives 34 and field 8 gives 66. Map entries and list items may
     * arrive in any order and interleaved with each other.
     */
    private TraceDetail(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Records which collections this constructor has already allocated: 0x02 custom, 0x04
        // tracers, 0x08 health, 0x10 posts, 0x20 requestHeader, 0x40 responseHeader, 0x80 session.
        // Each collection is created when its first entry arrives, so a message without that field
        // keeps the shared empty default.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the message normally.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are skipped and their data is dropped. skipField
                        // returns false on an end-group tag, which also stops the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException for bytes
                        // that are not valid UTF-8. If field 1 appears more than once, the last
                        // value read wins.
                        String s = input.readStringRequireUtf8();

                        queryStringParameters_ = s;
                        break;
                    }
                    case 18: {
                        // The first custom entry allocates a fresh mutable MapField and sets bit
                        // 0x02. Later entries reuse that MapField.
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            custom_ = MapField.newMapField(
                                    CustomDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000002;
                        }
                        // Each entry arrives as a nested key/value message, read with the parser
                        // of the holder's default entry. put overwrites, so a key repeated on the
                        // wire keeps its last value: entries (a,1) then (a,2) leave a→2.
                        MapEntry<String, String>
                                custom__ = input.readMessage(
                                CustomDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        custom_.getMutableMap().put(
                                custom__.getKey(), custom__.getValue());
                        break;
                    }
                    case 26: {
                        // tracers_ starts as the immutable empty list from the no-arg constructor,
                        // so it must be replaced with an ArrayList before the first add. Bit 0x04
                        // makes sure this happens only once.
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            tracers_ = new ArrayList<TracerItem>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        // Each nested TracerItem is parsed by its own parser within the length
                        // limit of this entry, using the same extension registry.
                        tracers_.add(
                                input.readMessage(TracerItem.parser(), extensionRegistry));
                        break;
                    }
                    case 34: {
                        // Follows the same allocate-on-first-entry pattern as custom, using bit
                        // 0x08 for health (field 4).
                        if ((mutable_bitField0_ & 0x00000008) != 0x00000008) {
                            health_ = MapField.newMapField(
                                    HealthDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000008;
                        }
                        MapEntry<String, String>
                                health__ = input.readMessage(
                                HealthDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        // Duplicate health keys resolve the same way as custom: the later entry
                        // replaces the earlier one.
                        health_.getMutableMap().put(
                                health__.getKey(), health__.getValue());
                        break;
                    }
                    case 42: {
                        // Bit 0x10 guards the posts map (field 5, tag 42).
                        if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
                            posts_ = MapField.newMapField(
                                    PostsDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000010;
                        }
                        MapEntry<String, String>
                                posts__ = input.readMessage(
                                PostsDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        posts_.getMutableMap().put(
                                posts__.getKey(), posts__.getValue());
                        break;
                    }
                    case 50: {
                        // Bit 0x20 guards the requestHeader map (field 6, tag 50).
                        if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                            requestHeader_ = MapField.newMapField(
                                    RequestHeaderDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000020;
                        }
                        MapEntry<String, String>
                                requestHeader__ = input.readMessage(
                                RequestHeaderDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        requestHeader_.getMutableMap().put(
                                requestHeader__.getKey(), requestHeader__.getValue());
                        break;
                    }
                    case 58: {
                        // Bit 0x40 guards the responseHeader map (field 7, tag 58).
                        if ((mutable_bitField0_ & 0x00000040) != 0x00000040) {
                            responseHeader_ = MapField.newMapField(
                                    ResponseHeaderDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000040;
                        }
                        MapEntry<String, String>
                                responseHeader__ = input.readMessage(
                                ResponseHeaderDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        responseHeader_.getMutableMap().put(
                                responseHeader__.getKey(), responseHeader__.getValue());
                        break;
                    }
                    case 66: {
                        // Bit 0x80 guards the session map (field 8, tag 66).
                        if ((mutable_bitField0_ & 0x00000080) != 0x00000080) {
                            session_ = MapField.newMapField(
                                    SessionDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000080;
                        }
                        MapEntry<String, String>
                                session__ = input.readMessage(
                                SessionDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        session_.getMutableMap().put(
                                session__.getKey(), session__.getValue());
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the exception. Builder.mergeFrom can then
            // still merge the fields decoded before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so the constructor only throws
            // InvalidProtocolBufferException, and the wrapped exception also carries the partial
            // message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure. If the tracers list was allocated, it is wrapped
            // read-only, so a finished or an unfinished message does not expose the ArrayList used
            // while parsing.
            if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                tracers_ = Collections.unmodifiableList(tracers_);
            }
            // Placed in finally so it runs even when decoding throws part way through.
            makeExtensionsImmutable();
        }
    }

    /**
     * Static descriptor for this type, held by Trace. Reflection, the map entry templates and the
     * field accessor table all refer to it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor;
    }

    /**
     * Reflection path for map fields: the library asks by field number and receives the matching
     * MapField. Fields 1 and 3 are a string and a list, so like any other unknown number they
     * reach the default branch and throw.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
            int number) {
        switch (number) {
            case 2:
                return internalGetCustom();
            case 4:
                return internalGetHealth();
            case 5:
                return internalGetPosts();
            case 6:
                return internalGetRequestHeader();
            case 7:
                return internalGetResponseHeader();
            case 8:
                return internalGetSession();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    /**
     * ensureFieldAccessorsInitialized binds the descriptor's fields to the accessors of this class
     * and Builder on first use. Later calls return the same table.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        TraceDetail.class, Builder.class);
    }

    /**
     * Wire identifier of the query string. writeTo and getSerializedSize pass the literal 1, and
     * hashCode mixes in this constant.
     */
    public static final int QUERYSTRINGPARAMETERS_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Parsing stores a String; the two getters below
     * convert between the forms on demand and cache the result. volatile makes a cached
     * replacement written by one thread visible to other threads.
     */
    private volatile Object queryStringParameters_;

    /**
     * <code>string queryStringParameters = 1;</code>
     *
     * @return The queryStringParameters.
     */
    @Override
    public String getQueryStringParameters() {
        // Returns the String form. If the field currently holds bytes, for example after
        // getQueryStringParametersBytes ran, it decodes them as UTF-8 and stores the String back.
        Object ref = queryStringParameters_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            queryStringParameters_ = s;
            return s;
        }
    }

    /**
     * <code>string queryStringParameters = 1;</code>
     *
     * @return The bytes for queryStringParameters.
     */
    @Override
    public ByteString
    getQueryStringParametersBytes() {
        // Returns the UTF-8 bytes and caches them. writeTo and getSerializedSize call this to test
        // for emptiness, so after the first serialization the field usually holds the ByteString
        // form.
        Object ref = queryStringParameters_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            queryStringParameters_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 2; on the wire each entry uses tag 2<<3|2 = 18.
     */
    public static final int CUSTOM_FIELD_NUMBER = 2;

    /**
     * Holds the template entry for map field 2: key and value are both STRING and default to
     * empty. Being a nested class, it is initialised on first use, when Trace's descriptors are
     * needed.
     */
    private static final class CustomDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> custom_;

    /**
     * A null field means no entry was ever parsed or assigned. An empty MapField built from the
     * template is returned instead, so every reader can treat the map as present and empty.
     */
    private MapField<String, String>
    internalGetCustom() {
        if (custom_ == null) {
            return MapField.emptyMapField(
                    CustomDefaultEntryHolder.defaultEntry);
        }
        return custom_;
    }

    /**
     * Returns 0 both when the field is null and when the map is empty.
     */
    @Override
    public int getCustomCount() {
        return internalGetCustom().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */
    @Override
    public boolean containsCustom(
            String key) {
        // Null keys are rejected before the lookup; the maps here are only ever filled with
        // non-null keys.
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetCustom().getMap().containsKey(key);
    }

    /**
     * Use {@link #getCustomMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getCustom() {
        // Returns the same map view as getCustomMap.
        return getCustomMap();
    }

    /**
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */
    @Override
    public Map<String, String> getCustomMap() {
        // Returns the map view of the MapField without copying it. Builder.buildPartial marks the
        // field immutable before passing it to a message.
        return internalGetCustom().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */
    @Override
    public
    String getCustomOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetCustom().getMap();
        // containsKey decides the branch, so a stored value is returned even if it equals
        // defaultValue. An absent key returns defaultValue unchanged, and that may be null.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */
    @Override
    public
    String getCustomOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetCustom().getMap();
        // An absent key throws IllegalArgumentException with no message; for example,
        // getCustomOrThrow("x") on an empty map throws.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 3; each TracerItem is written as its own tag-26 record.
     */
    public static final int TRACERS_FIELD_NUMBER = 3;
    /**
     * Read-only after construction: the parsing constructor wraps it unmodifiable, and
     * buildPartial passes either a wrapped or shared immutable list or the list built by the field
     * builder. The accessors below return it as is.
     */
    @SuppressWarnings("serial")
    private List<TracerItem> tracers_;

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
     */
    @Override
    public List<TracerItem> getTracersList() {
        return tracers_;
    }

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
     */
    @Override
    public List<? extends TracerItemOrBuilder>
    getTracersOrBuilderList() {
        // The same list also serves as the OrBuilder view, because each TracerItem is also a
        // TracerItemOrBuilder.
        return tracers_;
    }

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
     */
    @Override
    public int getTracersCount() {
        // Counts the items stored for field 3; repeated items with equal content each count
        // separately.
        return tracers_.size();
    }

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
     */
    @Override
    public TracerItem getTracers(int index) {
        // index must lie in [0, getTracersCount()), otherwise the list throws
        // IndexOutOfBoundsException.
        return tracers_.get(index);
    }

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
     */
    @Override
    public TracerItemOrBuilder getTracersOrBuilder(
            int index) {
        return tracers_.get(index);
    }

    /**
     * Field 4, tag 34 on the wire.
     */
    public static final int HEALTH_FIELD_NUMBER = 4;

    /**
     * Template entry for map field 4, with empty string defaults for key and value.
     */
    private static final class HealthDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> health_;

    /**
     * Same null-means-empty rule as internalGetCustom, applied to field 4.
     */
    private MapField<String, String>
    internalGetHealth() {
        if (health_ == null) {
            return MapField.emptyMapField(
                    HealthDefaultEntryHolder.defaultEntry);
        }
        return health_;
    }

    @Override
    public int getHealthCount() {
        return internalGetHealth().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; health = 4;</code>
     */
    @Override
    public boolean containsHealth(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        // Looks up the key in the empty view when the field was never set, so the answer is false
        // instead of a NullPointerException.
        return internalGetHealth().getMap().containsKey(key);
    }

    /**
     * Use {@link #getHealthMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getHealth() {
        return getHealthMap();
    }

    /**
     * <code>map&lt;string, string&gt; health = 4;</code>
     */
    @Override
    public Map<String, String> getHealthMap() {
        return internalGetHealth().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; health = 4;</code>
     */
    @Override
    public
    String getHealthOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetHealth().getMap();
        // Example: with health {db→up}, getHealthOrDefault("db", "?") returns "up" and
        // getHealthOrDefault("cache", "?") returns "?".
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; health = 4;</code>
     */
    @Override
    public
    String getHealthOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetHealth().getMap();
        // Unlike getHealthOrDefault, a missing key here is an error: IllegalArgumentException with
        // no message.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 5, tag 42 on the wire.
     */
    public static final int POSTS_FIELD_NUMBER = 5;

    /**
     * Template entry for field 5. writeTo, getSerializedSize and the parser all refer to this one
     * instance for the entry layout.
     */
    private static final class PostsDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> posts_;

    private MapField<String, String>
    internalGetPosts() {
        // Returns an empty MapField when posts was never filled, so getPostsCount gives 0 and
        // containsPosts gives false.
        if (posts_ == null) {
            return MapField.emptyMapField(
                    PostsDefaultEntryHolder.defaultEntry);
        }
        return posts_;
    }

    @Override
    public int getPostsCount() {
        return internalGetPosts().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; posts = 5;</code>
     */
    @Override
    public boolean containsPosts(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetPosts().getMap().containsKey(key);
    }

    /**
     * Use {@link #getPostsMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getPosts() {
        return getPostsMap();
    }

    /**
     * <code>map&lt;string, string&gt; posts = 5;</code>
     */
    @Override
    public Map<String, String> getPostsMap() {
        // Returns a view backed by the MapField. A builder later editing its own copy does not
        // change this message's map, because the builder copies a frozen field before writing.
        return internalGetPosts().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; posts = 5;</code>
     */
    @Override
    public
    String getPostsOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetPosts().getMap();
        // For posts {id→7}, getPostsOrDefault("id", null) returns "7", while an absent key returns
        // the null default passed in.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; posts = 5;</code>
     */
    @Override
    public
    String getPostsOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetPosts().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 6, tag 50 on the wire.
     */
    public static final int REQUESTHEADER_FIELD_NUMBER = 6;

    /**
     * Template entry for map field 6, with string keys and values that default to empty.
     */
    private static final class RequestHeaderDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> requestHeader_;

    private MapField<String, String>
    internalGetRequestHeader() {
        // Returns an empty MapField when no request header entry was parsed or built.
        if (requestHeader_ == null) {
            return MapField.emptyMapField(
                    RequestHeaderDefaultEntryHolder.defaultEntry);
        }
        return requestHeader_;
    }

    @Override
    public int getRequestHeaderCount() {
        return internalGetRequestHeader().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; requestHeader = 6;</code>
     */
    @Override
    public boolean containsRequestHeader(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        // The key is matched exactly as a Java String; the map does no case folding, so "Host" and
        // "host" are different keys.
        return internalGetRequestHeader().getMap().containsKey(key);
    }

    /**
     * Use {@link #getRequestHeaderMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getRequestHeader() {
        return getRequestHeaderMap();
    }

    /**
     * <code>map&lt;string, string&gt; requestHeader = 6;</code>
     */
    @Override
    public Map<String, String> getRequestHeaderMap() {
        return internalGetRequestHeader().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; requestHeader = 6;</code>
     */
    @Override
    public
    String getRequestHeaderOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetRequestHeader().getMap();
        // Example: with requestHeader {Accept→json}, getRequestHeaderOrDefault("Accept", "")
        // returns "json", and any other key returns "".
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; requestHeader = 6;</code>
     */
    @Override
    public
    String getRequestHeaderOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetRequestHeader().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 7, tag 58 on the wire.
     */
    public static final int RESPONSEHEADER_FIELD_NUMBER = 7;

    /**
     * Template entry for map field 7, laid out like the other string maps.
     */
    private static final class ResponseHeaderDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> responseHeader_;

    private MapField<String, String>
    internalGetResponseHeader() {
        // Returns an empty MapField when the field is null, so none of the responseHeader
        // accessors has to check for null.
        if (responseHeader_ == null) {
            return MapField.emptyMapField(
                    ResponseHeaderDefaultEntryHolder.defaultEntry);
        }
        return responseHeader_;
    }

    @Override
    public int getResponseHeaderCount() {
        return internalGetResponseHeader().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; responseHeader = 7;</code>
     */
    @Override
    public boolean containsResponseHeader(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetResponseHeader().getMap().containsKey(key);
    }

    /**
     * Use {@link #getResponseHeaderMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getResponseHeader() {
        return getResponseHeaderMap();
    }

    /**
     * <code>map&lt;string, string&gt; responseHeader = 7;</code>
     */
    @Override
    public Map<String, String> getResponseHeaderMap() {
        return internalGetResponseHeader().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; responseHeader = 7;</code>
     */
    @Override
    public
    String getResponseHeaderOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetResponseHeader().getMap();
        // The map is read twice (containsKey, then get) on the same view, and the view does not
        // change on a built message.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; responseHeader = 7;</code>
     */
    @Override
    public
    String getResponseHeaderOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetResponseHeader().getMap();
        // Throws IllegalArgumentException for a missing key, after the null-key check above.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 8, tag 66 on the wire.
     */
    public static final int SESSION_FIELD_NUMBER = 8;

    /**
     * Template entry for map field 8.
     */
    private static final class SessionDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    @SuppressWarnings("serial")
    private MapField<
            String, String> session_;

    private MapField<String, String>
    internalGetSession() {
        // Returns an empty MapField when session was never filled.
        if (session_ == null) {
            return MapField.emptyMapField(
                    SessionDefaultEntryHolder.defaultEntry);
        }
        return session_;
    }

    @Override
    public int getSessionCount() {
        return internalGetSession().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; session = 8;</code>
     */
    @Override
    public boolean containsSession(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetSession().getMap().containsKey(key);
    }

    /**
     * Use {@link #getSessionMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getSession() {
        return getSessionMap();
    }

    /**
     * <code>map&lt;string, string&gt; session = 8;</code>
     */
    @Override
    public Map<String, String> getSessionMap() {
        return internalGetSession().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; session = 8;</code>
     */
    @Override
    public
    String getSessionOrDefault(
            String key,
            String defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetSession().getMap();
        // Example: with session {user→u1}, getSessionOrDefault("user", "anon") returns "u1", and
        // on an empty map it returns "anon".
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; session = 8;</code>
     */
    @Override
    public
    String getSessionOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                internalGetSession().getMap();
        // A missing session key throws IllegalArgumentException; a null key throws
        // NullPointerException first.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // No field is checked before the cache is set to 1, so each call returns true.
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
     * Writes the fields in ascending field-number order: 1, then 2, each tracer as 3, then 4
     * through 8. An empty query string and empty collections write nothing, so the default
     * instance serializes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Tests the byte form, which also caches it; writeString then accepts whichever form the
        // field holds.
        if (!getQueryStringParametersBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, queryStringParameters_);
        }
        // serializeStringMapTo writes each entry as a nested key/value message under field 2, and
        // writes nothing for an empty map.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetCustom(),
                        CustomDefaultEntryHolder.defaultEntry,
                        2);
        // Each TracerItem is written as a length-prefixed nested message under tag 26, in list
        // order.
        for (int i = 0; i < tracers_.size(); i++) {
            output.writeMessage(3, tracers_.get(i));
        }
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetHealth(),
                        HealthDefaultEntryHolder.defaultEntry,
                        4);
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetPosts(),
                        PostsDefaultEntryHolder.defaultEntry,
                        5);
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetRequestHeader(),
                        RequestHeaderDefaultEntryHolder.defaultEntry,
                        6);
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetResponseHeader(),
                        ResponseHeaderDefaultEntryHolder.defaultEntry,
                        7);
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetSession(),
                        SessionDefaultEntryHolder.defaultEntry,
                        8);
    }

    /**
     * memoizedSize is -1 until the first call; after that the total is cached. The cache stays
     * valid because a message's fields do not change after construction.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Field 1 costs the tag, the length prefix and the UTF-8 bytes: "a=1" takes 1 + 1 + 3 = 5
        // bytes.
        if (!getQueryStringParametersBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, queryStringParameters_);
        }
        // Each entry is rebuilt as a MapEntry only to measure it, because it goes on the wire as a
        // nested message. For example, (k,v) has an inner size of 6 (two 1-byte tags, two 1-byte
        // lengths, two 1-byte strings), plus a 1-byte tag and a 1-byte length: 8 bytes.
        for (Map.Entry<String, String> entry
                : internalGetCustom().getMap().entrySet()) {
            MapEntry<String, String>
                    custom__ = CustomDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(2, custom__);
        }
        // computeMessageSize adds the item's own serialized size to its tag and length prefix.
        for (int i = 0; i < tracers_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, tracers_.get(i));
        }
        for (Map.Entry<String, String> entry
                : internalGetHealth().getMap().entrySet()) {
            MapEntry<String, String>
                    health__ = HealthDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(4, health__);
        }
        for (Map.Entry<String, String> entry
                : internalGetPosts().getMap().entrySet()) {
            MapEntry<String, String>
                    posts__ = PostsDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(5, posts__);
        }
        for (Map.Entry<String, String> entry
                : internalGetRequestHeader().getMap().entrySet()) {
            MapEntry<String, String>
                    requestHeader__ = RequestHeaderDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(6, requestHeader__);
        }
        for (Map.Entry<String, String> entry
                : internalGetResponseHeader().getMap().entrySet()) {
            MapEntry<String, String>
                    responseHeader__ = ResponseHeaderDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(7, responseHeader__);
        }
        for (Map.Entry<String, String> entry
                : internalGetSession().getMap().entrySet()) {
            MapEntry<String, String>
                    session__ = SessionDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(8, session__);
        }
        // Stores the total so writeTo and later size requests reuse it instead of measuring every
        // entry again.
        memoizedSize = size;
        return size;
    }

    /**
     * Compares field by field; an argument that is not a TraceDetail falls back to the superclass
     * equals. Query strings are compared as decoded Strings, so a String-backed and a
     * ByteString-backed message with the same text are equal. Unknown fields take no part in the
     * comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceDetail)) {
            return super.equals(obj);
        }
        TraceDetail other = (TraceDetail) obj;

        if (!getQueryStringParameters()
                .equals(other.getQueryStringParameters())) return false;
        // MapField equality compares map contents, so a never-set map and an empty one are equal.
        if (!internalGetCustom().equals(
                other.internalGetCustom())) return false;
        // List equality is order-sensitive: the same TracerItems in a different order are not
        // equal.
        if (!getTracersList()
                .equals(other.getTracersList())) return false;
        if (!internalGetHealth().equals(
                other.internalGetHealth())) return false;
        if (!internalGetPosts().equals(
                other.internalGetPosts())) return false;
        if (!internalGetRequestHeader().equals(
                other.internalGetRequestHeader())) return false;
        if (!internalGetResponseHeader().equals(
                other.internalGetResponseHeader())) return false;
        return internalGetSession().equals(
                other.internalGetSession());
    }

    /**
     * memoizedHashCode of 0 means not yet computed, so a hash that happens to be 0 is recomputed
     * on every call. Empty maps and an empty tracers list add nothing, while the query string is
     * always mixed in together with its field number.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor keeps messages of different types with similar contents from
        // hashing alike.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + QUERYSTRINGPARAMETERS_FIELD_NUMBER;
        hash = (53 * hash) + getQueryStringParameters().hashCode();
        if (!internalGetCustom().getMap().isEmpty()) {
            hash = (37 * hash) + CUSTOM_FIELD_NUMBER;
            hash = (53 * hash) + internalGetCustom().hashCode();
        }
        if (getTracersCount() > 0) {
            hash = (37 * hash) + TRACERS_FIELD_NUMBER;
            hash = (53 * hash) + getTracersList().hashCode();
        }
        if (!internalGetHealth().getMap().isEmpty()) {
            hash = (37 * hash) + HEALTH_FIELD_NUMBER;
            hash = (53 * hash) + internalGetHealth().hashCode();
        }
        if (!internalGetPosts().getMap().isEmpty()) {
            hash = (37 * hash) + POSTS_FIELD_NUMBER;
            hash = (53 * hash) + internalGetPosts().hashCode();
        }
        if (!internalGetRequestHeader().getMap().isEmpty()) {
            hash = (37 * hash) + REQUESTHEADER_FIELD_NUMBER;
            hash = (53 * hash) + internalGetRequestHeader().hashCode();
        }
        if (!internalGetResponseHeader().getMap().isEmpty()) {
            hash = (37 * hash) + RESPONSEHEADER_FIELD_NUMBER;
            hash = (53 * hash) + internalGetResponseHeader().hashCode();
        }
        if (!internalGetSession().getMap().isEmpty()) {
            hash = (37 * hash) + SESSION_FIELD_NUMBER;
            hash = (53 * hash) + internalGetSession().hashCode();
        }
        // unknownFields is inherited from GeneratedMessageV3 and is mixed in last, with multiplier
        // 29.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each byte-based parseFrom hands its input to PARSER, which runs the stream constructor and
     * then checks isInitialized. Malformed input throws InvalidProtocolBufferException.
     */
    public static TraceDetail parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * The registry is passed on to nested TracerItem parsing, since this message declares no
     * extensions of its own.
     */
    public static TraceDetail parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TraceDetail parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TraceDetail parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TraceDetail parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TraceDetail parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * InputStream variants go through parseWithIOException, so stream failures surface as
     * IOException instead of being wrapped.
     */
    public static TraceDetail parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TraceDetail parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can be
     * read back to back from one stream. At end of stream it returns null instead of a message.
     */
    public static TraceDetail parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static TraceDetail parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads from the current position of an existing CodedInputStream until its end or its current
     * limit.
     */
    public static TraceDetail parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TraceDetail parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Reflection entry point; it returns the same blank builder as newBuilder.
        return newBuilder();
    }

    /**
     * Starts from the default instance; toBuilder recognises it and returns a blank Builder
     * without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-default state into a fresh builder through
     * mergeFrom(TraceDetail).
     */
    public static Builder newBuilder(TraceDetail prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so that case skips the merge.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder attached to parent, so changes made here notify the enclosing builder
     * through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.TraceDetail}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            TraceDetailOrBuilder {
        /**
         * Same descriptor as the message's getDescriptor.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor;
        }

        /**
         * Read-only lookup by field number for the reflection API, mirroring the message's
         * version.
         */
        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 2:
                    return internalGetCustom();
                case 4:
                    return internalGetHealth();
                case 5:
                    return internalGetPosts();
                case 6:
                    return internalGetRequestHeader();
                case 7:
                    return internalGetResponseHeader();
                case 8:
                    return internalGetSession();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * Writable lookup: each branch goes through an internalGetMutable method, which allocates
         * or copies the MapField. Reflective writes therefore never reach a map already handed to
         * a built message.
         */
        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMutableMapField(
                int number) {
            switch (number) {
                case 2:
                    return internalGetMutableCustom();
                case 4:
                    return internalGetMutableHealth();
                case 5:
                    return internalGetMutablePosts();
                case 6:
                    return internalGetMutableRequestHeader();
                case 7:
                    return internalGetMutableResponseHeader();
                case 8:
                    return internalGetMutableSession();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TraceDetail.class, Builder.class);
        }

        // Construct using com.calvevo.agent.io.protobuf.trace.TraceDetail.newBuilder()
        private Builder() {
            // Public code gets instances only through newBuilder and toBuilder.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When the library flag alwaysUseFieldBuilders is on, the tracers field builder is created
         * up front, so every tracers operation uses the RepeatedFieldBuilderV3 path from the
         * start.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getTracersFieldBuilder();
            }
        }

        /**
         * Resets every field to its default. Without a field builder, the tracers list is replaced
         * by the empty list and bit 0x04 is cleared; otherwise the field builder is emptied in
         * place.
         */
        @Override
        public Builder clear() {
            super.clear();
            queryStringParameters_ = "";

            // Clearing through the mutable getter first copies a map that buildPartial froze, so a
            // message built earlier keeps its entries.
            internalGetMutableCustom().clear();
            if (tracersBuilder_ == null) {
                tracers_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                tracersBuilder_.clear();
            }
            internalGetMutableHealth().clear();
            internalGetMutablePosts().clear();
            internalGetMutableRequestHeader().clear();
            internalGetMutableResponseHeader().clear();
            internalGetMutableSession().clear();
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor;
        }

        @Override
        public TraceDetail getDefaultInstanceForType() {
            return TraceDetail.getDefaultInstance();
        }

        /**
         * isInitialized returns true for this type, so build returns the buildPartial result
         * without throwing.
         */
        @Override
        public TraceDetail build() {
            TraceDetail result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Hands the builder's current collections to the new message without copying, then freezes
         * them: each MapField is made immutable, and the tracers list is wrapped unmodifiable with
         * bit 0x04 cleared. Later builder edits copy first, through internalGetMutable and
         * ensureTracersIsMutable, and so leave the returned message unchanged.
         */
        @Override
        public TraceDetail buildPartial() {
            TraceDetail result = new TraceDetail(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.queryStringParameters_ = queryStringParameters_;
            // When custom_ is null, internalGetCustom returns an empty MapField, and that empty
            // field is the one frozen and stored.
            result.custom_ = internalGetCustom();
            result.custom_.makeImmutable();
            if (tracersBuilder_ == null) {
                // Bit 0x04 set means tracers_ is this builder's own ArrayList. Wrapping it and
                // clearing the bit makes the next write copy it instead of changing the message's
                // list.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    tracers_ = Collections.unmodifiableList(tracers_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.tracers_ = tracers_;
            } else {
                // With a field builder, its build produces the list, building any nested
                // TracerItem builders as well.
                result.tracers_ = tracersBuilder_.build();
            }
            result.health_ = internalGetHealth();
            result.health_.makeImmutable();
            result.posts_ = internalGetPosts();
            result.posts_.makeImmutable();
            result.requestHeader_ = internalGetRequestHeader();
            result.requestHeader_.makeImmutable();
            result.responseHeader_ = internalGetResponseHeader();
            result.responseHeader_.makeImmutable();
            result.session_ = internalGetSession();
            result.session_.makeImmutable();
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * This and the following reflection overrides only narrow the return type to Builder; the
         * work is done in the superclass.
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
         * Uses the typed merge when other is a TraceDetail. Any other Message goes through the
         * reflective superclass merge, which matches fields by descriptor.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof TraceDetail) {
                return mergeFrom((TraceDetail) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * A non-empty query string replaces ours, map entries are added with other's value winning
         * on a shared key, and tracer items are appended after ours. Merging the default instance
         * returns at once.
         */
        public Builder mergeFrom(TraceDetail other) {
            if (other == TraceDetail.getDefaultInstance()) return this;
            // An empty string in other leaves ours unchanged. The raw field is copied, whatever
            // form (String or ByteString) it holds.
            if (!other.getQueryStringParameters().isEmpty()) {
                queryStringParameters_ = other.queryStringParameters_;
                onChanged();
            }
            // Example: ours {a→1,b→2} merged with {b→9,c→3} gives {a→1,b→9,c→3}.
            internalGetMutableCustom().mergeFrom(
                    other.internalGetCustom());
            if (tracersBuilder_ == null) {
                if (!other.tracers_.isEmpty()) {
                    // When our list is empty, other's unmodifiable list is shared instead of
                    // copied and bit 0x04 is cleared, so a later add copies it first. Otherwise
                    // our list is made mutable and other's items are appended.
                    if (tracers_.isEmpty()) {
                        tracers_ = other.tracers_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureTracersIsMutable();
                        tracers_.addAll(other.tracers_);
                    }
                    onChanged();
                }
            } else {
                if (!other.tracers_.isEmpty()) {
                    // An empty field builder is discarded and other's list is shared in the same
                    // way. The field builder is recreated only when alwaysUseFieldBuilders is on.
                    if (tracersBuilder_.isEmpty()) {
                        tracersBuilder_.dispose();
                        tracersBuilder_ = null;
                        tracers_ = other.tracers_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        tracersBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getTracersFieldBuilder() : null;
                    } else {
                        tracersBuilder_.addAllMessages(other.tracers_);
                    }
                }
            }
            internalGetMutableHealth().mergeFrom(
                    other.internalGetHealth());
            internalGetMutablePosts().mergeFrom(
                    other.internalGetPosts());
            internalGetMutableRequestHeader().mergeFrom(
                    other.internalGetRequestHeader());
            internalGetMutableResponseHeader().mergeFrom(
                    other.internalGetResponseHeader());
            internalGetMutableSession().mergeFrom(
                    other.internalGetSession());
            // Notifies the parent once at the end, even when only the map merges above ran.
            onChanged();
            return this;
        }

        /**
         * Builders report no missing fields, matching the message's isInitialized.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a partial message and merges it. On a parse error, the unfinished message from
         * the exception is still merged in the finally block, so fields decoded before the failure
         * reach this builder. unwrapIOException then rethrows the underlying IOException when
         * there is one, otherwise the parse exception itself.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            TraceDetail parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (TraceDetail) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x04 set means tracers_ is an ArrayList owned by this builder and may be written in
         * place. Clear means the list may be shared with a message or may be the empty list.
         */
        private int bitField0_;

        /**
         * Holds either a String or a ByteString, as in the message, and starts empty.
         */
        private Object queryStringParameters_ = "";

        /**
         * <code>string queryStringParameters = 1;</code>
         *
         * @return The queryStringParameters.
         */
        public String getQueryStringParameters() {
            // Decodes and caches the String form when the field currently holds bytes, for example
            // after setQueryStringParametersBytes.
            Object ref = queryStringParameters_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                queryStringParameters_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string queryStringParameters = 1;</code>
         *
         * @return The bytes for queryStringParameters.
         */
        public ByteString
        getQueryStringParametersBytes() {
            // Encodes and caches the UTF-8 bytes when the field currently holds a String.
            Object ref = queryStringParameters_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                queryStringParameters_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string queryStringParameters = 1;</code>
         *
         * @param value The queryStringParameters to set.
         * @return This builder for chaining.
         */
        public Builder setQueryStringParameters(
                String value) {
            // Null is rejected. The String is stored as given and encoded only when its bytes are
            // first requested.
            if (value == null) {
                throw new NullPointerException();
            }

            queryStringParameters_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string queryStringParameters = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearQueryStringParameters() {

            // Resets to the default instance's value, the empty string set by the private
            // constructor.
            queryStringParameters_ = getDefaultInstance().getQueryStringParameters();
            onChanged();
            return this;
        }

        /**
         * <code>string queryStringParameters = 1;</code>
         *
         * @param value The bytes for queryStringParameters to set.
         * @return This builder for chaining.
         */
        public Builder setQueryStringParametersBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
            // UTF-8, so getQueryStringParameters can always decode what is stored.
            checkByteStringIsUtf8(value);

            queryStringParameters_ = value;
            onChanged();
            return this;
        }

        /**
         * Null until the first write; the readers below use an empty MapField instead.
         */
        private MapField<
                String, String> custom_;

        private MapField<String, String>
        internalGetCustom() {
            if (custom_ == null) {
                return MapField.emptyMapField(
                        CustomDefaultEntryHolder.defaultEntry);
            }
            return custom_;
        }

        /**
         * Returns a writable MapField: it notifies through onChanged, allocates the field when
         * null, and copies it when buildPartial had made it immutable. The built message keeps the
         * frozen original.
         */
        private MapField<String, String>
        internalGetMutableCustom() {
            onChanged();
            if (custom_ == null) {
                custom_ = MapField.newMapField(
                        CustomDefaultEntryHolder.defaultEntry);
            }
            if (!custom_.isMutable()) {
                custom_ = custom_.copy();
            }
            return custom_;
        }

        @Override
        public int getCustomCount() {
            return internalGetCustom().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        @Override
        public boolean containsCustom(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            // Reads through the non-mutating getter, so a lookup neither allocates a map nor marks
            // the builder changed.
            return internalGetCustom().getMap().containsKey(key);
        }

        /**
         * Use {@link #getCustomMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getCustom() {
            return getCustomMap();
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        @Override
        public Map<String, String> getCustomMap() {
            // This view reflects the builder's current map, but it stops following the builder
            // once a later write makes the builder copy the field.
            return internalGetCustom().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        @Override
        public
        String getCustomOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetCustom().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        @Override
        public
        String getCustomOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetCustom().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Goes through the mutable path, so even clearing an empty map allocates a MapField and
         * calls onChanged.
         */
        public Builder clearCustom() {
            internalGetMutableCustom().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        public Builder removeCustom(
                String key) {
            // Removing an absent key is not an error, but it still counts as a change through
            // onChanged.
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutableCustom().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableCustom() {
            // The returned map writes straight into the builder's MapField. After buildPartial
            // freezes that field, the next mutable access copies it, and the earlier map no longer
            // reflects the builder.
            return internalGetMutableCustom().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        public Builder putCustom(
                String key,
                String value) {
            // Both key and value must be non-null; an existing key is overwritten with the new
            // value.
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            internalGetMutableCustom().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; custom = 2;</code>
         */
        public Builder putAllCustom(
                Map<String, String> values) {
            // Adds every entry of values, overwriting keys already present: putAllCustom({a→2}) on
            // {a→1,b→1} gives {a→2,b→1}.
            internalGetMutableCustom().getMutableMap()
                    .putAll(values);
            return this;
        }

        /**
         * Starts as the shared immutable empty list; ensureTracersIsMutable replaces it before any
         * in-place write. It becomes null once getTracersFieldBuilder takes over.
         */
        private List<TracerItem> tracers_ =
                Collections.emptyList();

        /**
         * Copy-on-write guard: copies the current list into a new ArrayList once and sets bit
         * 0x04. A list shared with a built message or taken from another message is therefore
         * never changed in place.
         */
        private void ensureTracersIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                tracers_ = new ArrayList<TracerItem>(tracers_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Null until first needed; from then on every tracers method goes through it, and tracers_
         * is null.
         */
        private RepeatedFieldBuilderV3<
                TracerItem, TracerItem.Builder, TracerItemOrBuilder> tracersBuilder_;

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public List<TracerItem> getTracersList() {
            // Both paths return a read-only view; the list path wraps tracers_ so callers cannot
            // change it behind ensureTracersIsMutable.
            if (tracersBuilder_ == null) {
                return Collections.unmodifiableList(tracers_);
            } else {
                return tracersBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public int getTracersCount() {
            if (tracersBuilder_ == null) {
                // Counts the plain list when no field builder exists, otherwise asks the field
                // builder.
                return tracers_.size();
            } else {
                return tracersBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public TracerItem getTracers(int index) {
            if (tracersBuilder_ == null) {
                return tracers_.get(index);
            } else {
                return tracersBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder setTracers(
                int index, TracerItem value) {
            // On the list path, null is rejected before the list is made mutable, so a rejected
            // call leaves the list untouched.
            if (tracersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTracersIsMutable();
                tracers_.set(index, value);
                onChanged();
            } else {
                tracersBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder setTracers(
                int index, TracerItem.Builder builderForValue) {
            // builderForValue is built immediately, so later edits to that builder do not reach
            // this list.
            if (tracersBuilder_ == null) {
                ensureTracersIsMutable();
                tracers_.set(index, builderForValue.build());
                onChanged();
            } else {
                tracersBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder addTracers(TracerItem value) {
            if (tracersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTracersIsMutable();
                // Appends at the end of the list; duplicate items are kept as separate entries.
                tracers_.add(value);
                onChanged();
            } else {
                tracersBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder addTracers(
                int index, TracerItem value) {
            // index may equal the current size, which appends; a larger index makes the add throw
            // IndexOutOfBoundsException.
            if (tracersBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTracersIsMutable();
                tracers_.add(index, value);
                onChanged();
            } else {
                tracersBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder addTracers(
                TracerItem.Builder builderForValue) {
            // As with setTracers, the argument is built now and the resulting message is stored.
            if (tracersBuilder_ == null) {
                ensureTracersIsMutable();
                tracers_.add(builderForValue.build());
                onChanged();
            } else {
                tracersBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder addTracers(
                int index, TracerItem.Builder builderForValue) {
            if (tracersBuilder_ == null) {
                ensureTracersIsMutable();
                tracers_.add(index, builderForValue.build());
                onChanged();
            } else {
                tracersBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder addAllTracers(
                Iterable<? extends TracerItem> values) {
            // AbstractMessageLite.Builder.addAll appends the values to the list, which was made
            // mutable just before.
            if (tracersBuilder_ == null) {
                ensureTracersIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, tracers_);
                onChanged();
            } else {
                tracersBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder clearTracers() {
            // Switches to the shared empty list and clears bit 0x04 instead of clearing in place,
            // because the current list may be shared with a message.
            if (tracersBuilder_ == null) {
                tracers_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                tracersBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public Builder removeTracers(int index) {
            if (tracersBuilder_ == null) {
                ensureTracersIsMutable();
                // The list is made mutable first, so removing an item never changes a list shared
                // with a built message.
                tracers_.remove(index);
                onChanged();
            } else {
                tracersBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public TracerItem.Builder getTracersBuilder(
                int index) {
            // Asking for an element builder switches this builder to the field-builder path for
            // the rest of its life.
            return getTracersFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        @Override
        public TracerItemOrBuilder getTracersOrBuilder(
                int index) {
            // Returns the stored message on the list path, or the live element builder once one
            // exists.
            if (tracersBuilder_ == null) {
                return tracers_.get(index);
            } else {
                return tracersBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public List<? extends TracerItemOrBuilder>
        getTracersOrBuilderList() {
            if (tracersBuilder_ != null) {
                return tracersBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(tracers_);
            }
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public TracerItem.Builder addTracersBuilder() {
            // Appends a builder seeded with the default TracerItem and returns it; later edits to
            // it show up in getTracersList and in build.
            return getTracersFieldBuilder().addBuilder(
                    TracerItem.getDefaultInstance());
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public TracerItem.Builder addTracersBuilder(
                int index) {
            // Inserts the new element builder at index, shifting later items right; index may
            // equal the count to append.
            return getTracersFieldBuilder().addBuilder(
                    index, TracerItem.getDefaultInstance());
        }

        /**
         * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerItem tracers = 3;</code>
         */
        public List<TracerItem.Builder>
        getTracersBuilderList() {
            // The returned list is managed by the field builder, so its elements are the same live
            // builders returned by getTracersBuilder.
            return getTracersFieldBuilder().getBuilderList();
        }

        /**
         * Creates the field builder on first call, giving it the current list, whether that list
         * is owned privately (bit 0x04), the parent for change notices and the clean flag.
         * tracers_ is then set to null, so the field builder alone owns the items.
         */
        private RepeatedFieldBuilderV3<
                TracerItem, TracerItem.Builder, TracerItemOrBuilder>
        getTracersFieldBuilder() {
            if (tracersBuilder_ == null) {
                tracersBuilder_ = new RepeatedFieldBuilderV3<
                        TracerItem, TracerItem.Builder, TracerItemOrBuilder>(
                        tracers_,
                        ((bitField0_ & 0x00000004) == 0x00000004),
                        getParentForChildren(),
                        isClean());
                tracers_ = null;
            }
            return tracersBuilder_;
        }

        private MapField<
                String, String> health_;

        private MapField<String, String>
        internalGetHealth() {
            if (health_ == null) {
                return MapField.emptyMapField(
                        HealthDefaultEntryHolder.defaultEntry);
            }
            return health_;
        }

        /**
         * Same allocate-or-copy rule as internalGetMutableCustom, applied to field 4.
         */
        private MapField<String, String>
        internalGetMutableHealth() {
            onChanged();
            if (health_ == null) {
                health_ = MapField.newMapField(
                        HealthDefaultEntryHolder.defaultEntry);
            }
            if (!health_.isMutable()) {
                health_ = health_.copy();
            }
            return health_;
        }

        @Override
        public int getHealthCount() {
            return internalGetHealth().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        @Override
        public boolean containsHealth(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetHealth().getMap().containsKey(key);
        }

        /**
         * Use {@link #getHealthMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getHealth() {
            return getHealthMap();
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        @Override
        public Map<String, String> getHealthMap() {
            return internalGetHealth().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        @Override
        public
        String getHealthOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetHealth().getMap();
            // Example: a builder with health {disk→ok} returns "ok" for "disk" and the given
            // default for any other key.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        @Override
        public
        String getHealthOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetHealth().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Clearing creates a map if none exists and copies a frozen one, so earlier built messages
         * keep their health entries.
         */
        public Builder clearHealth() {
            internalGetMutableHealth().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        public Builder removeHealth(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutableHealth().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableHealth() {
            // The returned map remains tied to this builder only until the next buildPartial
            // freezes the field.
            return internalGetMutableHealth().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        public Builder putHealth(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            // Writing "k" twice leaves one entry holding the later value.
            internalGetMutableHealth().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; health = 4;</code>
         */
        public Builder putAllHealth(
                Map<String, String> values) {
            internalGetMutableHealth().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
                String, String> posts_;

        private MapField<String, String>
        internalGetPosts() {
            if (posts_ == null) {
                return MapField.emptyMapField(
                        PostsDefaultEntryHolder.defaultEntry);
            }
            return posts_;
        }

        /**
         * Same allocate-or-copy rule applied to posts, field 5.
         */
        private MapField<String, String>
        internalGetMutablePosts() {
            onChanged();
            if (posts_ == null) {
                posts_ = MapField.newMapField(
                        PostsDefaultEntryHolder.defaultEntry);
            }
            if (!posts_.isMutable()) {
                posts_ = posts_.copy();
            }
            return posts_;
        }

        @Override
        public int getPostsCount() {
            return internalGetPosts().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        @Override
        public boolean containsPosts(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetPosts().getMap().containsKey(key);
        }

        /**
         * Use {@link #getPostsMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getPosts() {
            return getPostsMap();
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        @Override
        public Map<String, String> getPostsMap() {
            return internalGetPosts().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        @Override
        public
        String getPostsOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPosts().getMap();
            // A posts key stored with an empty-string value is present, so the empty string is
            // returned instead of defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        @Override
        public
        String getPostsOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPosts().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearPosts() {
            // Works through the mutable path, so it notifies the parent even when posts was
            // already empty.
            internalGetMutablePosts().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        public Builder removePosts(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutablePosts().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutablePosts() {
            return internalGetMutablePosts().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        public Builder putPosts(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            // Null keys and values are refused before the map is touched; an existing key is
            // replaced.
            internalGetMutablePosts().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; posts = 5;</code>
         */
        public Builder putAllPosts(
                Map<String, String> values) {
            internalGetMutablePosts().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
                String, String> requestHeader_;

        private MapField<String, String>
        internalGetRequestHeader() {
            if (requestHeader_ == null) {
                return MapField.emptyMapField(
                        RequestHeaderDefaultEntryHolder.defaultEntry);
            }
            return requestHeader_;
        }

        /**
         * Same allocate-or-copy rule applied to requestHeader, field 6.
         */
        private MapField<String, String>
        internalGetMutableRequestHeader() {
            onChanged();
            if (requestHeader_ == null) {
                requestHeader_ = MapField.newMapField(
                        RequestHeaderDefaultEntryHolder.defaultEntry);
            }
            if (!requestHeader_.isMutable()) {
                requestHeader_ = requestHeader_.copy();
            }
            return requestHeader_;
        }

        @Override
        public int getRequestHeaderCount() {
            return internalGetRequestHeader().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        @Override
        public boolean containsRequestHeader(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetRequestHeader().getMap().containsKey(key);
        }

        /**
         * Use {@link #getRequestHeaderMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getRequestHeader() {
            return getRequestHeaderMap();
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        @Override
        public Map<String, String> getRequestHeaderMap() {
            return internalGetRequestHeader().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        @Override
        public
        String getRequestHeaderOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetRequestHeader().getMap();
            // Example: requestHeader {Accept→json} gives "json" for "Accept" and the supplied
            // default for "Host".
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        @Override
        public
        String getRequestHeaderOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetRequestHeader().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearRequestHeader() {
            // Clears only the request map; responseHeader is a separate field and is left as it
            // is.
            internalGetMutableRequestHeader().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        public Builder removeRequestHeader(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutableRequestHeader().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableRequestHeader() {
            return internalGetMutableRequestHeader().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        public Builder putRequestHeader(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            // Each header name holds one value; putting the same name again replaces the earlier
            // value.
            internalGetMutableRequestHeader().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; requestHeader = 6;</code>
         */
        public Builder putAllRequestHeader(
                Map<String, String> values) {
            // Copies all given entries into field 6, replacing existing keys.
            internalGetMutableRequestHeader().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
                String, String> responseHeader_;

        private MapField<String, String>
        internalGetResponseHeader() {
            if (responseHeader_ == null) {
                return MapField.emptyMapField(
                        ResponseHeaderDefaultEntryHolder.defaultEntry);
            }
            return responseHeader_;
        }

        /**
         * Same allocate-or-copy rule applied to responseHeader, field 7.
         */
        private MapField<String, String>
        internalGetMutableResponseHeader() {
            onChanged();
            if (responseHeader_ == null) {
                responseHeader_ = MapField.newMapField(
                        ResponseHeaderDefaultEntryHolder.defaultEntry);
            }
            if (!responseHeader_.isMutable()) {
                responseHeader_ = responseHeader_.copy();
            }
            return responseHeader_;
        }

        @Override
        public int getResponseHeaderCount() {
            return internalGetResponseHeader().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        @Override
        public boolean containsResponseHeader(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetResponseHeader().getMap().containsKey(key);
        }

        /**
         * Use {@link #getResponseHeaderMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getResponseHeader() {
            return getResponseHeaderMap();
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        @Override
        public Map<String, String> getResponseHeaderMap() {
            return internalGetResponseHeader().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        @Override
        public
        String getResponseHeaderOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetResponseHeader().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        @Override
        public
        String getResponseHeaderOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetResponseHeader().getMap();
            if (!map.containsKey(key)) {
                // A missing response header raises IllegalArgumentException instead of returning
                // null.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearResponseHeader() {
            internalGetMutableResponseHeader().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        public Builder removeResponseHeader(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            internalGetMutableResponseHeader().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableResponseHeader() {
            return internalGetMutableResponseHeader().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        public Builder putResponseHeader(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            // Null key or value throws before the map is copied or allocated.
            internalGetMutableResponseHeader().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; responseHeader = 7;</code>
         */
        public Builder putAllResponseHeader(
                Map<String, String> values) {
            internalGetMutableResponseHeader().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
                String, String> session_;

        private MapField<String, String>
        internalGetSession() {
            if (session_ == null) {
                return MapField.emptyMapField(
                        SessionDefaultEntryHolder.defaultEntry);
            }
            return session_;
        }

        /**
         * Same allocate-or-copy rule applied to session, field 8.
         */
        private MapField<String, String>
        internalGetMutableSession() {
            onChanged();
            if (session_ == null) {
                session_ = MapField.newMapField(
                        SessionDefaultEntryHolder.defaultEntry);
            }
            if (!session_.isMutable()) {
                session_ = session_.copy();
            }
            return session_;
        }

        @Override
        public int getSessionCount() {
            return internalGetSession().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        @Override
        public boolean containsSession(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetSession().getMap().containsKey(key);
        }

        /**
         * Use {@link #getSessionMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getSession() {
            return getSessionMap();
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        @Override
        public Map<String, String> getSessionMap() {
            return internalGetSession().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        @Override
        public
        String getSessionOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetSession().getMap();
            // For session {user→u1}, "user" gives "u1"; an absent key gives defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        @Override
        public
        String getSessionOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetSession().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearSession() {
            internalGetMutableSession().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        public Builder removeSession(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            // The key is checked for null first; a missing key leaves the map unchanged apart from
            // the onChanged notification.
            internalGetMutableSession().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, String>
        getMutableSession() {
            return internalGetMutableSession().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        public Builder putSession(
                String key,
                String value) {
            if (key == null) {
                throw new NullPointerException();
            }
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the pair in field 8, replacing any earlier value for the same key.
            internalGetMutableSession().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; session = 8;</code>
         */
        public Builder putAllSession(
                Map<String, String> values) {
            internalGetMutableSession().getMutableMap()
                    .putAll(values);
            return this;
        }

        /**
         * Ignores the given set and returns the builder unchanged, consistent with the message's
         * getUnknownFields always reporting an empty set.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Also ignored, so merging a message with unknown data keeps only the known fields.
         */
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }
    }

    /**
     * Shared empty message: empty query string, empty tracers list, all maps null. newBuilder,
     * toBuilder and the mergeFrom shortcut compare against this exact instance.
     */
    private static final TraceDetail DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TraceDetail();
    }

    /**
     * Callers may compare against this instance with ==, as mergeFrom does.
     */
    public static TraceDetail getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parse entry point ends up here. parsePartialFrom runs the stream constructor without
     * the isInitialized check that the parseFrom methods add.
     */
    private static final Parser<TraceDetail>
            PARSER = new AbstractParser<TraceDetail>() {
        @Override
        public TraceDetail parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new TraceDetail(input, extensionRegistry);
        }
    };

    /**
     * Exposes the same parser, for example for nesting this message inside others or for reading
     * delimited streams.
     */
    public static Parser<TraceDetail> parser() {
        return PARSER;
    }

    @Override
    public Parser<TraceDetail> getParserForType() {
        // Returns the same static PARSER to reflection-based callers.
        return PARSER;
    }

    @Override
    public TraceDetail getDefaultInstanceForType() {
        // Returns the shared DEFAULT_INSTANCE, which Builder.getDefaultInstanceForType also
        // returns.
        return DEFAULT_INSTANCE;
    }

}
