/*
 * Turns each configured rule into a fetcher chosen by its numeric type, then always appends
 * DefaultUserInfoCollector last. fetch runs them in list order: TraceIdChain results are merged
 * into one chain, EmptyTraceResult is skipped, and the first other result is returned at once,
 * dropping the merged chain. If no fetcher produces such a result, the merged chain is returned.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.EmptyTraceResult;
import com.calvevo.agent.collect.trace.TraceIdChain;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CompositeFetcher implements Fetcher<CustomRequestDispatcher> {
	public final List<Fetcher> fetchers = new ArrayList<Fetcher>();

	public CompositeFetcher(UserInfoRules rules) {
		for (UserInfoRules.Rule r : rules.getList()) {
			switch (r.getType()) {
			case 1:
				fetchers.add(new FunctionCollector(r.getProcess()));
				break;

			case 2:
				fetchers.add(new QueryStringCollector(r.getValue(), r.getProcess()));
				break;

			case 3:
				fetchers.add(new RequestHeaderCollector(r.getValue(), r.getProcess()));
				break;

			case 5:
				fetchers.add(new RequestParameterCollector(r.getValue(), r.getProcess()));
				break;

			case 6:
				fetchers.add(new ResponseHeaderCollector(r.getValue(), r.getProcess()));
				break;

			case 7:
				// An illegal invoke chain drops only this rule, after logging.
				try {
					fetchers.add(new SessionChainFetcher(r.getValue(), r.getInvokeChain(), r.getProcess()));
					break;
				} catch (ChainIllegalException e) {
					Agent.logger.error("Illegal invoke chain for fetch user info from session", e);
				}
				break;

			case 9:
				fetchers.add(new UriCollector(r.getProcess()));
				break;

			case 10:
				fetchers.add(new CookieCollector(r.getValue(), r.getProcess()));
				break;

			// Types 4, 8 and any other unlisted value are skipped.
			default:
				Agent.logger.warning("Cannot find the ruleId[" + r.getType() + "] fetcher. ignore this");
				break;
			}
		}
		fetchers.add(new DefaultUserInfoCollector());
	}

	@Override
	public TraceResult fetch(CustomRequestDispatcher dispatcher) {
		TraceIdChain rc = new TraceIdChain();

		for (Fetcher f : fetchers) {
			TraceResult p = f.fetch(dispatcher);

			// If the first fetcher yields a TraceIdChain and the second a TraceNode, that
			// TraceNode is returned.
			if (p instanceof TraceIdChain) {
				rc.merge((TraceIdChain) p);
				continue;
			}

			if (p == EmptyTraceResult.INSTANCE) {
				continue;
			}

			return p;
		}
		return rc;
	}

}
