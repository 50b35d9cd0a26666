package com.calvevo.agent.it;

import app.MinaHandlers.ClientHandler;
import app.MinaHandlers.ServerHandler;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A Mina 2 line server that answers each line, and a Mina client that sends one line. Prints each reported action. */
public class MinaApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.setHandler(new ServerHandler());
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        NioSocketConnector connector = new NioSocketConnector();
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        ClientHandler client = new ClientHandler();
        connector.setHandler(client);
        try {
            ConnectFuture future = connector.connect(acceptor.getLocalAddress()).awaitUninterruptibly();
            future.getSession().write("hello");
            System.out.println("client received: " + (client.answered.await(10, TimeUnit.SECONDS) ? client.answer : null));
            future.getSession().close(true);
            Netty3App.Views.print(views, 4);
            for (Object view : views) {
                Object root = view.getClass().getMethod("getRootTracer").invoke(view);
                System.out.println("root tracer of " + view.getClass().getMethod("getActionName").invoke(view) + ": "
                        + root.getClass().getMethod("getMetricName").invoke(root));
            }
        } finally {
            connector.dispose();
            acceptor.dispose();
        }
    }
}
