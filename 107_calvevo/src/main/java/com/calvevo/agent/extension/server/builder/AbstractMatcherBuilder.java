/*
 * Empty abstract base, adding no state or behavior, for builders implementing MatcherBuilder.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.server.MatcherBuilder;

public abstract class AbstractMatcherBuilder implements MatcherBuilder {


    public AbstractMatcherBuilder() {
    }

}
