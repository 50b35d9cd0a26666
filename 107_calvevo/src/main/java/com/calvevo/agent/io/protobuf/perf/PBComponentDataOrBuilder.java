/*
 * Read-only access to a component record: a name as text or UTF-8 bytes, nine 64-bit counters, and
 * an indexed list of PBOperationData entries, also exposed through their PBOperationDataOrBuilder
 * view.
 */
package com.calvevo.agent.io.protobuf.perf;

import com.calvevo.agent.libs.com.google.protobuf.ByteString;
import com.calvevo.agent.libs.com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PBComponentDataOrBuilder extends
        MessageOrBuilder {
    String getName();
    ByteString
    getNameBytes();
    long getCount();
    long getEx();
    long getPerf();
    long getExcl();
    long getBytes();
    long getSlow();
    long getAcQ();
    long getAcE();
    long getAcP();
    List<PBOperationData>
    getOperationList();
    PBOperationData getOperation(int index);
    int getOperationCount();
    List<? extends PBOperationDataOrBuilder>
    getOperationOrBuilderList();
    PBOperationDataOrBuilder getOperationOrBuilder(
            int index);
}
