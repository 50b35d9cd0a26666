/*
 * Requests tracing of all methods in classes annotated with Spring's Service stereotype, using the
 * ExactClass match type.
 */
package com.zenbevex.agent.plugin.spring_2_5;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.InspectAllMethods;
import com.calvevo.api.agent.inspect.InspectWithAnnotation;
import com.calvevo.api.agent.inspect.MatchType;

@InspectWithAnnotation(annotationClasses = {"org.springframework.stereotype.Service"}, type = MatchType.ExactClass)
public class SpringService_Inspect {
    // The body stays empty; only its annotations carry the settings.
    @InspectAllMethods
    @Trace
    @SuppressWarnings("all")
    private static void instrumentation() {

    }
}
