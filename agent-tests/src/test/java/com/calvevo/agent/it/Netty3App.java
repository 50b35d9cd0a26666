package com.calvevo.agent.it;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * A Netty 3 HTTP server (a pipeline factory of decoder, encoder and handler) serving /front, which calls
 * /back of the same server with HttpURLConnection. Prints each reported action.
 */
public class Netty3App {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        ServerBootstrap bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(new HttpRequestDecoder(), new HttpResponseEncoder(), new Handler());
            }
        });
        Channel server = bootstrap.bind(new InetSocketAddress("127.0.0.1", 0));
        int port = ((InetSocketAddress) server.getLocalAddress()).getPort();
        try {
            System.out.println("front answered: " + WebActionApp.get(port, "/front"));
            Views.print(views, 2);
        } finally {
            server.close().awaitUninterruptibly();
            bootstrap.releaseExternalResources();
        }
    }

    /** The reported actions (a class of its own: the programs of other libraries use it without Netty 3). */
    static final class Views {
        /**
         * Prints the actions reported within seconds, once {@code count} are. One that a thread hand-off's token
         * holds open (the executor module's tokens of Netty 4 event-loop tasks) ends at a harvest once the token
         * is older than {@code async_timeout}, which the runs set to a second.
         */
        static void print(List<Object> views, int count) throws Exception {
            for (int i = 0; i < 100 && views.size() < count; i++) {
                Thread.sleep(100);
                if (i == 15) {
                    Object harvest = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getHarvestService").invoke(null);
                    harvest.getClass().getMethod("harvest").invoke(harvest);
                }
            }
            for (Object view : views) {
                Actions.print(view);
            }
        }
    }

    /** /front calls /back and answers what it read; /back answers a short text. */
    static final class Handler extends SimpleChannelUpstreamHandler {
        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent event) throws Exception {
            HttpRequest request = (HttpRequest) event.getMessage();
            String body = "back";
            if (request.getUri().startsWith("/front")) {
                int port = ((InetSocketAddress) event.getChannel().getLocalAddress()).getPort();
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/back").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    body = new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
                }
                System.out.println("front calls " + connection.getURL() + ": status " + connection.getResponseCode());
            } else {
                System.out.println("back received X-Calvevo=" + HttpHeaders.getHeader(request, "X-Calvevo"));
            }
            DefaultHttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
            response.setHeader(HttpHeaders.Names.CONTENT_TYPE, "text/plain");
            response.setHeader(HttpHeaders.Names.CONTENT_LENGTH, body.length());
            response.setHeader(HttpHeaders.Names.CONNECTION, "close");
            response.setContent(ChannelBuffers.copiedBuffer(body.getBytes(StandardCharsets.UTF_8)));
            event.getChannel().write(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
