package com.calvevo.agent.collect.action;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.IdGenerator;
import com.calvevo.agent.config.ActionNamingRules;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.listener.ListenerRegistry;
import com.calvevo.agent.core.naming.NamingMatch;
import com.calvevo.agent.core.naming.NamingRuleEngine;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.core.transaction.MetricTransaction;
import com.calvevo.agent.core.transaction.RequestWrapper;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.crossprocess.CrossProcessConfig;
import com.calvevo.agent.crossprocess.CrossProcessHandler;
import com.calvevo.agent.crossprocess.TimeBreakdown;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.TransactionState;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.agent.proxy.zormbie.ZombieTracedMethod;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.api.agent.ApplicationNamePriority;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.datastore.ExternalParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An action (transaction): a web request or a background task, with the tracers of its traced
 * methods on each thread it ran on, its name, request, response, errors and parameters. It ends when
 * its first tracer has ended and no token, segment or joined thread is still open; then it is reported
 * (unless ignored) as an {@link ActionReport}.
 */
public class Action implements com.calvevo.agent.proxy.Action {
    private static final ThreadLocal<ActionActivity> ACTIVITY = new ThreadLocal<ActionActivity>();
    /** The tracer of the {@code @Trace(async = true)} method running on this thread outside any action. */
    private static final ThreadLocal<DefaultTracer> AWAITING_LINK = new ThreadLocal<DefaultTracer>();
    private static final ClassMethodSignature REQUEST_SIGNATURE =
            new ClassMethodSignature("com.calvevo.agent.collect.action.Action", "requestInitialized", "()V");
    private static final ClassMethodSignature SEGMENT_SIGNATURE =
            new ClassMethodSignature("com.calvevo.api.agent.Segment", "startSegment", "()V");

    private final AgentConfig config;
    private final ActionContext context;
    private final ActionActivity rootActivity;
    private final CrossProcessHandler crossProcessHandler;
    private final TimeBreakdown timeBreakdown = new TimeBreakdown();
    private final String requestId = IdGenerator.nextHexId();
    private final String threadId = String.valueOf(Thread.currentThread().getId());
    private final long startTime = System.currentTimeMillis();
    private final long startNanos = System.nanoTime();
    private volatile long endNanos;
    private final AtomicInteger spanIds = new AtomicInteger();
    private final AtomicInteger pending = new AtomicInteger();
    private final AtomicBoolean finished = new AtomicBoolean();
    private final AtomicBoolean completing = new AtomicBoolean();
    private final List<ITracer> finishedTracers = Collections.synchronizedList(new ArrayList<ITracer>());
    private final Map<String, Object> customParameters = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> agentAttributes = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> errorAttributes = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> healthData = new ConcurrentHashMap<String, Object>();
    private final Map<Object, Object> customAttributes = new ConcurrentHashMap<Object, Object>();
    private final Map<String, Object> messageParameters = new ConcurrentHashMap<String, Object>();
    private final Map<String, String> cookies = new ConcurrentHashMap<String, String>();
    private final Map<String, String[]> requestParameters = new ConcurrentHashMap<String, String[]>();
    private final AtomicBoolean parametersFilled = new AtomicBoolean();
    private final AtomicBoolean cookiesFilled = new AtomicBoolean();
    private final WebResponseImpl webResponse = new WebResponseImpl();
    private volatile boolean responseAtActivityEnd;
    private volatile boolean backable = true;
    private volatile ActionName name = ActionName.EMPTY;
    private volatile Transaction dispatcher;
    private volatile boolean rootDone;
    /** Stands for the work still joined when the root ended: it times out as a token that no thread links. */
    private volatile Token joinedWork;
    private volatile boolean ignored;
    private volatile boolean webAction;
    private volatile Throwable error;
    private volatile String errorMessage;
    private volatile ErrorSource errorSource;
    private volatile String contextPath;
    private volatile String appName;
    private final TransactionState transactionState = new ActionTransactionState();

