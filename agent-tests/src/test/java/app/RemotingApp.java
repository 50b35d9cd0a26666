package app;

import com.calvevo.agent.proxy.ExitTracer;
import org.jboss.invocation.Invocation;
import org.jboss.remoting.Client;
import org.jboss.remoting.InvocationRequest;
import org.jboss.remoting.InvokerLocator;
import org.jboss.remoting.ServerInvocationHandler;
import org.jboss.remoting.ServerInvoker;
import org.jboss.remoting.callback.InvokerCallbackHandler;
import org.jboss.remoting.marshal.MarshalFactory;
import org.jboss.remoting.marshal.Marshaller;
import org.jboss.remoting.marshal.serializable.SerializableMarshaller;
import org.jboss.remoting.marshal.serializable.SerializableUnMarshaller;
import org.jboss.remoting.transport.Connector;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;

import javax.management.MBeanServer;

/**
 * A JBoss Remoting 2.5 socket Connector on 127.0.0.1 with a greeter handler, and a Client in the same JVM (force_remote,
 * so it goes over the socket) that sends EJB-style calls, {@code org.jboss.invocation.Invocation}s of Greeter.greet, from
 * an action: "hi", then "fail" (the handler throws), then a call with no parameter. The "invocation" data type's marshaller turns the Invocation into
 * its arguments before serializing, as JBoss's InvocationMarshaller turns it into a MarshalledInvocation.
 */
public class RemotingApp {
    public interface Greeter {
        String greet(String name);
    }

    public static class GreeterHandler implements ServerInvocationHandler {
        @Override
        public Object invoke(InvocationRequest request) {
            if (request.getParameter() == null) {
                return "pong";
            }
            String name = (String) ((Object[]) request.getParameter())[0];
            if (name.equals("fail")) {
                throw new IllegalStateException("greeter down");
            }
            System.out.println("server read payload " + request.getRequestPayload());
            return "hello " + name;
        }

        public void setMBeanServer(MBeanServer server) {
        }

        public void setInvoker(ServerInvoker invoker) {
        }

        public void addListener(InvokerCallbackHandler handler) {
        }

        public void removeListener(InvokerCallbackHandler handler) {
        }
    }

    public static class InvocationMarshaller extends SerializableMarshaller {
        @Override
        public void write(Object data, OutputStream out, int version) throws IOException {
            if (data instanceof InvocationRequest && ((InvocationRequest) data).getParameter() instanceof Invocation) {
                ((InvocationRequest) data).setParameter(((Invocation) ((InvocationRequest) data).getParameter()).getArguments());
            }
            super.write(data, out, version);
        }

        @Override
        public Marshaller cloneMarshaller() {
            return new InvocationMarshaller();
        }
    }

    public static void main(String[] args) throws Throwable {
        Actions.listen();
        MarshalFactory.addMarshaller("invocation", new InvocationMarshaller(), new SerializableUnMarshaller());
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        InvokerLocator locator = new InvokerLocator("socket://127.0.0.1:" + port + "/?datatype=invocation&force_remote=true");
        Connector connector = new Connector(locator);
        connector.create();
        connector.addInvocationHandler("greeter", new GreeterHandler());
        connector.start();
        System.out.println("server at 127.0.0.1:" + port);
        Client client = new Client(locator, "greeter");
        client.connect();
        ExitTracer action = Actions.start("Order");
        System.out.println("client got " + client.invoke(greet("hi")));
        try {
            client.invoke(greet("fail"));
        } catch (Throwable e) {
            System.out.println("client failed: " + e);
        }
        System.out.println("client got " + client.invoke(null));
        Actions.end(action);
        Actions.print(4);
        client.disconnect();
        System.exit(0); // Connector.stop needs another jboss-common than the one the program runs on
    }

    static Invocation greet(String name) throws NoSuchMethodException {
        Invocation invocation = new Invocation();
        invocation.setMethod(Greeter.class.getMethod("greet", String.class));
        invocation.setArguments(new Object[]{name});
        return invocation;
    }
}
