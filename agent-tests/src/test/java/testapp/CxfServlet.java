package testapp;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.servlet.ServletConfig;

import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

/** CXF 2.7's servlet for com.calvevo.agent.it.SoapServerApp, serving the test's JAX-WS service at /back (echo answers, fail throws). */
public class CxfServlet extends CXFNonSpringServlet {
    @Override
    protected void loadBus(ServletConfig config) {
        super.loadBus(config);
        JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
        factory.setBus(getBus());
        factory.setServiceBean(new Back());
        factory.setAddress("/back");
        factory.create();
    }

    @WebService(targetNamespace = "urn:back", serviceName = "Back")
    public static class Back {
        @WebMethod(action = "urn:back/echo")
        public String echo(@WebParam(name = "text") String text) {
            return "ok";
        }

        @WebMethod(action = "urn:back/fail")
        public String fail(@WebParam(name = "text") String text) {
            throw new IllegalStateException("the service failed");
        }
    }
}
