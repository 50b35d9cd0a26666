/*
 * Holds one record made of three strings (tsrc, tmd5, name), four 64-bit counters (count, err,
 * slow, perf), a quantile string and five repeated sub-message lists, and converts it to and from
 * the protobuf binary wire format. Bytes come in through PARSER, whose parsePartialFrom runs the
 * stream constructor to read tag by tag. Bytes go out through writeTo, whose exact length
 * getSerializedSize computes and caches. The nested Builder is the mutable side: setters, list
 * edits and mergeFrom change its fields, and buildPartial moves them into a new instance, freezing
 * any list it owned. String fields hold either a String or a UTF-8 ByteString and switch form
 * lazily when read the other way. Unknown fields are skipped while parsing and are never stored,
 * so they do not survive a round trip.
 */
package com.calvevo.agent.io.protobuf.perf;

/**
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBActionData}
 */
public final class PBActionData extends
	com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3 implements
	// @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.perf.PBActionData)
	PBActionDataOrBuilder {
	private static final long serialVersionUID = 0L;
	// Use PBActionData.newBuilder() to construct.
	private PBActionData(com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
		// Reached only from Builder.buildPartial, which then assigns every field of the new
		// instance directly, so nothing but the superclass state is taken from the builder here.
		super(builder);
	}

	/**
	 * Sets every field to its proto3 default: empty strings, zero counters and the shared
	 * immutable empty list. DEFAULT_INSTANCE is built this way, and the parsing constructor starts
	 * from it, so any field missing from the input keeps these values.
	 */
	private PBActionData() {
		tsrc_ = "";
		tmd5_ = "";
		name_ = "";
		count_ = 0L;
		err_ = 0L;
		slow_ = 0L;
		perf_ = 0L;
		quantile_ = "";
		component_ = java.util.Collections.emptyList();
		exception_ = java.util.Collections.emptyList();
		error_ = java.util.Collections.emptyList();
		client_ = java.util.Collections.emptyList();
		entry_ = java.util.Collections.emptyList();
	}

	/**
	 * Always returns the empty set. Together with skipField in the parsing loop, this means
	 * unrecognised data never reaches a caller.
	 */
	@Override
	public final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet
	getUnknownFields() {
		return com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Reads tags until readTag returns 0 at end of input or skipField meets an end-group tag. Each
	 * tag is the field number shifted left by three, ORed with the wire type. Example: 10 =
	 * (1<<3)|2 is field 1, length-delimited, and 32 = (4<<3)|0 is field 4, a varint. The switch
	 * order has no effect, so the default branch placed first still only handles tags not matched
	 * by a case.
	 */
	private PBActionData(
			com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		this();
		// Local flags, one per repeated field (0x100 component, 0x200 exception, 0x400 error,
		// 0x800 client, 0x1000 entry). A flag is set once that field has been given its own
		// ArrayList during this parse. The finally block wraps only flagged lists, and the others
		// stay the shared empty list.
		int mutable_bitField0_ = 0;
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Unrecognised tags are skipped and their bytes dropped. A false result
						// means an end-group tag, which ends this message.
						if (!input.skipField(tag)) {
							done = true;
						}
						break;
					}
					case 10: {
						// readStringRequireUtf8 throws on invalid UTF-8 instead of substituting
						// characters. If the same scalar field appears twice on the wire, the
						// later value overwrites the earlier one.
						java.lang.String s = input.readStringRequireUtf8();
						tsrc_ = s;
						break;
					}
					case 18: {
						java.lang.String s = input.readStringRequireUtf8();
						tmd5_ = s;
						break;
					}
					case 26: {
						java.lang.String s = input.readStringRequireUtf8();
						name_ = s;
						break;
					}
					case 32: {
						// Fields 4 to 7 are varint-encoded int64 values. As with the strings, a
						// repeated occurrence leaves only the last value.
						count_ = input.readInt64();
						break;
					}
					case 40: {
						err_ = input.readInt64();
						break;
					}
					case 48: {
						slow_ = input.readInt64();
						break;
					}
					case 56: {
						perf_ = input.readInt64();
						break;
					}
					case 66: {
						java.lang.String s = input.readStringRequireUtf8();
						quantile_ = s;
						break;
					}
					case 74: {
						// The first element of a repeated field replaces the shared empty list
						// with a fresh ArrayList and sets its flag. Later elements append, so list
						// order matches wire order. Example: two tag-74 records give one ArrayList
						// of size 2, with 0x100 set once.
						if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
							component_ = new java.util.ArrayList<PBComponentData>();
							mutable_bitField0_ |= 0x00000100;
						}
						component_.add(
								input.readMessage(PBComponentData.parser(), extensionRegistry));
						break;
					}
					case 82: {
						if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
							exception_ = new java.util.ArrayList<PBExceptionData>();
							mutable_bitField0_ |= 0x00000200;
						}
						exception_.add(
								input.readMessage(PBExceptionData.parser(), extensionRegistry));
						break;
					}
					case 90: {
						if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
							error_ = new java.util.ArrayList<PBErrorData>();
							mutable_bitField0_ |= 0x00000400;
						}
						error_.add(
								input.readMessage(PBErrorData.parser(), extensionRegistry));
						break;
					}
					case 98: {
						if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
							client_ = new java.util.ArrayList<PBClientData>();
							mutable_bitField0_ |= 0x00000800;
						}
						client_.add(
								input.readMessage(PBClientData.parser(), extensionRegistry));
						break;
					}
					case 106: {
						if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
							entry_ = new java.util.ArrayList<PBEntryData>();
							mutable_bitField0_ |= 0x00001000;
						}
						entry_.add(
								input.readMessage(PBEntryData.parser(), extensionRegistry));
						break;
					}
				}
			}
		} catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
			// The partly filled instance travels with the exception, so
			// Builder.mergeFrom(CodedInputStream, ...) can still merge whatever was read before
			// the failure.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			// Other I/O failures are wrapped the same way, so callers of this constructor see a
			// single exception type that also carries the partial message.
			throw new com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// Runs on success and on failure alike, so both complete and partial messages expose
			// only unmodifiable lists. Lists that were never filled are still the shared empty
			// list and need no wrapping.
			if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
				component_ = java.util.Collections.unmodifiableList(component_);
			}
			if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
				exception_ = java.util.Collections.unmodifiableList(exception_);
			}
			if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
				error_ = java.util.Collections.unmodifiableList(error_);
			}
			if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
				client_ = java.util.Collections.unmodifiableList(client_);
			}
			if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
				entry_ = java.util.Collections.unmodifiableList(entry_);
			}
			this.makeExtensionsImmutable();
		}
	}

	/**
	 * The descriptor lives in Perf. hashCode mixes it in, and the reflection-based accessors use
	 * it to look up fields by number or name.
	 */
	public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor getDescriptor() {
		return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor;
	}

	/**
	 * ensureFieldAccessorsInitialized binds the reflective accessors to this class and to Builder
	 * on first use, and returns the same table afterwards.
	 */
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						PBActionData.class, Builder.class);
	}

	private int bitField0_;
	public static final int TSRC_FIELD_NUMBER = 1;
	/**
	 * Holds either a String or a ByteString with the same text. It is volatile so that the cached
	 * form one thread's getter stores is visible to other threads. Two threads racing to convert
	 * store equivalent values, so the race only costs repeated work.
	 */
	private volatile java.lang.Object tsrc_;
	/**
	 * <code>string tsrc = 1;</code>
	 */
	public java.lang.String getTsrc() {
		// A ByteString is present when a Builder was given bytes, or after getTsrcBytes cached the
		// encoded form. Decoding replaces it with the String. Calling getTsrc and getTsrcBytes in
		// turn flips the cached form back and forth, converting each time.
		java.lang.Object ref = tsrc_;
		if (ref instanceof java.lang.String) {
			return (java.lang.String) ref;
		} else {
			com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
					(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			java.lang.String s = bs.toStringUtf8();
			tsrc_ = s;
			return s;
		}
	}
	/**
	 * <code>string tsrc = 1;</code>
	 */
	public com.calvevo.agent.libs.com.google.protobuf.ByteString
	getTsrcBytes() {
		// Encodes the String to UTF-8 once and keeps the bytes. writeTo and getSerializedSize call
		// this to test for emptiness, and then hand the cached ByteString to the writer without
		// encoding again.
		java.lang.Object ref = tsrc_;
		if (ref instanceof java.lang.String) {
			com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
					com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
							(java.lang.String) ref);
			tsrc_ = b;
			return b;
		} else {
			return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
		}
	}

	public static final int TMD5_FIELD_NUMBER = 2;
	private volatile java.lang.Object tmd5_;
	/**
	 * <code>string tmd5 = 2;</code>
	 */
	public java.lang.String getTmd5() {
		// Same lazy caching as getTsrc. Only the form of the stored object changes; the text it
		// represents does not.
		java.lang.Object ref = tmd5_;
		if (ref instanceof java.lang.String) {
			return (java.lang.String) ref;
		} else {
			com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
					(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			java.lang.String s = bs.toStringUtf8();
			tmd5_ = s;
			return s;
		}
	}
	/**
	 * <code>string tmd5 = 2;</code>
	 */
	public com.calvevo.agent.libs.com.google.protobuf.ByteString
	getTmd5Bytes() {
		// Caches the UTF-8 form that writeTo and getSerializedSize use for field 2.
		java.lang.Object ref = tmd5_;
		if (ref instanceof java.lang.String) {
			com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
					com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
							(java.lang.String) ref);
			tmd5_ = b;
			return b;
		} else {
			return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
		}
	}

	public static final int NAME_FIELD_NUMBER = 3;
	private volatile java.lang.Object name_;
	/**
	 * <code>string name = 3;</code>
	 */
	public java.lang.String getName() {
		// Same lazy String and ByteString swap as the other string fields. An empty name is never
		// written, so after a round trip it reads back as "".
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
	 * <code>string name = 3;</code>
	 */
	public com.calvevo.agent.libs.com.google.protobuf.ByteString
	getNameBytes() {
		// Caches the encoded bytes for field 3 so that the size and write passes share one
		// encoding.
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

	public static final int COUNT_FIELD_NUMBER = 4;
	/**
	 * Any long is allowed. Zero is never written, so a parsed message cannot tell an explicit 0
	 * from an absent field. The same holds for err_, slow_ and perf_.
	 */
	private long count_;
	/**
	 * <code>int64 count = 4;</code>
	 */
	public long getCount() {
		return count_;
	}

	public static final int ERR_FIELD_NUMBER = 5;
	private long err_;
	/**
	 * <code>int64 err = 5;</code>
	 */
	public long getErr() {
		return err_;
	}

	public static final int SLOW_FIELD_NUMBER = 6;
	private long slow_;
	/**
	 * <code>int64 slow = 6;</code>
	 */
	public long getSlow() {
		return slow_;
	}

	public static final int PERF_FIELD_NUMBER = 7;
	private long perf_;
	/**
	 * <code>int64 perf = 7;</code>
	 */
	public long getPerf() {
		return perf_;
	}

	public static final int QUANTILE_FIELD_NUMBER = 8;
	private volatile java.lang.Object quantile_;
	/**
	 * <code>string quantile = 8;</code>
	 */
	public java.lang.String getQuantile() {
		// Same lazy caching as the other strings. An empty quantile is left out of the encoding
		// and reads back as "".
		java.lang.Object ref = quantile_;
		if (ref instanceof java.lang.String) {
			return (java.lang.String) ref;
		} else {
			com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
					(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			java.lang.String s = bs.toStringUtf8();
			quantile_ = s;
			return s;
		}
	}
	/**
	 * <code>string quantile = 8;</code>
	 */
	public com.calvevo.agent.libs.com.google.protobuf.ByteString
	getQuantileBytes() {
		// Caches the encoded bytes for field 8 that writeTo and getSerializedSize use.
		java.lang.Object ref = quantile_;
		if (ref instanceof java.lang.String) {
			com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
					com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
							(java.lang.String) ref);
			quantile_ = b;
			return b;
		} else {
			return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
		}
	}

	public static final int COMPONENT_FIELD_NUMBER = 9;
	/**
	 * Holds the shared empty list, an unmodifiable list produced by parsing, or a list handed over
	 * by Builder.buildPartial. The getters below return it itself, not a copy.
	 */
	private java.util.List<PBComponentData> component_;
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
	 */
	public java.util.List<PBComponentData> getComponentList() {
		return component_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
	 */
	public java.util.List<? extends PBComponentDataOrBuilder>
	getComponentOrBuilderList() {
		return component_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
	 */
	public int getComponentCount() {
		// The count is the size of the stored list, so it is 0 for the shared empty list.
		return component_.size();
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
	 */
	public PBComponentData getComponent(int index) {
		// Throws IndexOutOfBoundsException when index is negative or not below
		// getComponentCount(), as List.get does.
		return component_.get(index);
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
	 */
	public PBComponentDataOrBuilder getComponentOrBuilder(
			int index) {
		return component_.get(index);
	}

	public static final int EXCEPTION_FIELD_NUMBER = 10;
	private java.util.List<PBExceptionData> exception_;
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
	 */
	public java.util.List<PBExceptionData> getExceptionList() {
		// Returns the stored list itself, the same object that equals and hashCode compare.
		return exception_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
	 */
	public java.util.List<? extends PBExceptionDataOrBuilder>
	getExceptionOrBuilderList() {
		return exception_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
	 */
	public int getExceptionCount() {
		// Size of the stored list; 0 unless parsing or a builder supplied elements.
		return exception_.size();
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
	 */
	public PBExceptionData getException(int index) {
		return exception_.get(index);
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
	 */
	public PBExceptionDataOrBuilder getExceptionOrBuilder(
			int index) {
		return exception_.get(index);
	}

	public static final int ERROR_FIELD_NUMBER = 11;
	/**
	 * Filled and frozen in the same way as component_, with flag 0x400 during parsing and in the
	 * Builder.
	 */
	private java.util.List<PBErrorData> error_;
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
	 */
	public java.util.List<PBErrorData> getErrorList() {
		return error_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
	 */
	public java.util.List<? extends PBErrorDataOrBuilder>
	getErrorOrBuilderList() {
		return error_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
	 */
	public int getErrorCount() {
		return error_.size();
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
	 */
	public PBErrorData getError(int index) {
		// Same bounds rule as List.get: valid indices run from 0 to getErrorCount() - 1.
		return error_.get(index);
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
	 */
	public PBErrorDataOrBuilder getErrorOrBuilder(
			int index) {
		return error_.get(index);
	}

	public static final int CLIENT_FIELD_NUMBER = 12;
	/**
	 * Filled and frozen in the same way as component_, with flag 0x800 during parsing and in the
	 * Builder.
	 */
	private java.util.List<PBClientData> client_;
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
	 */
	public java.util.List<PBClientData> getClientList() {
		return client_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
	 */
	public java.util.List<? extends PBClientDataOrBuilder>
	getClientOrBuilderList() {
		return client_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
	 */
	public int getClientCount() {
		return client_.size();
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
	 */
	public PBClientData getClient(int index) {
		return client_.get(index);
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
	 */
	public PBClientDataOrBuilder getClientOrBuilder(
			int index) {
		return client_.get(index);
	}

	public static final int ENTRY_FIELD_NUMBER = 13;
	/**
	 * Filled and frozen in the same way as component_, with flag 0x1000 during parsing and in the
	 * Builder.
	 */
	private java.util.List<PBEntryData> entry_;
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
	 */
	public java.util.List<PBEntryData> getEntryList() {
		return entry_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
	 */
	public java.util.List<? extends PBEntryDataOrBuilder>
	getEntryOrBuilderList() {
		return entry_;
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
	 */
	public int getEntryCount() {
		return entry_.size();
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
	 */
	public PBEntryData getEntry(int index) {
		return entry_.get(index);
	}
	/**
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
	 */
	public PBEntryDataOrBuilder getEntryOrBuilder(
			int index) {
		return entry_.get(index);
	}

	/**
	 * Cache for the initialization check: -1 not yet computed, 1 true, 0 false. This message has
	 * no required fields, so the first call stores 1, and 0 is never written.
	 */
	private byte memoizedIsInitialized = -1;
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		memoizedIsInitialized = 1;
		return true;
	}

	/**
	 * Writes fields in increasing field-number order. Strings are written only when non-empty,
	 * numbers only when non-zero, and each list element as its own length-delimited record under
	 * the same field number. Calling getTsrcBytes first caches the ByteString, so writeString
	 * receives already-encoded bytes.
	 */
	public void writeTo(com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream output)
			throws java.io.IOException {
		if (!getTsrcBytes().isEmpty()) {
			com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 1, tsrc_);
		}
		if (!getTmd5Bytes().isEmpty()) {
			com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 2, tmd5_);
		}
		if (!getNameBytes().isEmpty()) {
			com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 3, name_);
		}
		if (count_ != 0L) {
			output.writeInt64(4, count_);
		}
		if (err_ != 0L) {
			output.writeInt64(5, err_);
		}
		if (slow_ != 0L) {
			output.writeInt64(6, slow_);
		}
		if (perf_ != 0L) {
			output.writeInt64(7, perf_);
		}
		if (!getQuantileBytes().isEmpty()) {
			com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.writeString(output, 8, quantile_);
		}
		// A repeated field with three elements produces three separate tag-9 records. The parsing
		// constructor appends them in order, which is how list order survives a round trip.
		for (int i = 0; i < component_.size(); i++) {
			output.writeMessage(9, component_.get(i));
		}
		for (int i = 0; i < exception_.size(); i++) {
			output.writeMessage(10, exception_.get(i));
		}
		for (int i = 0; i < error_.size(); i++) {
			output.writeMessage(11, error_.get(i));
		}
		for (int i = 0; i < client_.size(); i++) {
			output.writeMessage(12, client_.get(i));
		}
		for (int i = 0; i < entry_.size(); i++) {
			output.writeMessage(13, entry_.get(i));
		}
	}

	/**
	 * memoizedSize is -1 until the first call and is then reused. This is valid because field
	 * contents never change after construction; the lazy string caching changes only their form.
	 * Example: name "ab" costs 1 tag byte + 1 length byte + 2 bytes = 4, count 5 costs 2, and a
	 * negative count costs 11 because negative int64 varints take 10 bytes.
	 */
	public int getSerializedSize() {
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (!getTsrcBytes().isEmpty()) {
			size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(1, tsrc_);
		}
		if (!getTmd5Bytes().isEmpty()) {
			size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(2, tmd5_);
		}
		if (!getNameBytes().isEmpty()) {
			size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(3, name_);
		}
		if (count_ != 0L) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeInt64Size(4, count_);
		}
		if (err_ != 0L) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeInt64Size(5, err_);
		}
		if (slow_ != 0L) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeInt64Size(6, slow_);
		}
		if (perf_ != 0L) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeInt64Size(7, perf_);
		}
		if (!getQuantileBytes().isEmpty()) {
			size += com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.computeStringSize(8, quantile_);
		}
		// Each element adds its tag, its length prefix and its own getSerializedSize, so nested
		// sizes are cached inside the elements too.
		for (int i = 0; i < component_.size(); i++) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeMessageSize(9, component_.get(i));
		}
		for (int i = 0; i < exception_.size(); i++) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeMessageSize(10, exception_.get(i));
		}
		for (int i = 0; i < error_.size(); i++) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeMessageSize(11, error_.get(i));
		}
		for (int i = 0; i < client_.size(); i++) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeMessageSize(12, client_.get(i));
		}
		for (int i = 0; i < entry_.size(); i++) {
			size += com.calvevo.agent.libs.com.google.protobuf.CodedOutputStream
					.computeMessageSize(13, entry_.get(i));
		}
		// The total must match exactly what writeTo emits, because callers use it to size buffers
		// and length prefixes.
		memoizedSize = size;
		return size;
	}

	/**
	 * Strings are compared by decoded text, so a String and an equal ByteString form match.
	 * Numbers are compared by value. Lists use List.equals, which compares element by element in
	 * order. Any other type goes to the superclass.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof PBActionData)) {
			return super.equals(obj);
		}
		PBActionData other = (PBActionData) obj;

		boolean result = true;
		result = result && getTsrc()
				.equals(other.getTsrc());
		result = result && getTmd5()
				.equals(other.getTmd5());
		result = result && getName()
				.equals(other.getName());
		result = result && (getCount()
				== other.getCount());
		result = result && (getErr()
				== other.getErr());
		result = result && (getSlow()
				== other.getSlow());
		result = result && (getPerf()
				== other.getPerf());
		result = result && getQuantile()
				.equals(other.getQuantile());
		result = result && getComponentList()
				.equals(other.getComponentList());
		result = result && getExceptionList()
				.equals(other.getExceptionList());
		result = result && getErrorList()
				.equals(other.getErrorList());
		result = result && getClientList()
				.equals(other.getClientList());
		result = result && getEntryList()
				.equals(other.getEntryList());
		return result;
	}

	/**
	 * A stored 0 means not yet computed. If the mix really comes out as 0, it is recomputed on
	 * every call. The descriptor and all eight scalar fields always contribute, each as its field
	 * number times 37 and its value hash times 53. Lists contribute only when non-empty.
	 */
	@Override
	public int hashCode() {
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		hash = (37 * hash) + TSRC_FIELD_NUMBER;
		hash = (53 * hash) + getTsrc().hashCode();
		hash = (37 * hash) + TMD5_FIELD_NUMBER;
		hash = (53 * hash) + getTmd5().hashCode();
		hash = (37 * hash) + NAME_FIELD_NUMBER;
		hash = (53 * hash) + getName().hashCode();
		hash = (37 * hash) + COUNT_FIELD_NUMBER;
		hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
				getCount());
		hash = (37 * hash) + ERR_FIELD_NUMBER;
		hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
				getErr());
		hash = (37 * hash) + SLOW_FIELD_NUMBER;
		hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
				getSlow());
		hash = (37 * hash) + PERF_FIELD_NUMBER;
		hash = (53 * hash) + com.calvevo.agent.libs.com.google.protobuf.Internal.hashLong(
				getPerf());
		hash = (37 * hash) + QUANTILE_FIELD_NUMBER;
		hash = (53 * hash) + getQuantile().hashCode();
		if (getComponentCount() > 0) {
			hash = (37 * hash) + COMPONENT_FIELD_NUMBER;
			hash = (53 * hash) + getComponentList().hashCode();
		}
		if (getExceptionCount() > 0) {
			hash = (37 * hash) + EXCEPTION_FIELD_NUMBER;
			hash = (53 * hash) + getExceptionList().hashCode();
		}
		if (getErrorCount() > 0) {
			hash = (37 * hash) + ERROR_FIELD_NUMBER;
			hash = (53 * hash) + getErrorList().hashCode();
		}
		if (getClientCount() > 0) {
			hash = (37 * hash) + CLIENT_FIELD_NUMBER;
			hash = (53 * hash) + getClientList().hashCode();
		}
		if (getEntryCount() > 0) {
			hash = (37 * hash) + ENTRY_FIELD_NUMBER;
			hash = (53 * hash) + getEntryList().hashCode();
		}
		// unknownFields is the superclass field. The parsing constructor never fills it, and the
		// Builder's setUnknownFields ignores its argument.
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	public static PBActionData parseFrom(
			java.nio.ByteBuffer data)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		// The byte-based parseFrom overloads run PARSER on the whole input and report bad or
		// truncated data as InvalidProtocolBufferException.
		return PARSER.parseFrom(data);
	}
	public static PBActionData parseFrom(
			java.nio.ByteBuffer data,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static PBActionData parseFrom(
			com.calvevo.agent.libs.com.google.protobuf.ByteString data)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static PBActionData parseFrom(
			com.calvevo.agent.libs.com.google.protobuf.ByteString data,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static PBActionData parseFrom(byte[] data)
			throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static PBActionData parseFrom(
			byte[] data,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static PBActionData parseFrom(java.io.InputStream input)
			throws java.io.IOException {
		// The stream overloads use parseWithIOException, so an IOException from the stream reaches
		// the caller as itself rather than wrapped.
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}
	public static PBActionData parseFrom(
			java.io.InputStream input,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}
	public static PBActionData parseDelimitedFrom(java.io.InputStream input)
			throws java.io.IOException {
		// Reads a varint length first and then exactly that many bytes, so several messages
		// written with writeDelimitedTo can be read back one by one from the same stream. At a
		// clean end of stream it returns null.
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
	}
	public static PBActionData parseDelimitedFrom(
			java.io.InputStream input,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}
	public static PBActionData parseFrom(
			com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input)
					throws java.io.IOException {
		// Parses from a CodedInputStream that the caller positions and owns; input is read until a
		// 0 tag ends the message.
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}
	public static PBActionData parseFrom(
			com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
			com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
		return com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}

	/**
	 * Each of these builder factories returns a fresh Builder; none of them hands out a shared
	 * one.
	 */
	public Builder newBuilderForType() { return newBuilder(); }
	public static Builder newBuilder() {
		// Starting from DEFAULT_INSTANCE gives an empty Builder with every field at its default.
		return DEFAULT_INSTANCE.toBuilder();
	}
	public static Builder newBuilder(PBActionData prototype) {
		// Copies only the non-default fields of prototype. Its lists are adopted as they are, and
		// are copied only when the Builder first edits them.
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}
	public Builder toBuilder() {
		// The default instance has nothing to merge, so a plain Builder is returned. Any other
		// instance is merged in, and its immutable lists are shared, not copied.
		return this == DEFAULT_INSTANCE
				? new Builder() : new Builder().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		// A builder created with a parent reports its changes through onChanged to that parent, so
		// nested builders keep the enclosing builder's state current.
		Builder builder = new Builder(parent);
		return builder;
	}
	/**
	 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBActionData}
	 */
	public static final class Builder extends
			com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
			// @@protoc_insertion_point(builder_implements:com.calvevo.agent.io.protobuf.perf.PBActionData)
			PBActionDataOrBuilder {
		/**
		 * Builder keeps each repeated field in one of two forms. Either it is a plain list, plus a
		 * bit in bitField0_ recording whether the Builder owns a private ArrayList, or it is a
		 * RepeatedFieldBuilderV3 created on first request for nested builders. Once the field
		 * builder exists, the plain list is null and every list method goes through the field
		 * builder.
		 */
		public static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
		getDescriptor() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor;
		}

		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							PBActionData.class, Builder.class);
		}

		// Construct using com.calvevo.agent.io.protobuf.perf.PBActionData.newBuilder()
		private Builder() {
			// Every Builder constructor path runs this, so a global setting that forces field
			// builders takes effect before the first edit.
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		/**
		 * alwaysUseFieldBuilders is a library-wide switch. When it is true, all five field
		 * builders are created at once and the plain-list paths are never used.
		 */
		private void maybeForceBuilderInitialization() {
			if (com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3
					.alwaysUseFieldBuilders) {
				getComponentFieldBuilder();
				getExceptionFieldBuilder();
				getErrorFieldBuilder();
				getClientFieldBuilder();
				getEntryFieldBuilder();
			}
		}
		public Builder clear() {
			// The superclass reset runs first; then every scalar goes back to its default.
			super.clear();
			tsrc_ = "";

			tmd5_ = "";

			name_ = "";

			count_ = 0L;

			err_ = 0L;

			slow_ = 0L;

			perf_ = 0L;

			quantile_ = "";

			// Without a field builder, the list goes back to the shared empty list and its
			// ownership bit is dropped. With one, the field builder is emptied but kept, so
			// builders already handed out stay attached to this Builder.
			if (componentBuilder_ == null) {
				component_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000100);
			} else {
				componentBuilder_.clear();
			}
			if (exceptionBuilder_ == null) {
				exception_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000200);
			} else {
				exceptionBuilder_.clear();
			}
			if (errorBuilder_ == null) {
				error_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000400);
			} else {
				errorBuilder_.clear();
			}
			if (clientBuilder_ == null) {
				client_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000800);
			} else {
				clientBuilder_.clear();
			}
			if (entryBuilder_ == null) {
				entry_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00001000);
			} else {
				entryBuilder_.clear();
			}
			return this;
		}

		public com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
		getDescriptorForType() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor;
		}

		public PBActionData getDefaultInstanceForType() {
			return PBActionData.getDefaultInstance();
		}

		/**
		 * Throws only when isInitialized is false, which never happens here, so build always
		 * returns what buildPartial returns.
		 */
		public PBActionData build() {
			PBActionData result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * Copies scalar fields and the string objects in whatever form they currently have, String
		 * or ByteString.
		 */
		public PBActionData buildPartial() {
			PBActionData result = new PBActionData(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			result.tsrc_ = tsrc_;
			result.tmd5_ = tmd5_;
			result.name_ = name_;
			result.count_ = count_;
			result.err_ = err_;
			result.slow_ = slow_;
			result.perf_ = perf_;
			result.quantile_ = quantile_;
			// An owned list is wrapped as unmodifiable and its ownership bit cleared, so the next
			// edit on this Builder copies it instead of changing the list the built message now
			// holds. Example: addComponent(a), then build() gives m1 = [a]; a later
			// addComponent(b) copies to [a, b] and m1 stays [a].
			if (componentBuilder_ == null) {
				if (((bitField0_ & 0x00000100) == 0x00000100)) {
					component_ = java.util.Collections.unmodifiableList(component_);
					bitField0_ = (bitField0_ & ~0x00000100);
				}
				result.component_ = component_;
			} else {
				// In field-builder form, the field builder produces the list, building each nested
				// builder it holds.
				result.component_ = componentBuilder_.build();
			}
			if (exceptionBuilder_ == null) {
				if (((bitField0_ & 0x00000200) == 0x00000200)) {
					exception_ = java.util.Collections.unmodifiableList(exception_);
					bitField0_ = (bitField0_ & ~0x00000200);
				}
				result.exception_ = exception_;
			} else {
				result.exception_ = exceptionBuilder_.build();
			}
			if (errorBuilder_ == null) {
				if (((bitField0_ & 0x00000400) == 0x00000400)) {
					error_ = java.util.Collections.unmodifiableList(error_);
					bitField0_ = (bitField0_ & ~0x00000400);
				}
				result.error_ = error_;
			} else {
				result.error_ = errorBuilder_.build();
			}
			if (clientBuilder_ == null) {
				if (((bitField0_ & 0x00000800) == 0x00000800)) {
					client_ = java.util.Collections.unmodifiableList(client_);
					bitField0_ = (bitField0_ & ~0x00000800);
				}
				result.client_ = client_;
			} else {
				result.client_ = clientBuilder_.build();
			}
			if (entryBuilder_ == null) {
				if (((bitField0_ & 0x00001000) == 0x00001000)) {
					entry_ = java.util.Collections.unmodifiableList(entry_);
					bitField0_ = (bitField0_ & ~0x00001000);
				}
				result.entry_ = entry_;
			} else {
				result.entry_ = entryBuilder_.build();
			}
			// to_bitField0_ is 0 when declared and nothing in this method changes it.
			result.bitField0_ = to_bitField0_;
			// Marks the Builder's current state as built, so the next change notifies a parent
			// builder again.
			onBuilt();
			return result;
		}

		public Builder clone() {
			// These overrides only narrow the return type to Builder so calls can chain. The
			// reflective setters still reach the typed fields through the accessor table.
			return super.clone();
		}
		public Builder setField(
				com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
				java.lang.Object value) {
			return super.setField(field, value);
		}
		public Builder clearField(
				com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field) {
			return super.clearField(field);
		}
		public Builder clearOneof(
				com.calvevo.agent.libs.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
			return super.clearOneof(oneof);
		}
		public Builder setRepeatedField(
				com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
				int index, java.lang.Object value) {
			return super.setRepeatedField(field, index, value);
		}
		public Builder addRepeatedField(
				com.calvevo.agent.libs.com.google.protobuf.Descriptors.FieldDescriptor field,
				java.lang.Object value) {
			return super.addRepeatedField(field, value);
		}
		public Builder mergeFrom(com.calvevo.agent.libs.com.google.protobuf.Message other) {
			// A message of this same type takes the typed merge below. Any other message goes
			// through the superclass's descriptor-driven merge.
			if (other instanceof PBActionData) {
				return mergeFrom((PBActionData)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Merge rule: non-empty strings and non-zero numbers from other overwrite this Builder's
		 * values, empty or zero ones are ignored, and lists are appended. A merge can therefore
		 * never reset a field to its default. Example: this count 3 merged with count 0 stays 3;
		 * merged with count 7 becomes 7.
		 */
		public Builder mergeFrom(PBActionData other) {
			// The default instance has nothing to contribute, so the merge returns early and skips
			// onChanged.
			if (other == PBActionData.getDefaultInstance()) return this;
			if (!other.getTsrc().isEmpty()) {
				// The raw object is copied, String or ByteString, with no conversion.
				tsrc_ = other.tsrc_;
				onChanged();
			}
			if (!other.getTmd5().isEmpty()) {
				tmd5_ = other.tmd5_;
				onChanged();
			}
			if (!other.getName().isEmpty()) {
				name_ = other.name_;
				onChanged();
			}
			if (other.getCount() != 0L) {
				setCount(other.getCount());
			}
			if (other.getErr() != 0L) {
				setErr(other.getErr());
			}
			if (other.getSlow() != 0L) {
				setSlow(other.getSlow());
			}
			if (other.getPerf() != 0L) {
				setPerf(other.getPerf());
			}
			if (!other.getQuantile().isEmpty()) {
				quantile_ = other.quantile_;
				onChanged();
			}
			if (componentBuilder_ == null) {
				// If this list is empty, other's immutable list is adopted as is and the ownership
				// bit is cleared, so a later edit copies it first. Otherwise a private ArrayList
				// is made sure of and other's elements are appended. Example: [a] merged with [b,
				// c] gives [a, b, c].
				if (!other.component_.isEmpty()) {
					if (component_.isEmpty()) {
						component_ = other.component_;
						bitField0_ = (bitField0_ & ~0x00000100);
					} else {
						ensureComponentIsMutable();
						component_.addAll(other.component_);
					}
					onChanged();
				}
			} else {
				if (!other.component_.isEmpty()) {
					// An empty field builder is discarded and replaced by other's list in plain
					// form, which avoids creating one nested builder per element. The field
					// builder is recreated only when the global switch demands it. A non-empty
					// field builder appends instead.
					if (componentBuilder_.isEmpty()) {
						componentBuilder_.dispose();
						componentBuilder_ = null;
						component_ = other.component_;
						bitField0_ = (bitField0_ & ~0x00000100);
						componentBuilder_ = 
								com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
										getComponentFieldBuilder() : null;
					} else {
						componentBuilder_.addAllMessages(other.component_);
					}
				}
			}
			if (exceptionBuilder_ == null) {
				// Same adopt-or-append rule as component, using ownership bit 0x200.
				if (!other.exception_.isEmpty()) {
					if (exception_.isEmpty()) {
						exception_ = other.exception_;
						bitField0_ = (bitField0_ & ~0x00000200);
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
						bitField0_ = (bitField0_ & ~0x00000200);
						exceptionBuilder_ = 
								com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
										getExceptionFieldBuilder() : null;
					} else {
						exceptionBuilder_.addAllMessages(other.exception_);
					}
				}
			}
			if (errorBuilder_ == null) {
				// Same adopt-or-append rule as component, using ownership bit 0x400.
				if (!other.error_.isEmpty()) {
					if (error_.isEmpty()) {
						error_ = other.error_;
						bitField0_ = (bitField0_ & ~0x00000400);
					} else {
						ensureErrorIsMutable();
						error_.addAll(other.error_);
					}
					onChanged();
				}
			} else {
				if (!other.error_.isEmpty()) {
					if (errorBuilder_.isEmpty()) {
						errorBuilder_.dispose();
						errorBuilder_ = null;
						error_ = other.error_;
						bitField0_ = (bitField0_ & ~0x00000400);
						errorBuilder_ = 
								com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
										getErrorFieldBuilder() : null;
					} else {
						errorBuilder_.addAllMessages(other.error_);
					}
				}
			}
			if (clientBuilder_ == null) {
				// Same adopt-or-append rule as component, using ownership bit 0x800.
				if (!other.client_.isEmpty()) {
					if (client_.isEmpty()) {
						client_ = other.client_;
						bitField0_ = (bitField0_ & ~0x00000800);
					} else {
						ensureClientIsMutable();
						client_.addAll(other.client_);
					}
					onChanged();
				}
			} else {
				if (!other.client_.isEmpty()) {
					if (clientBuilder_.isEmpty()) {
						clientBuilder_.dispose();
						clientBuilder_ = null;
						client_ = other.client_;
						bitField0_ = (bitField0_ & ~0x00000800);
						clientBuilder_ = 
								com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
										getClientFieldBuilder() : null;
					} else {
						clientBuilder_.addAllMessages(other.client_);
					}
				}
			}
			if (entryBuilder_ == null) {
				// Same adopt-or-append rule as component, using ownership bit 0x1000.
				if (!other.entry_.isEmpty()) {
					if (entry_.isEmpty()) {
						entry_ = other.entry_;
						bitField0_ = (bitField0_ & ~0x00001000);
					} else {
						ensureEntryIsMutable();
						entry_.addAll(other.entry_);
					}
					onChanged();
				}
			} else {
				if (!other.entry_.isEmpty()) {
					if (entryBuilder_.isEmpty()) {
						entryBuilder_.dispose();
						entryBuilder_ = null;
						entry_ = other.entry_;
						bitField0_ = (bitField0_ & ~0x00001000);
						entryBuilder_ = 
								com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
										getEntryFieldBuilder() : null;
					} else {
						entryBuilder_.addAllMessages(other.entry_);
					}
				}
			}
			// Notifies once more at the end, even if no field changed, so a parent builder is
			// always told about the merge.
			onChanged();
			return this;
		}

		public final boolean isInitialized() {
			// No field is required, so a Builder is always ready to build.
			return true;
		}

		public Builder mergeFrom(
				com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
				com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			PBActionData parsedMessage = null;
			try {
				// The whole message is parsed on its own first and merged afterwards, so a parse
				// error never leaves half-applied field updates mixed with the result.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException e) {
				// On failure the partial message is taken from the exception, merged in the
				// finally block, and then the underlying IOException, if there was one, is
				// rethrown. Data read before the error therefore stays in the Builder.
				parsedMessage = (PBActionData) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		/**
		 * Bits 0x100 to 0x1000 mean the Builder owns a private ArrayList for that repeated field
		 * and may change it in place. A clear bit means the list may be shared and must be copied
		 * before any edit.
		 */
		private int bitField0_;

		/**
		 * Like the message field, it holds either a String or a ByteString. It starts as "",
		 * matching the default instance.
		 */
		private java.lang.Object tsrc_ = "";
		/**
		 * <code>string tsrc = 1;</code>
		 */
		public java.lang.String getTsrc() {
			// Decodes and caches a ByteString given through setTsrcBytes. The bytes were checked
			// as UTF-8 when set, so decoding does not lose data.
			java.lang.Object ref = tsrc_;
			if (!(ref instanceof java.lang.String)) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
						(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
				java.lang.String s = bs.toStringUtf8();
				tsrc_ = s;
				return s;
			} else {
				return (java.lang.String) ref;
			}
		}
		/**
		 * <code>string tsrc = 1;</code>
		 */
		public com.calvevo.agent.libs.com.google.protobuf.ByteString
		getTsrcBytes() {
			java.lang.Object ref = tsrc_;
			if (ref instanceof String) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
						com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
								(java.lang.String) ref);
				tsrc_ = b;
				return b;
			} else {
				return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			}
		}
		/**
		 * <code>string tsrc = 1;</code>
		 */
		public Builder setTsrc(
				java.lang.String value) {
			// null is rejected; clearTsrc is the way to go back to the default.
			if (value == null) {
    throw new NullPointerException();
  }
  
			tsrc_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>string tsrc = 1;</code>
		 */
		public Builder clearTsrc() {
			
			// Resets to the default instance's value, "", so the field is left out of the next
			// encoding.
			tsrc_ = getDefaultInstance().getTsrc();
			onChanged();
			return this;
		}
		/**
		 * <code>string tsrc = 1;</code>
		 */
		public Builder setTsrcBytes(
				com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
			if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException for bytes that are not valid UTF-8, so the lazy decode in
  // getTsrc never meets bad input.
  checkByteStringIsUtf8(value);
			
			tsrc_ = value;
			onChanged();
			return this;
		}

		private java.lang.Object tmd5_ = "";
		/**
		 * <code>string tmd5 = 2;</code>
		 */
		public java.lang.String getTmd5() {
			// Same lazy decode as getTsrc, applied to bytes given through setTmd5Bytes.
			java.lang.Object ref = tmd5_;
			if (!(ref instanceof java.lang.String)) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
						(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
				java.lang.String s = bs.toStringUtf8();
				tmd5_ = s;
				return s;
			} else {
				return (java.lang.String) ref;
			}
		}
		/**
		 * <code>string tmd5 = 2;</code>
		 */
		public com.calvevo.agent.libs.com.google.protobuf.ByteString
		getTmd5Bytes() {
			java.lang.Object ref = tmd5_;
			if (ref instanceof String) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
						com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
								(java.lang.String) ref);
				tmd5_ = b;
				return b;
			} else {
				return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			}
		}
		/**
		 * <code>string tmd5 = 2;</code>
		 */
		public Builder setTmd5(
				java.lang.String value) {
			// null is rejected; an empty string is accepted and means the field is not encoded.
			if (value == null) {
    throw new NullPointerException();
  }
  
			tmd5_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>string tmd5 = 2;</code>
		 */
		public Builder clearTmd5() {
			
			// Resets to "", the default instance's value.
			tmd5_ = getDefaultInstance().getTmd5();
			onChanged();
			return this;
		}
		/**
		 * <code>string tmd5 = 2;</code>
		 */
		public Builder setTmd5Bytes(
				com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
			if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setTsrcBytes, so getTmd5 can decode without loss later.
  checkByteStringIsUtf8(value);
			
			tmd5_ = value;
			onChanged();
			return this;
		}

		private java.lang.Object name_ = "";
		/**
		 * <code>string name = 3;</code>
		 */
		public java.lang.String getName() {
			// Same lazy decode as getTsrc, applied to name.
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
		 * <code>string name = 3;</code>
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
		 * <code>string name = 3;</code>
		 */
		public Builder setName(
				java.lang.String value) {
			// null is rejected. Setting "" has the same encoded effect as clearName.
			if (value == null) {
    throw new NullPointerException();
  }
  
			name_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>string name = 3;</code>
		 */
		public Builder clearName() {
			
			name_ = getDefaultInstance().getName();
			onChanged();
			return this;
		}
		/**
		 * <code>string name = 3;</code>
		 */
		public Builder setNameBytes(
				com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
			if (value == null) {
    throw new NullPointerException();
  }
  // Bytes must be valid UTF-8; otherwise an exception is thrown before name_ changes.
  checkByteStringIsUtf8(value);
			
			name_ = value;
			onChanged();
			return this;
		}

		/**
		 * Starts at 0. setCount(0) has the same encoded effect as clearCount, because zero is
		 * never written.
		 */
		private long count_ ;
		/**
		 * <code>int64 count = 4;</code>
		 */
		public long getCount() {
			return count_;
		}
		/**
		 * <code>int64 count = 4;</code>
		 */
		public Builder setCount(long value) {
			
			// Any long is accepted. A negative value still encodes, at 10 varint bytes.
			count_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>int64 count = 4;</code>
		 */
		public Builder clearCount() {
			
			count_ = 0L;
			onChanged();
			return this;
		}

		private long err_ ;
		/**
		 * <code>int64 err = 5;</code>
		 */
		public long getErr() {
			return err_;
		}
		/**
		 * <code>int64 err = 5;</code>
		 */
		public Builder setErr(long value) {
			
			// Like count, a zero here leaves field 5 out of the encoding and is ignored by
			// mergeFrom.
			err_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>int64 err = 5;</code>
		 */
		public Builder clearErr() {
			
			err_ = 0L;
			onChanged();
			return this;
		}

		private long slow_ ;
		/**
		 * <code>int64 slow = 6;</code>
		 */
		public long getSlow() {
			return slow_;
		}
		/**
		 * <code>int64 slow = 6;</code>
		 */
		public Builder setSlow(long value) {
			
			// Like count, a zero here leaves field 6 out of the encoding and is ignored by
			// mergeFrom.
			slow_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>int64 slow = 6;</code>
		 */
		public Builder clearSlow() {
			
			slow_ = 0L;
			onChanged();
			return this;
		}

		private long perf_ ;
		/**
		 * <code>int64 perf = 7;</code>
		 */
		public long getPerf() {
			return perf_;
		}
		/**
		 * <code>int64 perf = 7;</code>
		 */
		public Builder setPerf(long value) {
			
			// Like count, a zero here leaves field 7 out of the encoding and is ignored by
			// mergeFrom.
			perf_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>int64 perf = 7;</code>
		 */
		public Builder clearPerf() {
			
			perf_ = 0L;
			onChanged();
			return this;
		}

		private java.lang.Object quantile_ = "";
		/**
		 * <code>string quantile = 8;</code>
		 */
		public java.lang.String getQuantile() {
			// Same lazy decode as getTsrc, applied to quantile.
			java.lang.Object ref = quantile_;
			if (!(ref instanceof java.lang.String)) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString bs =
						(com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
				java.lang.String s = bs.toStringUtf8();
				quantile_ = s;
				return s;
			} else {
				return (java.lang.String) ref;
			}
		}
		/**
		 * <code>string quantile = 8;</code>
		 */
		public com.calvevo.agent.libs.com.google.protobuf.ByteString
		getQuantileBytes() {
			java.lang.Object ref = quantile_;
			if (ref instanceof String) {
				com.calvevo.agent.libs.com.google.protobuf.ByteString b = 
						com.calvevo.agent.libs.com.google.protobuf.ByteString.copyFromUtf8(
								(java.lang.String) ref);
				quantile_ = b;
				return b;
			} else {
				return (com.calvevo.agent.libs.com.google.protobuf.ByteString) ref;
			}
		}
		/**
		 * <code>string quantile = 8;</code>
		 */
		public Builder setQuantile(
				java.lang.String value) {
			if (value == null) {
    throw new NullPointerException();
  }
  
			// null is rejected; an empty string means field 8 is not written.
			quantile_ = value;
			onChanged();
			return this;
		}
		/**
		 * <code>string quantile = 8;</code>
		 */
		public Builder clearQuantile() {
			
			quantile_ = getDefaultInstance().getQuantile();
			onChanged();
			return this;
		}
		/**
		 * <code>string quantile = 8;</code>
		 */
		public Builder setQuantileBytes(
				com.calvevo.agent.libs.com.google.protobuf.ByteString value) {
			if (value == null) {
    throw new NullPointerException();
  }
  // Bytes are checked as UTF-8 before being stored, so the lazy decode cannot fail later.
  checkByteStringIsUtf8(value);
			
			quantile_ = value;
			onChanged();
			return this;
		}

		private java.util.List<PBComponentData> component_ =
				java.util.Collections.emptyList();
		/**
		 * With bit 0x100 clear, the list may be the shared empty list, a list adopted from another
		 * message, or one frozen by buildPartial. Each is copied into a new ArrayList before any
		 * change, and the bit then records ownership. This costs one O(n) copy per transition back
		 * to ownership.
		 */
		private void ensureComponentIsMutable() {
			if (!((bitField0_ & 0x00000100) == 0x00000100)) {
				component_ = new java.util.ArrayList<PBComponentData>(component_);
				bitField0_ |= 0x00000100;
			}
		}

		/**
		 * null until getComponentFieldBuilder first runs. From then on it holds the elements and
		 * component_ is null.
		 */
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBComponentData, PBComponentData.Builder, PBComponentDataOrBuilder> componentBuilder_;

		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public java.util.List<PBComponentData> getComponentList() {
			// In plain form, the result is an unmodifiable view of the current list. It shows
			// later edits while the Builder keeps that same list, but not edits made after a copy
			// into a new list.
			if (componentBuilder_ == null) {
				return java.util.Collections.unmodifiableList(component_);
			} else {
				return componentBuilder_.getMessageList();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public int getComponentCount() {
			if (componentBuilder_ == null) {
				return component_.size();
			} else {
				return componentBuilder_.getCount();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public PBComponentData getComponent(int index) {
			if (componentBuilder_ == null) {
				return component_.get(index);
			} else {
				return componentBuilder_.getMessage(index);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder setComponent(
				int index, PBComponentData value) {
			// The null check covers the plain-list form; in field-builder form the value goes
			// straight to setMessage. An out-of-range index throws from the list or the field
			// builder.
			if (componentBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureComponentIsMutable();
				component_.set(index, value);
				onChanged();
			} else {
				componentBuilder_.setMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder setComponent(
				int index, PBComponentData.Builder builderForValue) {
			// builderForValue is built right away, so later changes to it do not reach this field.
			if (componentBuilder_ == null) {
				ensureComponentIsMutable();
				component_.set(index, builderForValue.build());
				onChanged();
			} else {
				componentBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder addComponent(PBComponentData value) {
			if (componentBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureComponentIsMutable();
				component_.add(value);
				onChanged();
			} else {
				componentBuilder_.addMessage(value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder addComponent(
				int index, PBComponentData value) {
			// Inserts at index and shifts later elements right. An index equal to the count
			// appends, and a larger one throws.
			if (componentBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureComponentIsMutable();
				component_.add(index, value);
				onChanged();
			} else {
				componentBuilder_.addMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder addComponent(
				PBComponentData.Builder builderForValue) {
			if (componentBuilder_ == null) {
				ensureComponentIsMutable();
				component_.add(builderForValue.build());
				onChanged();
			} else {
				componentBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder addComponent(
				int index, PBComponentData.Builder builderForValue) {
			if (componentBuilder_ == null) {
				ensureComponentIsMutable();
				component_.add(index, builderForValue.build());
				onChanged();
			} else {
				componentBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder addAllComponent(
				java.lang.Iterable<? extends PBComponentData> values) {
			// values are appended after the existing elements, in iteration order, onto the list
			// the Builder owns.
			if (componentBuilder_ == null) {
				ensureComponentIsMutable();
				com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite.Builder.addAll(
						values, component_);
				onChanged();
			} else {
				componentBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder clearComponent() {
			// Falls back to the shared empty list and drops ownership, so no copy is needed. A
			// field builder is instead emptied and kept.
			if (componentBuilder_ == null) {
				component_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000100);
				onChanged();
			} else {
				componentBuilder_.clear();
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public Builder removeComponent(int index) {
			// Even a removal copies first when the list is not owned, because the current list may
			// be shared with a built message.
			if (componentBuilder_ == null) {
				ensureComponentIsMutable();
				component_.remove(index);
				onChanged();
			} else {
				componentBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public PBComponentData.Builder getComponentBuilder(
				int index) {
			// Forces the switch to field-builder form. Edits made through the returned builder
			// show up in the next build().
			return getComponentFieldBuilder().getBuilder(index);
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public PBComponentDataOrBuilder getComponentOrBuilder(
				int index) {
			if (componentBuilder_ == null) {
				// Reads without switching forms: the plain element, or the field builder's
				// message-or-builder at that index.
				return component_.get(index);  } else {
					return componentBuilder_.getMessageOrBuilder(index);
				}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public java.util.List<? extends PBComponentDataOrBuilder> 
		getComponentOrBuilderList() {
			if (componentBuilder_ != null) {
				return componentBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(component_);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public PBComponentData.Builder addComponentBuilder() {
			// Appends a default PBComponentData and returns its builder. This also switches the
			// field to field-builder form.
			return getComponentFieldBuilder().addBuilder(
					PBComponentData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public PBComponentData.Builder addComponentBuilder(
				int index) {
			return getComponentFieldBuilder().addBuilder(
					index, PBComponentData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBComponentData component = 9;</code>
		 */
		public java.util.List<PBComponentData.Builder> 
		getComponentBuilderList() {
			return getComponentFieldBuilder().getBuilderList();
		}
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBComponentData, PBComponentData.Builder, PBComponentDataOrBuilder> 
		getComponentFieldBuilder() {
			if (componentBuilder_ == null) {
				// Takes over the current list, telling the field builder whether this Builder owns
				// it, so it knows whether it may change it or must copy. It also passes the parent
				// for change notices and the clean flag.
				componentBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
						PBComponentData, PBComponentData.Builder, PBComponentDataOrBuilder>(
								component_,
								((bitField0_ & 0x00000100) == 0x00000100),
								getParentForChildren(),
								isClean());
				// Cleared so that no code path can keep using the list the field builder now
				// manages.
				component_ = null;
			}
			return componentBuilder_;
		}

		private java.util.List<PBExceptionData> exception_ =
				java.util.Collections.emptyList();
		/**
		 * Same copy-on-first-edit rule as ensureComponentIsMutable, using bit 0x200 for
		 * exception_.
		 */
		private void ensureExceptionIsMutable() {
			if (!((bitField0_ & 0x00000200) == 0x00000200)) {
				exception_ = new java.util.ArrayList<PBExceptionData>(exception_);
				bitField0_ |= 0x00000200;
			}
		}

		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBExceptionData, PBExceptionData.Builder, PBExceptionDataOrBuilder> exceptionBuilder_;

		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public java.util.List<PBExceptionData> getExceptionList() {
			// An unmodifiable view of the plain list, or the field builder's current list.
			if (exceptionBuilder_ == null) {
				return java.util.Collections.unmodifiableList(exception_);
			} else {
				return exceptionBuilder_.getMessageList();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public int getExceptionCount() {
			if (exceptionBuilder_ == null) {
				return exception_.size();
			} else {
				return exceptionBuilder_.getCount();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public PBExceptionData getException(int index) {
			if (exceptionBuilder_ == null) {
				return exception_.get(index);
			} else {
				return exceptionBuilder_.getMessage(index);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder setException(
				int index, PBExceptionData value) {
			// null is rejected in plain form; the index must already exist, because set replaces
			// rather than appends.
			if (exceptionBuilder_ == null) {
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder setException(
				int index, PBExceptionData.Builder builderForValue) {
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder addException(PBExceptionData value) {
			if (exceptionBuilder_ == null) {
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder addException(
				int index, PBExceptionData value) {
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder addException(
				PBExceptionData.Builder builderForValue) {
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder addException(
				int index, PBExceptionData.Builder builderForValue) {
			// The given builder is built immediately and inserted at index, shifting later
			// elements.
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
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder addAllException(
				java.lang.Iterable<? extends PBExceptionData> values) {
			if (exceptionBuilder_ == null) {
				ensureExceptionIsMutable();
				com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite.Builder.addAll(
						values, exception_);
				onChanged();
			} else {
				exceptionBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder clearException() {
			if (exceptionBuilder_ == null) {
				// Drops back to the shared empty list without copying and gives up ownership bit
				// 0x200.
				exception_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000200);
				onChanged();
			} else {
				exceptionBuilder_.clear();
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public Builder removeException(int index) {
			if (exceptionBuilder_ == null) {
				ensureExceptionIsMutable();
				// Copies first when the list is not owned, then removes and shifts later elements
				// left.
				exception_.remove(index);
				onChanged();
			} else {
				exceptionBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public PBExceptionData.Builder getExceptionBuilder(
				int index) {
			// Switches exception to field-builder form and returns a live builder for that
			// element.
			return getExceptionFieldBuilder().getBuilder(index);
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public PBExceptionDataOrBuilder getExceptionOrBuilder(
				int index) {
			if (exceptionBuilder_ == null) {
				return exception_.get(index);  } else {
					return exceptionBuilder_.getMessageOrBuilder(index);
				}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public java.util.List<? extends PBExceptionDataOrBuilder> 
		getExceptionOrBuilderList() {
			if (exceptionBuilder_ != null) {
				return exceptionBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(exception_);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public PBExceptionData.Builder addExceptionBuilder() {
			return getExceptionFieldBuilder().addBuilder(
					PBExceptionData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public PBExceptionData.Builder addExceptionBuilder(
				int index) {
			return getExceptionFieldBuilder().addBuilder(
					index, PBExceptionData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBExceptionData exception = 10;</code>
		 */
		public java.util.List<PBExceptionData.Builder> 
		getExceptionBuilderList() {
			return getExceptionFieldBuilder().getBuilderList();
		}
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBExceptionData, PBExceptionData.Builder, PBExceptionDataOrBuilder> 
		getExceptionFieldBuilder() {
			if (exceptionBuilder_ == null) {
				// Hands the current list and its ownership bit 0x200 to the new field builder,
				// then nulls exception_ below.
				exceptionBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
						PBExceptionData, PBExceptionData.Builder, PBExceptionDataOrBuilder>(
								exception_,
								((bitField0_ & 0x00000200) == 0x00000200),
								getParentForChildren(),
								isClean());
				exception_ = null;
			}
			return exceptionBuilder_;
		}

		private java.util.List<PBErrorData> error_ =
				java.util.Collections.emptyList();
		/**
		 * Same copy-on-first-edit rule as for component, using bit 0x400 for error_.
		 */
		private void ensureErrorIsMutable() {
			if (!((bitField0_ & 0x00000400) == 0x00000400)) {
				error_ = new java.util.ArrayList<PBErrorData>(error_);
				bitField0_ |= 0x00000400;
			}
		}

		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBErrorData, PBErrorData.Builder, PBErrorDataOrBuilder> errorBuilder_;

		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public java.util.List<PBErrorData> getErrorList() {
			if (errorBuilder_ == null) {
				return java.util.Collections.unmodifiableList(error_);
			} else {
				return errorBuilder_.getMessageList();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public int getErrorCount() {
			if (errorBuilder_ == null) {
				return error_.size();
			} else {
				return errorBuilder_.getCount();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public PBErrorData getError(int index) {
			if (errorBuilder_ == null) {
				return error_.get(index);
			} else {
				return errorBuilder_.getMessage(index);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder setError(
				int index, PBErrorData value) {
			// null is rejected in plain form; the index must already exist.
			if (errorBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureErrorIsMutable();
				error_.set(index, value);
				onChanged();
			} else {
				errorBuilder_.setMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder setError(
				int index, PBErrorData.Builder builderForValue) {
			if (errorBuilder_ == null) {
				ensureErrorIsMutable();
				error_.set(index, builderForValue.build());
				onChanged();
			} else {
				errorBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder addError(PBErrorData value) {
			if (errorBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Makes sure the list is private before appending, so lists shared with built
				// messages are never changed.
				ensureErrorIsMutable();
				error_.add(value);
				onChanged();
			} else {
				errorBuilder_.addMessage(value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder addError(
				int index, PBErrorData value) {
			if (errorBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureErrorIsMutable();
				error_.add(index, value);
				onChanged();
			} else {
				errorBuilder_.addMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder addError(
				PBErrorData.Builder builderForValue) {
			if (errorBuilder_ == null) {
				ensureErrorIsMutable();
				error_.add(builderForValue.build());
				onChanged();
			} else {
				errorBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder addError(
				int index, PBErrorData.Builder builderForValue) {
			if (errorBuilder_ == null) {
				ensureErrorIsMutable();
				error_.add(index, builderForValue.build());
				onChanged();
			} else {
				errorBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder addAllError(
				java.lang.Iterable<? extends PBErrorData> values) {
			if (errorBuilder_ == null) {
				ensureErrorIsMutable();
				com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite.Builder.addAll(
						values, error_);
				onChanged();
			} else {
				errorBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder clearError() {
			if (errorBuilder_ == null) {
				// Drops back to the shared empty list and gives up ownership bit 0x400.
				error_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000400);
				onChanged();
			} else {
				errorBuilder_.clear();
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public Builder removeError(int index) {
			if (errorBuilder_ == null) {
				ensureErrorIsMutable();
				// Copies first when the list is not owned, then removes the element at index.
				error_.remove(index);
				onChanged();
			} else {
				errorBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public PBErrorData.Builder getErrorBuilder(
				int index) {
			return getErrorFieldBuilder().getBuilder(index);
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public PBErrorDataOrBuilder getErrorOrBuilder(
				int index) {
			if (errorBuilder_ == null) {
				return error_.get(index);  } else {
					return errorBuilder_.getMessageOrBuilder(index);
				}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public java.util.List<? extends PBErrorDataOrBuilder> 
		getErrorOrBuilderList() {
			if (errorBuilder_ != null) {
				return errorBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(error_);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public PBErrorData.Builder addErrorBuilder() {
			// Appends a default PBErrorData and returns its builder. This switches error to
			// field-builder form.
			return getErrorFieldBuilder().addBuilder(
					PBErrorData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public PBErrorData.Builder addErrorBuilder(
				int index) {
			return getErrorFieldBuilder().addBuilder(
					index, PBErrorData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBErrorData error = 11;</code>
		 */
		public java.util.List<PBErrorData.Builder> 
		getErrorBuilderList() {
			return getErrorFieldBuilder().getBuilderList();
		}
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBErrorData, PBErrorData.Builder, PBErrorDataOrBuilder> 
		getErrorFieldBuilder() {
			if (errorBuilder_ == null) {
				// Hands the current list and its ownership bit 0x400 to the new field builder,
				// then nulls error_.
				errorBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
						PBErrorData, PBErrorData.Builder, PBErrorDataOrBuilder>(
								error_,
								((bitField0_ & 0x00000400) == 0x00000400),
								getParentForChildren(),
								isClean());
				error_ = null;
			}
			return errorBuilder_;
		}

		private java.util.List<PBClientData> client_ =
				java.util.Collections.emptyList();
		/**
		 * Same copy-on-first-edit rule as for component, using bit 0x800 for client_.
		 */
		private void ensureClientIsMutable() {
			if (!((bitField0_ & 0x00000800) == 0x00000800)) {
				client_ = new java.util.ArrayList<PBClientData>(client_);
				bitField0_ |= 0x00000800;
			}
		}

		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBClientData, PBClientData.Builder, PBClientDataOrBuilder> clientBuilder_;

		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public java.util.List<PBClientData> getClientList() {
			if (clientBuilder_ == null) {
				return java.util.Collections.unmodifiableList(client_);
			} else {
				return clientBuilder_.getMessageList();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public int getClientCount() {
			if (clientBuilder_ == null) {
				return client_.size();
			} else {
				return clientBuilder_.getCount();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public PBClientData getClient(int index) {
			if (clientBuilder_ == null) {
				return client_.get(index);
			} else {
				return clientBuilder_.getMessage(index);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder setClient(
				int index, PBClientData value) {
			// null is rejected in plain form; the index must already exist.
			if (clientBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureClientIsMutable();
				client_.set(index, value);
				onChanged();
			} else {
				clientBuilder_.setMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder setClient(
				int index, PBClientData.Builder builderForValue) {
			if (clientBuilder_ == null) {
				ensureClientIsMutable();
				client_.set(index, builderForValue.build());
				onChanged();
			} else {
				clientBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder addClient(PBClientData value) {
			if (clientBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureClientIsMutable();
				// Appends after the existing elements, which keeps insertion order in the encoded
				// output.
				client_.add(value);
				onChanged();
			} else {
				clientBuilder_.addMessage(value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder addClient(
				int index, PBClientData value) {
			if (clientBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureClientIsMutable();
				client_.add(index, value);
				onChanged();
			} else {
				clientBuilder_.addMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder addClient(
				PBClientData.Builder builderForValue) {
			if (clientBuilder_ == null) {
				ensureClientIsMutable();
				client_.add(builderForValue.build());
				onChanged();
			} else {
				clientBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder addClient(
				int index, PBClientData.Builder builderForValue) {
			if (clientBuilder_ == null) {
				ensureClientIsMutable();
				client_.add(index, builderForValue.build());
				onChanged();
			} else {
				clientBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder addAllClient(
				java.lang.Iterable<? extends PBClientData> values) {
			if (clientBuilder_ == null) {
				ensureClientIsMutable();
				com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite.Builder.addAll(
						values, client_);
				onChanged();
			} else {
				clientBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder clearClient() {
			if (clientBuilder_ == null) {
				// Drops back to the shared empty list and gives up ownership bit 0x800.
				client_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000800);
				onChanged();
			} else {
				clientBuilder_.clear();
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public Builder removeClient(int index) {
			if (clientBuilder_ == null) {
				ensureClientIsMutable();
				// Copies first when the list is not owned, then removes the element at index.
				client_.remove(index);
				onChanged();
			} else {
				clientBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public PBClientData.Builder getClientBuilder(
				int index) {
			return getClientFieldBuilder().getBuilder(index);
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public PBClientDataOrBuilder getClientOrBuilder(
				int index) {
			if (clientBuilder_ == null) {
				return client_.get(index);  } else {
					return clientBuilder_.getMessageOrBuilder(index);
				}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public java.util.List<? extends PBClientDataOrBuilder> 
		getClientOrBuilderList() {
			if (clientBuilder_ != null) {
				return clientBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(client_);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public PBClientData.Builder addClientBuilder() {
			// Appends a default PBClientData and returns its builder. This switches client to
			// field-builder form.
			return getClientFieldBuilder().addBuilder(
					PBClientData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public PBClientData.Builder addClientBuilder(
				int index) {
			return getClientFieldBuilder().addBuilder(
					index, PBClientData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBClientData client = 12;</code>
		 */
		public java.util.List<PBClientData.Builder> 
		getClientBuilderList() {
			return getClientFieldBuilder().getBuilderList();
		}
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBClientData, PBClientData.Builder, PBClientDataOrBuilder> 
		getClientFieldBuilder() {
			if (clientBuilder_ == null) {
				// Hands the current list and its ownership bit 0x800 to the new field builder,
				// then nulls client_.
				clientBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
						PBClientData, PBClientData.Builder, PBClientDataOrBuilder>(
								client_,
								((bitField0_ & 0x00000800) == 0x00000800),
								getParentForChildren(),
								isClean());
				client_ = null;
			}
			return clientBuilder_;
		}

		private java.util.List<PBEntryData> entry_ =
				java.util.Collections.emptyList();
		/**
		 * Same copy-on-first-edit rule as for component, using bit 0x1000 for entry_.
		 */
		private void ensureEntryIsMutable() {
			if (!((bitField0_ & 0x00001000) == 0x00001000)) {
				entry_ = new java.util.ArrayList<PBEntryData>(entry_);
				bitField0_ |= 0x00001000;
			}
		}

		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBEntryData, PBEntryData.Builder, PBEntryDataOrBuilder> entryBuilder_;

		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public java.util.List<PBEntryData> getEntryList() {
			if (entryBuilder_ == null) {
				return java.util.Collections.unmodifiableList(entry_);
			} else {
				return entryBuilder_.getMessageList();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public int getEntryCount() {
			if (entryBuilder_ == null) {
				return entry_.size();
			} else {
				return entryBuilder_.getCount();
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public PBEntryData getEntry(int index) {
			if (entryBuilder_ == null) {
				return entry_.get(index);
			} else {
				return entryBuilder_.getMessage(index);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder setEntry(
				int index, PBEntryData value) {
			// null is rejected in plain form; the index must already exist.
			if (entryBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureEntryIsMutable();
				entry_.set(index, value);
				onChanged();
			} else {
				entryBuilder_.setMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder setEntry(
				int index, PBEntryData.Builder builderForValue) {
			if (entryBuilder_ == null) {
				ensureEntryIsMutable();
				entry_.set(index, builderForValue.build());
				onChanged();
			} else {
				entryBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder addEntry(PBEntryData value) {
			if (entryBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureEntryIsMutable();
				// Appends only after the list has been made private, keeping frozen lists
				// untouched.
				entry_.add(value);
				onChanged();
			} else {
				entryBuilder_.addMessage(value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder addEntry(
				int index, PBEntryData value) {
			if (entryBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureEntryIsMutable();
				entry_.add(index, value);
				onChanged();
			} else {
				entryBuilder_.addMessage(index, value);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder addEntry(
				PBEntryData.Builder builderForValue) {
			if (entryBuilder_ == null) {
				ensureEntryIsMutable();
				entry_.add(builderForValue.build());
				onChanged();
			} else {
				entryBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder addEntry(
				int index, PBEntryData.Builder builderForValue) {
			if (entryBuilder_ == null) {
				ensureEntryIsMutable();
				entry_.add(index, builderForValue.build());
				onChanged();
			} else {
				entryBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder addAllEntry(
				java.lang.Iterable<? extends PBEntryData> values) {
			if (entryBuilder_ == null) {
				ensureEntryIsMutable();
				// values are appended in iteration order after the existing entries.
				com.calvevo.agent.libs.com.google.protobuf.AbstractMessageLite.Builder.addAll(
						values, entry_);
				onChanged();
			} else {
				entryBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder clearEntry() {
			if (entryBuilder_ == null) {
				// Drops back to the shared empty list and gives up ownership bit 0x1000.
				entry_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00001000);
				onChanged();
			} else {
				entryBuilder_.clear();
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public Builder removeEntry(int index) {
			if (entryBuilder_ == null) {
				ensureEntryIsMutable();
				// Copies first when the list is not owned, then removes the element at index.
				entry_.remove(index);
				onChanged();
			} else {
				entryBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public PBEntryData.Builder getEntryBuilder(
				int index) {
			return getEntryFieldBuilder().getBuilder(index);
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public PBEntryDataOrBuilder getEntryOrBuilder(
				int index) {
			if (entryBuilder_ == null) {
				return entry_.get(index);  } else {
					return entryBuilder_.getMessageOrBuilder(index);
				}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public java.util.List<? extends PBEntryDataOrBuilder> 
		getEntryOrBuilderList() {
			if (entryBuilder_ != null) {
				return entryBuilder_.getMessageOrBuilderList();
			} else {
				return java.util.Collections.unmodifiableList(entry_);
			}
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public PBEntryData.Builder addEntryBuilder() {
			// Appends a default PBEntryData and returns its builder. This switches entry to
			// field-builder form.
			return getEntryFieldBuilder().addBuilder(
					PBEntryData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public PBEntryData.Builder addEntryBuilder(
				int index) {
			return getEntryFieldBuilder().addBuilder(
					index, PBEntryData.getDefaultInstance());
		}
		/**
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBEntryData entry = 13;</code>
		 */
		public java.util.List<PBEntryData.Builder> 
		getEntryBuilderList() {
			return getEntryFieldBuilder().getBuilderList();
		}
		private com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
				PBEntryData, PBEntryData.Builder, PBEntryDataOrBuilder> 
		getEntryFieldBuilder() {
			if (entryBuilder_ == null) {
				// Hands the current list and its ownership bit 0x1000 to the new field builder,
				// then nulls entry_.
				entryBuilder_ = new com.calvevo.agent.libs.com.google.protobuf.RepeatedFieldBuilderV3<
						PBEntryData, PBEntryData.Builder, PBEntryDataOrBuilder>(
								entry_,
								((bitField0_ & 0x00001000) == 0x00001000),
								getParentForChildren(),
								isClean());
				entry_ = null;
			}
			return entryBuilder_;
		}
		public final Builder setUnknownFields(
				final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
			// Returns without storing anything, so unknown fields are dropped on the builder side
			// as well.
			return this;
		}

		public final Builder mergeUnknownFields(
				final com.calvevo.agent.libs.com.google.protobuf.UnknownFieldSet unknownFields) {
			// Ignores its argument, like setUnknownFields, so merging never carries unknown fields
			// into this Builder.
			return this;
		}

		// @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.perf.PBActionData)
	}

	// @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.perf.PBActionData)
	private static final PBActionData DEFAULT_INSTANCE;
	static {
		// Created once at class load with the no-arg constructor. newBuilder, toBuilder and
		// mergeFrom compare against it by identity.
		DEFAULT_INSTANCE = new PBActionData();
	}

	public static PBActionData getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static final com.calvevo.agent.libs.com.google.protobuf.Parser<PBActionData>
	PARSER = new com.calvevo.agent.libs.com.google.protobuf.AbstractParser<PBActionData>() {
		public PBActionData parsePartialFrom(
				com.calvevo.agent.libs.com.google.protobuf.CodedInputStream input,
				com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
						throws com.calvevo.agent.libs.com.google.protobuf.InvalidProtocolBufferException {
			// Every parse entry point ends here. The partial form skips the isInitialized check,
			// which would always pass for this type anyway.
			return new PBActionData(input, extensionRegistry);
		}
	};

	public static com.calvevo.agent.libs.com.google.protobuf.Parser<PBActionData> parser() {
		// Shared parser instance; enclosing messages use it to read a PBActionData nested in their
		// own bytes.
		return PARSER;
	}

	@Override
	public com.calvevo.agent.libs.com.google.protobuf.Parser<PBActionData> getParserForType() {
		return PARSER;
	}

	public PBActionData getDefaultInstanceForType() {
		// Returns the same shared instance as getDefaultInstance.
		return DEFAULT_INSTANCE;
	}

}
