/*
 * Annotates an empty placeholder class with @SkipInspect naming Spring's EventListener annotation.
 */
package com.zenbevex.agent.plugin.spring_3;

import com.calvevo.api.agent.inspect.SkipInspect;

@SkipInspect(originalName = {"org.springframework.context.event.EventListener"})
public class EventListener_Skip {

}
