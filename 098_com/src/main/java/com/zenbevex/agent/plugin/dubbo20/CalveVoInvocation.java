/*
 * Wraps an existing RpcInvocation and forwards each overridden accessor and mutator to it,
 * including toString. Attachment reads and writes therefore act on the wrapped invocation, not on
 * this object. The only state of its own is one TracedMethod slot. ConsumerUtil stores the agent's
 * current traced method there when the call starts, and NettyChannelUtil takes it out when the
 * Request carrying this invocation is sent on a consumer channel, then clears it.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.calvevo.agent.proxy.TracedMethod;

import java.util.Map;

public class CalveVoInvocation extends RpcInvocation {

	private static final long serialVersionUID = 6622593693702684405L;
	/**
	 * The constructor stores the reference it is given, and every forwarding method reads and
	 * writes through it.
	 */
	private RpcInvocation inv;
	/**
	 * Holds null until setCalveVoTracedMethod is called. It is never forwarded to inv, so it lives
	 * only on this wrapper.
	 */
	private TracedMethod tracedMethod;

	public CalveVoInvocation(RpcInvocation inv) {
		this.inv = inv;
	}

	public Invoker<?> getInvoker() {
		return inv.getInvoker();
	}

	public void setInvoker(Invoker<?> invoker) {
		inv.setInvoker(invoker);
	}

	public String getMethodName() {
		return inv.getMethodName();
	}

	public Class<?>[] getParameterTypes() {
		return inv.getParameterTypes();
	}

	public Object[] getArguments() {
		return inv.getArguments();
	}

	/**
	 * Returns whatever map the wrapped invocation returns. ConsumerUtil hands this map to
	 * OutboundWrapper so that outbound headers are written into it.
	 */
	public Map<String, String> getAttachments() {
		return inv.getAttachments();
	}

	public void setMethodName(String methodName) {
		inv.setMethodName(methodName);
	}

	public void setParameterTypes(Class<?>[] parameterTypes) {
		inv.setParameterTypes(parameterTypes);
	}

	public void setArguments(Object[] arguments) {
		inv.setArguments(arguments);
	}

	public void setAttachments(Map<String, String> attachments) {
		inv.setAttachments(attachments);
	}

	public void setAttachment(String key, String value) {
		inv.setAttachment(key, value);
	}

	public void setAttachmentIfAbsent(String key, String value) {
		inv.setAttachmentIfAbsent(key, value);
	}

	public void addAttachments(Map<String, String> attachments) {
		inv.addAttachments(attachments);
	}

	public void addAttachmentsIfAbsent(Map<String, String> attachments) {
		inv.addAttachmentsIfAbsent(attachments);
	}

	public String getAttachment(String key) {
		return inv.getAttachment(key);
	}

	public String getAttachment(String key, String defaultValue) {
		return inv.getAttachment(key, defaultValue);
	}

	public String toString() {
		return inv.toString();
	}

	/**
	 * NettyChannelUtil reads this, and falls back to the agent's current traced method when it
	 * returns null.
	 */
	public TracedMethod getCalveVoTracedMethod() {
		return tracedMethod;
	}

	// set null after use the TracedMethod:
	// 1.get the traceMethod,
	// 2.do some work,
	// 3.then set null to release the old traceMethod

	public void setCalveVoTracedMethod(TracedMethod method) {
		this.tracedMethod = method;
	}
}