    private Action(AgentConfig config) {
        this.config = config;
        this.context = new ActionContext(this);
        this.rootActivity = new ActionActivity(this, null, false);
        this.crossProcessHandler = CrossProcessHandler.create(this);
    }

    // ---- the action of this thread

    /** The action running on this thread; a new one when there is none and {@code createIfNotExists}. */
    public static Action getCurrent(boolean createIfNotExists) {
        ActionActivity activity = ACTIVITY.get();
        Action action = activity == null ? null : activity.getAction();
        if (action != null && action.isFinished()) {
            ACTIVITY.remove();
            action = null;
        }
        if (action == null && createIfNotExists) {
            action = new Action(currentConfig());
            ACTIVITY.set(action.rootActivity);
            ListenerRegistry.fireBegin(action);
        }
        return action;
    }

    /** The same as {@link #getCurrent(boolean)}. */
    public static Action getAction(boolean createIfNotExists) {
        return getCurrent(createIfNotExists);
    }

    public static Action getOrCreate() {
        return getCurrent(true);
    }

    /** Leaves this thread without an action. */
    public static void clearAction() {
        ACTIVITY.remove();
    }

    /** The configuration the agent gives the bridge (the default application's), or null before it is loaded. */
    private static AgentConfig currentConfig() {
        com.calvevo.api.agent.Config config = AgentProxy.getAgent().getConfig();
        return config instanceof AgentConfig ? (AgentConfig) config : null;
    }

    // ---- tracers and activities

    /** What makes the tracers of tracer factories in this action: the action itself. */
    public Action getTracerProvider() {
        return this;
    }

    /** The tracer a factory makes for a call in this action, or null. */
    public com.calvevo.agent.tracers.ITracer getTracer(Action action, com.calvevo.agent.tracers.TracerFactory factory,
            com.calvevo.agent.tracers.ClassMethodSignature sig, Object target, Object[] args) {
        return factory.getTracer(action, sig, target, args);
    }

    /** The activity of this action on the current thread: the root one, or one a token joined. */
    public ActionActivity getActionActivity() {
        ActionActivity activity = ACTIVITY.get();
        return activity != null && activity.getAction() == this ? activity : rootActivity;
    }

    /** The same as {@link #getActionActivity()}. */
    public ActionActivity getActivity() {
        return getActionActivity();
    }

    /** The tracer stack of this thread's activity. */
    public ActionActivity getTracerStack() {
        return getActionActivity();
    }

    public int nextSpanId() {
        return spanIds.incrementAndGet();
    }

    /** Called by an activity when one of its tracers ends. */
    void tracerFinished(ActionActivity activity, ITracer tracer, boolean activityDone) {
        boolean dropped = tracer instanceof ActionSegmentTracer && ((ActionSegmentTracer) tracer).ignored;
        if (tracer != rootActivity.getRootTracer() && !dropped) {
            finishedTracers.add(tracer);
        }
        if (!activityDone) {
            return;
        }
        if (activity == rootActivity) {
            if (responseAtActivityEnd) {
                webResponse.readStatus();
            }
            rootDone = true;
            if (pending.get() > 0) {
                // work still joined (a thread that never ends) holds the action async_timeout seconds at most
                joinedWork = new Token(this, null);
                pending.decrementAndGet();
            }
            // the thread that ran the root is done with the action, though other threads may still work on it
            if (ACTIVITY.get() == activity) {
                ACTIVITY.remove();
            }
        } else {
            if (ACTIVITY.get() == activity) {
                ACTIVITY.remove();
            }
            pending.decrementAndGet();
        }
        tryComplete();
    }

