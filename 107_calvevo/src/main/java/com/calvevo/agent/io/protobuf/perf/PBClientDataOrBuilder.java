package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors shared by the message and its builder. getCid and getCidBytes are two views of
 * the same field, returned as text or as UTF-8 bytes.
 */
public interface PBClientDataOrBuilder extends
        MessageOrBuilder {
    /**
     * <pre>
     * 客户端标识
     * </pre>
     *
     * <code>optional string cid = 1;</code>
     */
    String getCid();
    /**
     * <pre>
     * 客户端标识
     * </pre>
     *
     * <code>optional string cid = 1;</code>
     */
    ByteString
    getCidBytes();
    /**
     * <pre>
     * 访问总次数
     * </pre>
     *
     * <code>optional int64 count = 2;</code>
     */
    long getCount();
    /**
     * <pre>
     * 错误次数
     * </pre>
     *
     * <code>optional int64 err = 3;</code>
     */
    long getErr();
    /**
     * <pre>
     * 总耗时
     * </pre>
     *
     * <code>optional int64 perf = 4;</code>
     */
    long getPerf();
}
