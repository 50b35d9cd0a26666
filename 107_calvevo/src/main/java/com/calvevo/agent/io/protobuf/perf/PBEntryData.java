/*
 * Holds one immutable record made of a string sid and three int64 values (count, err, perf), and
 * converts it to and from the protobuf wire format. Every parseFrom and parseDelimitedFrom
 * overload goes through PARSER, which runs the stream constructor; that constructor reads tags
 * until tag 0. writeTo and getSerializedSize both leave out any field that holds its default (an
 * empty string or zero), so defaults take no bytes. New values are set on the nested Builder and
 * copied into a message by buildPartial. DEFAULT_INSTANCE is the shared all-default message that
 * newBuilder, toBuilder and mergeFrom check against.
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
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBEntryData}
 */
public  final class PBEntryData extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.perf.PBEntryData)
    PBEntryDataOrBuilder {
private static final long serialVersionUID = 0L;
  // Use PBEntryData.newBuilder() to construct.
  private PBEntryData(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets every field to its default. It builds DEFAULT_INSTANCE and is the first step of parsing,
   * so a field that is absent from the input keeps its empty or zero value.
   */
  private PBEntryData() {
    sid_ = "";
    count_ = 0L;
    err_ = 0L;
    perf_ = 0L;
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    // Reports an empty unknown-field set for every message; unmatched tags are skipped during
    // parsing rather than kept.
    return UnknownFieldSet.getDefaultInstance();
  }
  private PBEntryData(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults, because the loop below only assigns the fields whose tags actually
    // appear.
    this();
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, which is the usual way the loop stops.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are read past and dropped; skipField returns false on an end-group
              // tag, which also ends this message.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited value;
            // readStringRequireUtf8 throws if the bytes are not valid UTF-8.
            case 10: {
              String s = input.readStringRequireUtf8();

              sid_ = s;
              break;
            }
            // Tag 16 is field 2 with varint wire type 0 (2 << 3 = 16); if the field repeats in the
            // stream, the last value wins.
            case 16: {

              count_ = input.readInt64();
              break;
            }
            // Tag 24 is field 3 as a varint (3 << 3 = 24).
            case 24: {

              err_ = input.readInt64();
              break;
            }
            // Tag 32 is field 4 as a varint (4 << 3 = 32).
            case 32: {

              perf_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly read message so that Builder.mergeFrom can still merge the fields
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Wraps a plain I/O failure in the protobuf exception type so that callers handle a single
        // exception kind.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.makeExtensionsImmutable();
      }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PBEntryData.class, Builder.class);
  }

  public static final int SID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or its UTF-8 ByteString; the getters swap it lazily to whichever form
   * was last asked for.
   */
  private volatile Object sid_;
  /**
   * <code>optional string sid = 1;</code>
   */
  @Override
  public String getSid() {
    Object ref = sid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      // Decodes once and caches the String in sid_, so later getSid calls skip decoding.
      String s = bs.toStringUtf8();
      sid_ = s;
      return s;
    }
  }
  /**
   * <code>optional string sid = 1;</code>
   */
  @Override
  public ByteString
      getSidBytes() {
    Object ref = sid_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes, so repeated serialization does not re-encode the
      // string.
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      sid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int COUNT_FIELD_NUMBER = 2;
  private long count_;
  /**
   * <code>optional int64 count = 2;</code>
   */
  @Override
  public long getCount() {
    return count_;
  }

  public static final int ERR_FIELD_NUMBER = 3;
  private long err_;
  /**
   * <code>optional int64 err = 3;</code>
   */
  @Override
  public long getErr() {
    return err_;
  }

  public static final int PERF_FIELD_NUMBER = 4;
  private long perf_;
  /**
   * <code>optional int64 perf = 4;</code>
   */
  @Override
  public long getPerf() {
    return perf_;
  }

  /**
   * -1 means not yet computed, 1 true and 0 false; this type has no required fields, so the first
   * call stores 1.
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
                      throws IOException {
    // getSidBytes leaves the UTF-8 bytes cached in sid_, so writeString writes those bytes without
    // encoding again.
    if (!getSidBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, sid_);
    }
    // Zero is the default and is not written; for example, count_ 0 and err_ 5 emit only field 3.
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
    // -1 marks the size as not computed; caching it is sound because nothing reassigns the fields
    // after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Uses the same skip rules as writeTo, so the size matches exactly the bytes that writeTo
    // emits.
    if (!getSidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, sid_);
    }
    if (count_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, count_);
    }
    if (err_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(3, err_);
    }
    if (perf_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, perf_);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof PBEntryData)) {
      // Any object that is not a PBEntryData is left to the superclass comparison.
      return super.equals(obj);
    }
    PBEntryData other = (PBEntryData) obj;

    boolean result = true;
    // sid is compared as string content, so one side caching a String and the other a ByteString
    // still counts as equal.
    result = result && getSid()
        .equals(other.getSid());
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
    // 0 means not yet computed; a hash that really comes out as 0 is simply recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes the descriptor and each field number and value with fixed primes, so messages that are
    // equal under equals get equal hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SID_FIELD_NUMBER;
    hash = (53 * hash) + getSid().hashCode();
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

  public static PBEntryData parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBEntryData parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBEntryData parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBEntryData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBEntryData parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBEntryData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads the whole stream as one message; the parseDelimitedFrom forms first read a varint
   * length, so several messages can share one stream.
   */
  public static PBEntryData parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBEntryData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static PBEntryData parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PBEntryData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PBEntryData parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBEntryData parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance returns an empty Builder, so this yields a fresh builder
    // with all defaults.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PBEntryData prototype) {
    // Only the non-default fields of prototype are copied, following the merge rules in
    // Builder.mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge step is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes upward, for use when this message is nested
    // inside another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBEntryData}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.perf.PBEntryData)
      PBEntryDataOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBEntryData.class, Builder.class);
    }

    // Construct using com.calvevo.agent.io.protobuf.perf.PBEntryData.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (PBEntryData.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets to the same defaults as the no-argument message constructor.
      super.clear();
      sid_ = "";

      count_ = 0L;

      err_ = 0L;

      perf_ = 0L;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor;
    }

    @Override
    public PBEntryData getDefaultInstanceForType() {
      return PBEntryData.getDefaultInstance();
    }

    @Override
    public PBEntryData build() {
      PBEntryData result = buildPartial();
      // isInitialized is always true for this type, so build in practice returns the same result
      // as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PBEntryData buildPartial() {
      // Copies the current values, including whichever String or ByteString form sid_ holds; both
      // types are immutable, so sharing them is harmless.
      PBEntryData result = new PBEntryData(this);
      result.sid_ = sid_;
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
      // A PBEntryData takes the typed, field-by-field path; any other Message goes through the
      // generic superclass merge.
      if (other instanceof PBEntryData) {
        return mergeFrom((PBEntryData)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PBEntryData other) {
      // Merging the default instance would change nothing, so the method returns early.
      if (other == PBEntryData.getDefaultInstance()) return this;
      // Only non-default values overwrite. For example, merging {sid "", count 0, err 7} into a
      // builder that holds count 3 keeps count 3 and sets err to 7.
      if (!other.getSid().isEmpty()) {
        // Copies the raw field, so the cached form carries over without another encode or decode.
        sid_ = other.sid_;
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
      PBEntryData parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partly parsed message is still merged by the finally block, and only then
        // is the error rethrown; unwrapIOException gives back the underlying IOException if there
        // was one.
        parsedMessage = (PBEntryData) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Uses the same String-or-ByteString caching as the message field, starting from the empty
     * default.
     */
    private Object sid_ = "";
    /**
     * <code>optional string sid = 1;</code>
     */
    public String getSid() {
      Object ref = sid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        sid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>optional string sid = 1;</code>
     */
    public ByteString
        getSidBytes() {
      Object ref = sid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>optional string sid = 1;</code>
     */
    public Builder setSid(
        String value) {
      // null is rejected; clearSid is the way to reset the field to empty.
      if (value == null) {
    throw new NullPointerException();
  }
  
      sid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional string sid = 1;</code>
     */
    public Builder clearSid() {
      
      // The default instance's sid is the empty string, which writeTo then leaves out.
      sid_ = getDefaultInstance().getSid();
      onChanged();
      return this;
    }
    /**
     * <code>optional string sid = 1;</code>
     */
    public Builder setSidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException before they are
  // stored.
  checkByteStringIsUtf8(value);
      
      sid_ = value;
      onChanged();
      return this;
    }

    private long count_ ;
    /**
     * <code>optional int64 count = 2;</code>
     */
    @Override
    public long getCount() {
      return count_;
    }
    /**
     * <code>optional int64 count = 2;</code>
     */
    public Builder setCount(long value) {
      
      // Any long is accepted; a negative value is encoded as a full 10-byte varint by int64.
      count_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional int64 count = 2;</code>
     */
    public Builder clearCount() {
      
      // Zero is the default, so a cleared count is not written on serialization.
      count_ = 0L;
      onChanged();
      return this;
    }

    private long err_ ;
    /**
     * <code>optional int64 err = 3;</code>
     */
    @Override
    public long getErr() {
      return err_;
    }
    /**
     * <code>optional int64 err = 3;</code>
     */
    public Builder setErr(long value) {
      
      err_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional int64 err = 3;</code>
     */
    public Builder clearErr() {
      
      err_ = 0L;
      onChanged();
      return this;
    }

    private long perf_ ;
    /**
     * <code>optional int64 perf = 4;</code>
     */
    @Override
    public long getPerf() {
      return perf_;
    }
    /**
     * <code>optional int64 perf = 4;</code>
     */
    public Builder setPerf(long value) {
      
      perf_ = value;
      onChanged();
      return this;
    }
    /**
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
      // Discards the given set, matching the message side, which keeps no unknown fields.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.perf.PBEntryData)
  }

  // @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.perf.PBEntryData)
  private static final PBEntryData DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field holds its default; it is shared by
    // all callers.
    DEFAULT_INSTANCE = new PBEntryData();
  }

  public static PBEntryData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Keeps no state of its own; each call builds a new message through the stream constructor.
   */
  private static final Parser<PBEntryData>
      PARSER = new AbstractParser<PBEntryData>() {
    @Override
    public PBEntryData parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PBEntryData(input, extensionRegistry);
    }
  };

  public static Parser<PBEntryData> parser() {
    return PARSER;
  }

  @Override
  public Parser<PBEntryData> getParserForType() {
    return PARSER;
  }

  @Override
  public PBEntryData getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
