/*
 * Public agent API, installed by initialize() as the proxy's PublicApi, which also reads the RUM
 * rule settings into static fields that the later checks rely on. Error calls either pass filtered
 * custom attributes to the error collector or record the throwable on the current action's active
 * tracer. Naming, ignore and request/response calls act on the thread's current Action. The
 * renderRUMScript overloads decide whether a page qualifies, refresh a per-thread RUM header, then
 * insert it before the closing head tag. An agent attribute on the action records the insertion so
 * the same action is not injected twice.
 */
package com.calvevo.api.agent;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionNamer;
import com.calvevo.agent.config.ErrorCollectorConfig;
import com.calvevo.agent.core.attribute.AttributeSender;
import com.calvevo.agent.core.attribute.AttributeSenderImpl;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.core.exception.StatusCodeException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.libs.com.google.common.base.Splitter;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.PublicApi;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.RumRenderException;
import com.calvevo.agent.proxy.utils.RemoteIPUtil;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.jasper.ScriptRender;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CalvevoApiImpl
  implements PublicApi
{
  /**
   * Read from rum.exclude_tag in initialize, with an empty string as the default.
   */
  private static String excludeRootTag;
  /**
   * Checks and adjusts custom and error attribute values before they reach the action.
   */
  private final AttributeSender attributeSender = new AttributeSenderImpl();
  /**
   * Per-thread RUM header set by refreshScript and read by the inject methods; an empty or null
   * refresh leaves the thread's earlier value in place.
   */
  private ThreadLocal<String> rumHeader = new ThreadLocal();
  /**
   * URI suffixes from rum.ignore; the entries are not trimmed, so a space after a comma becomes
   * part of the suffix.
   */
  private static String[] rumIgnoreResources;
  /**
   * Regex patterns matched against the whole client IP; an entry of "all" turns the IP rule off.
   */
  private static Set<String> reqIps;
  /**
   * A single URI that must equal the request URI exactly; "all" or null turns the rule off.
   */
  private static String reqUrl;
  /**
   * Stays null when rum.request.param is "all", which turns the parameter rule off.
   */
  private static Map<String, String> reqParams;
  private static final String REQ_DEFAULT = "all";
  /**
   * Agent attribute key whose presence on an action means the script was already inserted.
   */
  public static final String HEADER_INSERT_JS = "CALVEVO_RUN_INSERTED";
  private static final String HEADERTAG = "</HEAD>";
  /**
   * Logs the full stack only in debug mode and otherwise logs just the message.
   */
  private static void logException(String message, Throwable thrown)
  {
    if (Agent.isDebugEnabled())
      Agent.logger.logThrowable(message, thrown);
    else
      Agent.logger.debug(message);
  }

  /**
   * Must run before any RUM check, because those checks read the static fields assigned here.
   */
  public static void initialize() {
    AgentProxy.publicApi = new CalvevoApiImpl();
    // Takes the ignore list from the default config service, while the other RUM settings below
    // come from the agent's own config.
    rumIgnoreResources = ((String)AgentServices.getConfigService().getDefaultConfig().getValue("rum.ignore", ".js,.css,.jpg,.jpeg,.gif,.png,.bmp")).split(",");

    // With the default this yields the set {"all"}.
    reqIps = Sets.newHashSet(((String)CalveVo.getAgent().getConfig().getValue("rum.request.ip", "all")).split(","));

    reqUrl = (String)CalveVo.getAgent().getConfig().getValue("rum.request.url", "all");
    String params = (String)CalveVo.getAgent().getConfig().getValue("rum.request.param", "all");

    if (!params.equals("all")) {
      // For example, "a:1, b:2" is split into the entries "a:1" and "b:2", giving {a=1, b=2};
      // Guava throws IllegalArgumentException on an entry without ':' or on a duplicate key.
      reqParams = Splitter.on(',').trimResults().withKeyValueSeparator(":").split(params);
    }

    excludeRootTag = (String)CalveVo.getAgent().getConfig().getValue("rum.exclude_tag", "");
  }

  /**
   * Reporting never throws back to the caller; any failure is logged.
   */
  public void noticeError(Throwable throwable, Map<String, Object> customParameters)
  {
    try
    {
      com.calvevo.agent.collect.error.ErrorCollector.noticeThrowable(throwable, filtorErrorAtts(customParameters, this.attributeSender));
    } catch (Throwable e) {
      logException(MessageFormat.format("Exception reporting exception \"{0}\": {1}", new Object[] { throwable, e.toString() }), e);
    }
  }

  public void noticeError(Throwable throwable)
  {
    noticeError(throwable, Collections.emptyMap());
  }

  public void noticeError(String message, Map<String, Object> customParameters)
  {
    try {
      com.calvevo.agent.collect.error.ErrorCollector.noticeMessage(message, filtorErrorAtts(customParameters, this.attributeSender));
    } catch (Throwable e) {
      logException(MessageFormat.format("Exception reporting exception \"{0}\": {1}", new Object[] { message, e.toString() }), e);
    }
  }

  /**
   * Builds a sorted copy of the caller's attributes, capped at the slots the current action has
   * left. For example, with a limit of 10 and 8 already used, only the first 2 accepted entries
   * are kept and the rest are logged. An entry is dropped when verifyErrorAttribute returns null.
   * A failure part way through returns whatever was collected by then.
   */
  private static Map<String, Object> filtorErrorAtts(Map<String, Object> source, AttributeSender sender)
  {
    Map target = new TreeMap();
    try {
      if (source != null) {
        int limit = getNumberOfErrorAttsLeft();

        for (Map.Entry entry : source.entrySet()) {
          // If the remaining count is zero or negative, this holds for every entry, so nothing is
          // added.
          if (target.size() >= limit) {
            Agent.logger.debug("Unable to add custom attribute for key \"{}\" because the limit on error attributes has been reached.", entry.getKey());
          }
          else
          {
            Object fixed = sender.verifyErrorAttribute((String)entry.getKey(), entry.getValue(), "noticeError");
            if (fixed != null)
              target.put(entry.getKey(), fixed);
          }
        }
      }
    }
    catch (Throwable e) {
    }
    return target;
  }

  /**
   * Returns 0 when no action is current, so errors reported outside an action carry no custom
   * attributes.
   */
  private static int getNumberOfErrorAttsLeft() {
    Action action = Action.getCurrent(false);
    if (action != null) {
      return action.getAgentConfig().getErrorAttributeLimit() - action.getErrorAttributes().size();
    }
    return 0;
  }

  public void noticeError(String message)
  {
    noticeError(message, Collections.emptyMap());
  }

  /**
   * An exception takes precedence over params. Only when the exception is null is an Integer
   * "HttpErrorCode" turned into a StatusCodeException. For example, 404 becomes "Status Code 404".
   */
  public void noticeExternalError(Throwable exception, Map<String, Object> params)
  {
    Action action = Action.getCurrent(false);
    if (action == null) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.logThrowable("Action is null, cant't noticeExternalError", exception);
      }
      return;
    }

    // The filter runs only for a non-null exception, because it reads the exception's class.
    if ((exception != null) && 
      (checkThrowableFiltered(exception, action))) {
      return;
    }
    ITracer externalTracer = action.getTracerStack().getCurrentTracer();
    if (externalTracer == null) {
      return;
    }
    if (exception != null) {
      externalTracer.recordExceptionInfo(exception);
    }
    else if (params != null) {
      try {
        // A value that is not an Integer throws ClassCastException here, which is caught below and
        // only logged.
        Integer errorCode = (Integer)params.get("HttpErrorCode");
        if (errorCode != null) {
          String message = "Status Code " + errorCode;
          externalTracer.recordExceptionInfo(new StatusCodeException(message, message));
        }
      }
      catch (Exception e) {
        Agent.logger.debug("report external error failed, params: {}", params);
      }
    }
  }

  /**
   * The exception must not be null: checkThrowableFiltered calls getClass on it.
   */
  public void noticeExternalError(Throwable exception)
  {
    Action action = Action.getCurrent(false);
    if (action == null) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.logThrowable("Action is null, cant't noticeExternalError", exception);
      }
      return;
    }

    if (checkThrowableFiltered(exception, action)) {
      return;
    }
    ITracer externalTracer = action.getTracerStack().getCurrentTracer();
    if (externalTracer != null)
      externalTracer.recordExceptionInfo(exception);
  }

  /**
   * Records the throwable on the innermost active tracer of the current action, unless the error
   * collector config filters it out.
   */
  public void noticeException(Throwable exception)
  {
    Action action = Action.getCurrent(false);
    if (action == null) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.logThrowable("Action is null, cant't noticeException", exception);
      }
      return;
    }

    if (checkThrowableFiltered(exception, action)) {
      return;
    }
    ITracer tracer = action.getTracerStack().getCurrentTracer();
    if (tracer != null)
      tracer.recordExceptionInfo(exception);
  }

  /**
   * A plain message has no class, so the class filter is not applied and only the action and
   * tracer must exist.
   */
  public void noticeException(String exception)
  {
    Action action = Action.getCurrent(false);
    if (action == null) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("Action is null, cant't noticeException {}", exception);
      }
      return;
    }

    ITracer tracer = action.getTracerStack().getCurrentTracer();
    if (tracer != null)
      tracer.recordExceptionInfo(exception);
  }

  /**
   * True means drop: either the app's error collector is disabled or the throwable's fully
   * qualified class name is on its ignore list.
   */
  private boolean checkThrowableFiltered(Throwable throwable, Action action)
  {
    ErrorCollectorConfig config = AgentServices.getConfigService().getErrorCollectorConfig(action.getAppName());
    if (!config.isEnabled())
    {
      return true;
    }

    if (config.isIgnoredClass(throwable.getClass().getName()))
    {
      return true;
    }

    return false;
  }

  /**
   * Tags the attribute with "addCustomAttribute" as its source for the sender's checks.
   */
  public void addCustomParameter(String key, Object value)
  {
    this.attributeSender.addAttribute(key, value, "addCustomAttribute");
  }

  /**
   * For example, ("", "checkout") sets the name "/checkout" in category "Custom" with CUSTOM_HIGH
   * priority. A category of "uri", in any case, uses REQUEST_URI priority instead. Every failure
   * is swallowed.
   */
  public void setActionName(String category, String name)
  {
    try {
      if (StringUtils.isEmpty(category)) {
        category = "Custom";
      }

      if ((name == null) || (name.length() == 0)) {
        Agent.logger.debug("Unable to set the action name to an empty string");
        return;
      }

      if (!name.startsWith("/")) {
        name = "/" + name;
      }

      Action action = Action.getCurrent(false);

      if (action == null) {
        return;
      }

      Transaction tx = action.getTransaction();

      if (tx == null) {
        return;
      }

      tx.isTraced();

      ActionNamer namer = ActionNamer.getInstance();

      com.calvevo.agent.proxy.ActionNamePriority priority = "Uri".equalsIgnoreCase(category) ? com.calvevo.agent.proxy.ActionNamePriority.REQUEST_URI : com.calvevo.agent.proxy.ActionNamePriority.CUSTOM_HIGH;

      // Locks the action so the rename does not interleave with other threads naming or ignoring
      // the same action.
      synchronized (action) {
        namer.setActionName(action, name, category, priority);
      }
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Marks the current action as ignored under its lock, and does nothing when no action is
   * current.
   */
  public void ignoreAction()
  {
    try {
      Action action = Action.getCurrent(false);

      if (action != null)
        synchronized (action) {
          action.setIgnore(true);
        }
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Unlike the other calls, this one creates an action when none exists, so a custom request and
   * response can start one.
   */
  public void setRequestAndResponse(Request request, Response response)
  {
    try {
      Action action = Action.getOrCreate();
      action.setDispatcher(new CustomRequestDispatcher(request, response, action));
      action.markResponseAtActionActivityEnd();
      Agent.logger.debug("Custom request dispatcher registered");
    } catch (Throwable e) {
    }
  }

  /**
   * Returns null when there is no action, and "" when the action has not started or the provider
   * fails; refreshScript treats both as no new header.
   */
  public String getRUMHeader()
  {
    try {
      Action action = Action.getCurrent(false);

      if (action == null) {
        return null;
      }
      try
      {
        if (!action.isStarted()) {
          Agent.logger.debug("Unable to get rum header in Calvevo API: not running in a Action");
          return "";
        }

        return action.getRumHeaderProvider().getRumHeader();
      } catch (Throwable e) {
        logException(MessageFormat.format("Error injecting rum header in Calvevo API: {0}", new Object[] { e.toString() }), e);
        return "";
      }
    } catch (Throwable t) {
    }
    return "";
  }

  public String getHeader()
  {
    return (String)this.rumHeader.get();
  }

  public void setHeader(String rumHeader) {
    this.rumHeader.set(rumHeader);
  }

  /**
   * The returned length is the number of added bytes, and 0 means the content is returned as
   * given. The insert rules are checked first, and only then is the header refreshed. The inject
   * step throws RumRenderException if this thread has never held a header.
   */
  public RumMetadata<byte[], Integer> renderRUMScript(int offset, int length, byte[] content)
    throws RumRenderException
  {
    if ((content == null) || (content.length == 0))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    // refreshScript always returns true, so here it runs for its side effect of loading the header
    // before injection.
    if ((!isShouldInsert()) || (!refreshScript()))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    return injectRumHeaderByContent(offset, length, content);
  }

  public RumMetadata<char[], Integer> renderRUMScript(int offset, int length, char[] content)
    throws RumRenderException
  {
    if ((content == null) || (content.length == 0))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    if ((!isShouldInsert()) || (!refreshScript()))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    return injectRumHeaderByCharContent(offset, length, content);
  }

  public RumMetadata<String, Integer> renderRUMScript(int offset, int length, String content)
    throws RumRenderException
  {
    if ((content == null) || (content.length() == 0))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    if ((!isShouldInsert()) || (!refreshScript()))
    {
      return RumMetadata.build(content, Integer.valueOf(0));
    }

    return injectRumHeaderByStringContent(offset, length, content);
  }

  /**
   * Writes the header into the page unless the action is already marked. The added length is
   * always read from the render, whether or not write ran.
   */
  private RumMetadata<byte[], Integer> injectRumHeaderByContent(int offset, int length, byte[] data) {
    String rumHeader = getHeader();
    if (rumHeader == null) {
      throw new RumRenderException("Can not get rum header info.");
    }
    // Targets the upper-case closing head tag as the insertion point.
    ScriptRender render = new ScriptRender(rumHeader, "</HEAD>", true);
    // A later call on the same action, such as the next buffer of the page, finds the flag and
    // skips the write.
    if (!hasInsert("CALVEVO_RUN_INSERTED")) {
      byte[] page = render.write(data, offset, length);
      // When write hands back the same array, data is returned unchanged. Otherwise, with an
      // offset of 4 and a 120-element page, the result has 124 elements, the page sits at indices
      // 4 to 123, and the first 4 are zero.
      if (page != data) {
        // the render answers the page from 0, and the caller writes it from its offset
        data = new byte[offset + page.length];
        System.arraycopy(page, 0, data, offset, page.length);
      }
    }
    // Sets the flag only when something was added, so a page without a match can still be injected
    // by a later call.
    checkIsInsertedJS(render.getaddLength());
    int addedLength = render.getaddLength();
    recordInsertSuccessLog(addedLength);
    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: injected content length is {}", Integer.valueOf(addedLength));
    }
    return RumMetadata.build(data, Integer.valueOf(addedLength));
  }

  /**
   * Same steps as the byte version, using the render's char count as the added length.
   */
  private RumMetadata<char[], Integer> injectRumHeaderByCharContent(int offset, int length, char[] data) {
    String rumHeader = getHeader();
    if (rumHeader == null) {
      throw new RumRenderException("Can not get rum header info.");
    }
    ScriptRender render = new ScriptRender(rumHeader, "</HEAD>", true);
    if (!hasInsert("CALVEVO_RUN_INSERTED")) {
      char[] page = render.write(data, offset, length);
      if (page != data) {
        data = new char[offset + page.length];
        System.arraycopy(page, 0, data, offset, page.length);
      }
    }
    checkIsInsertedJS(render.getaddCharLength());
    int addedLength = render.getaddCharLength();
    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: injected char content length is {}", Integer.valueOf(addedLength));
    }
    recordInsertSuccessLog(addedLength);
    return RumMetadata.build(data, Integer.valueOf(addedLength));
  }

  /**
   * Delegates to the char version and rebuilds a String from its array.
   */
  private RumMetadata<String, Integer> injectRumHeaderByStringContent(int offset, int length, String data) {
    RumMetadata metadata = injectRumHeaderByCharContent(offset, length, data.toCharArray());
    // Falls back to the original string with 0 added when nothing usable comes back.
    if ((metadata == null) || (metadata.getContent() == null)) {
      return RumMetadata.build(data, Integer.valueOf(0));
    }

    String newString = new String((char[])metadata.getContent());
    return RumMetadata.build(newString, metadata.getLength());
  }

  /**
   * Marks the current action once a positive length was added; with no current action nothing is
   * marked.
   */
  private void checkIsInsertedJS(long jsLength)
  {
    Action action = Action.getCurrent(false);
    if ((action != null) && 
      (jsLength > 0L))
      action.getAgentAttributes().put("CALVEVO_RUN_INSERTED", Boolean.valueOf(true));
  }

  /**
   * Stores a fresh non-empty header for this thread and otherwise keeps the previous one.
   */
  private boolean refreshScript()
  {
    String rumHeader = getRUMHeader();
    if ((rumHeader != null) && (!rumHeader.isEmpty())) {
      setHeader(rumHeader);
    }
    return true;
  }

  /**
   * Requires RUM mode NORMAL, a web transaction, and a match on both the response and the request
   * rules.
   */
  public boolean isShouldInsert()
  {
    if ((isEnabled()) && (isWebDispatcher())) {
      boolean isMatched = isMatchRules();
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("RUM: should insert: enabled={}, webDispatch={}, matchRules={}", Boolean.valueOf(isEnabled()), Boolean.valueOf(isWebDispatcher()), Boolean.valueOf(isMatched));
      }

      return isMatched;
    }

    if (Agent.isDebugEnabled()) {
    }
    return false;
  }

  /**
   * Reads the config on every call and compares case-insensitively, so "normal" also enables RUM;
   * the default "OFF" disables it.
   */
  private boolean isEnabled() {
    return "NORMAL".equals(((String)CalveVo.getAgent().getConfig().getValue("rum.mode", "OFF")).toUpperCase());
  }

  private boolean isWebDispatcher() {
    Action action = Action.getCurrent(false);
    if (action != null) {
      return action.isWebTransaction();
    }
    return false;
  }

  /**
   * Both checks run before they are combined, so both log their outcome even when the first one
   * fails.
   */
  private boolean isMatchRules() {
    boolean isMatchedHeader = isMatchResponseContentType();
    boolean isMatchedRequestContent = isMatchRequestContent();
    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: match rules, request:{}, response:{}", Boolean.valueOf(isMatchedRequestContent), Boolean.valueOf(isMatchedHeader));
    }
    return (isMatchedHeader) && (isMatchedRequestContent);
  }

  /**
   * Accepts only an HTML response that has no status yet or a status of 200. For example, 304
   * fails, while a status of 0 passes on to the content type check. An error reading the status is
   * logged and also falls through.
   */
  private boolean isMatchResponseContentType() {
    Action action = Action.getCurrent(false);
    if ((action != null) && (action.getTransaction() != null)) {
      Response response = action.getTransaction().getResponse();
      if (response == null) {
        if (Agent.isDebugEnabled()) {
          Agent.logger.debug("RUM: match response, response is null.");
        }
        return false;
      }

      try
      {
        if (Agent.isDebugEnabled()) {
          Agent.logger.debug("RUM: match response, response status code is {}.", Integer.valueOf(response.getStatus()));
        }
        // the status the action holds (a module's setStatus hook), else the response's
        int status = action.getWebResponse().getStatus() > 0 ? action.getWebResponse().getStatus() : response.getStatus();
        if ((status > 0) && (status != 200)) {
          return false;
        }
      }
      catch (Exception e)
      {
        Agent.logger.debug(e, "RUM: get response status error ,{}", new Object[] { e });
      }

      String contentType = response.getContentType();
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("RUM: response contentType:{}", contentType);
      }

      if ((contentType == null) || (contentType.isEmpty())) {
        return false;
      }

      String contentTypeStr = contentType.toLowerCase();
      // The match is on a lower-cased prefix, so "Text/HTML; charset=UTF-8" qualifies.
      if (contentTypeStr.startsWith("text/html")) {
        return true;
      }

      recordInsertIgnoredLog(contentTypeStr);

      return false;
    }

    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: match response, dispatcher is null.");
    }
    return false;
  }

  /**
   * Checks the IP, the URL, the parameters and then the suffix, stopping at the first rule that
   * fails.
   */
  private boolean isMatchRequestContent() {
    Action action = Action.getCurrent(false);
    if ((action == null) || (action.getTransaction() == null)) {
      return false;
    }

    Request request = action.getTransaction().getRequest();
    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: match request, request is {}.", request);
    }

    if (request == null) {
      return false;
    }

    if (!isMatchRequestIp(request)) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("RUM: match request, request ip match failed.");
      }
      return false;
    }

    if (!isMatchRequestUrl(request)) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("RUM: match request, request uri matched failed.");
      }
      return false;
    }

    if (!isMatchRequestParameters(request)) {
      if (Agent.isDebugEnabled()) {
        Agent.logger.debug("RUM: match request, request parameters matched failed.");
      }
      return false;
    }

    // A matching ignore suffix means the page is not injected, hence the negation.
    boolean isMatchIgnoreSuffix = !isMatchIgnoreSuffix(request);
    if (Agent.isDebugEnabled()) {
      Agent.logger.debug("RUM: match request, request parameters matched {}.", Boolean.valueOf(isMatchIgnoreSuffix));
    }
    return isMatchIgnoreSuffix;
  }

  /**
   * True means the URI ends with an ignored suffix; for example, "/app/main.css" matches ".css". A
   * null URI is never ignored.
   */
  private boolean isMatchIgnoreSuffix(Request request)
  {
    String uri = request.getRequestURI();
    if (uri == null)
    {
      return false;
    }

    for (String item : rumIgnoreResources) {
      if (uri.endsWith(item)) {
        recordInsertIgnoredLog("ignore suffix: " + uri);
        return true;
      }
    }

    return false;
  }

  /**
   * Every configured key must be present, and its first value must equal the configured value. For
   * example, with a:1 configured, "?a=2&a=1" fails because only "2" is compared.
   */
  private boolean isMatchRequestParameters(Request req) {
    if (reqParams == null) {
      return true;
    }

    for (Map.Entry param : reqParams.entrySet()) {
      String[] values = req.getParameterValues((String)param.getKey());
      if ((values != null) && (values.length >= 1) && (((String)param.getValue()).equals(values[0])))
      {
        continue;
      }

      recordInsertIgnoredLog("param key: " + (String)param.getKey());
      return false;
    }

    return true;
  }

  /**
   * A null URI passes, and otherwise only exact string equality matches.
   */
  private boolean isMatchRequestUrl(Request request) {
    if ((reqUrl == null) || (reqUrl.equals("all")))
    {
      return true;
    }

    String uri = request.getRequestURI();
    if (uri == null)
    {
      return true;
    }

    if (reqUrl.equals(uri)) {
      return true;
    }
    recordInsertIgnoredLog(uri);
    return false;
  }

  private boolean isMatchRequestIp(Request req)
  {
    // "all" anywhere in the list disables the IP rule.
    if ((reqIps == null) || (reqIps.contains("all")))
    {
      return true;
    }
    // An address that cannot be determined passes the rule.
    String ip = RemoteIPUtil.getRemoteIp(req);
    if (ip == null) {
      return true;
    }

    for (String item : reqIps) {
      if (ip.matches(item)) {
        return true;
      }
    }

    recordInsertIgnoredLog(ip);

    return false;
  }

  /**
   * Only the key's presence counts; its value is not examined.
   */
  private boolean hasInsert(String insertFlag) {
    Action action = Action.getCurrent(false);
    if ((action != null) && 
      (action.getAgentAttributes().get(insertFlag) != null)) {
      return true;
    }

    return false;
  }

  /**
   * Logs the reason a page was skipped, and only in debug mode.
   */
  private void recordInsertIgnoredLog(String ignoredReason) {
    if (Agent.isDebugEnabled())
      Agent.logger.debug("RUM: Insert js script ignored because of {}", ignoredReason);
  }

  private void recordInsertSuccessLog(int contentLength)
  {
    if ((Agent.isDebugEnabled()) && 
      (contentLength > 0))
      Agent.logger.debug("RUM: Insert js script success");
  }

  /**
   * Each environment setter below swallows any failure, so a missing service leaves the value
   * unset without affecting the caller.
   */
  public void setAppServerPort(int port)
  {
    try
    {
      AgentServices.getEnvironmentService().getEnvironment().setServerPort(Integer.valueOf(port));
    }
    catch (Throwable t)
    {
    }
  }

  /**
   * Passes the server name and version to the environment as given.
   */
  public void setServerInfo(String serverName, String serverVersion)
  {
    try
    {
      AgentServices.getEnvironmentService().getEnvironment().setServerInfo(serverName, serverVersion);
    }
    catch (Throwable t)
    {
    }
  }

  public void setInstanceName(String name)
  {
    try
    {
      AgentServices.getEnvironmentService().getEnvironment().setInstanceName(name);
    }
    catch (Throwable t)
    {
    }
  }

  public void setAppFrameworkPort(int port)
  {
    try
    {
      AgentServices.getEnvironmentService().getEnvironment().setFrameworkPort(Integer.valueOf(port));
    }
    catch (Throwable t)
    {
    }
  }

  public void setFrameworkInfo(String frameworkName, String frameworkVersion)
  {
    try {
      AgentServices.getEnvironmentService().getEnvironment().setFrameworkInfo(frameworkName, frameworkVersion);
    }
    catch (Throwable t)
    {
    }
  }
}
