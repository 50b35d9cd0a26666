/*
 * Holds one immutable record made of a string name, ten signed 64-bit counters and an ordered list
 * of nested PBOperationData entries, and converts it to and from the protobuf wire format. Bytes
 * come in through PARSER, which runs the private stream constructor; that constructor reads tag
 * after tag into the fields and then freezes the list. Values go out through writeTo, with
 * getSerializedSize giving the exact byte count in advance. Both skip a zero counter, an empty
 * name and an empty list, so an all-default record encodes to zero bytes. New records are
 * assembled in the nested Builder and copied out by buildPartial. Unrecognised input fields are
 * skipped and never kept.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite;
import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBComponentData}
 */
public  final class PBComponentData extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.perf.PBComponentData)
        PBComponentDataOrBuilder {
private static final long serialVersionUID = 0L;
  private int bitField0_;
  // Use PBComponentData.newBuilder() to construct.
  private PBComponentData(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets each field to its protobuf default: an empty name, zero for every counter and the shared
   * immutable empty list. DEFAULT_INSTANCE comes from here, and the stream constructor calls it
   * first so that fields missing from the input keep these values.
   */
  private PBComponentData() {
    name_ = "";
    count_ = 0L;
    ex_ = 0L;
    perf_ = 0L;
    excl_ = 0L;
    bytes_ = 0L;
    slow_ = 0L;
    acQ_ = 0L;
    acE_ = 0L;
    acP_ = 0L;
    operation_ = java.util.Collections.emptyList();
  }

  /**
   * Always returns the empty set, because the stream constructor discards any tag it does not
   * recognise instead of recording it.
   */
  @Override
  public final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    return com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads a serialized record until readTag returns 0 at the end of input, or until skipField
   * reports an end-group tag. Each case value is the field number shifted left three bits,
   * combined with the wire type: 16 = 2<<3|0 is count as a varint, and 90 = 11<<3|2 is a
   * length-prefixed operation entry.
   */
  private PBComponentData(
      com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    // Defaults must be in place before reading, since the loop assigns only the fields that
    // actually occur in the input.
    this();
    // Local flag word in which bit 0x400 records that operation_ has already been replaced by an
    // ArrayList owned by this parse; no other bit is used.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // The position of the default case in the switch does not matter. Unknown tags have
          // their payload skipped and dropped. A false return from skipField means an end-group
          // tag, which also ends the record.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // Input that is not valid UTF-8 makes this read throw, and the catch below then
            // converts that into the unfinished-message error.
            java.lang.String s = input.readStringRequireUtf8();

            // If the same field appears twice, the later value overwrites the earlier one. The
            // same last-one-wins rule holds for every counter below.
            name_ = s;
            break;
          }
          case 16: {

            // Counters are plain varints, so a negative value takes the full ten bytes on the wire
            // while small positive values take one or two.
            count_ = input.readInt64();
            break;
          }
          case 24: {

            ex_ = input.readInt64();
            break;
          }
          case 32: {

            perf_ = input.readInt64();
            break;
          }
          case 40: {

            excl_ = input.readInt64();
            break;
          }
          case 48: {

            bytes_ = input.readInt64();
            break;
          }
          case 56: {

            slow_ = input.readInt64();
            break;
          }
          case 64: {

            acQ_ = input.readInt64();
            break;
          }
          case 72: {

            acE_ = input.readInt64();
            break;
          }
          case 80: {

            acP_ = input.readInt64();
            break;
          }
          case 90: {
            // The first operation entry swaps the shared empty list for a fresh ArrayList, and
            // later entries append to it. Two tag-90 records therefore give a list of size 2, kept
            // in stream order.
            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
              operation_ = new java.util.ArrayList<PBOperationData>();
              mutable_bitField0_ |= 0x00000400;
            }
            // readMessage reads the length prefix, then parses exactly that many bytes as one
            // nested PBOperationData.
            operation_.add(
                input.readMessage(PBOperationData.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaches the partly filled record to the exception, so a caller such as Builder.mergeFrom
      // can keep the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped, so this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even an unfinished record handed out through an
      // exception exposes an unmodifiable operation list.
      if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
        operation_ = java.util.Collections.unmodifiableList(operation_);
      }
      makeExtensionsImmutable();
    }
  }
  /**
   * Descriptor kept in Perf's static state. It drives reflective access and is mixed into
   * hashCode.
   */
  public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor;
  }

  /**
   * Table used by the reflective getField and setField paths inherited from the base class.
   * Accessors are bound on first use against the message and Builder classes.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PBComponentData.class, PBComponentData.Builder.class);
  }

  public static final int NAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString, and each getter caches its converted form back here.
   * The field is volatile, so a form cached by one thread is seen by others.
   */
  private volatile java.lang.Object name_;
  /**
   * <code>string name = 1;</code>
   */
  public java.lang.String getName() {
    // When a ByteString is stored, it is decoded as UTF-8 once and the String replaces it, so
    // later calls return without decoding.
    java.lang.Object ref = name_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.calvevo.agent.libs.com.google.protobuf.ByteString bs = 
          (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      name_ = s;
      return s;
    }
  }
  /**
   * <code>string name = 1;</code>
   */
  public com.calvevo.agent.libs.com.google.protobuf.ByteString
      getNameBytes() {
    // The reverse conversion of getName, also cached. Calls that alternate between the two getters
    // convert again each time, because each one overwrites the form the other cached.
    java.lang.Object ref = name_;
    if (ref instanceof java.lang.String) {
      com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
          com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      name_ = b;
      return b;
    } else {
      return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
    }
  }

  public static final int COUNT_FIELD_NUMBER = 2;
  /**
   * Zero is both the default and the value that writeTo leaves out, so a zero count and an absent
   * count cannot be told apart after a round trip.
   */
  private long count_;
  /**
   * <code>int64 count = 2;</code>
   */
  public long getCount() {
    return count_;
  }

  public static final int EX_FIELD_NUMBER = 3;
  private long ex_;
  /**
   * <code>int64 ex = 3;</code>
   */
  public long getEx() {
    return ex_;
  }

  public static final int PERF_FIELD_NUMBER = 4;
  private long perf_;
  /**
   * <code>int64 perf = 4;</code>
   */
  public long getPerf() {
    return perf_;
  }

  public static final int EXCL_FIELD_NUMBER = 5;
  private long excl_;
  /**
   * <code>int64 excl = 5;</code>
   */
  public long getExcl() {
    return excl_;
  }

  public static final int BYTES_FIELD_NUMBER = 6;
  private long bytes_;
  /**
   * <code>int64 bytes = 6;</code>
   */
  public long getBytes() {
    return bytes_;
  }

  public static final int SLOW_FIELD_NUMBER = 7;
  private long slow_;
  /**
   * <code>int64 slow = 7;</code>
   */
  public long getSlow() {
    return slow_;
  }

  public static final int AC_Q_FIELD_NUMBER = 8;
  private long acQ_;
  /**
   * <code>int64 ac_q = 8;</code>
   */
  public long getAcQ() {
    return acQ_;
  }

  public static final int AC_E_FIELD_NUMBER = 9;
  private long acE_;
  /**
   * <code>int64 ac_e = 9;</code>
   */
  public long getAcE() {
    return acE_;
  }

  public static final int AC_P_FIELD_NUMBER = 10;
  private long acP_;
  /**
   * <code>int64 ac_p = 10;</code>
   */
  public long getAcP() {
    return acP_;
  }

  public static final int OPERATION_FIELD_NUMBER = 11;
  /**
   * Either the shared empty list or a list frozen by the stream constructor or by
   * Builder.buildPartial. The getters below hand it out as stored, without copying.
   */
  private java.util.List<PBOperationData> operation_;
  /**
   * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
   */
  public java.util.List<PBOperationData> getOperationList() {
    return operation_;
  }
  /**
   * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
   */
  public java.util.List<? extends PBOperationDataOrBuilder>
      getOperationOrBuilderList() {
    return operation_;
  }
  /**
   * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
   */
  public int getOperationCount() {
    return operation_.size();
  }
  /**
   * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
   */
  public PBOperationData getOperation(int index) {
    // Out-of-range indexes fail as List.get does, with an IndexOutOfBoundsException.
    return operation_.get(index);
  }
  /**
   * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
   */
  public PBOperationDataOrBuilder getOperationOrBuilder(
      int index) {
    return operation_.get(index);
  }

  /**
   * Tri-state cache: -1 means not yet checked, 1 means initialised and 0 means not initialised. No
   * field is required here, so the first call stores 1 and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // getNameBytes makes the empty check work whichever form is stored, and leaves the ByteString
    // cached for the write that follows.
    if (!getNameBytes().isEmpty()) {
      com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 1, name_);
    }
    if (count_ != 0L) {
      output.writeInt64(2, count_);
    }
    if (ex_ != 0L) {
      output.writeInt64(3, ex_);
    }
    if (perf_ != 0L) {
      output.writeInt64(4, perf_);
    }
    if (excl_ != 0L) {
      output.writeInt64(5, excl_);
    }
    if (bytes_ != 0L) {
      output.writeInt64(6, bytes_);
    }
    if (slow_ != 0L) {
      output.writeInt64(7, slow_);
    }
    if (acQ_ != 0L) {
      output.writeInt64(8, acQ_);
    }
    if (acE_ != 0L) {
      output.writeInt64(9, acE_);
    }
    if (acP_ != 0L) {
      output.writeInt64(10, acP_);
    }
    // Each entry is written as its own length-prefixed tag-90 record, which is the layout the
    // stream constructor expects when it appends entries one by one.
    for (int i = 0; i < operation_.size(); i++) {
      output.writeMessage(11, operation_.get(i));
    }
  }

  /**
   * Must apply exactly the same skip conditions as writeTo, or the reported size would differ from
   * the bytes written. With only count set to 1, the size is one tag byte plus one varint byte,
   * which is 2.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    // memoizedSize starts at -1. Because the record is immutable, the first computed value stays
    // correct and is returned from then on.
    if (size != -1) return size;

    size = 0;
    if (!getNameBytes().isEmpty()) {
      size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(1, name_);
    }
    if (count_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(2, count_);
    }
    if (ex_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(3, ex_);
    }
    if (perf_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(4, perf_);
    }
    if (excl_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(5, excl_);
    }
    if (bytes_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(6, bytes_);
    }
    if (slow_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(7, slow_);
    }
    if (acQ_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(8, acQ_);
    }
    if (acE_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(9, acE_);
    }
    if (acP_ != 0L) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeInt64Size(10, acP_);
    }
    for (int i = 0; i < operation_.size(); i++) {
      size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
        .computeMessageSize(11, operation_.get(i));
    }
    memoizedSize = size;
    return size;
  }

  /**
   * Compares every field in turn, the name as decoded text, so records storing the same name as a
   * String and as a ByteString are equal. Objects of any other type fall back to the base class
   * comparison.
   */
  @Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof PBComponentData)) {
      return super.equals(obj);
    }
    PBComponentData other = (PBComponentData) obj;

    boolean result = true;
    result = result && getName()
        .equals(other.getName());
    result = result && (getCount()
        == other.getCount());
    result = result && (getEx()
        == other.getEx());
    result = result && (getPerf()
        == other.getPerf());
    result = result && (getExcl()
        == other.getExcl());
    result = result && (getBytes()
        == other.getBytes());
    result = result && (getSlow()
        == other.getSlow());
    result = result && (getAcQ()
        == other.getAcQ());
    result = result && (getAcE()
        == other.getAcE());
    result = result && (getAcP()
        == other.getAcP());
    result = result && getOperationList()
        .equals(other.getOperationList());
    return result;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a record whose hash really is zero repeats the calculation
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field number and value is folded in with fixed multipliers, and the descriptor comes
    // first. The operation list counts only when it is non-empty, so an empty list leaves the hash
    // as it would be without that field.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + NAME_FIELD_NUMBER;
    hash = (53 * hash) + getName().hashCode();
    hash = (37 * hash) + COUNT_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getCount());
    hash = (37 * hash) + EX_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getEx());
    hash = (37 * hash) + PERF_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getPerf());
    hash = (37 * hash) + EXCL_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getExcl());
    hash = (37 * hash) + BYTES_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getBytes());
    hash = (37 * hash) + SLOW_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getSlow());
    hash = (37 * hash) + AC_Q_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getAcQ());
    hash = (37 * hash) + AC_E_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getAcE());
    hash = (37 * hash) + AC_P_FIELD_NUMBER;
    hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
        getAcP());
    if (getOperationCount() > 0) {
      hash = (37 * hash) + OPERATION_FIELD_NUMBER;
      hash = (53 * hash) + getOperationList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every byte-based overload hands its input to PARSER and reports malformed data as
   * InvalidProtocolBufferException.
   */
  public static PBComponentData parseFrom(
      java.nio.ByteBuffer data)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBComponentData parseFrom(
      java.nio.ByteBuffer data,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBComponentData parseFrom(
      com.calvevo.agent.libs.com.google.protobuf.ByteString data)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBComponentData parseFrom(
      com.calvevo.agent.libs.com.google.protobuf.ByteString data,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PBComponentData parseFrom(byte[] data)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PBComponentData parseFrom(
      byte[] data,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream-based overloads go through parseWithIOException, so a failure of the stream itself
   * reaches the caller as a plain IOException.
   */
  public static PBComponentData parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBComponentData parseFrom(
      java.io.InputStream input,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Expects a varint length before the record bytes, which lets several records be read one after
   * another from the same stream.
   */
  public static PBComponentData parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PBComponentData parseDelimitedFrom(
      java.io.InputStream input,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PBComponentData parseFrom(
      com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PBComponentData parseFrom(
      com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from the default instance gives a Builder holding only defaults.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PBComponentData prototype) {
    // Copies every non-default field of prototype into the new Builder, using the merge rules of
    // mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a bare Builder and the merge is
    // skipped.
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
   * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBComponentData}
   */
  public static final class Builder extends
      com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.perf.PBComponentData)
      PBComponentDataOrBuilder {
    /**
     * Same descriptor as the record's own, which lets the reflective setters below locate fields
     * by number.
     */
    public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBComponentData.class, PBComponentData.Builder.class);
    }

    // Construct using com.calvevo.agent.io.protobuf.perf.PBComponentData.newBuilder()
    private Builder() {
      // When the library-wide alwaysUseFieldBuilders flag is on, the operation list is moved into
      // its field builder right away instead of on first use.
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
        getOperationFieldBuilder();
      }
    }
    public Builder clear() {
      // Resets every field to its default. The operation list goes back to the shared empty list
      // and the ownership bit is cleared, or, if a field builder already exists, that builder is
      // emptied instead.
      super.clear();
      name_ = "";

      count_ = 0L;

      ex_ = 0L;

      perf_ = 0L;

      excl_ = 0L;

      bytes_ = 0L;

      slow_ = 0L;

      acQ_ = 0L;

      acE_ = 0L;

      acP_ = 0L;

      if (operationBuilder_ == null) {
        operation_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000400);
      } else {
        operationBuilder_.clear();
      }
      return this;
    }

    public com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor;
    }

    public PBComponentData getDefaultInstanceForType() {
      return PBComponentData.getDefaultInstance();
    }

    public PBComponentData build() {
      // isInitialized always returns true here, so build never throws the uninitialised-message
      // exception and gives the same result as buildPartial.
      PBComponentData result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public PBComponentData buildPartial() {
      // Scalars and the name are copied by value or reference. The list is frozen and the
      // ownership bit dropped before it is shared, so the next list edit on this builder first
      // copies it via ensureOperationIsMutable and the built record never changes afterwards.
      PBComponentData result = new PBComponentData(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.name_ = name_;
      result.count_ = count_;
      result.ex_ = ex_;
      result.perf_ = perf_;
      result.excl_ = excl_;
      result.bytes_ = bytes_;
      result.slow_ = slow_;
      result.acQ_ = acQ_;
      result.acE_ = acE_;
      result.acP_ = acP_;
      if (operationBuilder_ == null) {
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
          operation_ = java.util.Collections.unmodifiableList(operation_);
          bitField0_ = (bitField0_ & ~0x00000400);
        }
        result.operation_ = operation_;
      } else {
        // With a field builder active, its build call supplies the list, built from any nested
        // builders it holds.
        result.operation_ = operationBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder clone() {
      return (Builder) super.clone();
    }
    /**
     * The reflective setters below defer to the base class, which uses the field accessor table;
     * the casts only narrow the return type for chaining.
     */
    public Builder setField(
        com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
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
      // A record of this same type takes the typed merge below; any other message goes through the
      // slower reflective merge of the base class.
      if (other instanceof PBComponentData) {
        return mergeFrom((PBComponentData)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges by field presence: a non-empty name or a non-zero counter in other overwrites this
     * builder's value, zero or empty leaves it alone, and operations are appended. With count 5
     * here, merging a count of 0 keeps 5, while merging a count of 7 gives 7.
     */
    public Builder mergeFrom(PBComponentData other) {
      // The default instance holds nothing to merge, so the method returns before any change
      // notification.
      if (other == PBComponentData.getDefaultInstance()) return this;
      if (!other.getName().isEmpty()) {
        // The stored object is copied as it is, String or ByteString, without converting it.
        name_ = other.name_;
        onChanged();
      }
      if (other.getCount() != 0L) {
        setCount(other.getCount());
      }
      if (other.getEx() != 0L) {
        setEx(other.getEx());
      }
      if (other.getPerf() != 0L) {
        setPerf(other.getPerf());
      }
      if (other.getExcl() != 0L) {
        setExcl(other.getExcl());
      }
      if (other.getBytes() != 0L) {
        setBytes(other.getBytes());
      }
      if (other.getSlow() != 0L) {
        setSlow(other.getSlow());
      }
      if (other.getAcQ() != 0L) {
        setAcQ(other.getAcQ());
      }
      if (other.getAcE() != 0L) {
        setAcE(other.getAcE());
      }
      if (other.getAcP() != 0L) {
        setAcP(other.getAcP());
      }
      if (operationBuilder_ == null) {
        if (!other.operation_.isEmpty()) {
          // An empty list here adopts other's list by reference, with the ownership bit cleared,
          // so any later edit copies it first and leaves other unchanged.
          if (operation_.isEmpty()) {
            operation_ = other.operation_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            // A non-empty list is first made into this builder's own ArrayList, then other's
            // entries are added after the existing ones.
            ensureOperationIsMutable();
            operation_.addAll(other.operation_);
          }
          onChanged();
        }
      } else {
        if (!other.operation_.isEmpty()) {
          // An empty field builder is thrown away so the list can be adopted the same way. It is
          // recreated at once only when alwaysUseFieldBuilders is set.
          if (operationBuilder_.isEmpty()) {
            operationBuilder_.dispose();
            operationBuilder_ = null;
            operation_ = other.operation_;
            bitField0_ = (bitField0_ & ~0x00000400);
            operationBuilder_ = 
              com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getOperationFieldBuilder() : null;
          } else {
            operationBuilder_.addAllMessages(other.operation_);
          }
        }
      }
      // Listeners are notified even when other contributed no operations.
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses one whole record from the stream, then merges it into this builder. If parsing fails,
     * the finally block still merges the partly read record before the unwrapped IOException is
     * thrown, so the builder keeps whatever was read before the fault.
     */
    public Builder mergeFrom(
        com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
        com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      PBComponentData parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (PBComponentData) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Only bit 0x400 is used; it means operation_ is an ArrayList owned by this builder and can be
     * changed in place.
     */
    private int bitField0_;

    /**
     * Same two-form storage as the record's name, starting as the empty string.
     */
    private java.lang.Object name_ = "";
    /**
     * <code>string name = 1;</code>
     */
    public java.lang.String getName() {
      java.lang.Object ref = name_;
      if (!(ref instanceof java.lang.String)) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
            (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        name_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string name = 1;</code>
     */
    public com.calvevo.agent.libs.com.google.protobuf.ByteString
        getNameBytes() {
      java.lang.Object ref = name_;
      if (ref instanceof String) {
        com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
            com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        name_ = b;
        return b;
      } else {
        return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string name = 1;</code>
     */
    public Builder setName(
        java.lang.String value) {
      // Null is rejected. The empty string is accepted and makes the name disappear from the
      // encoded output.
      if (value == null) {
    throw new NullPointerException();
  }
  
      name_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string name = 1;</code>
     */
    public Builder clearName() {
      
      // Sets the name back to the default instance's value, the empty string.
      name_ = getDefaultInstance().getName();
      onChanged();
      return this;
    }
    /**
     * <code>string name = 1;</code>
     */
    public Builder setNameBytes(
        com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected here, so a name that passes can be decoded by
  // getName.
  checkByteStringIsUtf8(value);
      
      name_ = value;
      onChanged();
      return this;
    }

    /**
     * Each counter setter accepts any long, zero included. A zero is left out of the encoding and
     * is ignored as a source value by mergeFrom.
     */
    private long count_ ;
    /**
     * <code>int64 count = 2;</code>
     */
    public long getCount() {
      return count_;
    }
    /**
     * <code>int64 count = 2;</code>
     */
    public Builder setCount(long value) {
      
      // Every setter and clearer calls onChanged afterwards, so a parent builder learns of the
      // edit.
      count_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 count = 2;</code>
     */
    public Builder clearCount() {
      
      count_ = 0L;
      onChanged();
      return this;
    }

    private long ex_ ;
    /**
     * <code>int64 ex = 3;</code>
     */
    public long getEx() {
      return ex_;
    }
    /**
     * <code>int64 ex = 3;</code>
     */
    public Builder setEx(long value) {
      
      ex_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 ex = 3;</code>
     */
    public Builder clearEx() {
      
      ex_ = 0L;
      onChanged();
      return this;
    }

    private long perf_ ;
    /**
     * <code>int64 perf = 4;</code>
     */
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

    private long excl_ ;
    /**
     * <code>int64 excl = 5;</code>
     */
    public long getExcl() {
      return excl_;
    }
    /**
     * <code>int64 excl = 5;</code>
     */
    public Builder setExcl(long value) {
      
      excl_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 excl = 5;</code>
     */
    public Builder clearExcl() {
      
      excl_ = 0L;
      onChanged();
      return this;
    }

    private long bytes_ ;
    /**
     * <code>int64 bytes = 6;</code>
     */
    public long getBytes() {
      return bytes_;
    }
    /**
     * <code>int64 bytes = 6;</code>
     */
    public Builder setBytes(long value) {
      
      bytes_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 bytes = 6;</code>
     */
    public Builder clearBytes() {
      
      bytes_ = 0L;
      onChanged();
      return this;
    }

    private long slow_ ;
    /**
     * <code>int64 slow = 7;</code>
     */
    public long getSlow() {
      return slow_;
    }
    /**
     * <code>int64 slow = 7;</code>
     */
    public Builder setSlow(long value) {
      
      slow_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 slow = 7;</code>
     */
    public Builder clearSlow() {
      
      slow_ = 0L;
      onChanged();
      return this;
    }

    private long acQ_ ;
    /**
     * <code>int64 ac_q = 8;</code>
     */
    public long getAcQ() {
      return acQ_;
    }
    /**
     * <code>int64 ac_q = 8;</code>
     */
    public Builder setAcQ(long value) {
      
      acQ_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 ac_q = 8;</code>
     */
    public Builder clearAcQ() {
      
      acQ_ = 0L;
      onChanged();
      return this;
    }

    private long acE_ ;
    /**
     * <code>int64 ac_e = 9;</code>
     */
    public long getAcE() {
      return acE_;
    }
    /**
     * <code>int64 ac_e = 9;</code>
     */
    public Builder setAcE(long value) {
      
      acE_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 ac_e = 9;</code>
     */
    public Builder clearAcE() {
      
      acE_ = 0L;
      onChanged();
      return this;
    }

    private long acP_ ;
    /**
     * <code>int64 ac_p = 10;</code>
     */
    public long getAcP() {
      return acP_;
    }
    /**
     * <code>int64 ac_p = 10;</code>
     */
    public Builder setAcP(long value) {
      
      acP_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 ac_p = 10;</code>
     */
    public Builder clearAcP() {
      
      acP_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list, which must never be changed in place;
     * ensureOperationIsMutable replaces it before any edit.
     */
    private java.util.List<PBOperationData> operation_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write guard. After buildPartial has frozen a list of 3 entries, the next
     * addOperation copies those 3 into a new ArrayList and appends a fourth, and the built record
     * still sees 3. Later calls find the bit set and do nothing.
     */
    private void ensureOperationIsMutable() {
      if (!((bitField0_ & 0x00000400) == 0x00000400)) {
        operation_ = new java.util.ArrayList<PBOperationData>(operation_);
        bitField0_ |= 0x00000400;
       }
    }

    /**
     * Null until getOperationFieldBuilder first runs. After that, operation_ is null and every
     * list method below must go through this builder, which is why each one tests it first.
     */
    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
        PBOperationData, PBOperationData.Builder, PBOperationDataOrBuilder> operationBuilder_;

    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public java.util.List<PBOperationData> getOperationList() {
      if (operationBuilder_ == null) {
        // Returned as an unmodifiable view, so callers cannot change the list without going
        // through the methods below.
        return java.util.Collections.unmodifiableList(operation_);
      } else {
        return operationBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public int getOperationCount() {
      if (operationBuilder_ == null) {
        return operation_.size();
      } else {
        return operationBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public PBOperationData getOperation(int index) {
      if (operationBuilder_ == null) {
        return operation_.get(index);
      } else {
        return operationBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder setOperation(
        int index, PBOperationData value) {
      if (operationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOperationIsMutable();
        // Copies the list first if it is shared, then replaces the entry; an index outside the
        // list throws IndexOutOfBoundsException.
        operation_.set(index, value);
        onChanged();
      } else {
        operationBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder setOperation(
        int index, PBOperationData.Builder builderForValue) {
      if (operationBuilder_ == null) {
        ensureOperationIsMutable();
        // The passed builder is built at once, so later edits to that builder do not reach the
        // stored entry.
        operation_.set(index, builderForValue.build());
        onChanged();
      } else {
        operationBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder addOperation(PBOperationData value) {
      if (operationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOperationIsMutable();
        // The null check above runs only on this path, before the list is copied, so a rejected
        // value leaves the list unchanged.
        operation_.add(value);
        onChanged();
      } else {
        operationBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder addOperation(
        int index, PBOperationData value) {
      if (operationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOperationIsMutable();
        // Inserts before the given index and shifts later entries up by one; an index equal to the
        // size appends.
        operation_.add(index, value);
        onChanged();
      } else {
        operationBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder addOperation(
        PBOperationData.Builder builderForValue) {
      if (operationBuilder_ == null) {
        ensureOperationIsMutable();
        operation_.add(builderForValue.build());
        onChanged();
      } else {
        operationBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder addOperation(
        int index, PBOperationData.Builder builderForValue) {
      if (operationBuilder_ == null) {
        ensureOperationIsMutable();
        operation_.add(index, builderForValue.build());
        onChanged();
      } else {
        operationBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder addAllOperation(
        java.lang.Iterable<? extends PBOperationData> values) {
      if (operationBuilder_ == null) {
        ensureOperationIsMutable();
        // Appends each value in the iterable's order, after the copy-on-write step.
        AbstractMessageLite.Builder.addAll(
                values, operation_);
        onChanged();
      } else {
        operationBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder clearOperation() {
      if (operationBuilder_ == null) {
        // Swaps in the shared empty list instead of clearing in place, since the current list may
        // already be shared with a built record.
        operation_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000400);
        onChanged();
      } else {
        operationBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public Builder removeOperation(int index) {
      if (operationBuilder_ == null) {
        ensureOperationIsMutable();
        // Copies first, so removing an entry never alters a list already handed to a built record.
        operation_.remove(index);
        onChanged();
      } else {
        operationBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public PBOperationData.Builder getOperationBuilder(
        int index) {
      // Moves the list into the field builder for good, so from then on every list method takes
      // its builder branch.
      return getOperationFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public PBOperationDataOrBuilder getOperationOrBuilder(
        int index) {
      if (operationBuilder_ == null) {
        // Without a field builder the stored record is returned; with one, the live nested builder
        // or its message is returned.
        return operation_.get(index);  } else {
        return operationBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public java.util.List<? extends PBOperationDataOrBuilder>
         getOperationOrBuilderList() {
      if (operationBuilder_ != null) {
        return operationBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(operation_);
      }
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public PBOperationData.Builder addOperationBuilder() {
      // Appends a default PBOperationData and returns its builder. Edits made through that builder
      // show up in this list and notify this Builder.
      return getOperationFieldBuilder().addBuilder(
          PBOperationData.getDefaultInstance());
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public PBOperationData.Builder addOperationBuilder(
        int index) {
      return getOperationFieldBuilder().addBuilder(
          index, PBOperationData.getDefaultInstance());
    }
    /**
     * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBOperationData operation = 11;</code>
     */
    public java.util.List<PBOperationData.Builder>
         getOperationBuilderList() {
      return getOperationFieldBuilder().getBuilderList();
    }
    private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
        PBOperationData, PBOperationData.Builder, PBOperationDataOrBuilder>
        getOperationFieldBuilder() {
      // Created lazily from the current list, together with the ownership bit, so the field
      // builder knows whether it may change that list in place or must copy it first. operation_
      // is then set to null, leaving the field builder as the only holder of the list.
      if (operationBuilder_ == null) {
        operationBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
            PBOperationData, PBOperationData.Builder, PBOperationDataOrBuilder>(
                operation_,
                ((bitField0_ & 0x00000400) == 0x00000400),
                getParentForChildren(),
                isClean());
        operation_ = null;
      }
      return operationBuilder_;
    }
    public final Builder setUnknownFields(
        final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
      // The argument is ignored and nothing is stored, in line with the record discarding unknown
      // fields.
      return this;
    }

    public final Builder mergeUnknownFields(
        final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Also ignores its argument, so merging unknown fields has no effect.
      return this;
    }


    // @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.perf.PBComponentData)
  }

  /**
   * Created once with every field at its default. toBuilder and mergeFrom detect it by identity to
   * skip needless copying.
   */
  private static final PBComponentData DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PBComponentData();
  }

  public static PBComponentData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.calvevo.agent.libs.com.google.protobuf.Parser<PBComponentData>
      PARSER = new com.calvevo.agent.libs.com.google.protobuf.AbstractParser<PBComponentData>() {
    public PBComponentData parsePartialFrom(
        com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
        com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
      return new PBComponentData(input, extensionRegistry);
    }
  };

  /**
   * Also used when this record is read as a nested entry of another message.
   */
  public static com.calvevo.agent.libs.com.google.protobuf.Parser<PBComponentData> parser() {
    return PARSER;
  }

  @Override
  public com.calvevo.agent.libs.com.google.protobuf.Parser<PBComponentData> getParserForType() {
    return PARSER;
  }

  /**
   * The same single default instance that getDefaultInstance returns.
   */
  public PBComponentData getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
