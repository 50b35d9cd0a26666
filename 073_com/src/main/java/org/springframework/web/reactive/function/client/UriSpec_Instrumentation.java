/*
 * Intercepts WebClient's uri(URI) call to remember the target in a field added to the spec object,
 * where the exchange interception later reads and clears it.
 */
package org.springframework.web.reactive.function.client;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.net.URI;

@Inspect(type = MatchType.Interface,originalName = "org.springframework.web.reactive.function.client.WebClient$UriSpec")
public abstract class UriSpec_Instrumentation<S extends WebClient.RequestHeadersSpec<?>>{

    @NewField
    URI nUri;

    public S uri(URI uri){
        // Only this URI-taking form stores a target, so if nUri stays null, exchange starts no
        // segment.
        nUri = uri;
        return (S)Inspecter.callOriginal();
    }

}
