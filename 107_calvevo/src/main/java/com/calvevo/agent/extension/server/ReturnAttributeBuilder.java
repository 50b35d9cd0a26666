/*
 * Supplies the return-value parameters captured for a matched method.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.extension.ExtensionParameter;

import java.util.List;

/**
 * 构建返回参数列表
 */
public interface ReturnAttributeBuilder
{
    List<ExtensionParameter> returnAttribute();
}
