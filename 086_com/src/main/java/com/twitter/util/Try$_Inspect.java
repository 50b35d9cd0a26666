/*
 * Marks Try$.apply as an async trace point and otherwise runs the original apply unchanged,
 * returning its Try.
 */
package com.twitter.util;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import scala.Function0;

@Inspect(originalName="com.twitter.util.Try$", type=MatchType.ExactClass)
public class Try$_Inspect {
	@Trace(async=true)
	public <R> Try<R> apply(Function0<R> r){
		return Inspecter.callOriginal();
	}
}
