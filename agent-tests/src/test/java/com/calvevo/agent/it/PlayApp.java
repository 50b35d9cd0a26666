package com.calvevo.agent.it;

import java.util.List;
import java.util.Properties;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;

import play.Play;
import play.exceptions.CompilationException;
import play.mvc.results.NotFound;
import play.server.PlayHandler;

/**
 * Play 1's error pages (218-220 weave {@code PlayHandler.serve404} and {@code serve500}), each called in a web action
 * driven through the bridge as {@link TraceApp} does; without a channel, Play's own code fails after the modules' code.
 */
public class PlayApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        Play.configuration = new Properties();
        Play.mode = Play.Mode.PROD;
        DefaultHttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/missing");
        for (int i = 0; i < 2; i++) {
            Object action = web("requestInitialized");
            try {
                if (i == 0) {
                    PlayHandler.serve404(new NotFound("no route"), null, null, request);
                } else {
                    PlayHandler.serve500(new CompilationException("does not compile"), null, request);
                }
            } catch (Throwable t) {
                System.out.println("Play's page failed without a channel: " + t);
            }
            Class.forName("com.calvevo.agent.proxy.Action").getMethod("requestDestroyed").invoke(action);
        }
        for (int i = 0; i < 30 && views.size() < 2; i++) {
            Thread.sleep(100);
        }
        for (Object view : views) {
            Actions.print(view);
        }
    }

    private static Object web(String start) throws Exception {
        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class.forName("com.calvevo.agent.proxy.Action").getMethod(start, request, response)
                .invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        return action;
    }
}
