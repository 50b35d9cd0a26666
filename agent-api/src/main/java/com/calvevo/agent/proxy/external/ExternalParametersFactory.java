package com.calvevo.agent.proxy.external;

import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;
import com.calvevo.api.agent.datastore.MessageProduceParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;

import java.net.URI;

/** Builds the external parameters of the common kinds of calls in one step. */
public final class ExternalParametersFactory {
    private ExternalParametersFactory() {
    }

    public static ExternalParameters createForHttp(String library, URI uri, String procedure, InHeaders inboundResponseHeaders) {
        return HttpParameters.library(library).uri(uri).procedure(procedure).inboundHeaders(inboundResponseHeaders).build();
    }

    public static ExternalParameters createForHttp(String library, String uri, String procedure, InHeaders inboundResponseHeaders) {
        return HttpParameters.library(library).uri(uri).procedure(procedure).inboundHeaders(inboundResponseHeaders).build();
    }

    public static ExternalParameters createForGenericExternal(String library, URI uri, String procedure) {
        return GenericParameters.library(library).uri(uri).procedure(procedure).build();
    }

    public static ExternalParameters createForGenericExternal(String library, String uri, String procedure) {
        return GenericParameters.library(library).uri(uri).procedure(procedure).build();
    }

    public static ExternalParameters createForNoSQL(String product, String collection, String operation, String host, int port) {
        return NoSQLParameters.product(product).collection(collection).operation(operation).instance(host, port).build();
    }

    public static ExternalParameters createForNoSQL(String product, String collection, String operation, String host, int port,
                                                    String databaseName) {
        return NoSQLParameters.product(product).collection(collection).operation(operation).instance(host, port)
                .databaseName(databaseName).build();
    }

    public static ExternalParameters createForMessageProduceOperation(String library, String host, int port,
            DestinationType destinationType, String destinationName, long byteSize, OutHeaders outboundHeaders) {
        return MessageProduceParameters.library(library, host, port).destinationType(destinationType.toApi())
                .destinationName(destinationName).outboundHeaders(outboundHeaders).byteSize(byteSize).build();
    }

    public static ExternalParameters createForMessageConsumeOperation(String library, String host, int port,
            DestinationType destinationType, String destinationName, long byteSize, InHeaders inboundHeaders) {
        return MessageConsumeParameters.library(library).instance(host, port).destinationType(destinationType.toApi())
                .destinationName(destinationName).inboundHeaders(inboundHeaders).byteSize(byteSize).build();
    }

    public static ExternalParameters createForDubbo(String library, String host, int port, String path, String methodName,
                                                    OutHeaders outboundHeaders) {
        return new DubboParameters(library, host, port, path, methodName, outboundHeaders);
    }
}
