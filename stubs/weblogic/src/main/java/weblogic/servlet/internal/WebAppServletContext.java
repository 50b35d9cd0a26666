// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

import javax.servlet.Servlet;

/** Runs one servlet for a request; an exception from the servlet goes to the ErrorManager. */
public class WebAppServletContext {
    private final Servlet servlet;
    private final ErrorManager errorManager = new ErrorManager();

    public WebAppServletContext(Servlet servlet) {
        this.servlet = servlet;
    }

    void execute(ServletRequestImpl request, ServletResponseImpl response) throws java.io.IOException {
        try {
            servlet.service(request, response);
        } catch (Throwable t) {
            errorManager.handleException(request, response, t);
        }
        response.send();
    }
}
