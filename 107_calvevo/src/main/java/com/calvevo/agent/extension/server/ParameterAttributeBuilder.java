/*
 * Supplies the parameter attributes captured for a matched method.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.extension.ParameterAttribute;

import java.util.List;

/**
 * 构建包含的参数特性列表
 */
public interface ParameterAttributeBuilder
{
    List<ParameterAttribute>  parameterAttribute();
}
