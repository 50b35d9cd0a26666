package app;

import com.calvevo.agent.proxy.ExitTracer;
import com.twitter.finagle.AbstractCodec;
import com.twitter.finagle.Service;
import com.twitter.finagle.builder.ClientBuilder;
import com.twitter.finagle.builder.Server;
import com.twitter.finagle.builder.ServerBuilder;
import com.twitter.util.Await;
import com.twitter.util.ExecutorServiceFuturePool;
import com.twitter.util.Future;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import scala.runtime.AbstractFunction0;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * Finagle 6.22: a Thrift service greet(string) in the shape Twitter's Java Thrift generator gives it ({@code Greeter.Service},
 * a {@code Service<byte[], byte[]>} holding its {@code iface} and {@code protocolFactory}; {@link FinagleMuxApp} serves it
 * on Finagle 6.36), served by ServerBuilder over a
 * framed byte[] codec on 127.0.0.1 and called through ClientBuilder by {@code Greeter.Client} (the generator's sync {@code Iface} client): "warm" outside any action (opens the connection), then
 * "hi" and "fail" (the implementation throws) from an action.
 */
public class FinagleApp {
    public static class Greeter {
        public interface ServiceIface {
            Future<String> greet(String name) throws TException;
        }

        /** The synchronous interface beside ServiceIface; its Client calls through Finagle's client service. */
        public interface Iface {
            String greet(String name) throws Exception;
        }

        public static class Client implements Iface {
            private final com.twitter.finagle.Service<byte[], byte[]> service;

            Client(com.twitter.finagle.Service<byte[], byte[]> service) {
                this.service = service;
            }

            @Override
            public String greet(String name) throws Exception {
                return call(service, name);
            }
        }

        /** The server side: decodes the call, runs the implementation on a FuturePool and encodes its reply. */
        public static class Service extends com.twitter.finagle.Service<byte[], byte[]> {
            private final ServiceIface iface;
            private final TProtocolFactory protocolFactory;
            private final ExecutorServiceFuturePool pool = new ExecutorServiceFuturePool(Executors.newCachedThreadPool());

            public Service(ServiceIface iface, TProtocolFactory protocolFactory) {
                this.iface = iface;
                this.protocolFactory = protocolFactory;
            }

            @Override
            public Future<byte[]> apply(final byte[] request) {
                return pool.apply(new AbstractFunction0<byte[]>() {
                    @Override
                    public byte[] apply() {
                        return process(request);
                    }
                });
            }

            private byte[] process(byte[] request) {
                try {
                    TProtocol in = protocolFactory.getProtocol(new TMemoryInputTransport(request));
                    TMessage call = in.readMessageBegin();
                    String name = readString(in, (short) 1);
                    in.readMessageEnd();
                    TMemoryBuffer buffer = new TMemoryBuffer(64);
                    TProtocol out = protocolFactory.getProtocol(buffer);
                    try {
                        String reply = Await.result(iface.greet(name));
                        out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                        writeString(out, (short) 0, reply);
                    } catch (TException e) {
                        out.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
                        new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage()).write(out);
                    }
                    out.writeMessageEnd();
                    return Arrays.copyOf(buffer.getArray(), buffer.length());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static class GreeterImpl implements Greeter.ServiceIface {
        @Override
        public Future<String> greet(String name) throws TException {
            if (name.equals("fail")) {
                throw new TException("greeter down");
            }
            return Future.value("hello " + name);
        }
    }

    /** The args (id 1) and the result (id 0, success) of greet: ThriftApp's one-string struct. */
    static void writeString(TProtocol out, short id, String value) throws TException {
        new ThriftApp.Text(id, value).write(out);
    }

    static String readString(TProtocol in, short id) throws TException {
        ThriftApp.Text text = new ThriftApp.Text(id, null);
        text.read(in);
        return text.value;
    }

    /** Frames of a 4-byte length, handed to Finagle as byte[]. */
    static class FramedBytes extends AbstractCodec<byte[], byte[]> {
        @Override
        public ChannelPipelineFactory pipelineFactory() {
            return new ChannelPipelineFactory() {
                @Override
                public ChannelPipeline getPipeline() {
                    ChannelPipeline pipeline = Channels.pipeline();
                    pipeline.addLast("frames", new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4));
                    pipeline.addLast("length", new LengthFieldPrepender(4));
                    pipeline.addLast("bytes", new OneToOneDecoder() {
                        @Override
                        protected Object decode(ChannelHandlerContext context, Channel channel, Object message) {
                            ChannelBuffer buffer = (ChannelBuffer) message;
                            byte[] bytes = new byte[buffer.readableBytes()];
                            buffer.readBytes(bytes);
                            return bytes;
                        }
                    });
                    pipeline.addLast("buffer", new OneToOneEncoder() {
                        @Override
                        protected Object encode(ChannelHandlerContext context, Channel channel, Object message) {
                            return ChannelBuffers.wrappedBuffer((byte[]) message);
                        }
                    });
                    return pipeline;
                }
            };
        }
    }

    static String call(com.twitter.finagle.Service<byte[], byte[]> client, String name) throws Exception {
        TProtocolFactory protocolFactory = new TBinaryProtocol.Factory();
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TProtocol out = protocolFactory.getProtocol(buffer);
        out.writeMessageBegin(new TMessage("greet", TMessageType.CALL, 1));
        writeString(out, (short) 1, name);
        out.writeMessageEnd();
        byte[] reply = Await.result(client.apply(Arrays.copyOf(buffer.getArray(), buffer.length())));
        TProtocol in = protocolFactory.getProtocol(new TMemoryInputTransport(reply));
        if (in.readMessageBegin().type == TMessageType.EXCEPTION) {
            throw TApplicationException.read(in);
        }
        return readString(in, (short) 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void main(String[] args) throws Exception {
        Actions.listen();
        Service<byte[], byte[]> service = new Greeter.Service(new GreeterImpl(), new TBinaryProtocol.Factory());
        ServerBuilder serverBuilder = ServerBuilder.get().codec(new FramedBytes())
                .bindTo(new InetSocketAddress("127.0.0.1", 0)).name("greeter");
        Server server = ServerBuilder.safeBuild(service, serverBuilder);
        int port = ((InetSocketAddress) server.localAddress()).getPort();
        System.out.println("server at 127.0.0.1:" + port);
        ClientBuilder clientBuilder = ClientBuilder.get().codec(new FramedBytes()).hosts("127.0.0.1:" + port)
                .hostConnectionLimit(1);
        Service<byte[], byte[]> client = ClientBuilder.safeBuild(clientBuilder);
        Greeter.Client greeter = new Greeter.Client(client);
        System.out.println("client got " + greeter.greet("warm"));
        Thread.sleep(300);
        ExitTracer action = Actions.start("Order");
        System.out.println("client got " + greeter.greet("hi"));
        try {
            greeter.greet("fail");
        } catch (TApplicationException e) {
            System.out.println("client failed: " + e);
        }
        Actions.end(action);
        Actions.print(4);
        client.close();
        server.close();
        System.exit(0);
    }
}
