package com.calvevo.agent.it;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import weblogic.rjvm.JVMID;
import weblogic.rjvm.MsgAbbrevOutputStream;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.BasicRemoteRef;
import weblogic.rmi.internal.BasicServerRef;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.RuntimeDescriptor;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.InvokeHandler;
import weblogic.rmi.spi.OutboundResponse;

/**
 * An EJB call over the WebLogic stand-in's RMI classes: the client calls through a BasicRemoteRef; the
 * program's stub marshals the call (MsgAbbrevOutputStream) and hands it to the server's BasicServerRef on
 * another thread, as WebLogic's RMI runtime does. Prints the actions the core reported.
 */
public class WebLogicRmiApp {
    /** The bean's remote interface. */
    public interface Orders extends Remote {
        int count(String customer) throws Exception;
    }

    public static void main(String[] args) throws Throwable {
        List<Object> views = Actions.listen();
        final MethodDescriptor count = new MethodDescriptor(Orders.class, "count(java.lang.String)");
        final RuntimeDescriptor descriptor = new RuntimeDescriptor();
        descriptor.addMethod(count);
        final InvokeHandler bean = new InvokeHandler() {
            @Override
            public void invoke(RuntimeMethodDescriptor method, InboundRequest request, OutboundResponse response) {
                System.out.println("server ran " + method.getSignature());
            }
        };
        final BasicServerRef server = new BasicServerRef(descriptor, bean);
        final ExecutorService serverThread = Executors.newSingleThreadExecutor();
        Orders stub = new Orders() {
            @Override
            public int count(String customer) throws Exception {
                final MsgAbbrevOutputStream message = new MsgAbbrevOutputStream() { };
                message.setRuntimeMethodDescriptor(count);
                message.marshalCustomCallData();
                serverThread.submit(new Callable<Object>() {
                    @Override
                    public Object call() {
                        server.handleRequest(new InboundRequest() {
                            @Override
                            public Object getContext(int id) {
                                return message.getContexts().getContext(id);
                            }

                            @Override
                            public RuntimeMethodDescriptor getRuntimeMethodDescriptor(RuntimeDescriptor runtime) {
                                return runtime.getMethod(message.getRuntimeMethodDescriptor().getSignature());
                            }
                        }, bean);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
                return 3;
            }
        };
        Method method = Orders.class.getMethod("count", String.class);
        Object answer = new BasicRemoteRef(new JVMID("127.0.0.1", 7001)).invoke(stub, count, new Object[]{"c-1"}, method);
        System.out.println("client got " + answer);
        serverThread.shutdown();
        for (int i = 0; i < 100 && views.size() < 2; i++) {
            Thread.sleep(100);
        }
        for (Object view : views) {
            Actions.print(view);
        }
    }
}