    /** Called when the first tracer of an activity starts: a joined one is pending work, the root one gives a dispatcher. */
    void activityStarted(ActionActivity activity) {
        if (activity != rootActivity) {
            pending.incrementAndGet();
        } else if (dispatcher == null) {
            // an action without a web request: its root's dispatcher (a pointcut's), else one of the same kind
            ITracer root = activity.getRootTracer();
            dispatcher = root instanceof RootTracer ? ((RootTracer) root).createDispatcher()
                    : new MetricTransaction(this, new SignatureMetricNameFormat(root.getClassMethodSignature(), null));
        }
    }

    /** Joins the current thread to this action under a tracer of another thread. */
    boolean join(ITracer parentTracer) {
        if (isFinished()) {
            return false;
        }
        ActionActivity current = ACTIVITY.get();
        if (current != null && current.getAction() == this) {
            return true;
        }
        if (current != null && current.getAction() != null && !current.getAction().isFinished()) {
            return false;
        }
        ActionActivity activity = new ActionActivity(this, parentTracer, true);
        ACTIVITY.set(activity);
        DefaultTracer awaiting = AWAITING_LINK.get();
        if (awaiting != null) {
            // the async method this token is linked in is traced on the action from now on
            AWAITING_LINK.remove();
            awaiting.start(activity);
        }
        return true;
    }

    /** Holds an async method's tracer on this thread until a token links it; answers the one it replaces. */
    public static DefaultTracer awaitLink(DefaultTracer tracer) {
        DefaultTracer outer = AWAITING_LINK.get();
        AWAITING_LINK.set(tracer);
        return outer;
    }

    /** The async method of {@code tracer} ended: the one it replaced waits again, if it still waits. */
    public static void linkAwaited(DefaultTracer tracer, DefaultTracer outer) {
        if (AWAITING_LINK.get() == tracer) {
            AWAITING_LINK.set(outer);
        }
    }

    void openWork() {
        pending.incrementAndGet();
    }

    void closeWork() {
        pending.decrementAndGet();
        tryComplete();
    }

    private void tryComplete() {
        if (rootDone && pending.get() <= 0 && completing.compareAndSet(false, true)) {
            complete();
        }
    }

    private void complete() {
        if (joinedWork != null) {
            joinedWork.expire();
        }
        endNanos = System.nanoTime();
        timeBreakdown.setDuration(getDurationInMillis());
        if (ACTIVITY.get() != null && ACTIVITY.get().getAction() == this) {
            ACTIVITY.remove();
        }
        try {
            applyNamingRules();
            if (name.getPriority().compareTo(ActionNamePriority.REQUEST_URI) < 0) {
                String uri = dispatcher == null ? null : dispatcher.getUri();
                if (uri != null) {
                    UriAction.create(this, uri).onFinish();
                } else if (rootActivity.getRootTracer() != null && rootActivity.getRootTracer().getMetricName() != null) {
                    setActionName(ActionNamePriority.NONE, true, "Java", rootActivity.getRootTracer().getMetricName());
                }
            }
            finished.set(true);
            if (!ignored) {
                ActionReport.create(this, getActionName().getFullName()).send();
            }
        } catch (Throwable t) {
            Agent.logger.debug("Failed to report action {}: {}", requestId, t);
        } finally {
            finished.set(true);
            ListenerRegistry.fireEnd(this);
        }
    }

    /**
     * Names a web action by the first {@code action_naming.rules} rule its request matches, at
     * {@code CUSTOM} priority: above the names servers and frameworks give, below the API's.
     */
    private void applyNamingRules() {
        ActionNamingRules rules = config == null ? null : config.getActionNamingRules();
        String uri = dispatcher == null ? null : dispatcher.getUri();
        NamingRuleEngine engine = rules == null || uri == null ? null : NamingRuleEngine.getEngine(rules);
        NamingMatch match = engine == null ? null : engine.match(uri, dispatcher.getRequest());
        if (match != null && match.isMatched()) {
            Agent.logger.debug("Action {} named by rule {}", requestId, match.getResult().getRuleName());
            ActionNamer.getInstance().recordName(this, "", match.getResult().getName(), ActionNamePriority.CUSTOM);
        }
    }

