// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal.async;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/** Dispatches an async request back into the container; the stand-in has nothing further to run. */
public class AsyncRequestDispatcher {

    public AsyncRequestDispatcher() { }

    void dispatch(ServletRequest req, ServletResponse resp) {
        req.setAttribute("weblogic.servlet.internal.async.dispatched", Boolean.TRUE);
    }
}
