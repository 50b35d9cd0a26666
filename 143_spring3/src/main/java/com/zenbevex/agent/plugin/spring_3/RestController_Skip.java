/*
 * Annotates an empty placeholder class with @SkipInspect naming Spring's RestController
 * annotation.
 */
package com.zenbevex.agent.plugin.spring_3;

import com.calvevo.api.agent.inspect.SkipInspect;

@SkipInspect(originalName = "org.springframework.web.bind.annotation.RestController")
public class RestController_Skip {
}