    /** Ends the action after its root tracer ended, recording the exception it ended with. */
    public void finish(Throwable throwable, ErrorSource source) {
        if (throwable != null) {
            setError(throwable, source);
        }
        ITracer root = rootActivity.getRootTracer();
        if (root == null || rootActivity.isFinished()) {
            rootDone = true;
            tryComplete();
        }
    }

    @Override
    public void finish() {
        finish(null, null);
    }

    // ---- web request

    @Override
    public void requestInitialized(Request request, Response response) {
        if (dispatcher == null || dispatcher.getRequest() == null) {
            setDispatcher(new CustomRequestDispatcher(request, response, this));
        }
        if (rootActivity.getRootTracer() == null) {
            new RequestTracer(this);
        }
    }

    @Override
    public void requestDestroyed() {
        ITracer root = rootActivity.getRootTracer();
        webResponse.readStatus();
        if (root != null) {
            root.finish(0, null);
        } else {
            finish();
        }
    }

    public void setDispatcher(CustomRequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.webAction = true;
        if ("TaskAction".equals(name.getPrefix()) && !name.isFrozen()) {
            // named before the request was known (a Netty dispatcher): the name is a web action's now
            name = ActionName.ofLabel("WebAction", name.getPath(), name.getLabel(), name.getPriority());
        }
        if (dispatcher.getResponse() != null) {
            webResponse.response = dispatcher.getResponse();
        }
        setInboundHeaders(dispatcher.getRequest());
    }

    /** The web request's dispatcher, or null for an action without one. */
    public CustomRequestDispatcher getRequest() {
        return dispatcher instanceof CustomRequestDispatcher ? (CustomRequestDispatcher) dispatcher : null;
    }

    public Transaction getDispatcher() {
        return dispatcher;
    }

    /** The same as {@link #getDispatcher()}. */
    public Transaction getTransaction() {
        return dispatcher;
    }

    /** Reads the caller's cross-process header. */
    public void setInboundHeaders(InHeaders headers) {
        context.readInboundHeaders(headers);
    }

    @Override
    public void setWebRequest(Request request) {
        setWebRequest(request, true);
    }

    @Override
    public void setWebRequest(Request request, boolean override) {
        if (request == null || (!override && isWebRequestSet())) {
            return;
        }
        Response response = dispatcher == null ? null : dispatcher.getResponse();
        setDispatcher(new CustomRequestDispatcher(request, response, this));
    }

    @Override
    public void setWebResponse(Response response) {
        if (!(dispatcher instanceof CustomRequestDispatcher)) {
            setDispatcher(new CustomRequestDispatcher(null, response, this));
        } else {
            dispatcher.setResponse(response);
        }
        webResponse.response = response;
    }

    @Override
    public boolean isWebRequestSet() {
        return dispatcher != null && dispatcher.getRequest() != null;
    }

    @Override
    public boolean isWebResponseSet() {
        return webResponse.response != null;
    }

    @Override
    public void convertToWebAction() {
        webAction = true;
    }

    public boolean isWebAction() {
        return webAction;
    }

    /** The same as {@link #isWebAction()}. */
    public boolean isWebTransaction() {
        return webAction;
    }

    @Override
    public WebResponse getWebResponse() {
        return webResponse;
    }

    /** Called when the response headers are about to be written: the status is known then. */
    public void onResponseHeaders() {
        webResponse.readStatus();
    }

    @Override
    public void addOutResponseHeaders() {
        crossProcessHandler.writeResponseHeaders();
    }

    @Override
    public void markResponseSent() {
        webResponse.readStatus();
    }

    @Override
    public void markResponseAtActionActivityEnd() {
        responseAtActivityEnd = true;
    }

    @Override
    public void provideHeaders(InHeaders headers) {
        setInboundHeaders(headers);
    }

    @Override
    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getContextPath() {
        return contextPath;
    }

