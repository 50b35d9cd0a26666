package app;

import com.calvevo.agent.proxy.ExitTracer;
import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A gRPC server (unary demo.Greeter/Greet, strings on the wire) and an action that calls it: "hi", "fail", then a method it lacks. */
public class GrpcApp {
    static final MethodDescriptor.Marshaller<String> TEXT = new MethodDescriptor.Marshaller<String>() {
        @Override
        public InputStream stream(String value) {
            return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String parse(InputStream stream) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    };

    public static void main(String[] args) throws Exception {
        Actions.listen();
        MethodDescriptor<String, String> greet = MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                MethodDescriptor.generateFullMethodName("demo.Greeter", "Greet"), TEXT, TEXT);
        ServerServiceDefinition service = ServerServiceDefinition.builder("demo.Greeter")
                .addMethod(greet, ServerCalls.asyncUnaryCall(new ServerCalls.UnaryMethod<String, String>() {
                    @Override
                    public void invoke(String request, StreamObserver<String> answer) {
                        if (request.equals("fail")) {
                            answer.onError(Status.INTERNAL.withDescription("greeter down").asRuntimeException());
                        } else {
                            answer.onNext("hello " + request);
                            answer.onCompleted();
                        }
                    }
                })).build();
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0)).addService(service).build().start();
        ManagedChannel channel = NettyChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext(true).build();
        System.out.println("server at 127.0.0.1:" + server.getPort());
        // outside any action: the channel connects here, so the calls in the action start their streams on its thread
        System.out.println("warm-up got " + ClientCalls.blockingUnaryCall(channel, greet, CallOptions.DEFAULT, "warm-up"));
        ExitTracer action = Actions.start("Order");
        System.out.println("client got " + ClientCalls.blockingUnaryCall(channel, greet, CallOptions.DEFAULT, "hi"));
        try {
            ClientCalls.blockingUnaryCall(channel, greet, CallOptions.DEFAULT, "fail");
        } catch (RuntimeException e) {
            System.out.println("client failed: " + e);
        }
        // a method the server doesn't have: it answers without echoing the call's id
        MethodDescriptor<String, String> missing = MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                MethodDescriptor.generateFullMethodName("demo.Greeter", "Missing"), TEXT, TEXT);
        try {
            ClientCalls.blockingUnaryCall(channel, missing, CallOptions.DEFAULT, "hi");
        } catch (RuntimeException e) {
            System.out.println("client failed: " + e);
        }
        Actions.end(action);
        Actions.print(9);
        channel.shutdownNow();
        server.shutdownNow();
    }
}
