/*
 * Holds six string-to-string maps under field numbers 1 to 6 and one optional nested PBTreeNode
 * under field 7, as an immutable protobuf message with a companion Builder and a static PARSER.
 * Values come in two ways. The Builder's put, merge and set methods edit its own MapField objects,
 * and buildPartial freezes those objects into a new message. PARSER instead runs the private
 * stream constructor, which decodes tagged wire records one at a time. A message offers read-only
 * lookups, caches its serialized size and hash, and writeTo emits fields 1 to 7 in ascending
 * order. Unknown field numbers are skipped on parse and refused by the Builder, so they never
 * survive a round trip.
 */
package com.calvevo.agent.io.protobuf.trace;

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
import com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3;
import com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet;
import com.calvevo.agent.libs.com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * <pre>
 * action 详情
 * </pre>
 *
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBActionDetail}
 */
public  final class PBActionDetail extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.trace.PBActionDetail)
        PBActionDetailOrBuilder {
private static final long serialVersionUID = 0L;
  private int bitField0_;
  // Use PBActionDetail.newBuilder() to construct.
  private PBActionDetail(GeneratedMessageV3.Builder<?> builder) {
    // Reached only from Builder.buildPartial, which assigns params_ through calltree_ on the new
    // object right after this call returns.
    super(builder);
  }
  /**
   * Leaves every map and calltree_ null. The accessors treat a null map as empty and a null
   * calltree_ as absent, so this yields the empty message used for DEFAULT_INSTANCE and as the
   * starting state for stream parsing.
   */
  private PBActionDetail() {
  }

  /**
   * Always reports an empty set, which matches the parse loop: it skips unrecognised tags instead
   * of storing them.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Decodes one message by reading tags until readTag returns 0 or skipField reports an end-group
   * tag. Each map tag adds one entry, and a repeated key overwrites the earlier value, so the last
   * occurrence wins. A repeated calltree tag is merged into the earlier node instead of replacing
   * it. On any failure the partly filled object is attached to the thrown exception, so callers
   * can still use the fields decoded before the error.
   */
  private PBActionDetail(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Local bit set with one bit per map, from 0x01 for params to 0x20 for posts. It records which
    // maps were created during this parse, so each map is allocated once, on its first entry, and
    // not again for later entries.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // A tag packs field number and wire type as (number << 3) | type. All seven fields here
        // are length-delimited (type 2), so field 1 arrives as 10, field 2 as 18, and field 7 as
        // 58.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input or of an enclosing length-delimited region,
          // and 0 is never a valid tag.
          case 0:
            done = true;
            break;
          default: {
            // unknown fields are skipped, not retained
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 (params) with wire type 2.
          case 10: {
            // The params map is created on its first entry, so a message without params keeps
            // params_ null and allocates nothing for it.
            if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
              params_ = MapField.newMapField(
                  ParamsDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000001;
            }
            // Each map entry on the wire is a small nested message with the key as field 1 and the
            // value as field 2. The entry prototype supplies the parser and the defaults for a
            // missing key or value.
            MapEntry<String, String>
                params__ = input.readMessage(
                ParamsDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            // put, not putIfAbsent, so a duplicate key later in the stream replaces the earlier
            // value. Example: entries (a,1) then (a,2) leave params holding a mapped to 2.
            params_.getMutableMap().put(
                params__.getKey(), params__.getValue());
            break;
          }
          // Tag 18 is field 2 (custom), handled exactly like params but with bit 0x02 and its own
          // entry prototype.
          case 18: {
            if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
              custom_ = MapField.newMapField(
                  CustomDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000002;
            }
            MapEntry<String, String>
                custom__ = input.readMessage(
                CustomDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            custom_.getMutableMap().put(
                custom__.getKey(), custom__.getValue());
            break;
          }
          // Tag 26 is field 3 (health), using bit 0x04; a mistake in a bit mask here would only
          // make the map be re-created on each entry and lose earlier entries.
          case 26: {
            if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
              health_ = MapField.newMapField(
                  HealthDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000004;
            }
            MapEntry<String, String>
                health__ = input.readMessage(
                HealthDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            health_.getMutableMap().put(
                health__.getKey(), health__.getValue());
            break;
          }
          // Tag 34 is field 4 (requestHeader), using bit 0x08.
          case 34: {
            if ((mutable_bitField0_ & 0x00000008) != 0x00000008) {
              requestHeader_ = MapField.newMapField(
                  RequestHeaderDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000008;
            }
            MapEntry<String, String>
                requestHeader__ = input.readMessage(
                RequestHeaderDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            requestHeader_.getMutableMap().put(
                requestHeader__.getKey(), requestHeader__.getValue());
            break;
          }
          // Tag 42 is field 5 (responseHeader), using bit 0x10.
          case 42: {
            if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
              responseHeader_ = MapField.newMapField(
                  ResponseHeaderDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000010;
            }
            MapEntry<String, String>
                responseHeader__ = input.readMessage(
                ResponseHeaderDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            responseHeader_.getMutableMap().put(
                responseHeader__.getKey(), responseHeader__.getValue());
            break;
          }
          // Tag 50 is field 6 (posts), using bit 0x20, the last of the six map bits.
          case 50: {
            if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
              posts_ = MapField.newMapField(
                  PostsDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000020;
            }
            MapEntry<String, String>
                posts__ = input.readMessage(
                PostsDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            posts_.getMutableMap().put(
                posts__.getKey(), posts__.getValue());
            break;
          }
          // Tag 58 is field 7 (calltree), the only nested non-map field.
          case 58: {
            // If an earlier tag 58 already set calltree_, a builder of that node is kept. The new
            // node is then merged into it rather than replacing it, following protobuf's rule for
            // a singular message field that appears more than once.
            PBTreeNode.Builder subBuilder = null;
            if (calltree_ != null) {
              subBuilder = calltree_.toBuilder();
            }
            // Parses the nested PBTreeNode from its length-delimited payload. A failure inside it
            // propagates as InvalidProtocolBufferException to the catch below.
            calltree_ = input.readMessage(PBTreeNode.parser(), extensionRegistry);
            if (subBuilder != null) {
              // mergeFrom overlays the newly read node on the earlier one. buildPartial then
              // produces the result without a required-field check, as this message's own parse
              // does.
              subBuilder.mergeFrom(calltree_);
              calltree_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches this half-built object so a caller such as Builder.mergeFrom can still recover
      // the fields decoded before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped, so every failure leaves this constructor as
      // InvalidProtocolBufferException carrying the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs whether the loop finished normally or threw.
      makeExtensionsImmutable();
    }
  }
  /**
   * This single descriptor object from Trace backs reflection here and in the Builder, and it is
   * also folded into hashCode.
   */
  public static final Descriptors.Descriptor
  getDescriptor() {
    return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor;
  }

  /**
   * Reflective read access to the map fields by field number. Only numbers 1 to 6 are maps, so 7
   * (calltree) or any other number throws RuntimeException.
   */
  @SuppressWarnings({"rawtypes"})
  @Override
  protected MapField internalGetMapField(
      int number) {
    switch (number) {
      case 1:
        return internalGetParams();
      case 2:
        return internalGetCustom();
      case 3:
        return internalGetHealth();
      case 4:
        return internalGetRequestHeader();
      case 5:
        return internalGetResponseHeader();
      case 6:
        return internalGetPosts();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  /**
   * ensureFieldAccessorsInitialized binds reflective accessors to this class and its Builder on
   * first use, and returns the same table on later calls.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PBActionDetail.class, PBActionDetail.Builder.class);
  }

  /**
   * Field numbers must agree with the tag cases in the parse loop and with the numbers passed to
   * serializeStringMapTo, computeMessageSize and internalGetMapField.
   */
  public static final int PARAMS_FIELD_NUMBER = 1;
  /**
   * A nested holder class, so the entry prototype is built only when the class is first loaded.
   * The prototype carries the entry descriptor and the STRING key and value types, and parsing,
   * writing and sizing of params entries all rely on it.
   */
  private static final class ParamsDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until the first params entry is parsed, or until buildPartial assigns it. Every read goes
   * through internalGetParams and never touches the field directly.
   */
  private MapField<
      String, String> params_;
  private MapField<String, String>
  internalGetParams() {
    // Substitutes an empty MapField when params_ is null, so counts, lookups, equals and hashCode
    // treat an absent map and an empty one the same way.
    if (params_ == null) {
      return MapField.emptyMapField(
          ParamsDefaultEntryHolder.defaultEntry);
    }
    return params_;
  }

  /**
   * Counts distinct keys; duplicate keys on the wire count once because later ones overwrite
   * earlier ones.
   */
  public int getParamsCount() {
    return internalGetParams().getMap().size();
  }
  /**
   * <pre>
   * 其他参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; params = 1;</code>
   */

  public boolean containsParams(
      String key) {
    // A null key is rejected with NullPointerException before the lookup. A missing non-null key
    // simply yields false.
    if (key == null) { throw new NullPointerException(); }
    return internalGetParams().getMap().containsKey(key);
  }
  /**
   * Use {@link #getParamsMap()} instead.
   */
  @Deprecated
  public Map<String, String> getParams() {
    return getParamsMap();
  }
  /**
   * <pre>
   * 其他参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; params = 1;</code>
   */

  public Map<String, String> getParamsMap() {
    return internalGetParams().getMap();
  }
  /**
   * <pre>
   * 其他参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; params = 1;</code>
   */

  public String getParamsOrDefault(
      String key,
      String defaultValue) {
    // Same null-key rule as containsParams.
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetParams().getMap();
    // containsKey is checked before get, so a present key always returns its stored value and
    // defaultValue, which may be null, is returned only for an absent key. Example: with params
    // {a→1}, key b and default x returns x.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 其他参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; params = 1;</code>
   */

  public String getParamsOrThrow(
      String key) {
    // A null key throws NullPointerException first; only then does an absent key get checked.
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetParams().getMap();
    if (!map.containsKey(key)) {
      // An absent key throws IllegalArgumentException with no message, where getParamsOrDefault
      // would return its fallback.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 2 repeats the params pattern exactly: its own entry prototype, a lazily created
   * MapField, and the same null-key and missing-key rules in every accessor down to
   * getCustomOrThrow.
   */
  public static final int CUSTOM_FIELD_NUMBER = 2;
  private static final class CustomDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until a custom entry is parsed or buildPartial assigns it; read only through
   * internalGetCustom.
   */
  private MapField<
      String, String> custom_;
  private MapField<String, String>
  internalGetCustom() {
    // An absent custom map reads as an empty MapField, never as null.
    if (custom_ == null) {
      return MapField.emptyMapField(
          CustomDefaultEntryHolder.defaultEntry);
    }
    return custom_;
  }

  public int getCustomCount() {
    return internalGetCustom().getMap().size();
  }
  /**
   * <pre>
   * 客户自定义参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; custom = 2;</code>
   */

  public boolean containsCustom(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetCustom().getMap().containsKey(key);
  }
  /**
   * Use {@link #getCustomMap()} instead.
   */
  @Deprecated
  public Map<String, String> getCustom() {
    return getCustomMap();
  }
  /**
   * <pre>
   * 客户自定义参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; custom = 2;</code>
   */

  public Map<String, String> getCustomMap() {
    return internalGetCustom().getMap();
  }
  /**
   * <pre>
   * 客户自定义参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; custom = 2;</code>
   */

  public String getCustomOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetCustom().getMap();
    // Example: with custom {k→v}, key k returns v even when a different defaultValue is passed.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 客户自定义参数
   * </pre>
   *
   * <code>map&lt;string, string&gt; custom = 2;</code>
   */

  public String getCustomOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetCustom().getMap();
    if (!map.containsKey(key)) {
      // An absent key throws IllegalArgumentException; a present key always returns its stored
      // value.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 3 follows the same pattern as params, with its own entry prototype and lazily created
   * MapField.
   */
  public static final int HEALTH_FIELD_NUMBER = 3;
  private static final class HealthDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until a health entry is parsed or buildPartial assigns it.
   */
  private MapField<
      String, String> health_;
  private MapField<String, String>
  internalGetHealth() {
    // A null health_ reads as empty, which keeps getHealthCount at 0 and containsHealth false for
    // a message that never had health entries.
    if (health_ == null) {
      return MapField.emptyMapField(
          HealthDefaultEntryHolder.defaultEntry);
    }
    return health_;
  }

  public int getHealthCount() {
    return internalGetHealth().getMap().size();
  }
  /**
   * <pre>
   * 亚健康指标详情
   * </pre>
   *
   * <code>map&lt;string, string&gt; health = 3;</code>
   */

  public boolean containsHealth(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetHealth().getMap().containsKey(key);
  }
  /**
   * Use {@link #getHealthMap()} instead.
   */
  @Deprecated
  public Map<String, String> getHealth() {
    return getHealthMap();
  }
  /**
   * <pre>
   * 亚健康指标详情
   * </pre>
   *
   * <code>map&lt;string, string&gt; health = 3;</code>
   */

  public Map<String, String> getHealthMap() {
    return internalGetHealth().getMap();
  }
  /**
   * <pre>
   * 亚健康指标详情
   * </pre>
   *
   * <code>map&lt;string, string&gt; health = 3;</code>
   */

  public String getHealthOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetHealth().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 亚健康指标详情
   * </pre>
   *
   * <code>map&lt;string, string&gt; health = 3;</code>
   */

  public String getHealthOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetHealth().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 4 follows the same pattern as params; its entry prototype is held in its own class so it
   * is built only on first use.
   */
  public static final int REQUESTHEADER_FIELD_NUMBER = 4;
  private static final class RequestHeaderDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until a requestHeader entry is parsed or buildPartial assigns it.
   */
  private MapField<
      String, String> requestHeader_;
  private MapField<String, String>
  internalGetRequestHeader() {
    // A null requestHeader_ reads as an empty MapField, so equals and hashCode do not distinguish
    // null from empty.
    if (requestHeader_ == null) {
      return MapField.emptyMapField(
          RequestHeaderDefaultEntryHolder.defaultEntry);
    }
    return requestHeader_;
  }

  public int getRequestHeaderCount() {
    return internalGetRequestHeader().getMap().size();
  }
  /**
   * <pre>
   * 请求报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; requestHeader = 4;</code>
   */

  public boolean containsRequestHeader(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetRequestHeader().getMap().containsKey(key);
  }
  /**
   * Use {@link #getRequestHeaderMap()} instead.
   */
  @Deprecated
  public Map<String, String> getRequestHeader() {
    return getRequestHeaderMap();
  }
  /**
   * <pre>
   * 请求报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; requestHeader = 4;</code>
   */

  public Map<String, String> getRequestHeaderMap() {
    return internalGetRequestHeader().getMap();
  }
  /**
   * <pre>
   * 请求报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; requestHeader = 4;</code>
   */

  public String getRequestHeaderOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetRequestHeader().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 请求报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; requestHeader = 4;</code>
   */

  public String getRequestHeaderOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetRequestHeader().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 5 follows the same pattern as params.
   */
  public static final int RESPONSEHEADER_FIELD_NUMBER = 5;
  private static final class ResponseHeaderDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until a responseHeader entry is parsed or buildPartial assigns it.
   */
  private MapField<
      String, String> responseHeader_;
  private MapField<String, String>
  internalGetResponseHeader() {
    // A null responseHeader_ reads as an empty MapField.
    if (responseHeader_ == null) {
      return MapField.emptyMapField(
          ResponseHeaderDefaultEntryHolder.defaultEntry);
    }
    return responseHeader_;
  }

  public int getResponseHeaderCount() {
    return internalGetResponseHeader().getMap().size();
  }
  /**
   * <pre>
   * 响应报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; responseHeader = 5;</code>
   */

  public boolean containsResponseHeader(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetResponseHeader().getMap().containsKey(key);
  }
  /**
   * Use {@link #getResponseHeaderMap()} instead.
   */
  @Deprecated
  public Map<String, String> getResponseHeader() {
    return getResponseHeaderMap();
  }
  /**
   * <pre>
   * 响应报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; responseHeader = 5;</code>
   */

  public Map<String, String> getResponseHeaderMap() {
    return internalGetResponseHeader().getMap();
  }
  /**
   * <pre>
   * 响应报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; responseHeader = 5;</code>
   */

  public String getResponseHeaderOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetResponseHeader().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 响应报文
   * </pre>
   *
   * <code>map&lt;string, string&gt; responseHeader = 5;</code>
   */

  public String getResponseHeaderOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetResponseHeader().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 6, the last map field, follows the same pattern as params.
   */
  public static final int POSTS_FIELD_NUMBER = 6;
  private static final class PostsDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
        MapEntry
            .<String, String>newDefaultInstance(
                Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until a posts entry is parsed or buildPartial assigns it.
   */
  private MapField<
      String, String> posts_;
  private MapField<String, String>
  internalGetPosts() {
    // A null posts_ reads as an empty MapField.
    if (posts_ == null) {
      return MapField.emptyMapField(
          PostsDefaultEntryHolder.defaultEntry);
    }
    return posts_;
  }

  public int getPostsCount() {
    return internalGetPosts().getMap().size();
  }
  /**
   * <pre>
   * 报文内容
   * </pre>
   *
   * <code>map&lt;string, string&gt; posts = 6;</code>
   */

  public boolean containsPosts(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetPosts().getMap().containsKey(key);
  }
  /**
   * Use {@link #getPostsMap()} instead.
   */
  @Deprecated
  public Map<String, String> getPosts() {
    return getPostsMap();
  }
  /**
   * <pre>
   * 报文内容
   * </pre>
   *
   * <code>map&lt;string, string&gt; posts = 6;</code>
   */

  public Map<String, String> getPostsMap() {
    return internalGetPosts().getMap();
  }
  /**
   * <pre>
   * 报文内容
   * </pre>
   *
   * <code>map&lt;string, string&gt; posts = 6;</code>
   */

  public String getPostsOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetPosts().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * 报文内容
   * </pre>
   *
   * <code>map&lt;string, string&gt; posts = 6;</code>
   */

  public String getPostsOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetPosts().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * Field 7 is the only field that is neither a map nor handled by internalGetMapField.
   */
  public static final int CALLTREE_FIELD_NUMBER = 7;
  /**
   * A null calltree_ means the field is absent. Unlike the maps, it is replaced by a default
   * object only when read, in getCalltree.
   */
  private PBTreeNode calltree_;
  /**
   * <pre>
   * 调用栈
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
   */
  public boolean hasCalltree() {
    // Presence is tracked by nullness alone, so a calltree set to an empty PBTreeNode still counts
    // as present and is still written.
    return calltree_ != null;
  }
  /**
   * <pre>
   * 调用栈
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
   */
  public PBTreeNode getCalltree() {
    // Returns the default PBTreeNode when the field is absent, so callers never get null. Use
    // hasCalltree to tell an absent field from an empty node.
    return calltree_ == null ? PBTreeNode.getDefaultInstance() : calltree_;
  }
  /**
   * <pre>
   * 调用栈
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
   */
  public PBTreeNodeOrBuilder getCalltreeOrBuilder() {
    // The immutable message itself serves as the read-only view.
    return getCalltree();
  }

  /**
   * Caches the result of isInitialized and starts at -1 before the first call. The check inspects
   * no fields, so the first call stores 1 and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Writes fields in ascending number order, 1 to 7. Each map key becomes one length-delimited
    // entry under its field number, and an empty map writes nothing. The bytes must total exactly
    // what getSerializedSize computes, which walks the same fields in the same order.
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetParams(),
        ParamsDefaultEntryHolder.defaultEntry,
        1);
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetCustom(),
        CustomDefaultEntryHolder.defaultEntry,
        2);
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetHealth(),
        HealthDefaultEntryHolder.defaultEntry,
        3);
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetRequestHeader(),
        RequestHeaderDefaultEntryHolder.defaultEntry,
        4);
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetResponseHeader(),
        ResponseHeaderDefaultEntryHolder.defaultEntry,
        5);
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetPosts(),
        PostsDefaultEntryHolder.defaultEntry,
        6);
    // Field 7 is written only when present, so an absent calltree costs no bytes.
    if (calltree_ != null) {
      output.writeMessage(7, getCalltree());
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call. After that the cached value is returned without
    // recomputation, which assumes the fields do not change afterwards.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (java.util.Map.Entry<String, String> entry
         : internalGetParams().getMap().entrySet()) {
      // Builds a temporary entry message for each key only to measure it. Example: key "a" and
      // value "b" each take a tag byte, a length byte and one content byte, so the entry body is 6
      // bytes. computeMessageSize then adds the outer tag and length byte, for 8 bytes in total.
      MapEntry<String, String>
      params__ = ParamsDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(1, params__);
    }
    // Fields 2 to 6 are sized the same way; each field number must match the one writeTo uses, or
    // the tag sizes would differ from what is actually written.
    for (java.util.Map.Entry<String, String> entry
         : internalGetCustom().getMap().entrySet()) {
      MapEntry<String, String>
      custom__ = CustomDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(2, custom__);
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetHealth().getMap().entrySet()) {
      MapEntry<String, String>
      health__ = HealthDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(3, health__);
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetRequestHeader().getMap().entrySet()) {
      MapEntry<String, String>
      requestHeader__ = RequestHeaderDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(4, requestHeader__);
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetResponseHeader().getMap().entrySet()) {
      MapEntry<String, String>
      responseHeader__ = ResponseHeaderDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(5, responseHeader__);
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetPosts().getMap().entrySet()) {
      MapEntry<String, String>
      posts__ = PostsDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream
          .computeMessageSize(6, posts__);
    }
    // Adds the nested node's size plus its tag and length prefix, only when calltree is present,
    // mirroring writeTo.
    if (calltree_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getCalltree());
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity short-circuits. Any object that is not a PBActionDetail is handed to the superclass
    // comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof PBActionDetail)) {
      return super.equals(obj);
    }
    PBActionDetail other = (PBActionDetail) obj;

    boolean result = true;
    // internalGet* replaces a null map with an empty one, so a message whose params_ is null
    // equals a message that holds an empty params map. Unknown fields are not compared.
    result = result && internalGetParams().equals(
        other.internalGetParams());
    result = result && internalGetCustom().equals(
        other.internalGetCustom());
    result = result && internalGetHealth().equals(
        other.internalGetHealth());
    result = result && internalGetRequestHeader().equals(
        other.internalGetRequestHeader());
    result = result && internalGetResponseHeader().equals(
        other.internalGetResponseHeader());
    result = result && internalGetPosts().equals(
        other.internalGetPosts());
    // Presence must match first. An absent calltree and an explicitly empty one are unequal, even
    // though getCalltree returns equal default nodes for both.
    result = result && (hasCalltree() == other.hasCalltree());
    if (hasCalltree()) {
      result = result && getCalltree()
          .equals(other.getCalltree());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A hash of 0 means it has not been computed yet. If the real hash happens to be 0, it is
    // recomputed on every call, but the result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from the descriptor hash, then folds in each non-empty map together with its field
    // number, so the same contents under different fields hash differently. Skipping empty maps
    // keeps hashCode consistent with equals, which treats null and empty maps alike.
    int hash = 19;
    hash = (41 * hash) + getDescriptor().hashCode();
    if (!internalGetParams().getMap().isEmpty()) {
      hash = (37 * hash) + PARAMS_FIELD_NUMBER;
      hash = (53 * hash) + internalGetParams().hashCode();
    }
    if (!internalGetCustom().getMap().isEmpty()) {
      hash = (37 * hash) + CUSTOM_FIELD_NUMBER;
      hash = (53 * hash) + internalGetCustom().hashCode();
    }
    if (!internalGetHealth().getMap().isEmpty()) {
      hash = (37 * hash) + HEALTH_FIELD_NUMBER;
      hash = (53 * hash) + internalGetHealth().hashCode();
    }
    if (!internalGetRequestHeader().getMap().isEmpty()) {
      hash = (37 * hash) + REQUESTHEADER_FIELD_NUMBER;
      hash = (53 * hash) + internalGetRequestHeader().hashCode();
    }
    if (!internalGetResponseHeader().getMap().isEmpty()) {
      hash = (37 * hash) + RESPONSEHEADER_FIELD_NUMBER;
      hash = (53 * hash) + internalGetResponseHeader().hashCode();
    }
    if (!internalGetPosts().getMap().isEmpty()) {
      hash = (37 * hash) + POSTS_FIELD_NUMBER;
      hash = (53 * hash) + internalGetPosts().hashCode();
    }
    // calltree is hashed only when present, matching the presence check in equals.
    if (hasCalltree()) {
      hash = (37 * hash) + CALLTREE_FIELD_NUMBER;
      hash = (53 * hash) + getCalltree().hashCode();
    }
    // Folds in the superclass's unknownFields set.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER. The buffer, ByteString and byte-array forms fail
   * only with InvalidProtocolBufferException.
   */
  public static PBActionDetail parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBActionDetail parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBActionDetail parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBActionDetail parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBActionDetail parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBActionDetail parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream forms go through parseWithIOException, so a raw I/O error surfaces as IOException
   * instead of being wrapped.
   */
  public static PBActionDetail parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBActionDetail parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can be
   * stored back to back in one stream. Returns null when the stream is already at its end.
   */
  public static PBActionDetail parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PBActionDetail parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * A CodedInputStream is read from its current position, so the caller decides where this message
   * ends.
   */
  public static PBActionDetail parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBActionDetail parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { 
	  return newBuilder();
  }
  /**
   * DEFAULT_INSTANCE.toBuilder() takes its first branch and returns a fresh, empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Starts from an empty builder and merges prototype in using the typed mergeFrom rules below.
   */
  public static Builder newBuilder(PBActionDetail prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder() {
    // Merging is skipped for the default instance because it has no fields set.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The builder is tied to a parent builder, so edits made through it notify that parent; used
    // when this message sits inside another message's builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * action 详情
   * </pre>
   *
   * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBActionDetail}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.trace.PBActionDetail)
      PBActionDetailOrBuilder {
    private int bitField0_;

    public static final Descriptors.Descriptor
        getDescriptor() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor;
    }

    /**
     * The Builder keeps its own six MapField references and calltree state. Read paths use
     * internalGet*, which never allocates, and write paths use internalGetMutable*, which creates
     * or copies a map before handing it out.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 1:
          return internalGetParams();
        case 2:
          return internalGetCustom();
        case 3:
          return internalGetHealth();
        case 4:
          return internalGetRequestHeader();
        case 5:
          return internalGetResponseHeader();
        case 6:
          return internalGetPosts();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMutableMapField(
        int number) {
      // Reflective write path. It returns the same mutable maps that the typed put and remove
      // methods use, so reflective and typed edits see each other.
      switch (number) {
        case 1:
          return internalGetMutableParams();
        case 2:
          return internalGetMutableCustom();
        case 3:
          return internalGetMutableHealth();
        case 4:
          return internalGetMutableRequestHeader();
        case 5:
          return internalGetMutableResponseHeader();
        case 6:
          return internalGetMutablePosts();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBActionDetail.class, PBActionDetail.Builder.class);
    }

    // Construct using com.calvevo.agent.io.protobuf.trace.PBActionDetail.newBuilder()
    private Builder() {
      // No fields are set here; maps are created on first write and calltree starts absent.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      // The parent link is kept by the superclass and later passed to the calltree field builder,
      // so change notifications reach it.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (PBActionDetail.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Each map is emptied in place through the mutable path rather than set to null. calltree
      // and any field builder are dropped, so a PBTreeNode.Builder obtained earlier from
      // getCalltreeBuilder no longer affects this builder.
      super.clear();
      internalGetMutableParams().clear();
      internalGetMutableCustom().clear();
      internalGetMutableHealth().clear();
      internalGetMutableRequestHeader().clear();
      internalGetMutableResponseHeader().clear();
      internalGetMutablePosts().clear();
      if (calltreeBuilder_ == null) {
        calltree_ = null;
      } else {
        calltree_ = null;
        calltreeBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor;
    }

    @Override
    public PBActionDetail getDefaultInstanceForType() {
      return PBActionDetail.getDefaultInstance();
    }

    @Override
    public PBActionDetail build() {
      // result.isInitialized always returns true, so build returns the same message as
      // buildPartial and never throws.
      PBActionDetail result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PBActionDetail buildPartial() {
      // Hands the builder's MapField objects to the result and marks them immutable instead of
      // copying them. The builder keeps the same references, so its next write through
      // internalGetMutable* finds isMutable false and copies first. That copy-on-write keeps a
      // built message unaffected by later builder edits.
      PBActionDetail result = new PBActionDetail(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      // internalGetParams substitutes an empty map when params_ is null, so every built message
      // has non-null maps.
      result.params_ = internalGetParams();
      result.params_.makeImmutable();
      result.custom_ = internalGetCustom();
      result.custom_.makeImmutable();
      result.health_ = internalGetHealth();
      result.health_.makeImmutable();
      result.requestHeader_ = internalGetRequestHeader();
      result.requestHeader_.makeImmutable();
      result.responseHeader_ = internalGetResponseHeader();
      result.responseHeader_.makeImmutable();
      result.posts_ = internalGetPosts();
      result.posts_.makeImmutable();
      // With a field builder active, the node is built from it now. Otherwise the stored message,
      // which may be null, passes straight through.
      if (calltreeBuilder_ == null) {
        result.calltree_ = calltree_;
      } else {
        result.calltree_ = calltreeBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      // Tells the superclass a message was produced, so a later change notifies the parent again.
      onBuilt();
      return result;
    }

    /**
     * These overrides only narrow the return type to Builder for chaining; the behaviour is the
     * superclass's.
     */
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
      // Takes the typed merge when possible; any other message type goes through the superclass's
      // reflective merge.
      if (other instanceof PBActionDetail) {
        return mergeFrom((PBActionDetail)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PBActionDetail other) {
      // The default instance has no fields set, so merging it would change nothing and is skipped
      // by identity.
      if (other == PBActionDetail.getDefaultInstance()) return this;
      // A map merge adds or overwrites keys from other and keeps keys found only in this builder.
      // Example: builder params {a→1, b→2} merged with {b→9} gives {a→1, b→9}.
      internalGetMutableParams().mergeFrom(
          other.internalGetParams());
      internalGetMutableCustom().mergeFrom(
          other.internalGetCustom());
      internalGetMutableHealth().mergeFrom(
          other.internalGetHealth());
      internalGetMutableRequestHeader().mergeFrom(
          other.internalGetRequestHeader());
      internalGetMutableResponseHeader().mergeFrom(
          other.internalGetResponseHeader());
      internalGetMutablePosts().mergeFrom(
          other.internalGetPosts());
      // calltree is merged rather than replaced, and only when other has one, so merging a message
      // without calltree keeps this builder's node.
      if (other.hasCalltree()) {
        mergeCalltree(other.getCalltree());
      }
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is checked, so a Builder always counts as initialized.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Parses a complete message from the stream, then merges it, so maps accumulate and calltree
      // merges as described above.
      PBActionDetail parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Recovers the fields decoded before the error. The finally block merges them before the
        // exception leaves, so the builder can end up partly updated.
        parsedMessage = (PBActionDetail) e.getUnfinishedMessage();
        // Rethrows the underlying IOException if the failure came from I/O; otherwise rethrows the
        // parse exception itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Null until the first write. After buildPartial it still points at the MapField now owned by
     * the built message, and that MapField is immutable.
     */
    private MapField<
        String, String> params_;
    private MapField<String, String>
    internalGetParams() {
      if (params_ == null) {
        return MapField.emptyMapField(
            ParamsDefaultEntryHolder.defaultEntry);
      }
      return params_;
    }
    private MapField<String, String>
    internalGetMutableParams() {
      // onChanged fires before any edit, so the parent is notified even if the caller then writes
      // nothing.
      onChanged();;
      if (params_ == null) {
        params_ = MapField.newMapField(
            ParamsDefaultEntryHolder.defaultEntry);
      }
      // isMutable is false after buildPartial handed this MapField to a message. Copying here
      // keeps that message's map unchanged by later builder edits.
      if (!params_.isMutable()) {
        params_ = params_.copy();
      }
      return params_;
    }

    /**
     * Reads through internalGetParams, so counting never allocates a map.
     */
    public int getParamsCount() {
      return internalGetParams().getMap().size();
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public boolean containsParams(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetParams().getMap().containsKey(key);
    }
    /**
     * Use {@link #getParamsMap()} instead.
     */
    @Deprecated
    public Map<String, String> getParams() {
      return getParamsMap();
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public Map<String, String> getParamsMap() {
      return internalGetParams().getMap();
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public String getParamsOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetParams().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public String getParamsOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetParams().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearParams() {
      // Goes through the mutable path, so even an absent map becomes an allocated empty MapField
      // and onChanged fires.
      internalGetMutableParams().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public Builder removeParams(
        String key) {
      // A null key is rejected. Removing an absent key changes no entries but still triggers
      // onChanged and may allocate the map.
      if (key == null) { throw new NullPointerException(); }
      internalGetMutableParams().getMutableMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public Map<String, String>
    getMutableParams() {
      // Returns the live map held by the builder; writes to it change the builder directly until
      // the next buildPartial freezes that MapField.
      return internalGetMutableParams().getMutableMap();
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */
    public Builder putParams(
        String key,
        String value) {
      // Both key and value must be non-null, or NullPointerException is thrown before any change.
      // An existing key has its value overwritten.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableParams().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 其他参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; params = 1;</code>
     */

    public Builder putAllParams(
        Map<String, String> values) {
      // Adds every entry of values and overwrites keys already present. Example: {a→1} plus
      // putAll({a→2, c→3}) gives {a→2, c→3}.
      internalGetMutableParams().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Field 2 in the builder uses the same lazy creation, copy-on-write and accessor rules as
     * params.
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
    private MapField<String, String>
    internalGetMutableCustom() {
      // Notifies the parent, creates the map on first use, and copies it if a built message
      // already owns it.
      onChanged();;
      if (custom_ == null) {
        custom_ = MapField.newMapField(
            CustomDefaultEntryHolder.defaultEntry);
      }
      if (!custom_.isMutable()) {
        custom_ = custom_.copy();
      }
      return custom_;
    }

    public int getCustomCount() {
      return internalGetCustom().getMap().size();
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public boolean containsCustom(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetCustom().getMap().containsKey(key);
    }
    /**
     * Use {@link #getCustomMap()} instead.
     */
    @Deprecated
    public Map<String, String> getCustom() {
      return getCustomMap();
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public Map<String, String> getCustomMap() {
      return internalGetCustom().getMap();
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public String getCustomOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetCustom().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public String getCustomOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetCustom().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    /**
     * Allocates the custom map through the mutable path even when it was absent.
     */
    public Builder clearCustom() {
      internalGetMutableCustom().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public Builder removeCustom(
        String key) {
      if (key == null) { throw new NullPointerException(); }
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
      return internalGetMutableCustom().getMutableMap();
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */
    public Builder putCustom(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableCustom().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 客户自定义参数
     * </pre>
     *
     * <code>map&lt;string, string&gt; custom = 2;</code>
     */

    public Builder putAllCustom(
        Map<String, String> values) {
      internalGetMutableCustom().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Field 3 in the builder follows the params pattern, including the copy taken after
     * buildPartial.
     */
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
    private MapField<String, String>
    internalGetMutableHealth() {
      // Same create-or-copy sequence as internalGetMutableParams, applied to health_.
      onChanged();;
      if (health_ == null) {
        health_ = MapField.newMapField(
            HealthDefaultEntryHolder.defaultEntry);
      }
      if (!health_.isMutable()) {
        health_ = health_.copy();
      }
      return health_;
    }

    public int getHealthCount() {
      return internalGetHealth().getMap().size();
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public boolean containsHealth(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetHealth().getMap().containsKey(key);
    }
    /**
     * Use {@link #getHealthMap()} instead.
     */
    @Deprecated
    public Map<String, String> getHealth() {
      return getHealthMap();
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public Map<String, String> getHealthMap() {
      return internalGetHealth().getMap();
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public String getHealthOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetHealth().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public String getHealthOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetHealth().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearHealth() {
      internalGetMutableHealth().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public Builder removeHealth(
        String key) {
      if (key == null) { throw new NullPointerException(); }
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
      return internalGetMutableHealth().getMutableMap();
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */
    public Builder putHealth(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableHealth().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 亚健康指标详情
     * </pre>
     *
     * <code>map&lt;string, string&gt; health = 3;</code>
     */

    public Builder putAllHealth(
        Map<String, String> values) {
      internalGetMutableHealth().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Field 4 in the builder follows the params pattern.
     */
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
    private MapField<String, String>
    internalGetMutableRequestHeader() {
      // Same create-or-copy sequence, applied to requestHeader_.
      onChanged();;
      if (requestHeader_ == null) {
        requestHeader_ = MapField.newMapField(
            RequestHeaderDefaultEntryHolder.defaultEntry);
      }
      if (!requestHeader_.isMutable()) {
        requestHeader_ = requestHeader_.copy();
      }
      return requestHeader_;
    }

    public int getRequestHeaderCount() {
      return internalGetRequestHeader().getMap().size();
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public boolean containsRequestHeader(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetRequestHeader().getMap().containsKey(key);
    }
    /**
     * Use {@link #getRequestHeaderMap()} instead.
     */
    @Deprecated
    public Map<String, String> getRequestHeader() {
      return getRequestHeaderMap();
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public Map<String, String> getRequestHeaderMap() {
      return internalGetRequestHeader().getMap();
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public String getRequestHeaderOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetRequestHeader().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public String getRequestHeaderOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetRequestHeader().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearRequestHeader() {
      internalGetMutableRequestHeader().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public Builder removeRequestHeader(
        String key) {
      if (key == null) { throw new NullPointerException(); }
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
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */
    public Builder putRequestHeader(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableRequestHeader().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 请求报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; requestHeader = 4;</code>
     */

    public Builder putAllRequestHeader(
        Map<String, String> values) {
      internalGetMutableRequestHeader().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Field 5 in the builder follows the params pattern.
     */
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
    private MapField<String, String>
    internalGetMutableResponseHeader() {
      // Same create-or-copy sequence, applied to responseHeader_.
      onChanged();;
      if (responseHeader_ == null) {
        responseHeader_ = MapField.newMapField(
            ResponseHeaderDefaultEntryHolder.defaultEntry);
      }
      if (!responseHeader_.isMutable()) {
        responseHeader_ = responseHeader_.copy();
      }
      return responseHeader_;
    }

    public int getResponseHeaderCount() {
      return internalGetResponseHeader().getMap().size();
    }
    /**
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public boolean containsResponseHeader(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetResponseHeader().getMap().containsKey(key);
    }
    /**
     * Use {@link #getResponseHeaderMap()} instead.
     */
    @Deprecated
    public Map<String, String> getResponseHeader() {
      return getResponseHeaderMap();
    }
    /**
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public Map<String, String> getResponseHeaderMap() {
      return internalGetResponseHeader().getMap();
    }
    /**
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public String getResponseHeaderOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetResponseHeader().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public String getResponseHeaderOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetResponseHeader().getMap();
      if (!map.containsKey(key)) {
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
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public Builder removeResponseHeader(
        String key) {
      if (key == null) { throw new NullPointerException(); }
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
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */
    public Builder putResponseHeader(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableResponseHeader().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 响应报文
     * </pre>
     *
     * <code>map&lt;string, string&gt; responseHeader = 5;</code>
     */

    public Builder putAllResponseHeader(
        Map<String, String> values) {
      internalGetMutableResponseHeader().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Field 6 in the builder follows the params pattern.
     */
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
    private MapField<String, String>
    internalGetMutablePosts() {
      // Same create-or-copy sequence, applied to posts_.
      onChanged();;
      if (posts_ == null) {
        posts_ = MapField.newMapField(
            PostsDefaultEntryHolder.defaultEntry);
      }
      if (!posts_.isMutable()) {
        posts_ = posts_.copy();
      }
      return posts_;
    }

    public int getPostsCount() {
      return internalGetPosts().getMap().size();
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public boolean containsPosts(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetPosts().getMap().containsKey(key);
    }
    /**
     * Use {@link #getPostsMap()} instead.
     */
    @Deprecated
    public Map<String, String> getPosts() {
      return getPostsMap();
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public Map<String, String> getPostsMap() {
      return internalGetPosts().getMap();
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public String getPostsOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetPosts().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public String getPostsOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetPosts().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearPosts() {
      internalGetMutablePosts().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public Builder removePosts(
        String key) {
      if (key == null) { throw new NullPointerException(); }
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
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */
    public Builder putPosts(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutablePosts().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * 报文内容
     * </pre>
     *
     * <code>map&lt;string, string&gt; posts = 6;</code>
     */

    public Builder putAllPosts(
        Map<String, String> values) {
      internalGetMutablePosts().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * calltree lives in one of two forms. It is held in calltree_ as a plain message while
     * calltreeBuilder_ is null. Once getCalltreeFieldBuilder runs, it lives entirely inside
     * calltreeBuilder_ and calltree_ is set to null. Every calltree method branches on which form
     * is active.
     */
    private PBTreeNode calltree_ = null;
    private SingleFieldBuilderV3<
        PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder> calltreeBuilder_;
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public boolean hasCalltree() {
      // Once a field builder exists, the field counts as present even if nothing was set through
      // it, because getCalltreeFieldBuilder seeds it with the default instance.
      return calltreeBuilder_ != null || calltree_ != null;
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public PBTreeNode getCalltree() {
      if (calltreeBuilder_ == null) {
        // In plain form an absent node reads as the default PBTreeNode, never null.
        return calltree_ == null ? PBTreeNode.getDefaultInstance() : calltree_;
      } else {
        // In builder form the field builder produces the current message from its nested builder's
        // state.
        return calltreeBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public Builder setCalltree(PBTreeNode value) {
      if (calltreeBuilder_ == null) {
        // In plain form a null value is rejected here, before calltree_ changes.
        if (value == null) {
          throw new NullPointerException();
        }
        calltree_ = value;
        onChanged();
      } else {
        // In builder form setMessage replaces the nested builder's contents and sends its own
        // change notification.
        calltreeBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public Builder setCalltree(
        PBTreeNode.Builder builderForValue) {
      if (calltreeBuilder_ == null) {
        // builderForValue is built immediately, so later edits to that builder do not reach this
        // one.
        calltree_ = builderForValue.build();
        onChanged();
      } else {
        calltreeBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public Builder mergeCalltree(PBTreeNode value) {
      if (calltreeBuilder_ == null) {
        if (calltree_ != null) {
          // With an existing node, the two are merged through a fresh PBTreeNode.Builder: fields
          // set in value override, and fields unset in value keep the earlier node's values. With
          // no existing node, value is stored as it is.
          calltree_ =
            PBTreeNode.newBuilder(calltree_).mergeFrom(value).buildPartial();
        } else {
          calltree_ = value;
        }
        onChanged();
      } else {
        // In builder form the merge goes into the nested builder, which notifies the parent
        // itself.
        calltreeBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public Builder clearCalltree() {
      if (calltreeBuilder_ == null) {
        calltree_ = null;
        onChanged();
      } else {
        // Dropping the field builder detaches any PBTreeNode.Builder handed out earlier, so edits
        // to it no longer reach this builder.
        calltree_ = null;
        calltreeBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public PBTreeNode.Builder getCalltreeBuilder() {

      // Fires onChanged first, because handing out the nested builder counts as a change and makes
      // the field present. Later edits to the returned builder update this builder directly.
      onChanged();
      return getCalltreeFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    public PBTreeNodeOrBuilder getCalltreeOrBuilder() {
      // In builder form this returns the nested builder's view without building a message.
      if (calltreeBuilder_ != null) {
        return calltreeBuilder_.getMessageOrBuilder();
      } else {
        return calltree_ == null ?
            PBTreeNode.getDefaultInstance() : calltree_;
      }
    }
    /**
     * <pre>
     * 调用栈
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.PBTreeNode calltree = 7;</code>
     */
    private SingleFieldBuilderV3<
        PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder>
        getCalltreeFieldBuilder() {
      // Seeds the field builder with the current node, or with the default instance when absent,
      // together with the parent link and the isClean flag. It then nulls calltree_, so the field
      // builder is the only holder.
      if (calltreeBuilder_ == null) {
        calltreeBuilder_ = new SingleFieldBuilderV3<
            PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder>(
                getCalltree(),
                getParentForChildren(),
                isClean());
        calltree_ = null;
      }
      return calltreeBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Ignores the given set and returns this builder, so unknown fields never reach a built
      // message.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Also a no-op, matching setUnknownFields and the parse loop, which skips unknown tags.
      return this;
    }


    // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.trace.PBActionDetail)
  }

  // @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.trace.PBActionDetail)
  private static final PBActionDetail DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor, so all maps are null and calltree is absent. It is shared
    // by getDefaultInstance, newBuilder and the identity checks in toBuilder and mergeFrom.
    DEFAULT_INSTANCE = new PBActionDetail();
  }

  public static PBActionDetail getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * parsePartialFrom delegates to the stream constructor. As a partial parse it skips the
   * initialization check, which for this message would pass anyway.
   */
  private static final Parser<PBActionDetail>
      PARSER = new AbstractParser<PBActionDetail>() {
    @Override
    public PBActionDetail parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PBActionDetail(input, extensionRegistry);
    }
  };

  /**
   * The same PARSER instance serves the static parseFrom methods and getParserForType.
   */
  public static Parser<PBActionDetail> parser() {
    return PARSER;
  }

  @Override
  public Parser<PBActionDetail> getParserForType() {
    return PARSER;
  }

  @Override
  public PBActionDetail getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
