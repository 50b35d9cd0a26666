/*
 * Read accessors for a batch bounded by the int64 values timeFrom and timeTo, holding two ordered
 * lists: actions of PBActionData and topology of PBToplogyData. Each list can be read whole, by
 * index, by its count, or as OrBuilder views that do not require building the entries.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PBPerformanceDataOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.calvevo.agent.io.protobuf.perf.PBPerformanceData)
    MessageOrBuilder {

  long getTimeFrom();

  long getTimeTo();

  List<PBActionData> 
      getActionsList();
  PBActionData getActions(int index);
  int getActionsCount();
  List<? extends PBActionDataOrBuilder> 
      getActionsOrBuilderList();
  PBActionDataOrBuilder getActionsOrBuilder(
      int index);

  List<PBToplogyData> 
      getTopologyList();
  PBToplogyData getTopology(int index);
  int getTopologyCount();
  List<? extends PBToplogyDataOrBuilder> 
      getTopologyOrBuilderList();
  PBToplogyDataOrBuilder getTopologyOrBuilder(
      int index);
}
