/*
 * Holds one node of a call-trace tree as a protocol-buffer message. It has scalar fields for
 * sequence, entry and exit numbers, class and method strings and a type enum, plus optional params
 * and error sub-messages, a string map, a string list, a list of exception messages and a list of
 * child nodes of this same type, so a single root carries a whole tree. Bytes enter through
 * PARSER, whose stream constructor reads tags until the input ends and then freezes the lists it
 * filled. writeTo and getSerializedSize walk the same fields in field-number order and must agree
 * byte for byte. Apart from parsing, nodes are filled through the nested Builder, which shares
 * lists with the nodes it builds and tracks which lists it owns with bits in bitField0_. After
 * construction a node only swaps the cached form of its string fields, which is what lets
 * getSerializedSize and hashCode store their results.
 */
package com.calvevo.agent.io.protobuf.trace;

import com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite;
import com.calvevo.agent.libs.com.google.protobuf.Descriptors;
import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;

import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBTreeNode}
 */
public  final class PBTreeNode extends
        GeneratedMessageV3 implements
        PBTreeNodeOrBuilder {
  private static final long serialVersionUID = 0L;
  private int bitField0_;
  // Use PBTreeNode.newBuilder() to construct.
  private PBTreeNode(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets every field to its empty form; params_, error_ and datas_ stay null, which the accessors
   * read as absent or empty. This constructor serves DEFAULT_INSTANCE and, through this(), also
   * starts the parsing constructor, so any field missing from the input keeps these values.
   */
  private PBTreeNode() {
    seq_ = 0;
    entry_ = 0;
    exit_ = 0;
    clazz_ = "";
    method_ = "";
    type_ = 0;
    backtrace_ = com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList.EMPTY;
    exception_ = java.util.Collections.emptyList();
    child_ = java.util.Collections.emptyList();
  }

  /**
   * Always answers with the empty set, because the parsing constructor skips unrecognized tags
   * instead of recording them, so their bytes are not carried into writeTo's output.
   */
  @Override
  public final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    return com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads one node from the stream. Each tag packs the field number and wire type as (number << 3)
   * | type, so the switch cases are the tag values for fields 1 to 12, and a tag may repeat or
   * arrive in any order. Scalars overwrite, so the last value wins; repeated and map fields
   * append.
   */
  private PBTreeNode(
      com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    this();
    // Uses the builder's bit positions: 0x80 for datas, 0x100 for backtrace, 0x400 for exception
    // and 0x800 for child. A set bit means that field has been given its own fresh container
    // during this parse, and the finally block freezes exactly those.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input or of an enclosing length-limited message,
        // which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Any tag not listed is skipped, and that includes a listed field number sent with an
          // unexpected wire type, such as tag 9 for field 1. skipField returns false for an
          // end-group tag, which also stops the loop.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0 (1 << 3 | 0). Tags 16 and 24 below follow the same
          // rule for fields 2 and 3, and each is read as a varint int32.
          case 8: {

            seq_ = input.readInt32();
            break;
          }
          case 16: {

            entry_ = input.readInt32();
            break;
          }
          case 24: {

            exit_ = input.readInt32();
            break;
          }
          // Tag 34 is field 4 with wire type 2 (4 << 3 | 2 = 34), a length-prefixed string.
          // readStringRequireUtf8 fails the whole parse with InvalidProtocolBufferException if the
          // bytes are not valid UTF-8; tag 42 for field 5 works the same way.
          case 34: {
            clazz_ = input.readStringRequireUtf8();
            break;
          }
          case 42: {
            method_ = input.readStringRequireUtf8();
            break;
          }
          // The enum number is stored as read, without checking it against TracerType. An unknown
          // number therefore stays in type_, getType reports it as UNRECOGNIZED, and writeTo
          // writes it back unchanged.
          case 48: {
            int rawValue = input.readEnum();

            type_ = rawValue;
            break;
          }
          // If field 7 occurs more than once, the later occurrence is merged into the earlier one
          // rather than replacing it: the existing params_ becomes a builder, the new message is
          // read, and the two are combined with buildPartial. On the first occurrence subBuilder
          // stays null and the read message is kept as is.
          case 58: {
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
          // Each map pair arrives as its own small entry message (tag 66, field 8) holding a key
          // and a value. The MapField is created only on the first entry.
          case 66: {
            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
              datas_ = com.calvevo.agent.libs.com.google.protobuf.MapField.newMapField(
                      DatasDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000080;
            }
            com.calvevo.agent.libs.com.google.protobuf.MapEntry<String, String>
            datas = input.readMessage(
                DatasDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            // A key seen twice keeps the later value, since put replaces the earlier one.
            datas_.getMutableMap().put(datas.getKey(), datas.getValue());
            break;
          }
          // Each occurrence of tag 74 appends one string. The first occurrence replaces the shared
          // EMPTY list with a new LazyStringArrayList, so the shared list is never written to.
          case 74: {
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
              backtrace_ = new com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000100;
            }
            backtrace_.add(s);
            break;
          }
          // Same merge-on-repeat rule as params: a second field 10 is merged into the first error
          // message instead of overwriting it.
          case 82: {
            TracerException.Builder subBuilder = null;
            if (error_ != null) {
              subBuilder = error_.toBuilder();
            }
            error_ = input.readMessage(TracerException.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(error_);
              error_ = subBuilder.buildPartial();
            }

            break;
          }
          // Tags 90 and 98 each append one sub-message per occurrence and keep wire order. Each
          // list starts as the shared empty list and is replaced by an ArrayList when its first
          // element arrives.
          case 90: {
            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
              exception_ = new java.util.ArrayList<TracerException>();
              mutable_bitField0_ |= 0x00000400;
            }
            exception_.add(
                input.readMessage(TracerException.parser(), extensionRegistry));
            break;
          }
          case 98: {
            if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
              child_ = new java.util.ArrayList<PBTreeNode>();
              mutable_bitField0_ |= 0x00000800;
            }
            // Children are parsed with PARSER, so each child runs this same constructor
            // recursively. readMessage limits reading to the child's length prefix and counts
            // nesting depth against the stream's recursion limit.
            child_.add(
                input.readMessage(PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
      // The exception carries this partly filled node, so callers such as
      // Builder.mergeFrom(CodedInputStream) can keep the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped the same way, so this constructor throws only
      // InvalidProtocolBufferException.
      throw new com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on success and on failure, so even a partial node attached to an
      // exception exposes only unmodifiable lists. Lists still at their shared defaults are
      // skipped because their bits are clear.
      if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
        backtrace_ = backtrace_.getUnmodifiableView();
      }
      if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
        exception_ = java.util.Collections.unmodifiableList(exception_);
      }
      if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
        child_ = java.util.Collections.unmodifiableList(child_);
      }
      // Runs last, after the lists are frozen, so it also runs when parsing fails.
      makeExtensionsImmutable();
    }
  }
  /**
   * The descriptor is held by the Trace class; reflection-based library code uses it, and hashCode
   * mixes in its hash to tell this message type apart.
   */
  public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
  getDescriptor() {
    return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor;
  }

  /**
   * Reflection over the message reaches the map through this lookup. Field 8 is the only map
   * field, and any other number raises RuntimeException.
   */
  @SuppressWarnings({"rawtypes"})
  @Override
  protected com.calvevo.agent.libs.com.google.protobuf.MapField internalGetMapField(
      int number) {
    switch (number) {
      case 8:
        return internalGetDatas();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  /**
   * Connects the descriptor's fields to this class's accessors for reflective get and set.
   * ensureFieldAccessorsInitialized fills the table on first use, so later calls only return it.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    PBTreeNode.class, PBTreeNode.Builder.class);
  }

  /**
   * The FIELD_NUMBER constants match the numbers written in writeTo and are mixed into hashCode,
   * so equal values in different fields give different hashes.
   */
  public static final int SEQ_FIELD_NUMBER = 1;
  private int seq_;
  /**
   * <pre>
   *序号
   * </pre>
   *
   * <code>int32 seq = 1;</code>
   */
  public int getSeq() {
    return seq_;
  }

  public static final int ENTRY_FIELD_NUMBER = 2;
  private int entry_;
  /**
   * <pre>
   *进入时间
   * </pre>
   *
   * <code>int32 entry = 2;</code>
   */
  public int getEntry() {
    return entry_;
  }

  public static final int EXIT_FIELD_NUMBER = 3;
  private int exit_;
  /**
   * <pre>
   *退出时间
   * </pre>
   *
   * <code>int32 exit = 3;</code>
   */
  public int getExit() {
    return exit_;
  }

  public static final int CLAZZ_FIELD_NUMBER = 4;
  /**
   * Holds either a String or a UTF-8 ByteString. Parsing stores a String, while the builder may
   * pass either form, and each getter below converts to the form it needs and stores that form
   * back. volatile makes a stored conversion visible to other threads; if two threads convert at
   * once, both produce the same value.
   */
  private volatile Object clazz_;
  /**
   * <pre>
   *类名
   * </pre>
   *
   * <code>string clazz = 4;</code>
   */
  public String getClazz() {
    // On a ByteString, the bytes are decoded once and the field is replaced with the String, so
    // later calls return it directly. After getClazzBytes has run, for example during writeTo, the
    // field holds bytes again and the next call decodes once more.
    Object ref = clazz_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
              (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      clazz_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *类名
   * </pre>
   *
   * <code>string clazz = 4;</code>
   */
  public com.calvevo.agent.libs.com.google.protobuf.ByteString
  getClazzBytes() {
    // Mirror of getClazz: a String is encoded once and the bytes are stored back, which writeTo
    // and getSerializedSize rely on to avoid encoding the same value twice.
    Object ref = clazz_;
    if (ref instanceof String) {
      com.calvevo.agent.libs.com.google.protobuf.ByteString b =
              com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                      (String) ref);
      clazz_ = b;
      return b;
    } else {
      return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
    }
  }

  public static final int METHOD_FIELD_NUMBER = 5;
  /**
   * Same String-or-ByteString storage as clazz_, with the same pair of getters below.
   */
  private volatile Object method_;
  /**
   * <pre>
   *方法名
   * </pre>
   *
   * <code>string method = 5;</code>
   */
  public String getMethod() {
    Object ref = method_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
              (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      method_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *方法名
   * </pre>
   *
   * <code>string method = 5;</code>
   */
  public com.calvevo.agent.libs.com.google.protobuf.ByteString
  getMethodBytes() {
    Object ref = method_;
    if (ref instanceof String) {
      com.calvevo.agent.libs.com.google.protobuf.ByteString b =
              com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                      (String) ref);
      method_ = b;
      return b;
    } else {
      return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
    }
  }

  public static final int TYPE_FIELD_NUMBER = 6;
  /**
   * Stored as the raw enum number rather than a TracerType, so values this code does not define
   * survive parsing, equals, hashCode and writing.
   */
  private int type_;
  /**
   * <pre>
   *类型
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
   */
  public int getTypeValue() {
    return type_;
  }
  /**
   * <pre>
   *类型
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
   */
  public TracerType getType() {
    // valueOf returns null for a number with no constant, and that case is mapped to UNRECOGNIZED;
    // getTypeValue still gives the raw number.
    TracerType result = TracerType.valueOf(type_);
    return result == null ? TracerType.UNRECOGNIZED : result;
  }

  public static final int PARAMS_FIELD_NUMBER = 7;
  /**
   * null means the field is absent. hasParams tests exactly this, while getParams hides it by
   * returning the default instance.
   */
  private TracerParams params_;
  /**
   * <pre>
   *内部参数
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
   */
  public boolean hasParams() {
    return params_ != null;
  }
  /**
   * <pre>
   *内部参数
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
   */
  public TracerParams getParams() {
    // Never returns null, so callers that need to tell an absent field from an empty one must call
    // hasParams first.
    return params_ == null ? TracerParams.getDefaultInstance() : params_;
  }
  /**
   * <pre>
   *内部参数
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
   */

  public TracerParamsOrBuilder getParamsOrBuilder() {
    // Returns the message itself, since a built node has no nested builder.
    return getParams();
  }

  public static final int DATAS_FIELD_NUMBER = 8;
  /**
   * A holder class, so the entry prototype, with empty-string defaults for key and value, is
   * created only when a map operation first needs it. The parser, the serializer and the size code
   * all use it to encode and decode entries.
   */
  private static final class DatasDefaultEntryHolder {
    static final com.calvevo.agent.libs.com.google.protobuf.MapEntry<
            String, String> defaultEntry =
            com.calvevo.agent.libs.com.google.protobuf.MapEntry
                    .<String, String>newDefaultInstance(
                            Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_descriptor,
                            com.calvevo.agent.libs.com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.calvevo.agent.libs.com.google.protobuf.WireFormat.FieldType.STRING,
                            "");
  }
  /**
   * null until a parse meets the first entry. buildPartial always assigns a MapField here, so only
   * the default instance and nodes parsed without entries keep null.
   */
  private com.calvevo.agent.libs.com.google.protobuf.MapField<
          String, String> datas_;
  /**
   * Keeps readers from handling null: an absent map reads as an empty MapField.
   */
  private com.calvevo.agent.libs.com.google.protobuf.MapField<String, String>
  internalGetDatas() {
    if (datas_ == null) {
      return com.calvevo.agent.libs.com.google.protobuf.MapField.emptyMapField(
              DatasDefaultEntryHolder.defaultEntry);
    }
    return datas_;
  }

  public int getDatasCount() {
    return internalGetDatas().getMap().size();
  }
  /**
   * <pre>
   *参数map
   * </pre>
   *
   * <code>map&lt;string, string&gt; datas = 8;</code>
   */

  public boolean containsDatas(
          String key) {
    // Null keys are rejected at once with NullPointerException instead of being looked up.
    if (key == null) { throw new NullPointerException(); }
    return internalGetDatas().getMap().containsKey(key);
  }
  /**
   * Use {@link #getDatasMap()} instead.
   */
  @Deprecated
  public Map<String, String> getDatas() {
    return getDatasMap();
  }
  /**
   * <pre>
   *参数map
   * </pre>
   *
   * <code>map&lt;string, string&gt; datas = 8;</code>
   */

  public Map<String, String> getDatasMap() {
    return internalGetDatas().getMap();
  }
  /**
   * <pre>
   *参数map
   * </pre>
   *
   * <code>map&lt;string, string&gt; datas = 8;</code>
   */

  public  String getDatasOrDefault(
          String key,
          String defaultValue) {
    // Returns the fallback only when the key is absent. Example: with {"a" -> "1"}, the call ("a",
    // "x") gives "1" and ("b", "x") gives "x".
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
            internalGetDatas().getMap();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   *参数map
   * </pre>
   *
   * <code>map&lt;string, string&gt; datas = 8;</code>
   */

  public  String getDatasOrThrow(
          String key) {
    // An absent key raises IllegalArgumentException with no message, so callers must check
    // containsDatas first or catch the exception when the key is optional.
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
            internalGetDatas().getMap();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int BACKTRACE_FIELD_NUMBER = 9;
  /**
   * Holds either the shared EMPTY list or a frozen view set by parsing, buildPartial or a merge,
   * so the list returned by getBacktraceList cannot be changed through this node.
   */
  private com.calvevo.agent.libs.com.google.protobuf.LazyStringList backtrace_;
  /**
   * <pre>
   *execute backtrace
   * </pre>
   *
   * <code>repeated string backtrace = 9;</code>
   */
  public com.calvevo.agent.libs.com.google.protobuf.ProtocolStringList
  getBacktraceList() {
    return backtrace_;
  }
  /**
   * <pre>
   *execute backtrace
   * </pre>
   *
   * <code>repeated string backtrace = 9;</code>
   */
  public int getBacktraceCount() {
    return backtrace_.size();
  }
  /**
   * <pre>
   *execute backtrace
   * </pre>
   *
   * <code>repeated string backtrace = 9;</code>
   */
  public String getBacktrace(int index) {
    return backtrace_.get(index);
  }
  /**
   * <pre>
   *execute backtrace
   * </pre>
   *
   * <code>repeated string backtrace = 9;</code>
   */
  public com.calvevo.agent.libs.com.google.protobuf.ByteString
  getBacktraceBytes(int index) {
    // Returns the element's UTF-8 bytes; an out-of-range index fails in the list with
    // IndexOutOfBoundsException, as in getBacktrace.
    return backtrace_.getByteString(index);
  }

  public static final int ERROR_FIELD_NUMBER = 10;
  /**
   * Same absent-means-null rule as params_: hasError checks for null, and getError substitutes the
   * default instance.
   */
  private TracerException error_;
  /**
   * <pre>
   *节点执行错误
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
   */
  public boolean hasError() {
    return error_ != null;
  }
  /**
   * <pre>
   *节点执行错误
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
   */
  public TracerException getError() {
    return error_ == null ? TracerException.getDefaultInstance() : error_;
  }
  /**
   * <pre>
   *节点执行错误
   * </pre>
   *
   * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
   */

  public TracerExceptionOrBuilder getErrorOrBuilder() {
    return getError();
  }

  public static final int EXCEPTION_FIELD_NUMBER = 11;
  /**
   * Frozen after parsing or building. The getters return this list itself, and an out-of-range
   * index fails in the list with IndexOutOfBoundsException.
   */
  private List<TracerException> exception_;
  /**
   * <pre>
   *执行异常
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
   */
  public List<TracerException> getExceptionList() {
    return exception_;
  }
  /**
   * <pre>
   *执行异常
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
   */
  public List<? extends TracerExceptionOrBuilder>
  getExceptionOrBuilderList() {
    return exception_;
  }
  /**
   * <pre>
   *执行异常
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
   */
  public int getExceptionCount() {
    return exception_.size();
  }
  /**
   * <pre>
   *执行异常
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
   */
  public TracerException getException(int index) {
    return exception_.get(index);
  }
  /**
   * <pre>
   *执行异常
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
   */
  public TracerExceptionOrBuilder getExceptionOrBuilder(
          int index) {
    return exception_.get(index);
  }

  public static final int CHILD_FIELD_NUMBER = 12;
  /**
   * Holds this node's subtrees, and each element is a complete PBTreeNode. The methods below see
   * only direct children, so walking the whole tree means recursing through getChildList.
   */
  private List<PBTreeNode> child_;
  /**
   * <pre>
   *孩子节点
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
   */
  public List<PBTreeNode> getChildList() {
    return child_;
  }
  /**
   * <pre>
   *孩子节点
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
   */
  public List<? extends PBTreeNodeOrBuilder>
  getChildOrBuilderList() {
    return child_;
  }
  /**
   * <pre>
   *孩子节点
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
   */
  public int getChildCount() {
    return child_.size();
  }
  /**
   * <pre>
   *孩子节点
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
   */
  public PBTreeNode getChild(int index) {
    return child_.get(index);
  }
  /**
   * <pre>
   *孩子节点
   * </pre>
   *
   * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
   */
  public PBTreeNodeOrBuilder getChildOrBuilder(
          int index) {
    return child_.get(index);
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not initialized; only isInitialized
   * writes this field.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * No field of this message is checked, so the first call stores 1 and every call returns true.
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
   * Writes fields in ascending number order. It omits scalars equal to 0, empty strings, absent
   * sub-messages and empty collections, and getSerializedSize must count exactly what this method
   * writes, field for field.
   */
  @Override
  public void writeTo(com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream output)
          throws java.io.IOException {
    if (seq_ != 0) {
      output.writeInt32(1, seq_);
    }
    if (entry_ != 0) {
      output.writeInt32(2, entry_);
    }
    if (exit_ != 0) {
      output.writeInt32(3, exit_);
    }
    // Calling getClazzBytes here stores the encoded bytes in clazz_, so writeString then writes
    // that ByteString instead of encoding the String again; field 5 below does the same.
    if (!getClazzBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 4, clazz_);
    }
    if (!getMethodBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, method_);
    }
    // The type is omitted when it equals TracerType.Java's number, which this code treats as the
    // default value.
    if (type_ != TracerType.Java.getNumber()) {
      output.writeEnum(6, type_);
    }
    if (params_ != null) {
      output.writeMessage(7, getParams());
    }
    // Writes each map pair as its own entry message under field 8, using the same default entry as
    // the parser. An empty or absent map writes nothing.
    GeneratedMessageV3
            .serializeStringMapTo(
                    output,
                    internalGetDatas(),
                    DatasDefaultEntryHolder.defaultEntry,
                    8);
    for (int i = 0; i < backtrace_.size(); i++) {
      // getRaw passes each element in its stored form, String or ByteString, and writeString has
      // to encode only the String ones.
      GeneratedMessageV3.writeString(output, 9, backtrace_.getRaw(i));
    }
    if (error_ != null) {
      output.writeMessage(10, getError());
    }
    for (int i = 0; i < exception_.size(); i++) {
      output.writeMessage(11, exception_.get(i));
    }
    for (int i = 0; i < child_.size(); i++) {
      // Each child is written as a length-prefixed message that contains its own subtree. The
      // length comes from the child's stored getSerializedSize, so sizes are computed once per
      // node.
      output.writeMessage(12, child_.get(i));
    }
  }

  /**
   * Follows writeTo field by field. If the two differ, length prefixes will disagree with the
   * bytes written, so any change to one method needs the same change in the other.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    // memoizedSize is -1 until the first call and afterwards returns the stored total; this holds
    // because the fields of a built node are not reassigned.
    if (size != -1) return size;

    size = 0;
    if (seq_ != 0) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeInt32Size(1, seq_);
    }
    if (entry_ != 0) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeInt32Size(2, entry_);
    }
    if (exit_ != 0) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeInt32Size(3, exit_);
    }
    if (!getClazzBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(4, clazz_);
    }
    if (!getMethodBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, method_);
    }
    if (type_ != TracerType.Java.getNumber()) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeEnumSize(6, type_);
    }
    if (params_ != null) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeMessageSize(7, getParams());
    }
    // Each pair is built into a temporary MapEntry only to measure it, in the same shape
    // serializeStringMapTo writes. Example: the pair "k"->"v" makes a 6-byte entry (two one-byte
    // tags, two one-byte lengths, two one-byte strings), and the tag and length for field 8 add 2
    // bytes, 8 in all.
    for (Map.Entry<String, String> entry
            : internalGetDatas().getMap().entrySet()) {
      com.calvevo.agent.libs.com.google.protobuf.MapEntry<String, String>
      datas = DatasDefaultEntryHolder.defaultEntry.newBuilderForType()
              .setKey(entry.getKey())
              .setValue(entry.getValue())
              .build();
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeMessageSize(8, datas);
    }
    {
      // Field 9's tag, 74, fits in one varint byte, so tags cost one byte per element and are
      // added after the element sizes. Example: the elements "ab" and "c" cost 3 and 2 bytes
      // without tags, plus 2 tag bytes, 7 in all.
      int dataSize = 0;
      for (int i = 0; i < backtrace_.size(); i++) {
        dataSize += computeStringSizeNoTag(backtrace_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getBacktraceList().size();
    }
    if (error_ != null) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeMessageSize(10, getError());
    }
    for (int i = 0; i < exception_.size(); i++) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeMessageSize(11, exception_.get(i));
    }
    for (int i = 0; i < child_.size(); i++) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
              .computeMessageSize(12, child_.get(i));
    }
    memoizedSize = size;
    return size;
  }

  /**
   * Compares field by field. Strings are compared by value whatever their stored form, the type by
   * raw number, sub-messages by presence first and then by value, and the map and lists with their
   * own equals, where the lists respect element order.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PBTreeNode)) {
      // Anything that is not a PBTreeNode is handed to the library's equality.
      return super.equals(obj);
    }
    PBTreeNode other = (PBTreeNode) obj;

    boolean result = true;
    result = result && (getSeq()
            == other.getSeq());
    result = result && (getEntry()
            == other.getEntry());
    result = result && (getExit()
            == other.getExit());
    result = result && getClazz()
            .equals(other.getClazz());
    result = result && getMethod()
            .equals(other.getMethod());
    result = result && type_ == other.type_;
    // Presence is compared before content, so an absent params does not equal a present but empty
    // one, even though getParams returns an empty message in both cases.
    result = result && (hasParams() == other.hasParams());
    if (hasParams()) {
      result = result && getParams()
              .equals(other.getParams());
    }
    result = result && internalGetDatas().equals(
            other.internalGetDatas());
    result = result && getBacktraceList()
            .equals(other.getBacktraceList());
    result = result && (hasError() == other.hasError());
    if (hasError()) {
      result = result && getError()
              .equals(other.getError());
    }
    result = result && getExceptionList()
            .equals(other.getExceptionList());
    result = result && getChildList()
            .equals(other.getChildList());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 in memoizedHashCode means not yet computed, so a hash that happens to come out as 0 is
    // computed again on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from 41 and the descriptor's hash. Each field then adds 37·h plus its number,
    // followed by 53·h plus its value.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SEQ_FIELD_NUMBER;
    hash = (53 * hash) + getSeq();
    hash = (37 * hash) + ENTRY_FIELD_NUMBER;
    hash = (53 * hash) + getEntry();
    hash = (37 * hash) + EXIT_FIELD_NUMBER;
    hash = (53 * hash) + getExit();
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
    // Optional and collection fields change the hash only when present or non-empty, in line with
    // equals, where absent and empty collections compare equal.
    if (!internalGetDatas().getMap().isEmpty()) {
      hash = (37 * hash) + DATAS_FIELD_NUMBER;
      hash = (53 * hash) + internalGetDatas().hashCode();
    }
    if (getBacktraceCount() > 0) {
      hash = (37 * hash) + BACKTRACE_FIELD_NUMBER;
      hash = (53 * hash) + getBacktraceList().hashCode();
    }
    if (hasError()) {
      hash = (37 * hash) + ERROR_FIELD_NUMBER;
      hash = (53 * hash) + getError().hashCode();
    }
    if (getExceptionCount() > 0) {
      hash = (37 * hash) + EXCEPTION_FIELD_NUMBER;
      hash = (53 * hash) + getExceptionList().hashCode();
    }
    if (getChildCount() > 0) {
      hash = (37 * hash) + CHILD_FIELD_NUMBER;
      hash = (53 * hash) + getChildList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-array, ByteString and ByteBuffer forms expect one complete node and report bad input
   * as InvalidProtocolBufferException; all of them delegate to PARSER.
   */
  public static PBTreeNode parseFrom(
          java.nio.ByteBuffer data)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBTreeNode parseFrom(
          java.nio.ByteBuffer data,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBTreeNode parseFrom(
          com.calvevo.agent.libs.com.google.protobuf.ByteString data)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBTreeNode parseFrom(
          com.calvevo.agent.libs.com.google.protobuf.ByteString data,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBTreeNode parseFrom(byte[] data)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBTreeNode parseFrom(
          byte[] data,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream forms go through parseWithIOException, so a read error from the stream comes out as
   * the original IOException instead of a wrapped one.
   */
  public static PBTreeNode parseFrom(java.io.InputStream input)
          throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static PBTreeNode parseFrom(
          java.io.InputStream input,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * The delimited forms first read a varint length and then parse only that many bytes, so several
   * nodes can follow one another on the same stream.
   */
  public static PBTreeNode parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  public static PBTreeNode parseDelimitedFrom(
          java.io.InputStream input,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PBTreeNode parseFrom(
          com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static PBTreeNode parseFrom(
          com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
          com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, which toBuilder turns into a plain new Builder without
    // merging.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PBTreeNode prototype) {
    // Copies the prototype into a new builder through mergeFrom. Fields the prototype holds at
    // their defaults are skipped, which leaves them at the builder's defaults too.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // For any node other than the default instance, the new builder starts by merging this node
    // and shares its frozen lists until a change forces a copy.
    return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
          BuilderParent parent) {
    // The library uses this when the node is edited as a nested field of a parent builder; the
    // parent then receives change notices from the returned builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.calvevo.agent.io.protobuf.trace.PBTreeNode}
   */
  public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          PBTreeNodeOrBuilder {
    /**
     * Each Builder field has a plain value. params, error, exception and child can instead be held
     * by a library field builder once one is requested, and then the plain field is set to null
     * and every accessor goes through the field builder. Bits in bitField0_ mark lists this
     * builder owns and may change in place.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected com.calvevo.agent.libs.com.google.protobuf.MapField internalGetMapField(
        int number) {
      switch (number) {
        case 8:
          return internalGetDatas();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    @Override
    protected com.calvevo.agent.libs.com.google.protobuf.MapField internalGetMutableMapField(
        int number) {
      // Like internalGetMapField, but returns the map in a changeable form and copies it first if
      // a built node still shares it.
      switch (number) {
        case 8:
          return internalGetMutableDatas();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      PBTreeNode.class, PBTreeNode.Builder.class);
    }

    // Construct using com.calvevo.agent.io.protobuf.trace.PBTreeNode.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    /**
     * The parent-aware constructor used by newBuilderForType(BuilderParent).
     */
    private Builder(
            BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the library's alwaysUseFieldBuilders switch is on, the exception and child field
      // builders are created at once; the params and error builders are still created only on
      // request.
      if (com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getExceptionFieldBuilder();
        getChildFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Resets every field. A params or error field builder is dropped, while the exception and
      // child field builders are cleared in place and kept.
      super.clear();
      seq_ = 0;

      entry_ = 0;

      exit_ = 0;

      clazz_ = "";

      method_ = "";

      type_ = 0;

      if (paramsBuilder_ == null) {
        params_ = null;
      } else {
        params_ = null;
        paramsBuilder_ = null;
      }
      // internalGetMutableDatas copies the map if a built node shares it, so clearing here leaves
      // earlier built nodes untouched.
      internalGetMutableDatas().clear();
      backtrace_ = com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000100);
      if (errorBuilder_ == null) {
        error_ = null;
      } else {
        error_ = null;
        errorBuilder_ = null;
      }
      if (exceptionBuilder_ == null) {
        exception_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000400);
      } else {
        exceptionBuilder_.clear();
      }
      if (childBuilder_ == null) {
        child_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000800);
      } else {
        childBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return Trace.internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor;
    }

    @Override
    public PBTreeNode getDefaultInstanceForType() {
      return PBTreeNode.getDefaultInstance();
    }

    @Override
    public PBTreeNode build() {
      // Adds only the isInitialized check to buildPartial, and for this message that check always
      // passes.
      PBTreeNode result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PBTreeNode buildPartial() {
      // The built node and this builder share the frozen lists and the map. Clearing the owned
      // bits makes the next builder change copy first, so the node just built never sees later
      // edits. Example: after build(), addChild copies the existing children into a new ArrayList
      // before adding, and the built node keeps its original list.
      PBTreeNode result = new PBTreeNode(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.seq_ = seq_;
      result.entry_ = entry_;
      result.exit_ = exit_;
      result.clazz_ = clazz_;
      result.method_ = method_;
      result.type_ = type_;
      if (paramsBuilder_ == null) {
        result.params_ = params_;
      } else {
        result.params_ = paramsBuilder_.build();
      }
      result.datas_ = internalGetDatas();
      // Marks the shared MapField immutable, so internalGetMutableDatas in this builder copies it
      // before any change.
      result.datas_.makeImmutable();
      // Freezes the list only when this builder owns a mutable copy; an unowned list is already
      // the shared EMPTY or a list taken from another node.
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        backtrace_ = backtrace_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000100);
      }
      result.backtrace_ = backtrace_;
      if (errorBuilder_ == null) {
        result.error_ = error_;
      } else {
        result.error_ = errorBuilder_.build();
      }
      // With a field builder, the list is produced by it; otherwise the same freeze-and-share rule
      // as backtrace applies.
      if (exceptionBuilder_ == null) {
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          exception_ = java.util.Collections.unmodifiableList(exception_);
          bitField0_ = (bitField0_ & ~0x00000400);
        }
        result.exception_ = exception_;
      } else {
        result.exception_ = exceptionBuilder_.build();
      }
      if (childBuilder_ == null) {
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
          child_ = java.util.Collections.unmodifiableList(child_);
          bitField0_ = (bitField0_ & ~0x00000800);
        }
        result.child_ = child_;
      } else {
        result.child_ = childBuilder_.build();
      }
      // The built node keeps no presence bits, so its bitField0_ is set to 0.
      result.bitField0_ = to_bitField0_;
      // Marks this builder clean for its parent's change tracking now that a node has been built
      // from it.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      // This override and the reflective ones below only narrow the return type to Builder and
      // defer to the library's implementations.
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
    public Builder mergeFrom(com.calvevo.agent.libs.com.google.protobuf.Message other) {
      // Another PBTreeNode takes the typed path below; any other message goes to the library's
      // reflective merge.
      if (other instanceof PBTreeNode) {
        return mergeFrom((PBTreeNode)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * A scalar or string field is overwritten only when the other node's value is not the default.
     * Sub-messages are merged recursively, map entries are put with the other node's value winning
     * on equal keys, and list elements are appended after this builder's own.
     */
    public Builder mergeFrom(PBTreeNode other) {
      // Merging the default instance would change nothing, so it returns at once without calling
      // onChanged.
      if (other == PBTreeNode.getDefaultInstance()) return this;
      // A 0 in other cannot be told apart from unset, so a merge never sets seq to 0; clearSeq
      // does that.
      if (other.getSeq() != 0) {
        setSeq(other.getSeq());
      }
      if (other.getEntry() != 0) {
        setEntry(other.getEntry());
      }
      if (other.getExit() != 0) {
        setExit(other.getExit());
      }
      if (!other.getClazz().isEmpty()) {
        // The stored reference is taken in whichever form it has, String or ByteString, so no
        // conversion takes place here.
        clazz_ = other.clazz_;
        onChanged();
      }
      if (!other.getMethod().isEmpty()) {
        method_ = other.method_;
        onChanged();
      }
      if (other.type_ != 0) {
        setTypeValue(other.getTypeValue());
      }
      if (other.hasParams()) {
        mergeParams(other.getParams());
      }
      internalGetMutableDatas().mergeFrom(
              other.internalGetDatas());
      // When this builder's list is empty, the other node's frozen list is taken as is and the
      // owned bit is cleared, so a later add copies before writing. Otherwise the list is made
      // owned and the elements are appended.
      if (!other.backtrace_.isEmpty()) {
        if (backtrace_.isEmpty()) {
          backtrace_ = other.backtrace_;
          bitField0_ = (bitField0_ & ~0x00000100);
        } else {
          ensureBacktraceIsMutable();
          backtrace_.addAll(other.backtrace_);
        }
        onChanged();
      }
      if (other.hasError()) {
        mergeError(other.getError());
      }
      // Without a field builder, exceptions follow the backtrace rule. With one, an empty field
      // builder is dropped so that the other list can be taken directly, and a new field builder
      // is created only if alwaysUseFieldBuilders requires it.
      if (exceptionBuilder_ == null) {
        if (!other.exception_.isEmpty()) {
          if (exception_.isEmpty()) {
            exception_ = other.exception_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            ensureExceptionIsMutable();
            exception_.addAll(other.exception_);
          }
          onChanged();
        }
      } else {
        if (!other.exception_.isEmpty()) {
          if (exceptionBuilder_.isEmpty()) {
            exceptionBuilder_.dispose();
            exceptionBuilder_ = null;
            exception_ = other.exception_;
            bitField0_ = (bitField0_ & ~0x00000400);
            exceptionBuilder_ =
                    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                            ? getExceptionFieldBuilder() : null;
          } else {
            exceptionBuilder_.addAllMessages(other.exception_);
          }
        }
      }
      // Same take-or-append rule for children. Example: an empty builder that merges a node with 3
      // children shares that list; merging a second node with 2 children then copies the 3 into a
      // new ArrayList and appends the 2, giving 5.
      if (childBuilder_ == null) {
        if (!other.child_.isEmpty()) {
          if (child_.isEmpty()) {
            child_ = other.child_;
            bitField0_ = (bitField0_ & ~0x00000800);
          } else {
            ensureChildIsMutable();
            child_.addAll(other.child_);
          }
          onChanged();
        }
      } else {
        if (!other.child_.isEmpty()) {
          if (childBuilder_.isEmpty()) {
            childBuilder_.dispose();
            childBuilder_ = null;
            child_ = other.child_;
            bitField0_ = (bitField0_ & ~0x00000800);
            childBuilder_ =
                    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                            ? getChildFieldBuilder() : null;
          } else {
            childBuilder_.addAllMessages(other.child_);
          }
        }
      }
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is checked, so this always returns true.
      return true;
    }

    @Override
    public Builder mergeFrom(
            com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      // Parses a complete node from the stream and merges it in. If parsing fails, the finally
      // block still merges the partial node carried by the exception, so fields read before the
      // error are kept.
      PBTreeNode parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (PBTreeNode) e.getUnfinishedMessage();
        // unwrapIOException rethrows the underlying IOException when the parse failure came from
        // one, otherwise the parse exception itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Owned-list bits for this builder: 0x100 backtrace, 0x400 exception, 0x800 child. A set bit
     * means the list is a private mutable copy that may be changed in place.
     */
    private int bitField0_;

    private int seq_ ;
    /**
     * <pre>
     *序号
     * </pre>
     *
     * <code>int32 seq = 1;</code>
     */
    public int getSeq() {
      return seq_;
    }
    /**
     * <pre>
     *序号
     * </pre>
     *
     * <code>int32 seq = 1;</code>
     */
    public Builder setSeq(int value) {

      seq_ = value;
      // onChanged tells a parent builder, if there is one, that this builder's content changed;
      // every setter and clearer in this builder calls it.
      onChanged();
      return this;
    }
    /**
     * <pre>
     *序号
     * </pre>
     *
     * <code>int32 seq = 1;</code>
     */
    public Builder clearSeq() {

      seq_ = 0;
      onChanged();
      return this;
    }

    private int entry_ ;
    /**
     * <pre>
     *进入时间
     * </pre>
     *
     * <code>int32 entry = 2;</code>
     */
    public int getEntry() {
      return entry_;
    }
    /**
     * <pre>
     *进入时间
     * </pre>
     *
     * <code>int32 entry = 2;</code>
     */
    public Builder setEntry(int value) {

      entry_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *进入时间
     * </pre>
     *
     * <code>int32 entry = 2;</code>
     */
    public Builder clearEntry() {

      entry_ = 0;
      onChanged();
      return this;
    }

    private int exit_ ;
    /**
     * <pre>
     *退出时间
     * </pre>
     *
     * <code>int32 exit = 3;</code>
     */
    public int getExit() {
      return exit_;
    }
    /**
     * <pre>
     *退出时间
     * </pre>
     *
     * <code>int32 exit = 3;</code>
     */
    public Builder setExit(int value) {

      exit_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *退出时间
     * </pre>
     *
     * <code>int32 exit = 3;</code>
     */
    public Builder clearExit() {

      exit_ = 0;
      onChanged();
      return this;
    }

    /**
     * The builder's copy of the String-or-ByteString field, starting as the empty string;
     * buildPartial passes on whichever form is stored.
     */
    private Object clazz_ = "";
    /**
     * <pre>
     *类名
     * </pre>
     *
     * <code>string clazz = 4;</code>
     */
    public String getClazz() {
      Object ref = clazz_;
      if (!(ref instanceof String)) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        clazz_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *类名
     * </pre>
     *
     * <code>string clazz = 4;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getClazzBytes() {
      Object ref = clazz_;
      if (ref instanceof String) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                        (String) ref);
        clazz_ = b;
        return b;
      } else {
        return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <pre>
     *类名
     * </pre>
     *
     * <code>string clazz = 4;</code>
     */
    public Builder setClazz(
            String value) {
      // Null is rejected; the empty string is allowed and is left out when written.
      if (value == null) {
        throw new NullPointerException();
      }

      clazz_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *类名
     * </pre>
     *
     * <code>string clazz = 4;</code>
     */
    public Builder clearClazz() {

      // The default instance holds the empty string set by the default constructor.
      clazz_ = getDefaultInstance().getClazz();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *类名
     * </pre>
     *
     * <code>string clazz = 4;</code>
     */
    public Builder setClazzBytes(
            com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects bytes that are not valid UTF-8 before storing them; setMethodBytes below applies
      // the same check.
      checkByteStringIsUtf8(value);

      clazz_ = value;
      onChanged();
      return this;
    }

    private Object method_ = "";
    /**
     * <pre>
     *方法名
     * </pre>
     *
     * <code>string method = 5;</code>
     */
    public String getMethod() {
      Object ref = method_;
      if (!(ref instanceof String)) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
                (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        method_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *方法名
     * </pre>
     *
     * <code>string method = 5;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getMethodBytes() {
      Object ref = method_;
      if (ref instanceof String) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString b =
                com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                        (String) ref);
        method_ = b;
        return b;
      } else {
        return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <pre>
     *方法名
     * </pre>
     *
     * <code>string method = 5;</code>
     */
    public Builder setMethod(
            String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      method_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *方法名
     * </pre>
     *
     * <code>string method = 5;</code>
     */
    public Builder clearMethod() {

      method_ = getDefaultInstance().getMethod();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *方法名
     * </pre>
     *
     * <code>string method = 5;</code>
     */
    public Builder setMethodBytes(
            com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      method_ = value;
      onChanged();
      return this;
    }

    /**
     * Raw enum number, starting at 0 like the message's default constructor.
     */
    private int type_ = 0;
    /**
     * <pre>
     *类型
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
     */
    public int getTypeValue() {
      return type_;
    }
    /**
     * <pre>
     *类型
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
     */
    public Builder setTypeValue(int value) {
      // Any int is accepted, including numbers TracerType does not define; getType then reports
      // UNRECOGNIZED.
      type_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *类型
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
     */
    public TracerType getType() {
      TracerType result = TracerType.valueOf(type_);
      return result == null ? TracerType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     *类型
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
     */
    public Builder setType(TracerType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      type_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *类型
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerType type = 6;</code>
     */
    public Builder clearType() {

      type_ = 0;
      onChanged();
      return this;
    }

    /**
     * null until set. Once paramsBuilder_ exists this stays null and the field builder holds the
     * value.
     */
    private TracerParams params_ = null;
    private com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
            TracerParams, TracerParams.Builder, TracerParamsOrBuilder> paramsBuilder_;
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public boolean hasParams() {
      // Becomes true as soon as a field builder exists, even if nothing was set on it, so calling
      // getParamsBuilder alone marks the field present.
      return paramsBuilder_ != null || params_ != null;
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public TracerParams getParams() {
      if (paramsBuilder_ == null) {
        return params_ == null ? TracerParams.getDefaultInstance() : params_;
      } else {
        return paramsBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public Builder setParams(TracerParams value) {
      if (paramsBuilder_ == null) {
        // In plain mode, null is rejected here; in field-builder mode, setMessage receives the
        // value.
        if (value == null) {
          throw new NullPointerException();
        }
        params_ = value;
        onChanged();
      } else {
        paramsBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public Builder setParams(TracerParams.Builder builderForValue) {
      if (paramsBuilder_ == null) {
        // The given builder is built at once, so later changes to builderForValue do not reach
        // this field.
        params_ = builderForValue.build();
        onChanged();
      } else {
        paramsBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public Builder mergeParams(TracerParams value) {
      if (paramsBuilder_ == null) {
        // With an existing value, the new one is merged field by field into a copy; with none, the
        // value is taken as is. Example: an existing params with one field set, merged with a
        // params that sets another, ends with both set.
        if (params_ != null) {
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
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public Builder clearParams() {
      if (paramsBuilder_ == null) {
        params_ = null;
        onChanged();
      } else {
        // In field-builder mode the field builder is discarded, so the next getParamsBuilder
        // starts a fresh one from the default instance.
        params_ = null;
        paramsBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public TracerParams.Builder getParamsBuilder() {

      // Puts the field into field-builder mode for good and returns a builder whose edits show up
      // in this builder.
      onChanged();
      return getParamsFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    public TracerParamsOrBuilder getParamsOrBuilder() {
      if (paramsBuilder_ != null) {
        return paramsBuilder_.getMessageOrBuilder();
      } else {
        return params_ == null ?
                TracerParams.getDefaultInstance() : params_;
      }
    }
    /**
     * <pre>
     *内部参数
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerParams params = 7;</code>
     */
    private com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
            TracerParams, TracerParams.Builder, TracerParamsOrBuilder>
    getParamsFieldBuilder() {
      if (paramsBuilder_ == null) {
        // Created from the current value, or from the default instance, with this builder as
        // parent for change notices. params_ is then nulled so the field has a single source.
        paramsBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
                TracerParams, TracerParams.Builder, TracerParamsOrBuilder>(
                getParams(),
                getParentForChildren(),
                isClean());
        params_ = null;
      }
      return paramsBuilder_;
    }

    /**
     * null until first written. A built node may share it, and after buildPartial it is immutable.
     */
    private com.calvevo.agent.libs.com.google.protobuf.MapField<
            String, String> datas_;
    private com.calvevo.agent.libs.com.google.protobuf.MapField<String, String>
    internalGetDatas() {
      if (datas_ == null) {
        return com.calvevo.agent.libs.com.google.protobuf.MapField.emptyMapField(
                DatasDefaultEntryHolder.defaultEntry);
      }
      return datas_;
    }
    private com.calvevo.agent.libs.com.google.protobuf.MapField<String, String>
    internalGetMutableDatas() {
      // Every map change comes through here. It reports the change, creates the map on first use,
      // and copies it if buildPartial made it immutable, so built nodes never see later puts.
      onChanged();;
      if (datas_ == null) {
        datas_ = com.calvevo.agent.libs.com.google.protobuf.MapField.newMapField(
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
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public boolean containsDatas(
            String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetDatas().getMap().containsKey(key);
    }
    /**
     * Use {@link #getDatasMap()} instead.
     */
    @Deprecated
    public Map<String, String> getDatas() {
      return getDatasMap();
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public Map<String, String> getDatasMap() {
      return internalGetDatas().getMap();
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public  String getDatasOrDefault(
            String key,
            String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
              internalGetDatas().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public  String getDatasOrThrow(
            String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
              internalGetDatas().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearDatas() {
      internalGetMutableDatas().getMutableMap()
              .clear();
      return this;
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public Builder removeDatas(
            String key) {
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
      // Returns a mutable view of the builder's map, reached through internalGetMutableDatas so
      // that a shared map is copied first.
      return internalGetMutableDatas().getMutableMap();
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */
    public Builder putDatas(
            String key,
            String value) {
      // Both key and value must be non-null; an existing key gets the new value.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      internalGetMutableDatas().getMutableMap()
              .put(key, value);
      return this;
    }
    /**
     * <pre>
     *参数map
     * </pre>
     *
     * <code>map&lt;string, string&gt; datas = 8;</code>
     */

    public Builder putAllDatas(
            Map<String, String> values) {
      // Unlike putDatas, this method does not check keys or values itself before handing them to
      // putAll.
      internalGetMutableDatas().getMutableMap()
              .putAll(values);
      return this;
    }

    /**
     * Starts as the shared EMPTY list, so ensureBacktraceIsMutable must run before any write.
     */
    private com.calvevo.agent.libs.com.google.protobuf.LazyStringList backtrace_ = com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList.EMPTY;
    private void ensureBacktraceIsMutable() {
      // The first write after construction, clear, a merge that took another list, or buildPartial
      // copies the current list into a new LazyStringArrayList. It also sets the owned bit, so
      // later writes go straight to that copy.
      if (!((bitField0_ & 0x00000100) == 0x00000100)) {
        backtrace_ = new com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList(backtrace_);
        bitField0_ |= 0x00000100;
      }
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ProtocolStringList
    getBacktraceList() {
      // Returns an unmodifiable view, so callers cannot go around ensureBacktraceIsMutable and
      // change a list shared with a built node.
      return backtrace_.getUnmodifiableView();
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public int getBacktraceCount() {
      return backtrace_.size();
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public String getBacktrace(int index) {
      return backtrace_.get(index);
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
    getBacktraceBytes(int index) {
      return backtrace_.getByteString(index);
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public Builder setBacktrace(
            int index, String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureBacktraceIsMutable();
      // The index must be within the current size; otherwise set on the list raises
      // IndexOutOfBoundsException.
      backtrace_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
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
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public Builder addAllBacktrace(
            Iterable<String> values) {
      ensureBacktraceIsMutable();
      // The library's addAll copies the values into the owned list once ownership is secured.
      AbstractMessageLite.Builder.addAll(
              values, backtrace_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public Builder clearBacktrace() {
      // Goes back to the shared EMPTY list and clears the owned bit instead of emptying the list
      // in place, so a list shared with a built node stays intact.
      backtrace_ = com.calvevo.agent.libs.com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000100);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *execute backtrace
     * </pre>
     *
     * <code>repeated string backtrace = 9;</code>
     */
    public Builder addBacktraceBytes(
            com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The bytes are checked for UTF-8 before being stored, and the lazy list keeps them as
      // bytes.
      checkByteStringIsUtf8(value);
      ensureBacktraceIsMutable();
      backtrace_.add(value);
      onChanged();
      return this;
    }

    /**
     * Same rules as params_: null until set, and null again once errorBuilder_ takes over the
     * value.
     */
    private TracerException error_ = null;
    private com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
            TracerException, TracerException.Builder, TracerExceptionOrBuilder> errorBuilder_;
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public boolean hasError() {
      // Becomes true as soon as an error field builder exists, for example after getErrorBuilder,
      // even with nothing set on it.
      return errorBuilder_ != null || error_ != null;
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public TracerException getError() {
      if (errorBuilder_ == null) {
        return error_ == null ? TracerException.getDefaultInstance() : error_;
      } else {
        return errorBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public Builder setError(TracerException value) {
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
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public Builder setError(
            TracerException.Builder builderForValue) {
      if (errorBuilder_ == null) {
        error_ = builderForValue.build();
        onChanged();
      } else {
        errorBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public Builder mergeError(TracerException value) {
      if (errorBuilder_ == null) {
        // Merges field by field into a copy of an existing error, or takes the value as is when
        // there is none.
        if (error_ != null) {
          error_ =
                  TracerException.newBuilder(error_).mergeFrom(value).buildPartial();
        } else {
          error_ = value;
        }
        onChanged();
      } else {
        errorBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public Builder clearError() {
      if (errorBuilder_ == null) {
        error_ = null;
        onChanged();
      } else {
        // In field-builder mode the field builder is discarded, so the next getErrorBuilder starts
        // from the default instance.
        error_ = null;
        errorBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public TracerException.Builder getErrorBuilder() {

      // Puts the error field into field-builder mode for good; edits to the returned builder show
      // up in this builder.
      onChanged();
      return getErrorFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    public TracerExceptionOrBuilder getErrorOrBuilder() {
      if (errorBuilder_ != null) {
        return errorBuilder_.getMessageOrBuilder();
      } else {
        return error_ == null ?
                TracerException.getDefaultInstance() : error_;
      }
    }
    /**
     * <pre>
     *节点执行错误
     * </pre>
     *
     * <code>.com.calvevo.agent.io.protobuf.trace.TracerException error = 10;</code>
     */
    private com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
            TracerException, TracerException.Builder, TracerExceptionOrBuilder>
    getErrorFieldBuilder() {
      if (errorBuilder_ == null) {
        // Created from the current value, or from the default instance, with this builder as
        // parent; error_ is then nulled so only the field builder holds the value.
        errorBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.SingleFieldBuilderV3<
                TracerException, TracerException.Builder, TracerExceptionOrBuilder>(
                getError(),
                getParentForChildren(),
                isClean());
        error_ = null;
      }
      return errorBuilder_;
    }

    /**
     * Starts as the shared empty list and is replaced by an owned ArrayList on the first write.
     */
    private List<TracerException> exception_ =
            java.util.Collections.emptyList();
    private void ensureExceptionIsMutable() {
      // Copies the list into a new ArrayList the first time it is written after being shared or
      // reset, and sets bit 0x400 so later writes change the copy directly.
      if (!((bitField0_ & 0x00000400) == 0x00000400)) {
        exception_ = new java.util.ArrayList<TracerException>(exception_);
        bitField0_ |= 0x00000400;
      }
    }

    /**
     * Once created, this holds the list while exception_ is null, so every exception accessor
     * checks it first.
     */
    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
            TracerException, TracerException.Builder, TracerExceptionOrBuilder> exceptionBuilder_;

    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public List<TracerException> getExceptionList() {
      if (exceptionBuilder_ == null) {
        // In plain mode the list is wrapped as unmodifiable, so callers cannot change it without
        // going through ensureExceptionIsMutable.
        return java.util.Collections.unmodifiableList(exception_);
      } else {
        return exceptionBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public int getExceptionCount() {
      if (exceptionBuilder_ == null) {
        return exception_.size();
      } else {
        return exceptionBuilder_.getCount();
      }
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public TracerException getException(int index) {
      if (exceptionBuilder_ == null) {
        return exception_.get(index);
      } else {
        return exceptionBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public Builder setException(
            int index, TracerException value) {
      if (exceptionBuilder_ == null) {
        // Null is rejected in plain mode, and the list is made owned before the element at index
        // is replaced.
        if (value == null) {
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public Builder addException(TracerException value) {
      if (exceptionBuilder_ == null) {
        // Appends at the end; the indexed form below inserts at that position and shifts later
        // elements up by one.
        if (value == null) {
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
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
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public Builder addAllException(
            Iterable<? extends TracerException> values) {
      if (exceptionBuilder_ == null) {
        ensureExceptionIsMutable();
        // The library's addAll adds each value to the owned list once ownership is secured.
        AbstractMessageLite.Builder.addAll(
                values, exception_);
        onChanged();
      } else {
        exceptionBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public Builder clearException() {
      if (exceptionBuilder_ == null) {
        // In plain mode the list goes back to the shared empty list and the owned bit is cleared;
        // a field builder is emptied in place instead.
        exception_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000400);
        onChanged();
      } else {
        exceptionBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public Builder removeException(int index) {
      if (exceptionBuilder_ == null) {
        // Removing shifts later elements down by one; an out-of-range index raises
        // IndexOutOfBoundsException.
        ensureExceptionIsMutable();
        exception_.remove(index);
        onChanged();
      } else {
        exceptionBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public TracerException.Builder getExceptionBuilder(
            int index) {
      // Puts the exception list into field-builder mode for good and returns the builder for the
      // element at index.
      return getExceptionFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public TracerExceptionOrBuilder getExceptionOrBuilder(
            int index) {
      if (exceptionBuilder_ == null) {
        return exception_.get(index);  } else {
        return exceptionBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public List<? extends TracerExceptionOrBuilder>
    getExceptionOrBuilderList() {
      if (exceptionBuilder_ != null) {
        return exceptionBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(exception_);
      }
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public TracerException.Builder addExceptionBuilder() {
      // Appends a new element that starts from the default instance and returns its builder; edits
      // to that builder show up in this list.
      return getExceptionFieldBuilder().addBuilder(
              TracerException.getDefaultInstance());
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public TracerException.Builder addExceptionBuilder(
            int index) {
      return getExceptionFieldBuilder().addBuilder(
              index, TracerException.getDefaultInstance());
    }
    /**
     * <pre>
     *执行异常
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.TracerException exception = 11;</code>
     */
    public List<TracerException.Builder>
    getExceptionBuilderList() {
      return getExceptionFieldBuilder().getBuilderList();
    }
    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
            TracerException, TracerException.Builder, TracerExceptionOrBuilder>
    getExceptionFieldBuilder() {
      if (exceptionBuilder_ == null) {
        // The owned bit is passed on, so the field builder knows whether it may change the list in
        // place or must copy it first; exception_ is then nulled.
        exceptionBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
                TracerException, TracerException.Builder, TracerExceptionOrBuilder>(
                exception_,
                ((bitField0_ & 0x00000400) == 0x00000400),
                getParentForChildren(),
                isClean());
        exception_ = null;
      }
      return exceptionBuilder_;
    }

    /**
     * Starts as the shared empty list of child nodes and is replaced by an owned ArrayList on the
     * first write.
     */
    private List<PBTreeNode> child_ =
            java.util.Collections.emptyList();
    private void ensureChildIsMutable() {
      // Copies the children into a new ArrayList the first time the list is written after being
      // shared or reset, and sets bit 0x800.
      if (!((bitField0_ & 0x00000800) == 0x00000800)) {
        child_ = new java.util.ArrayList<PBTreeNode>(child_);
        bitField0_ |= 0x00000800;
      }
    }

    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
            PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder> childBuilder_;

    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public List<PBTreeNode> getChildList() {
      if (childBuilder_ == null) {
        // In plain mode the list is wrapped as unmodifiable, so changes must go through the
        // methods that call ensureChildIsMutable.
        return java.util.Collections.unmodifiableList(child_);
      } else {
        return childBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public int getChildCount() {
      if (childBuilder_ == null) {
        return child_.size();
      } else {
        return childBuilder_.getCount();
      }
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public PBTreeNode getChild(int index) {
      if (childBuilder_ == null) {
        return child_.get(index);
      } else {
        return childBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder setChild(
            int index, PBTreeNode value) {
      if (childBuilder_ == null) {
        // Null is rejected in plain mode, and the list is made owned before the child at index is
        // replaced.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChildIsMutable();
        child_.set(index, value);
        onChanged();
      } else {
        childBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder setChild(
            int index, PBTreeNode.Builder builderForValue) {
      if (childBuilder_ == null) {
        ensureChildIsMutable();
        child_.set(index, builderForValue.build());
        onChanged();
      } else {
        childBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder addChild(PBTreeNode value) {
      if (childBuilder_ == null) {
        // Appends one child subtree. The node added is already built, so later edits to the
        // builder it came from do not reach it.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChildIsMutable();
        child_.add(value);
        onChanged();
      } else {
        childBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder addChild(
            int index, PBTreeNode value) {
      if (childBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChildIsMutable();
        child_.add(index, value);
        onChanged();
      } else {
        childBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder addChild(
            PBTreeNode.Builder builderForValue) {
      if (childBuilder_ == null) {
        // The given builder is built at once, so this list holds a snapshot of the child.
        ensureChildIsMutable();
        child_.add(builderForValue.build());
        onChanged();
      } else {
        childBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder addChild(
            int index, PBTreeNode.Builder builderForValue) {
      if (childBuilder_ == null) {
        ensureChildIsMutable();
        child_.add(index, builderForValue.build());
        onChanged();
      } else {
        childBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder addAllChild(
            Iterable<? extends PBTreeNode> values) {
      if (childBuilder_ == null) {
        // The library's addAll adds each value to the owned list once ownership is secured.
        ensureChildIsMutable();
        AbstractMessageLite.Builder.addAll(
                values, child_);
        onChanged();
      } else {
        childBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder clearChild() {
      if (childBuilder_ == null) {
        // In plain mode the list goes back to the shared empty list and the owned bit is cleared;
        // a field builder is emptied in place instead.
        child_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000800);
        onChanged();
      } else {
        childBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public Builder removeChild(int index) {
      if (childBuilder_ == null) {
        // Removing shifts later children down by one; an out-of-range index raises
        // IndexOutOfBoundsException.
        ensureChildIsMutable();
        child_.remove(index);
        onChanged();
      } else {
        childBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public PBTreeNode.Builder getChildBuilder(
            int index) {
      // Puts the child list into field-builder mode for good and returns the builder for the child
      // at index, so nested edits show up here.
      return getChildFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public PBTreeNodeOrBuilder getChildOrBuilder(
            int index) {
      if (childBuilder_ == null) {
        return child_.get(index);  } else {
        return childBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public List<? extends PBTreeNodeOrBuilder>
    getChildOrBuilderList() {
      if (childBuilder_ != null) {
        return childBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(child_);
      }
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public PBTreeNode.Builder addChildBuilder() {
      // Appends a new child that starts from the default instance and returns its builder for
      // filling in.
      return getChildFieldBuilder().addBuilder(
              PBTreeNode.getDefaultInstance());
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public PBTreeNode.Builder addChildBuilder(
            int index) {
      return getChildFieldBuilder().addBuilder(
              index, PBTreeNode.getDefaultInstance());
    }
    /**
     * <pre>
     *孩子节点
     * </pre>
     *
     * <code>repeated .com.calvevo.agent.io.protobuf.trace.PBTreeNode child = 12;</code>
     */
    public List<PBTreeNode.Builder>
    getChildBuilderList() {
      return getChildFieldBuilder().getBuilderList();
    }
    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
            PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder>
    getChildFieldBuilder() {
      if (childBuilder_ == null) {
        // The owned bit is passed on, so the field builder knows whether the current list may be
        // changed in place; child_ is then nulled.
        childBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
                PBTreeNode, PBTreeNode.Builder, PBTreeNodeOrBuilder>(
                child_,
                ((bitField0_ & 0x00000800) == 0x00000800),
                getParentForChildren(),
                isClean());
        child_ = null;
      }
      return childBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
            final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Ignores the given set and returns this builder unchanged; the message keeps no unknown
      // fields.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
            final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Likewise ignores the given set and returns this builder unchanged.
      return this;
    }
  }

  /**
   * The shared empty node: getDefaultInstance, the default getters and the clear methods all refer
   * to it, and its lists are the shared empty constants.
   */
  private static final PBTreeNode DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PBTreeNode();
  }

  public static PBTreeNode getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.calvevo.agent.libs.com.google.protobuf.Parser<PBTreeNode>
          PARSER = new com.calvevo.agent.libs.com.google.protobuf.AbstractParser<PBTreeNode>() {
    @Override
    public PBTreeNode parsePartialFrom(
            com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
      return new PBTreeNode(input, extensionRegistry);
    }
  };

  public static com.calvevo.agent.libs.com.google.protobuf.Parser<PBTreeNode> parser() {
    // Hands out the single shared parser, which keeps no state of its own between calls.
    return PARSER;
  }

  @Override
  public com.calvevo.agent.libs.com.google.protobuf.Parser<PBTreeNode> getParserForType() {
    return PARSER;
  }

  @Override
  public PBTreeNode getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
