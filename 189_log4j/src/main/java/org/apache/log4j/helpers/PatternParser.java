/*
 * Maps conversion character 'A' to ApplicationIdPatternConverter and 'R' to
 * RequestGuidPatternConverter, and passes every other character to Inspecter.callOriginal().
 */
package org.apache.log4j.helpers;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class PatternParser {
    /**
     * Matching is case-sensitive, so lowercase 'a' or 'r' take the Inspecter.callOriginal() path.
     */
    protected void finalizeConverter(char c) {
        if ( 'A' == c ) {
            addConverter(new ApplicationIdPatternConverter());
        } else if ( 'R' == c ) {
            addConverter(new RequestGuidPatternConverter());
        } else {
            // any other conversion character is handled by the original parser
            Inspecter.callOriginal();
        }
    }

    protected abstract void addConverter(PatternConverter pc);
}
