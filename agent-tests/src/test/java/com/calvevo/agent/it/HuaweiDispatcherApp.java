package com.calvevo.agent.it;

import com.huawei.mateinfo.service.http.servlet.DispatcherRunnable;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A servlet that hands its work to another thread in a Huawei DispatcherRunnable (the stand-in); prints the actions. */
public class HuaweiDispatcherApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Tomcat tomcat = WebActionApp.tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "dispatch", new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) {
                try {
                    executor.submit(new DispatcherRunnable(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("dispatched work ran on " + Thread.currentThread().getName());
                        }
                    })).get(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        context.addServletMappingDecoded("/dispatch", "dispatch");
        tomcat.start();
        try {
            System.out.println("dispatch answered: " + WebActionApp.get(tomcat.getConnector().getLocalPort(), "/dispatch"));
            for (int i = 0; i < 100 && views.isEmpty(); i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
            }
        } finally {
            executor.shutdown();
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
