/*
 * Holds the exchange attribute key for the agent token, two further agent key strings, and one
 * shared PathPatternParser that parses route patterns.
 */
package com.zenbevex.agent.plugin.webflux510;

import org.springframework.web.util.pattern.PathPatternParser;

public class Constants {

    public  static final String TOKEN_KEY       = "CalveVo-Token";

    public  static final String TX_NAME       = "CalveVo-TX-name";

    public static final String ACTION        = "CalveVo-Action";

    public static final PathPatternParser PATTERN_PARSER = new PathPatternParser();
}
