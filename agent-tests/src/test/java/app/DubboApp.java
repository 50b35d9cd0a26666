package app;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.rpc.Protocol;
import com.alibaba.dubbo.rpc.ProxyFactory;
import com.calvevo.agent.proxy.ExitTracer;

import java.net.ServerSocket;

/**
 * A Dubbo provider of {@link Greeter} exported over dubbo:// (no registry), and an action whose consumer proxy calls it
 * twice: "hi", then "fail" (the provider throws). Dubbo 2.5 swaps 127.0.0.1 for the machine's address, so the URLs name
 * the host rpc.loopback, which the test's hosts file resolves to 127.0.0.1.
 */
public class DubboApp {
    public interface Greeter {
        String greet(String name);
    }

    public static class GreeterImpl implements Greeter {
        @Override
        public String greet(String name) {
            if (name.equals("fail")) {
                throw new IllegalStateException("greeter down");
            }
            return "hello " + name;
        }
    }

    public static void main(String[] args) throws Exception {
        Actions.listen();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Protocol protocol = ExtensionLoader.getExtensionLoader(Protocol.class).getAdaptiveExtension();
        ProxyFactory proxies = ExtensionLoader.getExtensionLoader(ProxyFactory.class).getAdaptiveExtension();
        String base = "dubbo://rpc.loopback:" + port + "/" + Greeter.class.getName() + "?interface=" + Greeter.class.getName()
                + "&methods=greet&proxy=jdk&side=";
        protocol.export(proxies.getInvoker(new GreeterImpl(), Greeter.class, URL.valueOf(base + "provider")));
        Greeter greeter = proxies.getProxy(protocol.refer(Greeter.class, URL.valueOf(base + "consumer")));
        System.out.println("provider at rpc.loopback:" + port);
        ExitTracer action = Actions.start("Order");
        System.out.println("consumer got " + greeter.greet("hi"));
        try {
            greeter.greet("fail");
        } catch (RuntimeException e) {
            System.out.println("consumer failed: " + e);
        }
        Actions.end(action);
        Thread.sleep(1000); // the provider's last action ends after its answer is sent
        Actions.print(4);
        System.exit(0);
    }
}
