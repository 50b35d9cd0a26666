/*
 * Read accessors for an error record: a name, a count, an ordered list of PBTraceItemData trace
 * entries, and a message. Each string is offered both as a String and as UTF-8 bytes, and the
 * trace list can be read as built items or as OrBuilder views.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PBErrorDataOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.calvevo.agent.io.protobuf.perf.PBErrorData)
    MessageOrBuilder {

  String getName();
  ByteString
      getNameBytes();

  long getCount();

  List<PBTraceItemData> 
      getTraceList();
  PBTraceItemData getTrace(int index);
  int getTraceCount();
  List<? extends PBTraceItemDataOrBuilder> 
      getTraceOrBuilderList();
  PBTraceItemDataOrBuilder getTraceOrBuilder(
      int index);

  String getMessage();
  ByteString
      getMessageBytes();
}
