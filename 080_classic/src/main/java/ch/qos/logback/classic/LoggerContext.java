/*
 * Adds two entries to PatternLayout's static default converter map, so layouts built afterward can
 * resolve these conversion words.
 */
package ch.qos.logback.classic;

import ch.qos.logback.classic.pattern.ApplicationIdConverter;
import ch.qos.logback.classic.pattern.RequestGuidConverter;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class LoggerContext {
	
	/**
	 * Each construction writes the same two keys with the same class names again.
	 */
	public LoggerContext() {
		// register the %A and %R pattern conversion words
		PatternLayout.defaultConverterMap.put("A",
				ApplicationIdConverter.class.getName());
		PatternLayout.defaultConverterMap.put("R",
				RequestGuidConverter.class.getName());
	}

}
