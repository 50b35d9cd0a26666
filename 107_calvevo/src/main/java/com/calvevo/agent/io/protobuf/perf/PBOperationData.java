/*
 * Holds one record of a name, four 64-bit counters and a repeated list of PBTraceItemData entries,
 * and converts it to and from the protobuf binary wire format. Bytes come in through the static
 * parseFrom methods or parser(), and all of them end in the private stream constructor, which
 * fills the fields tag by tag and then freezes the trace list. Output goes through writeTo and
 * getSerializedSize, which skip zero and empty values, so a record with only default values
 * encodes to no bytes. A built message is not changed afterwards. Changes go through the nested
 * Builder, which copies a message in with mergeFrom and makes a new one with build or
 * buildPartial. Unknown tags are skipped while parsing and are never kept.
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
 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBOperationData}
 */
public final class PBOperationData extends
		GeneratedMessageV3 implements
		// @@protoc_insertion_point(message_implements:com.calvevo.agent.io.protobuf.perf.PBOperationData)
		PBOperationDataOrBuilder {
	// Use PBOperationData.newBuilder() to construct.
	private PBOperationData(GeneratedMessageV3.Builder<?> builder) {
		// Only Builder.buildPartial calls this, and it copies every field into the new instance
		// right after the call.
		super(builder);
	}
	/**
	 * Sets every field to its protobuf default. DEFAULT_INSTANCE is made with this constructor,
	 * and the parsing constructor runs it first, so a field missing from the input keeps this
	 * value.
	 */
	private PBOperationData() {
		name_ = "";
		count_ = 0L;
		ex_ = 0L;
		perf_ = 0L;
		bytes_ = 0L;
		trace_ = Collections.emptyList();
	}

	/**
	 * Always returns the empty default set, so the unknown tags that the parsing constructor skips
	 * are neither stored nor written out again.
	 */
	@Override
	public final UnknownFieldSet
	getUnknownFields() {
		return UnknownFieldSet.getDefaultInstance();
	}
	/**
	 * Reads tags until readTag returns 0 at the end of input, or until skipField reports an
	 * end-group tag. Each tag is the field number shifted left three bits, ORed with the wire
	 * type. Name (field 1, length-delimited type 2) therefore arrives as 1*8+2 = 10, and count
	 * (field 2, varint type 0) arrives as 16. If a scalar field appears twice, the later value
	 * wins.
	 */
	private PBOperationData(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		// Bit 0x20 records whether trace_ has been replaced by a new ArrayList. Until then trace_
		// is the shared empty list from this(), which cannot be added to.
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
					// skipField reads past a field this type does not know. It returns false for
					// an end-group tag, and that also ends this message.
					if (!input.skipField(tag)) {
						done = true;
					}
					break;
				}
				case 10: {
					// The bytes are checked as UTF-8 here, so malformed input fails the parse
					// instead of being decoded later in getName.
					String s = input.readStringRequireUtf8();

					name_ = s;
					break;
				}
				case 16: {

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

					bytes_ = input.readInt64();
					break;
				}
				// Tag 50 is field 6 with wire type 2 (6*8+2). Each occurrence adds one entry, so
				// the list keeps the order in which entries appear in the input.
				case 50: {
					if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
						trace_ = new ArrayList<PBTraceItemData>();
						mutable_bitField0_ |= 0x00000020;
					}
					trace_.add(
							input.readMessage(PBTraceItemData.parser(), extensionRegistry));
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly filled message to the exception, so callers such as
			// Builder.mergeFrom can still use the fields read before the failure.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Wraps any other read error, so every parse failure reaches the caller as
			// InvalidProtocolBufferException.
			throw new InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// Runs on success and on failure. A list created during parsing is wrapped read-only,
			// so the message stays unchanged even when it is handed out as an unfinished message.
			if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
				trace_ = Collections.unmodifiableList(trace_);
			}
			makeExtensionsImmutable();
		}
	}
	/**
	 * The descriptor and accessor table both come from the Perf class, and the base class uses
	 * them for reflective field access.
	 */
	public static final Descriptors.Descriptor
	getDescriptor() {
		return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor;
	}

	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
		return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						PBOperationData.class, PBOperationData.Builder.class);
	}

	private int bitField0_;
	public static final int NAME_FIELD_NUMBER = 1;
	/**
	 * Holds either a String or a UTF-8 ByteString. The two getters below swap it to whichever form
	 * was last asked for, and volatile makes that cached swap visible to other threads.
	 */
	private volatile Object name_;
	/**
	 * <pre>
	 * " PBOperation name
	 * </pre>
	 *
	 * <code>string name = 1;</code>
	 */
	public String getName() {
		// If the field holds bytes, they are decoded once and the String is cached, so later calls
		// return the same object without decoding again.
		Object ref = name_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			name_ = s;
			return s;
		}
	}
	/**
	 * <pre>
	 * " PBOperation name
	 * </pre>
	 *
	 * <code>string name = 1;</code>
	 */
	public ByteString
	getNameBytes() {
		// The String is encoded to UTF-8 once and the ByteString is cached, so writeTo and
		// getSerializedSize do not encode it again on every call.
		Object ref = name_;
		if (ref instanceof String) {
			ByteString b = 
					ByteString.copyFromUtf8((String) ref);
			name_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public static final int COUNT_FIELD_NUMBER = 2;
	private long count_;
	/**
	 * <pre>
	 * " PBOperation calls number {4000=&gt;1}  " @prototype map&lt;int32,int32&gt;
	 * </pre>
	 *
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
	 * <pre>
	 *  map&lt;int64,int32&gt; perf_count " 毫秒耗时数据
	 * </pre>
	 *
	 * <code>int64 perf = 4;</code>
	 */
	public long getPerf() {
		return perf_;
	}

	public static final int BYTES_FIELD_NUMBER = 5;
	private long bytes_;
	/**
	 * <pre>
	 * "[String,long]"  
	 * </pre>
	 *
	 * <code>int64 bytes = 5;</code>
	 */
	public long getBytes() {
		return bytes_;
	}

	public static final int TRACE_FIELD_NUMBER = 6;
	/**
	 * After construction this is either the shared empty list or a read-only list, so the getters
	 * below return it directly without copying.
	 */
	private List<PBTraceItemData> trace_;
	/**
	 * <pre>
	 * " 表示MAP情况
	 * " PBTraceData.id, PBTraceItemData.id
	 * </pre>
	 *
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
	 */
	public List<PBTraceItemData> getTraceList() {
		return trace_;
	}
	/**
	 * <pre>
	 * " 表示MAP情况
	 * " PBTraceData.id, PBTraceItemData.id
	 * </pre>
	 *
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
	 */
	public List<? extends PBTraceItemDataOrBuilder>
	getTraceOrBuilderList() {
		return trace_;
	}
	/**
	 * <pre>
	 * " 表示MAP情况
	 * " PBTraceData.id, PBTraceItemData.id
	 * </pre>
	 *
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
	 */
	public int getTraceCount() {
		return trace_.size();
	}
	/**
	 * <pre>
	 * " 表示MAP情况
	 * " PBTraceData.id, PBTraceItemData.id
	 * </pre>
	 *
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
	 */
	public PBTraceItemData getTrace(int index) {
		// Index must be in 0..getTraceCount()-1; otherwise the list throws
		// IndexOutOfBoundsException.
		return trace_.get(index);
	}
	/**
	 * <pre>
	 * " 表示MAP情况
	 * " PBTraceData.id, PBTraceItemData.id
	 * </pre>
	 *
	 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
	 */
	public PBTraceItemDataOrBuilder getTraceOrBuilder(
			int index) {
		return trace_.get(index);
	}

	/**
	 * Caches the result of isInitialized: -1 means not yet computed, 1 means true and 0 means
	 * false.
	 */
	private byte memoizedIsInitialized = -1;
	private static final long serialVersionUID = 0L;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		// There are no required fields to check, so the first call stores 1 and every call returns
		// true.
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Fields equal to their default (an empty name or a zero counter) are left out, and a
		// reader then gets them back from the default constructor. getNameBytes also caches the
		// UTF-8 form that writeString uses.
		if (!getNameBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 1, name_);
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
		if (bytes_ != 0L) {
			output.writeInt64(5, bytes_);
		}
		// Each trace entry is written as its own length-delimited field 6 in list order, which is
		// the form the parser's case 50 reads back.
		for (int i = 0; i < trace_.size(); i++) {
			output.writeMessage(6, trace_.get(i));
		}
	}

	@Override
	public int getSerializedSize() {
		// -1 means the size has not been computed yet. The value is stored on the first call, and
		// the cache stays correct because the message does not change afterwards.
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (!getNameBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(1, name_);
		}
		if (count_ != 0L) {
			// Each counter costs one tag byte plus its varint. A count of 5 takes 1+1 = 2 bytes,
			// while any negative value takes 1+10 = 11 bytes, because int64 negatives are
			// sign-extended to ten varint bytes.
			size += CodedOutputStream
					.computeInt64Size(2, count_);
		}
		if (ex_ != 0L) {
			size += CodedOutputStream
					.computeInt64Size(3, ex_);
		}
		if (perf_ != 0L) {
			size += CodedOutputStream
					.computeInt64Size(4, perf_);
		}
		if (bytes_ != 0L) {
			size += CodedOutputStream
					.computeInt64Size(5, bytes_);
		}
		// computeMessageSize counts the tag, the length prefix and the entry's own serialized
		// size.
		for (int i = 0; i < trace_.size(); i++) {
			size += CodedOutputStream
					.computeMessageSize(6, trace_.get(i));
		}
		memoizedSize = size;
		return size;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		// Objects of any other type are passed to the base class comparison instead of being
		// treated as unequal outright.
		if (!(obj instanceof PBOperationData)) {
			return super.equals(obj);
		}
		PBOperationData other = (PBOperationData) obj;

		boolean result = true;
		// Fields are compared one by one, and the chain stops at the first difference. The name is
		// compared in String form, so a record storing bytes and one storing the decoded String
		// compare equal.
		result = result && getName()
				.equals(other.getName());
		result = result && (getCount()
				== other.getCount());
		result = result && (getEx()
				== other.getEx());
		result = result && (getPerf()
				== other.getPerf());
		result = result && (getBytes()
				== other.getBytes());
		result = result && getTraceList()
				.equals(other.getTraceList());
		return result;
	}

	@Override
	public int hashCode() {
		// A stored hash of 0 means not yet computed. A message whose hash really is 0 is therefore
		// recomputed on every call, with the same result.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		// Mixes in the descriptor, then each field number followed by that field's value, so the
		// same value in different fields changes the hash differently. The trace list adds to the
		// hash only when it is not empty.
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		hash = (37 * hash) + NAME_FIELD_NUMBER;
		hash = (53 * hash) + getName().hashCode();
		hash = (37 * hash) + COUNT_FIELD_NUMBER;
		// hashLong folds the upper and lower 32-bit halves of the counter into one int.
		hash = (53 * hash) + Internal.hashLong(
				getCount());
		hash = (37 * hash) + EX_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
				getEx());
		hash = (37 * hash) + PERF_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
				getPerf());
		hash = (37 * hash) + BYTES_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
				getBytes());
		if (getTraceCount() > 0) {
			hash = (37 * hash) + TRACE_FIELD_NUMBER;
			hash = (53 * hash) + getTraceList().hashCode();
		}
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Every parseFrom overload hands off to PARSER, which builds the message through the stream
	 * constructor. The ByteBuffer, ByteString and byte array forms throw
	 * InvalidProtocolBufferException on bad input.
	 */
	public static PBOperationData parseFrom(
			ByteBuffer data)
					throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static PBOperationData parseFrom(
			ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static PBOperationData parseFrom(
			ByteString data)
					throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static PBOperationData parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static PBOperationData parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static PBOperationData parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	/**
	 * The InputStream and CodedInputStream forms go through parseWithIOException, so plain I/O
	 * errors reach the caller as IOException.
	 */
	public static PBOperationData parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}
	public static PBOperationData parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}
	/**
	 * The delimited forms first read a varint length prefix and then parse exactly that many
	 * bytes, so several records can be read one after another from one stream.
	 */
	public static PBOperationData parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
	}
	public static PBOperationData parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}
	public static PBOperationData parseFrom(
			CodedInputStream input)
					throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}
	public static PBOperationData parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}

	@Override
	public Builder newBuilderForType() { return newBuilder(); }
	/**
	 * Starting from DEFAULT_INSTANCE means toBuilder returns a fresh empty Builder.
	 */
	public static Builder newBuilder() {
		return DEFAULT_INSTANCE.toBuilder();
	}
	/**
	 * Returns a builder already holding the prototype's non-default fields and its trace entries.
	 */
	public static Builder newBuilder(PBOperationData prototype) {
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
		// The parent is passed on to the base builder, and the trace field builder receives it
		// through getParentForChildren.
		Builder builder = new Builder(parent);
		return builder;
	}
	/**
	 * Protobuf type {@code com.calvevo.agent.io.protobuf.perf.PBOperationData}
	 */
	public static final class Builder extends
			GeneratedMessageV3.Builder<Builder> implements
			PBOperationDataOrBuilder {
		public static final Descriptors.Descriptor
		getDescriptor() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor;
		}

		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							PBOperationData.class, PBOperationData.Builder.class);
		}

		// Construct using PBOperationData.newBuilder()
		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		private void maybeForceBuilderInitialization() {
			// When the shared alwaysUseFieldBuilders flag is set, the trace list switches to its
			// field builder at once instead of waiting until it is first needed.
			if (PBOperationData.alwaysUseFieldBuilders) {
				getTraceFieldBuilder();
			}
		}
		@Override
		public Builder clear() {
			// Resets each field to the default that the message's no-argument constructor uses.
			// For the trace list, clearing bit 0x20 marks the empty list as shared, so the next
			// add copies it first.
			super.clear();
			name_ = "";

			count_ = 0L;

			ex_ = 0L;

			perf_ = 0L;

			bytes_ = 0L;

			if (traceBuilder_ == null) {
				trace_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000020);
			} else {
				traceBuilder_.clear();
			}
			return this;
		}

		@Override
		public Descriptors.Descriptor
		getDescriptorForType() {
			return Perf.internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor;
		}

		@Override
		public PBOperationData getDefaultInstanceForType() {
			return PBOperationData.getDefaultInstance();
		}

		@Override
		public PBOperationData build() {
			// isInitialized always returns true for this type, so this check never throws here.
			PBOperationData result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public PBOperationData buildPartial() {
			PBOperationData result = new PBOperationData(this);
			int from_bitField0_ = bitField0_;
			// These fields have no presence bits, so the message's bitField0_ is always set to 0.
			int to_bitField0_ = 0;
			result.name_ = name_;
			result.count_ = count_;
			result.ex_ = ex_;
			result.perf_ = perf_;
			result.bytes_ = bytes_;
			if (traceBuilder_ == null) {
				// Hands the builder's list to the message as read-only and clears the mutable bit.
				// A later addTrace on this builder then copies the list instead of changing the
				// built message.
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					trace_ = Collections.unmodifiableList(trace_);
					bitField0_ = (bitField0_ & ~0x00000020);
				}
				result.trace_ = trace_;
			} else {
				result.trace_ = traceBuilder_.build();
			}
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public Builder clone() {
			// The base clone copies this builder, and the cast restores the concrete type for
			// chaining.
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
			// Messages of any other type are merged field by field through the reflective base
			// path.
			if (other instanceof PBOperationData) {
				return mergeFrom((PBOperationData)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(PBOperationData other) {
			// The default instance holds only default values, so merging it would change nothing.
			if (other == PBOperationData.getDefaultInstance()) return this;
			// Only non-default values overwrite. Merging a count of 0 keeps the builder's count,
			// while merging a count of 7 replaces it. The name is copied in whatever form it is
			// stored, String or ByteString.
			if (!other.getName().isEmpty()) {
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
			if (other.getBytes() != 0L) {
				setBytes(other.getBytes());
			}
			// Trace entries are appended, not replaced. If this builder's list is empty, it takes
			// the other message's read-only list as it is and clears bit 0x20, so the first later
			// change copies it.
			if (traceBuilder_ == null) {
				if (!other.trace_.isEmpty()) {
					if (trace_.isEmpty()) {
						trace_ = other.trace_;
						bitField0_ = (bitField0_ & ~0x00000020);
					} else {
						ensureTraceIsMutable();
						trace_.addAll(other.trace_);
					}
					onChanged();
				}
			} else {
				if (!other.trace_.isEmpty()) {
					// An empty field builder is dropped and the other message's list is taken in
					// plain form. A new field builder is then made only if alwaysUseFieldBuilders
					// is set.
					if (traceBuilder_.isEmpty()) {
						traceBuilder_.dispose();
						traceBuilder_ = null;
						trace_ = other.trace_;
						bitField0_ = (bitField0_ & ~0x00000020);
						traceBuilder_ =
								PBOperationData.alwaysUseFieldBuilders ?
										getTraceFieldBuilder() : null;
					} else {
						traceBuilder_.addAllMessages(other.trace_);
					}
				}
			}
			onChanged();
			return this;
		}

		@Override
		public final boolean isInitialized() {
			// No field is required, so a builder always counts as complete.
			return true;
		}

		@Override
		public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws IOException {
			PBOperationData parsedMessage = null;
			try {
				// The input is parsed into a whole temporary message, which is then merged in, so
				// its trace entries are appended to the ones already in the builder.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error, the fields read so far are still merged in the finally block
				// before the error is rethrown. The builder is left partly updated.
				parsedMessage = (PBOperationData) e.getUnfinishedMessage();
				// unwrapIOException rethrows the original IOException when one caused the failure.
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		/**
		 * Only bit 0x20 is used. It is set while trace_ is a private ArrayList that this builder
		 * may change.
		 */
		private int bitField0_;

		/**
		 * Uses the same String-or-ByteString storage as the message's name_, but this field is not
		 * volatile.
		 */
		private Object name_ = "";
		/**
		 * <pre>
		 * " PBOperation name
		 * </pre>
		 *
		 * <code>string name = 1;</code>
		 */
		public String getName() {
			Object ref = name_;
			// Decodes a stored ByteString once and keeps the String, so later reads skip the
			// decoding.
			if (!(ref instanceof String)) {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				name_ = s;
				return s;
			} else {
				return (String) ref;
			}
		}
		/**
		 * <pre>
		 * " PBOperation name
		 * </pre>
		 *
		 * <code>string name = 1;</code>
		 */
		public ByteString
		getNameBytes() {
			Object ref = name_;
			if (ref instanceof String) {
				ByteString b = 
						ByteString.copyFromUtf8((String) ref);
				name_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		/**
		 * <pre>
		 * " PBOperation name
		 * </pre>
		 *
		 * <code>string name = 1;</code>
		 */
		public Builder setName(
				String value) {
			// Null is refused up front. An empty string is accepted, and writeTo then leaves the
			// name out.
			if (value == null) {
				throw new NullPointerException();
			}

			name_ = value;
			onChanged();
			return this;
		}
		/**
		 * <pre>
		 * " PBOperation name
		 * </pre>
		 *
		 * <code>string name = 1;</code>
		 */
		public Builder clearName() {

			// Takes the name from the default instance, so a cleared builder and a new builder
			// hold the same value.
			name_ = getDefaultInstance().getName();
			onChanged();
			return this;
		}
		/**
		 * <pre>
		 * " PBOperation name
		 * </pre>
		 *
		 * <code>string name = 1;</code>
		 */
		public Builder setNameBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Rejects byte strings that are not valid UTF-8, which is the same rule the parser
			// enforces with readStringRequireUtf8.
			checkByteStringIsUtf8(value);

			name_ = value;
			onChanged();
			return this;
		}

		private long count_ ;
		/**
		 * <pre>
		 * " PBOperation calls number {4000=&gt;1}  " @prototype map&lt;int32,int32&gt;
		 * </pre>
		 *
		 * <code>int64 count = 2;</code>
		 */
		public long getCount() {
			return count_;
		}
		/**
		 * <pre>
		 * " PBOperation calls number {4000=&gt;1}  " @prototype map&lt;int32,int32&gt;
		 * </pre>
		 *
		 * <code>int64 count = 2;</code>
		 */
		public Builder setCount(long value) {

			// Any long is accepted. 0 is the default, so writeTo does not write it.
			count_ = value;
			onChanged();
			return this;
		}
		/**
		 * <pre>
		 * " PBOperation calls number {4000=&gt;1}  " @prototype map&lt;int32,int32&gt;
		 * </pre>
		 *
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

			// As with count, a value of 0 is left out of the encoded output.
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
		 * <pre>
		 *  map&lt;int64,int32&gt; perf_count " 毫秒耗时数据
		 * </pre>
		 *
		 * <code>int64 perf = 4;</code>
		 */
		public long getPerf() {
			return perf_;
		}
		/**
		 * <pre>
		 *  map&lt;int64,int32&gt; perf_count " 毫秒耗时数据
		 * </pre>
		 *
		 * <code>int64 perf = 4;</code>
		 */
		public Builder setPerf(long value) {

			perf_ = value;
			onChanged();
			return this;
		}
		/**
		 * <pre>
		 *  map&lt;int64,int32&gt; perf_count " 毫秒耗时数据
		 * </pre>
		 *
		 * <code>int64 perf = 4;</code>
		 */
		public Builder clearPerf() {

			perf_ = 0L;
			onChanged();
			return this;
		}

		private long bytes_ ;
		/**
		 * <pre>
		 * "[String,long]"  
		 * </pre>
		 *
		 * <code>int64 bytes = 5;</code>
		 */
		public long getBytes() {
			return bytes_;
		}
		/**
		 * <pre>
		 * "[String,long]"  
		 * </pre>
		 *
		 * <code>int64 bytes = 5;</code>
		 */
		public Builder setBytes(long value) {

			bytes_ = value;
			onChanged();
			return this;
		}
		/**
		 * <pre>
		 * "[String,long]"  
		 * </pre>
		 *
		 * <code>int64 bytes = 5;</code>
		 */
		public Builder clearBytes() {

			bytes_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * Starts as the shared empty list. ensureTraceIsMutable replaces it with a private copy
		 * before the first change.
		 */
		private List<PBTraceItemData> trace_ =
				Collections.emptyList();
		/**
		 * Copies whatever list is current, including one taken from another message in mergeFrom,
		 * so that message is never changed. If bit 0x20 is already set, the list is private and is
		 * reused.
		 */
		private void ensureTraceIsMutable() {
			if (!((bitField0_ & 0x00000020) == 0x00000020)) {
				trace_ = new ArrayList<PBTraceItemData>(trace_);
				bitField0_ |= 0x00000020;
			}
		}

		/**
		 * Null until getTraceFieldBuilder is called. Once it is set, trace_ is null and every
		 * trace method below works through this builder instead.
		 */
		private RepeatedFieldBuilderV3<
				PBTraceItemData, PBTraceItemData.Builder, PBTraceItemDataOrBuilder> traceBuilder_;

		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public List<PBTraceItemData> getTraceList() {
			if (traceBuilder_ == null) {
				// Wrapped read-only, so callers cannot change the builder's list without going
				// through ensureTraceIsMutable and the mutable bit.
				return Collections.unmodifiableList(trace_);
			} else {
				return traceBuilder_.getMessageList();
			}
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public int getTraceCount() {
			if (traceBuilder_ == null) {
				return trace_.size();
			} else {
				return traceBuilder_.getCount();
			}
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public PBTraceItemData getTrace(int index) {
			if (traceBuilder_ == null) {
				return trace_.get(index);
			} else {
				return traceBuilder_.getMessage(index);
			}
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder setTrace(
				int index, PBTraceItemData value) {
			if (traceBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				// The list is copied before set because the current list may be shared with a
				// built message.
				ensureTraceIsMutable();
				trace_.set(index, value);
				onChanged();
			} else {
				traceBuilder_.setMessage(index, value);
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder setTrace(
				int index, PBTraceItemData.Builder builderForValue) {
			if (traceBuilder_ == null) {
				ensureTraceIsMutable();
				// The given builder is built at call time, so later changes to it do not reach
				// this list.
				trace_.set(index, builderForValue.build());
				onChanged();
			} else {
				traceBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder addTrace(PBTraceItemData value) {
			if (traceBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureTraceIsMutable();
				// Adds at the end, so entries keep the order of the addTrace calls.
				trace_.add(value);
				onChanged();
			} else {
				traceBuilder_.addMessage(value);
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder addTrace(
				int index, PBTraceItemData value) {
			if (traceBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureTraceIsMutable();
				// Index may equal the current size, which appends. Any index outside 0..size makes
				// the list throw IndexOutOfBoundsException.
				trace_.add(index, value);
				onChanged();
			} else {
				traceBuilder_.addMessage(index, value);
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder addTrace(
				PBTraceItemData.Builder builderForValue) {
			if (traceBuilder_ == null) {
				ensureTraceIsMutable();
				trace_.add(builderForValue.build());
				onChanged();
			} else {
				traceBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder addTrace(
				int index, PBTraceItemData.Builder builderForValue) {
			if (traceBuilder_ == null) {
				ensureTraceIsMutable();
				trace_.add(index, builderForValue.build());
				onChanged();
			} else {
				traceBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder addAllTrace(
				Iterable<? extends PBTraceItemData> values) {
			if (traceBuilder_ == null) {
				ensureTraceIsMutable();
				// Appends the elements of values in iteration order after the entries already
				// present.
				AbstractMessageLite.Builder.addAll(
						values, trace_);
				onChanged();
			} else {
				traceBuilder_.addAllMessages(values);
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder clearTrace() {
			if (traceBuilder_ == null) {
				// Replacing the list instead of clearing it leaves untouched any list shared with
				// a built message.
				trace_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000020);
				onChanged();
			} else {
				traceBuilder_.clear();
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public Builder removeTrace(int index) {
			if (traceBuilder_ == null) {
				ensureTraceIsMutable();
				// remove shifts later entries down by one. Removing index 0 from three entries
				// moves the old indexes 1 and 2 to 0 and 1.
				trace_.remove(index);
				onChanged();
			} else {
				traceBuilder_.remove(index);
			}
			return this;
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public PBTraceItemData.Builder getTraceBuilder(
				int index) {
			// Asking for an entry's builder moves this builder into field-builder mode, and it
			// stays there because trace_ becomes null.
			return getTraceFieldBuilder().getBuilder(index);
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public PBTraceItemDataOrBuilder getTraceOrBuilder(
				int index) {
			if (traceBuilder_ == null) {
				return trace_.get(index);
			} else {
				return traceBuilder_.getMessageOrBuilder(index);
			}
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public List<? extends PBTraceItemDataOrBuilder>
		getTraceOrBuilderList() {
			if (traceBuilder_ != null) {
				return traceBuilder_.getMessageOrBuilderList();
			} else {
				return Collections.unmodifiableList(trace_);
			}
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public PBTraceItemData.Builder addTraceBuilder() {
			// Appends an entry that starts from the PBTraceItemData default and returns a builder
			// for it.
			return getTraceFieldBuilder().addBuilder(
					PBTraceItemData.getDefaultInstance());
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public PBTraceItemData.Builder addTraceBuilder(
				int index) {
			return getTraceFieldBuilder().addBuilder(
					index, PBTraceItemData.getDefaultInstance());
		}
		/**
		 * <pre>
		 * " 表示MAP情况
		 * " PBTraceData.id, PBTraceItemData.id
		 * </pre>
		 *
		 * <code>repeated .com.calvevo.agent.io.protobuf.perf.PBTraceItemData trace = 6;</code>
		 */
		public List<PBTraceItemData.Builder>
		getTraceBuilderList() {
			return getTraceFieldBuilder().getBuilderList();
		}
		private RepeatedFieldBuilderV3<
				PBTraceItemData, PBTraceItemData.Builder, PBTraceItemDataOrBuilder>
		getTraceFieldBuilder() {
			if (traceBuilder_ == null) {
				// The field builder takes over the current list. The mutable bit tells it whether
				// it may change that list in place or must copy it first.
				traceBuilder_ = new RepeatedFieldBuilderV3<
						PBTraceItemData, PBTraceItemData.Builder, PBTraceItemDataOrBuilder>(
								trace_,
								((bitField0_ & 0x00000020) == 0x00000020),
								getParentForChildren(),
								isClean());
				// trace_ is set to null so that no code path keeps using the list the field
				// builder now owns.
				trace_ = null;
			}
			return traceBuilder_;
		}
		@Override
		public final Builder setUnknownFields(
				final UnknownFieldSet unknownFields) {
			// Unknown fields are ignored here, just as the message never keeps them.
			return this;
		}

		@Override
		public final Builder mergeUnknownFields(
				final UnknownFieldSet unknownFields) {
			return this;
		}


		// @@protoc_insertion_point(builder_scope:com.calvevo.agent.io.protobuf.perf.PBOperationData)
	}

	// @@protoc_insertion_point(class_scope:com.calvevo.agent.io.protobuf.perf.PBOperationData)
	private static final PBOperationData DEFAULT_INSTANCE;
	static {
		// Made with the no-argument constructor, so every field holds its default. newBuilder,
		// toBuilder and mergeFrom compare against this one object by identity.
		DEFAULT_INSTANCE = new PBOperationData();
	}

	public static PBOperationData getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Shared by every parseFrom overload and by parser(). parsePartialFrom builds each message
	 * directly with the stream constructor.
	 */
	private static final Parser<PBOperationData>
	PARSER = new AbstractParser<PBOperationData>() {
		@Override
		public PBOperationData parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			return new PBOperationData(input, extensionRegistry);
		}
	};

	public static Parser<PBOperationData> parser() {
		return PARSER;
	}

	@Override
	public Parser<PBOperationData> getParserForType() {
		return PARSER;
	}

	@Override
	public PBOperationData getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
