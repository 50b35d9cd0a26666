/*
 * Gives Solr point cuts a shared base whose first constructor builds the PointCutConfig from the
 * subclass name, the "solr" key and true, while the second accepts a ready-made config.
 */
package com.calvevo.agent.inject.pointcuts.solr;

import com.calvevo.agent.inject.AbstractPointCut;
import com.calvevo.agent.inject.PointCutConfig;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

abstract class AbstractSolrPointCut extends AbstractPointCut{
	
	static final String SOLR = "solr";
	
	protected AbstractSolrPointCut(Class<? extends AbstractSolrPointCut> clazz,
			ClassMatcher classMatcher, MethodMatcher methodMatcher) {
		super(new PointCutConfig(clazz.getName(),SOLR,true), classMatcher, methodMatcher);
	}

	/**
	 * The subclass supplies the whole config here, so the "solr" value is not applied by this
	 * constructor.
	 */
	protected AbstractSolrPointCut(PointCutConfig pointCutConfig,
			ClassMatcher classMatcher, MethodMatcher methodMatcher) {
		super(pointCutConfig, classMatcher, methodMatcher);
	}

}
