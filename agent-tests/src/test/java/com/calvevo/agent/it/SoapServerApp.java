package com.calvevo.agent.it;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A SOAP servlet (args[0], with init parameters {@code name=value}: Spring-WS's MessageDispatcherServlet with
 * testapp.SpringWsConfig, testapp.CxfServlet) on embedded Tomcat 8.5 at /ws/*: posts a SOAP echo to /ws/back with a
 * caller's cross-process header and a SOAP call of the failing operation; prints each action the core reported.
 */
public class SoapServerApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        Tomcat tomcat = WebActionApp.tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Wrapper servlet = Tomcat.addServlet(context, "ws", args[0]);
        for (int i = 1; i < args.length; i++) {
            servlet.addInitParameter(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
        }
        context.addServletMappingDecoded("/ws/*", "ws");
        tomcat.start();
        int port = tomcat.getConnector().getLocalPort();
        try {
            System.out.println("echo answered: " + post(port, "echo", "X-Calvevo: ;c=S|7,ff44fcae2910d65d;x=bd4161ca7acee825;"
                    + "e=7106ac8ec619ecae;s=1796946819112;se=/front;n=e4b83e8c9ff03e338028c243276f1e5f\r\n").split("\r\n")[0]);
            System.out.println("fail answered: " + post(port, "fail", "").split("\r\n")[0]);
            for (int i = 0; i < 50 && views.size() < 2; i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
                for (Object tracer : (Iterable<?>) Actions.call(view, "getChildTracers")) {
                    for (Object error : (Iterable<?>) Actions.call(tracer, "getExceptionInfos")) {
                        System.out.println("  error of " + Actions.call(tracer, "getMetricName") + " " + Actions.call(error, "getExceptionClass")
                                + ": " + Actions.call(error, "getMessage"));
                    }
                }
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** POSTs a SOAP 1.1 call of the operation to /ws/back; returns the whole response. */
    static String post(int port, String operation, String headers) throws Exception {
        byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><b:" + operation
                + " xmlns:b=\"urn:back\"><text>hi</text></b:" + operation + "></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(("POST /ws/back HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\nContent-Type: text/xml; charset=utf-8\r\n"
                    + "SOAPAction: \"urn:back/" + operation + "\"\r\nContent-Length: " + body.length + "\r\n" + headers + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
            return new String(AgentRun.readAll(socket.getInputStream()), StandardCharsets.ISO_8859_1);
        }
    }
}
