/*
 * Read accessors for an operation record: a name, four int64 values (count, ex, perf, bytes), and
 * an ordered list of PBTraceItemData trace entries. The trace entries can be read as a list, by
 * index, by count, or as OrBuilder views.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PBOperationDataOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.calvevo.agent.io.protobuf.perf.PBOperationData)
    MessageOrBuilder {

  String getName();
  ByteString
      getNameBytes();

  long getCount();

  long getEx();

  long getPerf();

  long getBytes();

  List<PBTraceItemData> 
      getTraceList();
  PBTraceItemData getTrace(int index);
  int getTraceCount();
  List<? extends PBTraceItemDataOrBuilder> 
      getTraceOrBuilderList();
  PBTraceItemDataOrBuilder getTraceOrBuilder(
      int index);
}
