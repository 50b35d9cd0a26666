/*
 * Records an asynchronous HTTP call as an external segment by running inside the AsyncHandler
 * callbacks, each of which calls the handler's own method through Inspecter.callOriginal().
 * onStatusReceived notices error status codes, onHeadersReceived keeps the response headers, and
 * onCompleted or onThrowable reports the external call and ends the segment. The segment, uri and
 * captured headers are per-handler fields shared across these callbacks. Whichever of onCompleted
 * or onThrowable runs first with a non-null segment reports and clears it, so the other finds null
 * and reports nothing.
 */
package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import org.asynchttpclient.AsyncHandler;
import org.asynchttpclient.HttpResponseHeaders;
import org.asynchttpclient.HttpResponseStatus;

@Inspect(type = MatchType.Interface, originalName = "org.asynchttpclient.AsyncHandler")
public class CalvevoAsyncHandler<T> {
    /**
     * Set outside these methods; a null segment means there is nothing to report, and it is nulled
     * again once reported.
     */
    @NewField
    public Segment segment;
    @NewField
    public URI uri;
    /**
     * Filled by onHeadersReceived and attached to the report in onCompleted; stays null if headers
     * arrived while segment was null.
     */
    @NewField
    private InboundWrapper inboundHeaders = null;
    //true if user aborted from onStatusReceived method
    @NewField
    private final AtomicBoolean userAbortedOnStatusReceived = new AtomicBoolean(false);

    public AsyncHandler.State onStatusReceived(HttpResponseStatus responseStatus) throws Exception {
        {
            UriUtils.noticeResponseCode(uri, responseStatus);
            // Error codes were already noticed above, whatever state the user's handler returns
            // here.
            AsyncHandler.State userState = Inspecter.callOriginal();
            try {
                //remember the user's ABORT and keep the response going; the ABORT is
                //handed back from onHeadersReceived instead
                if (userState == AsyncHandler.State.ABORT) {
                    userAbortedOnStatusReceived.set(true);
                    return AsyncHandler.State.CONTINUE;
                }
            } catch (Throwable throwable) {
                AgentProxy.getAgent().getLogger().debug(throwable, "asynchttpclient2 CalvevoAsyncHandler onStatusReceived() ERROR : {}", throwable.getMessage());
            }
            // Any state other than ABORT is passed through unchanged.
            return userState;
        }
    }

    public void onThrowable(Throwable t) {
        {
            try {
                // Checking for null and clearing the fields afterwards keeps a segment from being
                // reported or ended twice.
                if (segment != null) {
                     segment.reportAsExternal(GenericParameters.library("AsyncHttpClient")
                            .uri(ExternalMetrics.getURI(uri))
                            .procedure("onThrowable")
                            .build());
                    // The throwable is noticed as an external error before the segment ends.
                    UriUtils.noticeResponseCode(uri, t);
                    segment.end();
                    segment = null;
                    uri = null;
                }
            } catch (Throwable throwable) {
                AgentProxy.getAgent().getLogger().debug(throwable, "asynchttpclient2 CalvevoAsyncHandler  onThrowable() ERROR : {}", throwable.getMessage());
            }
            // The user's onThrowable still runs when reporting fails, because the catch above only
            // logs agent errors.
            Inspecter.callOriginal();
        }
    }


    public AsyncHandler.State onHeadersReceived(HttpResponseHeaders headers) throws Exception {
        {
            try {
                // Trailing headers are skipped, so they neither replace the captured headers nor
                // trigger the deferred abort.
                if (!headers.isTrailling()) {
                    if (segment != null) {
                        this.inboundHeaders = new InboundWrapper(headers);
                    }
                    // When the deferred abort is returned here, the user's onHeadersReceived is
                    // never called.
                    if (userAbortedOnStatusReceived.get()) {
                        return AsyncHandler.State.ABORT; // onStatusReceived was aborted by the user, so abort here
                    }
                }
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t, "asynchttpclient2 CalvevoAsyncHandler onHeadersReceived() ERROR : {}", t.getMessage());
            }
            // Reached when headers are trailing or no abort is pending; the user's result is
            // returned as is.
            return  Inspecter.callOriginal();
        }
    }

    @Trace(async = true)
    public T onCompleted() throws Exception {
        try {
            if (segment != null) {
                // The async token is linked and expired before the external report and the end of
                // the segment.
                segment.getAction().getToken().linkAndExpire();
                segment.reportAsExternal(HttpParameters.library("AsyncHttpClient")
                        .uri(ExternalMetrics.getURI(uri))
                        .procedure("onCompleted")
                        .inboundHeaders(inboundHeaders)
                        .build());
                segment.end();
                segment = null;
                uri = null;
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "asynchttpclient2 CalvevoAsyncHandler onCompleted() ERROR : {}", throwable.getMessage());
        }
        // The user's result is returned whether or not reporting above succeeded.
        return Inspecter.callOriginal();
    }
}
