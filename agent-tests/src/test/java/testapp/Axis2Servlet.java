package testapp;

import java.util.Collections;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.MessageReceiver;
import org.apache.axis2.rpc.receivers.RPCMessageReceiver;
import org.apache.axis2.transport.http.AxisServlet;

/** Axis2 1.6's servlet for com.calvevo.agent.it.SoapServerApp (kernel's default axis2.xml), serving the test's POJO service at /ws/back. */
public class Axis2Servlet extends AxisServlet {
    @Override
    protected ConfigurationContext initConfigContext(ServletConfig config) throws ServletException {
        try {
            ConfigurationContext context = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
            context.setServicePath("ws");
            AxisService service = AxisService.createService(Axis2Back.class.getName(), context.getAxisConfiguration(),
                    Collections.<String, MessageReceiver>singletonMap("http://www.w3.org/ns/wsdl/in-out", new RPCMessageReceiver()),
                    "urn:back", "urn:back", Axis2Back.class.getClassLoader());
            service.setName("back");
            context.getAxisConfiguration().addService(service);
            config.getServletContext().setAttribute(CONFIGURATION_CONTEXT, context);
            return context;
        } catch (AxisFault e) {
            throw new ServletException(e);
        }
    }
}
