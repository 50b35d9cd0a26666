package com.calvevo.agent.it;

import com.calvevo.api.agent.CalveVo;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An application compiled against the public API: its servlet names its action and notices an error
 * through {@link CalveVo}; prints the actions the core reported.
 */
public class ApiUserApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        Tomcat tomcat = WebActionApp.tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "checkout", new CheckoutServlet());
        context.addServletMappingDecoded("/checkout", "checkout");
        tomcat.start();
        try {
            System.out.println("checkout answered: " + WebActionApp.get(tomcat.getConnector().getLocalPort(), "/checkout"));
            for (int i = 0; i < 100 && views.isEmpty(); i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** Names its action and notices an error through the API. */
    public static final class CheckoutServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            CalveVo.setActionName("Custom", "Checkout/pay");
            CalveVo.noticeError("card declined");
            response.getWriter().write("paid");
        }
    }
}
