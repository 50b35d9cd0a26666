package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

    /** Loads Task under 160 names from 8 threads at once, so that the weaver merges 154 into them concurrently, and runs each. */
    public static class ConcurrentLoads {
        public static void main(String[] args) throws Exception {
            byte[] bytes = Files.readAllBytes(Paths.get(ThreadApp.class.getResource("ThreadApp$Task.class").toURI()));
            Path dir = Files.createTempDirectory("tasks");
            Files.createDirectories(dir.resolve("app"));
            for (int i = 0; i < 160; i++) {
                // a class of its own name each (same length: the constant pool stays valid)
                String name = String.format("ThreadApp$T%03d", i);
                Files.write(dir.resolve("app/" + name + ".class"), new String(bytes, "ISO-8859-1").replace("ThreadApp$Task", name).getBytes("ISO-8859-1"));
            }
            final ClassLoader loader = new URLClassLoader(new URL[]{dir.toUri().toURL()}, ThreadApp.class.getClassLoader());
            ExecutorService pool = Executors.newFixedThreadPool(8);
            List<Future<Object>> runs = new ArrayList<Future<Object>>();
            for (int i = 0; i < 160; i++) {
                final String name = String.format("app.ThreadApp$T%03d", i);
                runs.add(pool.submit(() -> {
                    Constructor<?> constructor = Class.forName(name, true, loader).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    ((Runnable) constructor.newInstance()).run();
                    return null;
                }));
            }
            pool.shutdown();
            for (Future<Object> run : runs) {
                run.get();
            }
            System.out.println("tasks defined and run: " + runs.size());
        }
    }

    /** An action hands an executor a task that never ends (a pool's housekeeper); prints the action once it is reported. */
    public static class NeverEnding {
        public static void main(String[] args) throws Exception {
            Actions.listen();
            ExitTracer action = Actions.start("Forever");
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            Actions.end(action);
            Actions.print(1);
            System.exit(0);
        }
    }

    static final class Task implements Runnable {
        @Override
        public void run() {
            System.out.println("task on " + Thread.currentThread().getName());
        }
    }
}