    @Override
    public boolean settingRequestParametersFilledFlag() {
        return parametersFilled.compareAndSet(false, true);
    }

    @Override
    public void saveRequestParameters(Map<String, String[]> parameters) {
        if (parameters != null) {
            requestParameters.putAll(parameters);
            if (dispatcher != null && dispatcher.getRequest() instanceof RequestWrapper) {
                ((RequestWrapper) dispatcher.getRequest()).addParameters(parameters);
            }
        }
    }

    @Override
    public boolean settingRequestCookiesFilledFlag() {
        return cookiesFilled.compareAndSet(false, true);
    }

    @Override
    public void saveRequestCookies(Map<String, String> cookies) {
        if (cookies != null) {
            this.cookies.putAll(cookies);
        }
    }

    @Override
    public void fillRequest() {
        Request request = dispatcher == null ? null : dispatcher.getRequest();
        if (request == null) {
            return;
        }
        if (settingRequestParametersFilledFlag() && request.getParameterMap() != null) {
            saveRequestParameters(request.getParameterMap());
        }
        if (settingRequestCookiesFilledFlag() && request.getCookieMap() != null) {
            saveRequestCookies(request.getCookieMap());
        }
    }

    public Map<String, String[]> getRequestParameters() {
        return requestParameters;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    @Override
    public void saveMessageParameters(Map<String, ?> parameters) {
        if (parameters != null) {
            for (Map.Entry<String, ?> entry : parameters.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    messageParameters.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Map getExternalUrlParams() {
        return config == null ? null : config.getExternalUrlParamsCaptured();
    }

    // ---- naming

    public ActionName getActionName() {
        return name;
    }

    /** The action's current name (its full name is {@code getActionName().getFullName()}). */
    public ActionName getTransactionNaming() {
        return name;
    }

    void setName(ActionName name) {
        if (name != null && !this.name.isFrozen()) {
            this.name = name;
        }
    }

    @Override
    public boolean setActionName(ActionNamePriority namePriority, boolean override, String category, String... parts) {
        if (namePriority == null || name.isFrozen()) {
            return false;
        }
        int cmp = namePriority.compareTo(name.getPriority());
        if (cmp < 0 || (cmp == 0 && !override)) {
            return false;
        }
        StringBuilder path = new StringBuilder(category == null ? "Custom" : category);
        if (parts != null) {
            for (String part : parts) {
                if (part != null && !part.isEmpty()) {
                    path.append(part.startsWith("/") ? "" : "/").append(part);
                }
            }
        }
        // a helper class the weaver defined under a name of its own names the action as its module wrote it
        this.name = ActionName.ofLabel(webAction ? "WebAction" : "TaskAction", path.toString().replaceAll("\\$calvevo[0-9a-f]{8}", ""),
                category, namePriority);
        return true;
    }

    @Override
    public boolean setActionName(com.calvevo.api.agent.ActionNamePriority namePriority, boolean override, String category,
                                 String... parts) {
        return namePriority != null && setActionName(ActionNamePriority.of(namePriority), override, category, parts);
    }

    @Override
    public void setApplicationName(ApplicationNamePriority priority, String appName) {
        this.appName = appName;
    }

    @Override
    public boolean isAutoAppNamingEnabled() {
        return config != null && config.isAutoAppNaming();
    }

    // ---- ignore, errors, parameters

    @Override
    public void ignore() {
        setIgnore(true);
    }

    public void setIgnore(boolean ignore) {
        this.ignored = ignore;
    }

    public boolean isIgnored() {
        return ignored;
    }

    /** Records the action's error; the first one is kept. */
    public void setError(Throwable throwable, ErrorSource source) {
        if (error == null && errorMessage == null) {
            error = throwable;
            errorSource = source;
        }
    }

    /** Records an error message when the action has no error yet. */
    public void setError(String message, ErrorSource source) {
        if (error == null && errorMessage == null) {
            errorMessage = message;
            errorSource = source;
        }
    }

    public boolean hasError() {
        return error != null || errorMessage != null || webResponse.getStatus() >= 500;
    }

    public Throwable getError() {
        return error;
    }

    public String getErrorMessage() {
        return error != null ? error.getMessage() : errorMessage;
    }

    public ErrorSource getErrorSource() {
        return errorSource;
    }

    public Map<String, Object> getErrorAttributes() {
        return errorAttributes;
    }

    /** The custom parameters the application added through the API. */
    public Map<String, Object> getAttributes() {
        return customParameters;
    }

    @Override
    public Map<String, Object> getAgentAttributes() {
        return agentAttributes;
    }

    @Override
    public Map<Object, Object> getCustomAttributes() {
        return customAttributes;
    }

    public Map<String, Object> getHealthData() {
        return healthData;
    }

    /** The business id recorded in the agent attributes ({@code bid}), or null. */
    public Map.Entry<String, Object> getBid() {
        return attribute("bid");
    }

    /** The business error recorded in the agent attributes ({@code ber}), or null. */
    public Map.Entry<String, Object> getBer() {
        return attribute("ber");
    }

    private Map.Entry<String, Object> attribute(String key) {
        Object value = agentAttributes.get(key);
        return value == null ? null : new java.util.AbstractMap.SimpleImmutableEntry<String, Object>(key, value);
    }

    @Override
    public void recordResultSet(Object resultSet) {
        ITracer tracer = getTracerStack().getCurrentTracer();
        if (tracer != null && resultSet != null) {
            tracer.addParameters("resultSet", resultSet.getClass().getName());
        }
    }

    /** The browser monitor's view of this action: the cookie linking the page to its trace. */
    public BrowserMonitor getBrowserMonitor() {
        return new BrowserMonitor();
    }

    /** The browser monitor, which gives the RUM script header. */
    public BrowserMonitor getRumHeaderProvider() {
        return getBrowserMonitor();
    }

    /** Counts named events in the action's health data. */
    public com.calvevo.agent.proxy.MetricAggregator getMetricAggregator() {
        return new com.calvevo.agent.proxy.MetricAggregator() {
            @Override
            public void incrementCounter(String name) {
                synchronized (healthData) {
                    Object count = healthData.get(name);
                    healthData.put(name, count instanceof Integer ? (Integer) count + 1 : 1);
                }
            }
        };
    }

    // ---- tokens and segments

    @Override
    public Token getToken() {
        if (isFinished()) {
            return null;
        }
        return new Token(this, getTracerStack().getCurrentTracer());
    }

    @Override
    public Segment startSegment(String segmentName, String className, String methodName) {
        return startSegment("Custom", segmentName, className, methodName);
    }

    @Override
    public Segment startSegment(String category, String segmentName, String className, String methodName) {
        if (isFinished()) {
            return null;
        }
        return new ActionSegmentTracer(this, getTracerStack().getCurrentTracer(),
                new ClassMethodSignature(className, methodName, "()V"), category + "/" + segmentName);
    }

    @Override
    public boolean registerAsyncActivity(Object activityContext) {
        return !isFinished() && com.calvevo.agent.service.AgentServices.getAsyncService().registerAsyncActivity(activityContext, getToken());
    }

    /** Ends an action whose token or segment timed out. */
    public void onTimeout(TrackingKind kind) {
        Agent.logger.debug("Action {} timed out waiting on a {}", requestId, kind);
        pending.set(0);
        // a root still running ends the action when it ends (a timeout must not cut it off mid-call)
        rootDone = rootDone || rootActivity.getRootTracer() == null || rootActivity.isFinished();
        tryComplete();
    }

    // ---- state

    @Override
    public TracedMethod getTracedMethod() {
        ITracer tracer = getTracerStack().getCurrentTracer();
        // a thread that joined the action has no traced method until it starts one (not the joined thread's)
        return tracer == null || tracer.getActionActivity() != getTracerStack() ? ZombieTracedMethod.INSTANCE : tracer;
    }

    public com.calvevo.agent.proxy.Action getProxyAction() {
        return this;
    }

    public ActionContext getContext() {
        return context;
    }

    public CrossProcessHandler getCrossProcessHandler() {
        return crossProcessHandler;
    }

    public CrossProcessConfig getCrossProcessConfig() {
        return new CrossProcessConfig(config);
    }

    public void prepareCrossProcess() {
        timeBreakdown.setDuration(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
    }

    public TimeBreakdown getTimeBreakdown() {
        return timeBreakdown;
    }

    @Override
    public TransactionState getTransactionState() {
        return transactionState;
    }

    public AgentConfig getAgentConfig() {
        return config;
    }

    /** The same as {@link #getAgentConfig()}. */
    public AgentConfig getConfig() {
        return config;
    }

    /** The same as {@link #getAgentConfig()}: the limits of what the action captures. */
    public AgentConfig getTransactionConfig() {
        return config;
    }

    public String getAppName() {
        if (appName != null) {
            return appName;
        }
        return config == null ? null : config.getAppName();
    }

    /** The same as {@link #getAppName()}. */
    public String getApplicationName() {
        return getAppName();
    }

    /** The key of the action's configuration: its application. */
    public String getConfigKey() {
        return getAppName();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDurationInNanos() {
        return (endNanos == 0 ? System.nanoTime() : endNanos) - startNanos;
    }

    public long getDurationInMillis() {
        return TimeUnit.NANOSECONDS.toMillis(getDurationInNanos());
    }

    public ITracer getRootTracer() {
        return rootActivity.getRootTracer();
    }

    /** The finished tracers of the action but its root tracer, in the order they ended. */
    public List<ITracer> getFinishedTracers() {
        synchronized (finishedTracers) {
            return new ArrayList<ITracer>(finishedTracers);
        }
    }

    @Override
    public boolean isStarted() {
        return rootActivity.getRootTracer() != null;
    }

    public boolean isActive() {
        return isStarted() && !isFinished();
    }

    public boolean isFinished() {
        return finished.get();
    }

    @Override
    public boolean isEmpty() {
        return rootActivity.getRootTracer() == null;
    }

    @Override
    public void canBack(boolean canBack) {
        backable = canBack;
    }

    boolean isBackable() {
        return backable;
    }

    @Override
    public String getGuid() {
        return context.getGuid();
    }

    @Override
    public String getTransactionId() {
        return crossProcessHandler.getTransactionId();
    }

    @Override
    public String getApplicationId() {
        return config == null ? null : String.valueOf(config.getAppId());
    }

    @Override
    public String getRequestMetadata() {
        return crossProcessHandler.getRequestMetadata();
    }

    @Override
    public void processRequestMetadata(String requestMetadata) {
        crossProcessHandler.processRequestMetadata(requestMetadata);
    }

    @Override
    public String getResponseMetadata() {
        return crossProcessHandler.getResponseMetadata(null);
    }

    @Override
    public void processResponseMetadata(String responseMetadata) {
        crossProcessHandler.processResponseMetadata(responseMetadata);
    }

    @Override
    public String toString() {
        return "Action[" + requestId + " " + name.getFullName() + "]";
    }

    /** The root tracer of a web request, from requestInitialized to requestDestroyed. */
    private static final class RequestTracer extends DefaultTracer implements RootTracer {
        RequestTracer(Action action) {
            super(action.rootActivity, REQUEST_SIGNATURE, null, null, 0, System.nanoTime());
            setMetricName("WebAction", "RequestDispatcher");
        }

        @Override
        public Transaction createDispatcher() {
            return getAction().getDispatcher();
        }
    }

    /** A segment: timed work of the action that may end on any thread. */
    private static final class ActionSegmentTracer extends DefaultTracer implements Segment {
        private final AtomicBoolean ended = new AtomicBoolean();
        private volatile boolean ignored;

        ActionSegmentTracer(Action action, ITracer parent, ClassMethodSignature sig, String metricName) {
            super(new ActionActivity(action, parent, true), sig, null, null, 0, System.nanoTime());
            setMetricName(metricName);
        }

        @Override
        public TracedMethod getTracedMethod() {
            return this;
        }

        @Override
        public void ignore() {
            if (ended.compareAndSet(false, true)) {
                ignored = true;
                finish(0, null);
            }
        }

        @Override
        public void end() {
            if (ended.compareAndSet(false, true)) {
                finish(0, null);
            }
        }

        @Override
        public void reportAsExternal(ExternalParameters externalParameters) {
            super.reportAsExternal(externalParameters);
        }

        @Override
        public void addOutboundRequestHeaders(OutHeaders outboundHeaders) {
            if (getAction() != null) {
                getAction().getCrossProcessHandler().processOutRequestHeaders(outboundHeaders, this);
            }
        }
    }

    /** The action's cross-application state, handled by its {@link CrossProcessHandler}. */
    private final class ActionTransactionState implements TransactionState {
        @Override
        public String getTransactionId() {
            return crossProcessHandler.getTransactionId();
        }

        @Override
        public String getUserInfo() {
            return context.getUserInfo();
        }

        @Override
        public String getRequestMetadata() {
            return crossProcessHandler.getRequestMetadata();
        }

        @Override
        public void processRequestMetadata(String requestMetadata) {
            crossProcessHandler.processRequestMetadata(requestMetadata);
        }

        @Override
        public void processRequestMetadata(String requestMetadata, boolean nameTransaction) {
            crossProcessHandler.processRequestMetadata(requestMetadata);
        }

        @Override
        public String getResponseMetadata(String protocolId) {
            return crossProcessHandler.getResponseMetadata(protocolId);
        }

        @Override
        public void processOutRequestHeaders(OutHeaders outboundHeaders) {
            crossProcessHandler.processOutRequestHeaders(outboundHeaders);
        }

        @Override
        public void processInResponseHeaders(InHeaders inboundHeaders, TracedMethod tracedMethod, String uri,
                                             boolean addRollup, boolean nameTransaction) {
            crossProcessHandler.processInResponseHeaders(inboundHeaders, tracedMethod, uri, addRollup, nameTransaction);
        }

        @Override
        public void processOutResponseHeaders(OutHeaders outboundHeaders, long contentLength) {
            crossProcessHandler.processOutResponseHeaders(outboundHeaders, contentLength);
        }
    }

    /** The browser monitor cookie ({@code CALVEVO_DATA}): request id, action name and duration so far. */
    public final class BrowserMonitor {
        public String getCookieValue() {
            return requestId + "|" + name.getFullName() + "|" + getDurationInMillis();
        }

        /**
         * The RUM script header to inject into the page: a script handing the page the same trace data as
         * the cookie ({@code window.CALVEVO_DATA}), for the browser side to send back with its timings.
         */
        public String getRumHeader() {
            String data = getCookieValue().replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c");
            return "<script type=\"text/javascript\">window.CALVEVO_DATA=\"" + data + "\";</script>";
        }
    }

    /** What the action knows of its response: the response and its status. */
    private static final class WebResponseImpl implements WebResponse {
        private volatile Response response;
        private volatile int status;
        private volatile String statusMessage;

        void readStatus() {
            if (response == null || status != 0) {
                return;
            }
            try {
                status = response.getStatus();
                statusMessage = response.getStatusMessage();
            } catch (Exception e) {
                // the response was recycled
            }
        }

        @Override
        public Response getResponse() {
            return response;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getStatusMessage() {
            return statusMessage;
        }

        @Override
        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void setStatusMessage(String message) {
            this.statusMessage = message;
        }
    }
}
