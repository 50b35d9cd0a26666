/*
 * An empty class whose Inspect annotation names Spring's RestController annotation type.
 */
package com.zenbevex.agent.plugin.spring_4_0;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect(originalName = "org.springframework.web.bind.annotation.RestController")
public class RestController {
}
