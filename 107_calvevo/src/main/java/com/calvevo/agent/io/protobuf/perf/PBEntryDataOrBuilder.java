package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by PBEntryData and its Builder. The string field is offered both decoded and
 * as raw UTF-8 bytes.
 */
public interface PBEntryDataOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.calvevo.agent.io.protobuf.perf.PBEntryData)
    MessageOrBuilder {

  /**
   * <code>optional string sid = 1;</code>
   */
  String getSid();
  /**
   * <code>optional string sid = 1;</code>
   */
  ByteString
      getSidBytes();

  /**
   * <code>optional int64 count = 2;</code>
   */
  long getCount();

  /**
   * <code>optional int64 err = 3;</code>
   */
  long getErr();

  /**
   * <code>optional int64 perf = 4;</code>
   */
  long getPerf();
}
