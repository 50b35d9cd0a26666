/*
 * Contract for the collector transport. Every operation takes a Payload of a Sendable, and the
 * HTTP implementation in this package casts it to AgentRequest, so callers must pass objects built
 * by RequestFactory. connect and getCommands return the server's result map, and sendRedirect
 * returns its result as a string. The remaining operations only send, and every failure surfaces
 * as an exception.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.collector.Sendable;

import java.rmi.UnexpectedException;
import java.util.Map;

public abstract interface CollectorService {

    public abstract String sendRedirect(Payload<? extends Sendable> payload) throws Exception;

    public abstract Map<String, Object> connect(Payload<? extends Sendable> payload) throws UnexpectedException, Exception;

    public abstract void sendTrace(Payload<? extends Sendable> payload) throws Exception;

    public abstract void sendJar(Payload<? extends Sendable> payload) throws Exception;

    public abstract void sendJvm(Payload<? extends Sendable> payload) throws Exception;

    public abstract void sendJvmStatus(Payload<? extends Sendable> payload) throws Exception;

    public abstract Map<String, Object> getCommands(Payload<? extends Sendable> payload) throws Exception;

    public abstract void uploadProfile(Payload<? extends Sendable> payload) throws Exception;

    public abstract void uploadHotspot(Payload<? extends Sendable> payload) throws Exception;

    public abstract void uploadFile(Payload<? extends Sendable> payload) throws Exception;

    public abstract void sendJvmData(Payload<? extends Sendable> payload) throws Exception;

}
