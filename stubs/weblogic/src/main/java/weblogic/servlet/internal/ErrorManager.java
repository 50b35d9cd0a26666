// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

/** Turns an exception thrown by a servlet into a 500 response. */
public class ErrorManager {

    public ErrorManager() { }

    public void handleException(ServletRequestImpl request, ServletResponseImpl response, Throwable t) {
        request.setAttribute("javax.servlet.error.exception", t);
        response.setStatus(500);
    }
}
