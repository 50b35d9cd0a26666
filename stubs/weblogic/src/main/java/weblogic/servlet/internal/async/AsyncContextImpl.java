// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal.async;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/** The async context ServletRequestImpl.startAsync returns: keeps its listeners and tells them on complete. */
public class AsyncContextImpl implements AsyncContext {
    private final ServletRequest request;
    private final ServletResponse response;
    private final List<AsyncListener> listeners = new ArrayList<AsyncListener>();
    private long timeout = 30000L;
    private boolean completed;

    public AsyncContextImpl(ServletRequest request, ServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public boolean isCompleted() { return completed; }

    public List<AsyncListener> getListeners() { return listeners; }

    public ServletRequest getRequest() { return request; }
    public ServletResponse getResponse() { return response; }
    public boolean hasOriginalRequestAndResponse() { return true; }

    public void dispatch() { new AsyncRequestDispatcher().dispatch(request, response); }
    public void dispatch(String path) { dispatch(); }
    public void dispatch(ServletContext context, String path) { dispatch(); }

    public void complete() {
        completed = true;
        for (AsyncListener listener : new ArrayList<AsyncListener>(listeners)) {
            try {
                listener.onComplete(new AsyncEvent(this, request, response));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void start(Runnable run) { run.run(); }
    public void addListener(AsyncListener listener) { listeners.add(listener); }
    public void addListener(AsyncListener listener, ServletRequest servletRequest, ServletResponse servletResponse) { listeners.add(listener); }

    public <T extends AsyncListener> T createListener(Class<T> clazz) throws ServletException {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    public void setTimeout(long timeout) { this.timeout = timeout; }
    public long getTimeout() { return timeout; }
}
