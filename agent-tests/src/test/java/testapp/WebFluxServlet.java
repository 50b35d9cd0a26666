package testapp;

import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

import org.springframework.http.server.reactive.ServletHttpHandlerAdapter;
import org.springframework.web.reactive.function.server.HandlerFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

/** Spring WebFlux (5.0, 5.1) for com.calvevo.agent.it.FrameworksApp: the test's routes, served through the servlet adapter. */
public class WebFluxServlet extends ServletHttpHandlerAdapter {
    public WebFluxServlet() {
        super(RouterFunctions.toHttpHandler(route(GET("/rest/hello/{id}"), new HandlerFunction<ServerResponse>() {
            public Mono<ServerResponse> handle(ServerRequest request) {
                return ServerResponse.ok().syncBody("hello " + request.pathVariable("id"));
            }
        }).andRoute(GET("/rest/fail"), new HandlerFunction<ServerResponse>() {
            public Mono<ServerResponse> handle(ServerRequest request) {
                return Mono.error(new IllegalStateException("the route failed"));
            }
        })));
    }
}
