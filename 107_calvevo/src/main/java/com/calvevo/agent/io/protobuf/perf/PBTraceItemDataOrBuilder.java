package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by the message and its builder. Each string field offers both the decoded
 * String and its UTF-8 bytes. Fields that were never set read as "" or 0.
 */
public interface PBTraceItemDataOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>int64 time = 1;</code>
     */
    long getTime();

    /**
     * <code>string tid = 2;</code>
     */
    String getTid();
    /**
     * <code>string tid = 2;</code>
     */
    ByteString
    getTidBytes();

    /**
     * <code>string rid = 3;</code>
     */
    String getRid();
    /**
     * <code>string rid = 3;</code>
     */
    ByteString
    getRidBytes();

    /**
     * <code>int64 perf = 4;</code>
     */
    long getPerf();

    /**
     * <code>int64 seq = 5;</code>
     */
    long getSeq();

    /**
     * <code>string ref = 6;</code>
     */
    String getRef();
    /**
     * <code>string ref = 6;</code>
     */
    ByteString
    getRefBytes();
}
