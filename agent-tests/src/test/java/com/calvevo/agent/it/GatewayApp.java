package com.calvevo.agent.it;

import com.sun.net.httpserver.HttpServer;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.cloud.gateway.filter.NettyWriteResponseFilter;
import org.springframework.cloud.gateway.filter.RouteToRequestUrlFilter;
import org.springframework.cloud.gateway.handler.FilteringWebHandler;
import org.springframework.cloud.gateway.route.Route;
import org.springframework.cloud.gateway.route.RouteLocator;
import org.springframework.cloud.gateway.support.ServerWebExchangeUtils;
import org.springframework.http.server.reactive.ReactorHttpHandlerAdapter;
import org.springframework.web.server.WebHandler;
import org.springframework.web.server.adapter.WebHttpHandlerBuilder;
import reactor.core.publisher.Flux;
import reactor.ipc.netty.NettyContext;
import reactor.ipc.netty.http.client.HttpClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Spring Cloud Gateway 2.0 without Spring Boot: a route built in code ("backend", /api/**) to a JDK HttpServer,
 * served by reactor-netty 0.7's HttpServer through WebFlux's HttpWebHandlerAdapter; the routing filter comes from
 * the gateway's own NettyConfiguration.routingFilter. Prints each reported action.
 */
public class GatewayApp {
    public static void main(String[] args) throws Exception {
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            System.out.println("backend received X-Calvevo=" + exchange.getRequestHeaders().getFirst("X-Calvevo"));
            byte[] body = "backend".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.getResponseHeaders().set("X-Calvevo-Data", "backend's");
            exchange.getResponseHeaders().add("Set-Cookie", "CALVEVO_DATA=backend");
            exchange.getResponseHeaders().add("Set-Cookie", "kept=1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        try {
            route(backend);
        } finally {
            backend.stop(0);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void route(HttpServer backend) throws Exception {
        Route route = Route.async().id("backend").uri("http://127.0.0.1:" + backend.getAddress().getPort())
                .predicate(exchange -> exchange.getRequest().getPath().value().startsWith("/api/")).build();
        RouteLocator routes = () -> Flux.just(route);
        FilteringWebHandler filtering = new FilteringWebHandler(Arrays.<GlobalFilter>asList(new RouteToRequestUrlFilter(),
                routingFilter(), new NettyWriteResponseFilter(Collections.emptyList())));
        // what the gateway's RoutePredicateHandlerMapping does (its constructor differs between 2.0.0 and 2.0.1)
        WebHandler gateway = exchange -> routes.getRoutes().filterWhen(candidate -> candidate.getPredicate().apply(exchange)).next().flatMap(found -> {
            exchange.getAttributes().put(ServerWebExchangeUtils.GATEWAY_ROUTE_ATTR, found);
            return filtering.handle(exchange);
        });
        List<Object> views = Actions.listen();
        NettyContext server = (NettyContext) reactor.ipc.netty.http.server.HttpServer.create("127.0.0.1", 0)
                .newHandler((BiFunction) new ReactorHttpHandlerAdapter(WebHttpHandlerBuilder.webHandler(gateway).build())).block();
        try {
            System.out.println("gateway answered: " + Actions.get(server.address().getPort(), "/api/items"));
            Netty3App.Views.print(views, 2);
        } finally {
            server.dispose();
        }
    }

    /** The gateway's NettyConfiguration.routingFilter (a Boot configuration, called here as Boot would). */
    private static GlobalFilter routingFilter() throws Exception {
        Class<?> configuration = Class.forName("org.springframework.cloud.gateway.config.GatewayAutoConfiguration$NettyConfiguration");
        Constructor<?> constructor = configuration.getDeclaredConstructor();
        constructor.setAccessible(true);
        ObjectProvider<List<Object>> filters = new ObjectProvider<List<Object>>() {
            @Override public List<Object> getObject(Object... args) { return getObject(); }
            @Override public List<Object> getIfAvailable() { return Collections.emptyList(); }
            @Override public List<Object> getIfUnique() { return getObject(); }
            @Override public List<Object> getObject() { return Collections.emptyList(); }
        };
        for (Method method : configuration.getMethods()) {
            if (method.getName().equals("routingFilter")) { // 2.0.1's takes the HttpClientProperties too
                Object[] arguments = {HttpClient.create(), filters, null};
                if (method.getParameterCount() == 3) {
                    arguments[2] = method.getParameterTypes()[2].getConstructor().newInstance();
                }
                return (GlobalFilter) method.invoke(constructor.newInstance(), Arrays.copyOf(arguments, method.getParameterCount()));
            }
        }
        throw new NoSuchMethodException("routingFilter");
    }
}
