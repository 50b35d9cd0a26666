package app;

import com.calvevo.agent.proxy.ExitTracer;
import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;

import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * A Thrift service greet(string) written as the Thrift compiler would (its args and result a one-string struct), served
 * by a TSimpleServer on 127.0.0.1; an action calls it twice over TSocket: "hi", then "fail" (the server throws).
 */
public class ThriftApp {
    public interface Greeter {
        String greet(String name) throws TException;
    }

    public static class GreeterImpl implements Greeter {
        @Override
        public String greet(String name) throws TException {
            if (name.equals("fail")) {
                throw new TException("greeter down");
            }
            return "hello " + name;
        }
    }

    /** A struct of one string field, the args (field 1) and the result (field 0, success) of greet. */
    public static class Text implements TBase<Text, TFieldIdEnum> {
        final short id;
        String value;

        Text(int id, String value) {
            this.id = (short) id;
            this.value = value;
        }

        @Override
        public void read(TProtocol in) throws TException {
            in.readStructBegin();
            for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
                if (field.id == id && field.type == TType.STRING) {
                    value = in.readString();
                } else {
                    TProtocolUtil.skip(in, field.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
        }

        @Override
        public void write(TProtocol out) throws TException {
            out.writeStructBegin(new TStruct("Text"));
            if (value != null) {
                out.writeFieldBegin(new TField("value", TType.STRING, id));
                out.writeString(value);
                out.writeFieldEnd();
            }
            out.writeFieldStop();
            out.writeStructEnd();
        }

        @Override
        public TFieldIdEnum fieldForId(int fieldId) {
            return null;
        }

        @Override
        public boolean isSet(TFieldIdEnum field) {
            return value != null;
        }

        @Override
        public Object getFieldValue(TFieldIdEnum field) {
            return value;
        }

        @Override
        public void setFieldValue(TFieldIdEnum field, Object fieldValue) {
            value = (String) fieldValue;
        }

        @Override
        public Text deepCopy() {
            return new Text(id, value);
        }

        @Override
        public void clear() {
            value = null;
        }

        @Override
        public int compareTo(Text other) {
            return String.valueOf(value).compareTo(String.valueOf(other.value));
        }
    }

    public static class GreeterClient extends TServiceClient implements Greeter {
        public GreeterClient(TProtocol protocol) {
            super(protocol);
        }

        @Override
        public String greet(String name) throws TException {
            sendBase("greet", new Text(1, name));
            Text result = new Text(0, null);
            receiveBase(result, "greet");
            return result.value;
        }
    }

    public static class GreetFunction extends ProcessFunction<Greeter, Text> {
        public GreetFunction() {
            super("greet");
        }

        @Override
        protected boolean isOneway() {
            return false;
        }

        @Override
        public TBase getResult(Greeter iface, Text args) throws TException {
            return new Text(0, iface.greet(args.value));
        }

        @Override
        public Text getEmptyArgsInstance() {
            return new Text(1, null);
        }
    }

    public static class GreeterProcessor extends TBaseProcessor<Greeter> {
        public GreeterProcessor(Greeter iface) {
            super(iface, Collections.<String, ProcessFunction<Greeter, ? extends TBase>>singletonMap("greet", new GreetFunction()));
        }
    }

    public static void main(String[] args) throws Exception {
        Actions.listen();
        TServerSocket serverSocket = new TServerSocket(new InetSocketAddress("127.0.0.1", 0));
        final TServer server = new TSimpleServer(new TServer.Args(serverSocket).processor(new GreeterProcessor(new GreeterImpl())));
        Thread serving = new Thread(server::serve, "thrift-server");
        serving.setDaemon(true);
        serving.start();
        int port = serverSocket.getServerSocket().getLocalPort();
        System.out.println("server at 127.0.0.1:" + port);
        TSocket socket = new TSocket("127.0.0.1", port);
        socket.open();
        Greeter client = new GreeterClient(new TBinaryProtocol(socket));
        ExitTracer action = Actions.start("Order");
        System.out.println("client got " + client.greet("hi"));
        try {
            client.greet("fail");
        } catch (TException e) {
            System.out.println("client failed: " + e);
        }
        Actions.end(action);
        Thread.sleep(500);
        Actions.print(3);
        socket.close();
        server.stop();
    }
}
