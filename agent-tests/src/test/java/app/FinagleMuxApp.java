package app;

import com.calvevo.agent.proxy.ExitTracer;
import com.twitter.finagle.ListeningServer;
import com.twitter.finagle.Service;
import com.twitter.finagle.ThriftMux;
import com.twitter.finagle.stats.StatsReceiver;
import com.twitter.finagle.thrift.ServiceIfaceBuilder;
import com.twitter.finagle.thrift.ThriftClientRequest;
import com.twitter.finagle.thrift.ThriftServiceIface$;
import com.twitter.scrooge.ThriftException;
import com.twitter.scrooge.ThriftMethod;
import com.twitter.scrooge.ThriftResponse;
import com.twitter.scrooge.ThriftStruct;
import com.twitter.scrooge.ThriftStructCodec3;
import com.twitter.util.Await;
import com.twitter.util.Future;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import scala.Option;
import scala.collection.Iterable;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finagle 6.36: {@link FinagleApp}'s greet service served by ThriftMux ({@code serveIface} finds {@code Greeter.Service}
 * for the implementation's {@code Greeter.ServiceIface}; Finagle's binary protocol can't write strings on Java 9+), called through a ServiceIface as Scrooge would generate it (a
 * ThriftMethod over ThriftServiceIface): "warm" outside any action, then "hi" and "fail" from an action.
 */
public class FinagleMuxApp {
    /** FinagleApp's service under names of its own (its Service declares no protocolFactory, so only 103 names the action). */
    public static class Greeter {
        public interface ServiceIface extends FinagleApp.Greeter.ServiceIface {
        }

        public static class Service extends FinagleApp.Greeter.Service {
            public Service(ServiceIface iface, TProtocolFactory protocolFactory) {
                super(iface, protocolFactory);
            }
        }
    }

    public static class GreeterImpl implements Greeter.ServiceIface {
        private final FinagleApp.GreeterImpl greeter = new FinagleApp.GreeterImpl();

        @Override
        public Future<String> greet(String name) throws TException {
            return greeter.greet(name);
        }
    }

    /** The args (field 1) or the result (field 0, success) of greet. */
    public static class GreetStruct implements ThriftStruct, ThriftResponse<String> {
        final short id;
        final String value;

        GreetStruct(int id, String value) {
            this.id = (short) id;
            this.value = value;
        }

        @Override
        public void write(TProtocol out) throws TException {
            FinagleApp.writeString(out, id, value);
        }

        @Override
        public Option<String> successField() {
            return Option.apply(value);
        }

        @Override
        @SuppressWarnings({"rawtypes", "unchecked"})
        public Iterable<Option<ThriftException>> exceptionFields() {
            return (Iterable) scala.collection.immutable.Nil$.MODULE$;
        }

        @Override
        public Option<ThriftException> firstException() {
            return Option.empty();
        }
    }

    public static class GreetCodec extends ThriftStructCodec3<GreetStruct> {
        final short id;

        GreetCodec(int id) {
            this.id = (short) id;
        }

        @Override
        public void encode(GreetStruct struct, TProtocol out) throws TException {
            struct.write(out);
        }

        @Override
        public GreetStruct decode(TProtocol in) throws TException {
            return new GreetStruct(id, FinagleApp.readString(in, id));
        }
    }

    @SuppressWarnings("rawtypes")
    public static class GreetMethod implements ThriftMethod {
        @Override
        public String name() {
            return "greet";
        }

        @Override
        public String serviceName() {
            return "Greeter";
        }

        @Override
        public ThriftStructCodec3 argsCodec() {
            return new GreetCodec(1);
        }

        @Override
        public ThriftStructCodec3 responseCodec() {
            return new GreetCodec(0);
        }

        @Override
        public boolean oneway() {
            return false;
        }

        @Override
        public Object functionToService(Object function) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object serviceToFunction(Object service) {
            throw new UnsupportedOperationException();
        }
    }

    /** Builds the client's ServiceIface: greet's Service over the ThriftMux client. */
    @SuppressWarnings("rawtypes")
    public static class GreeterServiceIfaceBuilder implements ServiceIfaceBuilder<Service> {
        @Override
        public Service newServiceIface(Service<ThriftClientRequest, byte[]> thriftService, TProtocolFactory pf, StatsReceiver stats) {
            return ThriftServiceIface$.MODULE$.apply(new GreetMethod(), thriftService, pf, stats);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static String call(Service greeter, String name) throws Exception {
        return ((GreetStruct) Await.result(greeter.apply(new GreetStruct(1, name)))).value;
    }

    static boolean reported(List<Object> actions, String root) throws Exception {
        for (Object action : actions) {
            if (root.equals(Actions.call(Actions.call(action, "getRootTracer"), "getMetricName"))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("rawtypes")
    public static void main(String[] args) throws Exception {
        Actions.listen();
        List<Object> actions = Actions.listen("com.calvevo.agent.core.listener.EventListener", new CopyOnWriteArrayList<Object>());
        // Finagle's own binary protocol writes strings through Unsafe as char[] (Java 8's String): a plain TBinaryProtocol
        ListeningServer server = ThriftMux.server().withProtocolFactory(new TBinaryProtocol.Factory()).serveIface(new InetSocketAddress("127.0.0.1", 0), new GreeterImpl());
        int port = ((InetSocketAddress) server.boundAddress()).getPort();
        System.out.println("server at 127.0.0.1:" + port);
        Service greeter = ThriftMux.client().withProtocolFactory(new TBinaryProtocol.Factory()).newServiceIface("127.0.0.1:" + port, "greeter", new GreeterServiceIfaceBuilder());
        System.out.println("client got " + call(greeter, "warm"));
        Thread.sleep(300);
        ExitTracer action = Actions.start("Order");
        System.out.println("client got " + call(greeter, "hi"));
        try {
            call(greeter, "fail");
        } catch (TException e) {
            System.out.println("client failed: " + e);
        }
        Actions.end(action);
        // 072 and 103 each expire their token as the call's response is decoded: no token holds the action until it times out (async_timeout)
        int waited = 0;
        for (; waited < 100 && !reported(actions, "Order"); waited++) {
            Thread.sleep(100);
        }
        System.out.println("Order reported at once: " + (waited < 5));
        Actions.print(9);
        System.exit(0);
    }
}
