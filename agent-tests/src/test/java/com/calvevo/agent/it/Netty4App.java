package com.calvevo.agent.it;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A Netty 4 HTTP server (decoder, encoder and handler on each accepted channel) serving /front, which
 * calls /back of the same server with HttpURLConnection; /back answers from another thread. Prints each
 * reported action.
 */
public class Netty4App {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        NioEventLoopGroup boss = new NioEventLoopGroup(1);
        NioEventLoopGroup workers = new NioEventLoopGroup(2);
        try {
            Channel server = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel channel) {
                            channel.pipeline().addLast(new HttpRequestDecoder(), new HttpResponseEncoder(), new Handler());
                        }
                    }).bind(new InetSocketAddress("127.0.0.1", 0)).sync().channel();
            int port = ((InetSocketAddress) server.localAddress()).getPort();
            System.out.println("front answered: " + WebActionApp.get(port, "/front"));
            Netty3App.Views.print(views, 2);
            // a query the dispatcher's request wrapper can't decode
            System.out.println("bad query answered: " + WebActionApp.get(port, "/back?q=%zz"));
            server.close().sync();
        } finally {
            boss.shutdownGracefully();
            workers.shutdownGracefully();
        }
    }

    /** /front calls /back and answers what it read; /back answers a short text. */
    static final class Handler extends SimpleChannelInboundHandler<Object> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object message) throws Exception {
            if (!(message instanceof HttpRequest)) {
                return;
            }
            HttpRequest request = (HttpRequest) message;
            String body = "back";
            if (request.getUri().startsWith("/front")) {
                int port = ((InetSocketAddress) ctx.channel().localAddress()).getPort();
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/back").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    body = new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
                }
                System.out.println("front calls " + connection.getURL() + ": status " + connection.getResponseCode());
            } else {
                System.out.println("back received X-Calvevo=" + request.headers().get("X-Calvevo"));
            }
            DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                    Unpooled.copiedBuffer(body.getBytes(StandardCharsets.UTF_8)));
            response.headers().set("Content-Type", "text/plain");
            response.headers().set("Content-Length", body.length());
            response.headers().set("Connection", "close");
            if (body.equals("back")) {
                // /back answers from a thread of its own, which no action follows: only the pipeline knows the request's
                new Thread(() -> ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE)).start();
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }
}
