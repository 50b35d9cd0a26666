package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One action hands a Runnable to an executor and another to a new Thread, which connects a socket. */
public class ThreadApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ExecutorService executor = Executors.newFixedThreadPool(1);
        ExitTracer action = Actions.start("Handoff");
        executor.submit(new Task()).get();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Socket("127.0.0.1", server.getLocalPort()).close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        thread.start();
        thread.join();
        Actions.end(action);
        executor.shutdown();
        Actions.print(1);
        server.close();
    }

    static final class Task implements Runnable {
        @Override
        public void run() {
            System.out.println("task on " + Thread.currentThread().getName());
        }
    }
}
