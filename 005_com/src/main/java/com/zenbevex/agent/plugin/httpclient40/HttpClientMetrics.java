/*
 * Builds the metric URI for an outgoing HttpClient call and reports failed calls to the agent. The
 * agent's configured external URL params map a base URI to up to three key lists: index 0 holds
 * query keys, index 1 holds body or HttpParams keys, and index 2 holds header keys. When the
 * request's base URI is in that map, the matching values are appended as a query string. The
 * notice methods put that URI into the metric name External/<uri>/HttpClient and attach the
 * request parameters gathered by collectParams. Most methods catch their own failures rather than
 * throwing into the caller.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientMetrics {
	
	/**
	 * Base URI from the host's scheme, name and port, used when a request has no request-line URI;
	 * returns an empty string when building it throws.
	 */
	private static String hostUri(HttpHost host)
	{
		String uri = "";
		try
		{
			uri = ExternalMetrics.getUnsafeURI(host.getSchemeName(),host.getHostName(),host.getPort(),null);
		}
		catch(Throwable ex)
		{
			AgentProxy.getAgent().getLogger().debug(ex," getURI() ERROR : {}",ex.getMessage());
		}
		return uri;
		
	}
	
	/**
	 * Base URI of a URI request; returns an empty string when building it throws.
	 */
	private static String requestUri(HttpUriRequest request)
	{
		String uri = "";
		try
		{
			uri = ExternalMetrics.getUnsafeURI(request.getURI());
		}
		catch(Throwable ex)
		{
			AgentProxy.getAgent().getLogger().debug(ex," getURI() ERROR : {}",ex.getMessage());
		}
		return uri;
		
	}
	
	
	/**
	 * Returns the base URI plus any configured query, body and header values, then encodes every
	 * slash as %2F. Example: take a base of /api configured only with header key X-Id, and a
	 * request carrying X-Id: 7. param becomes &X-Id=7, the leading & turns into ?, and prepending
	 * the base gives /api?X-Id=7. The result is %2Fapi?X-Id=7. A base not in the map yields just
	 * the encoded base.
	 */
	public static String buildExternalUri(HttpUriRequest request)
	{
		StringBuilder param = new StringBuilder();
		try
		{
			String tempuri = requestUri(request);
			Map<String, List<List<String>>> paramMap = AgentProxy.getAgent().getAction().getExternalUrlParams();
			if(paramMap!=null && paramMap.containsKey(tempuri))
			{
				List<List<String>> paramContainer = paramMap.get(tempuri);
				String query = request.getURI().getQuery();
				if(query!=null && !"".equals(query))
				{
					Map<String,String> queryParams = ExternalMetrics.getRequestParameterMap(query);
					if(queryParams!=null && paramContainer!=null && paramContainer.size()>0)
					{
						List<String> paramKeys = paramContainer.get(0);
						ExternalMetrics.handlerNamedUri(param, paramKeys, queryParams);
					}
				}
				if(request instanceof HttpEntityEnclosingRequestBase)
				{
					HttpEntity entity = ((HttpEntityEnclosingRequestBase) request).getEntity();
					// The body is read only for entities whose class is exactly ByteArrayEntity,
					// FileEntity or SerializableEntity, or that are any StringEntity subclass;
					// other entity types are not read here.
					if(entity != null && ((entity.getClass() == ByteArrayEntity.class)||
							(entity.getClass() == FileEntity.class)||
							(entity.getClass() == SerializableEntity.class)||
							((entity instanceof StringEntity))))
					{
						try
						{
							// The body text goes through the same parser as the query string and
							// is matched against the second key list; a read or parse failure is
							// logged and the header step below still runs.
							String entityContent = EntityUtils.toString(entity,EntityUtils.getContentCharSet(entity));
							if(entityContent!=null && !entityContent.isEmpty())
							{
								Map<String,String> entityParams = ExternalMetrics.getRequestParameterMap(entityContent);
								if(entityParams!=null && paramContainer!=null &&paramContainer.size()>=0)
								{
									List<String> paramKeys = paramContainer.get(1);
									ExternalMetrics.handlerNamedUri(param, paramKeys, entityParams);
								}
							}
						}
						catch(Exception ex)
						{
							AgentProxy.getAgent().getLogger().debug("HttpClient4 parse HttpEntity failed,but it can be ignored. ex:{}",ex);
						}
					}
				}
				// Header names are matched case-sensitively, and each matching header is appended,
				// so a header present twice adds two pairs; the order follows the key list, not
				// the header order.
				Header[] headers = request.getAllHeaders();
				if(headers!=null )
				{
					List<String> paramKeys = paramContainer.get(2);
					if(paramKeys != null )
					{
						for(String key : paramKeys)
						{
							for(Header header : headers)
							{
								if(key.equals(header.getName()))
									param.append("&").append(key).append("=").append(header.getValue());
							}
						}
					}
				}
			}
			// The first appended pair always starts with &, which is replaced by ? to open the
			// query.
			if(param.length()>0)
			{
				param.replace(0, 1, "?");
			}
			param.insert(0, tempuri);
		} catch(RuntimeException ex) {
		} catch (Throwable ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "HttpClient4: get external param uri from HttpUriRequest error: {}", ex.getMessage());
		}
		// Every slash, including those after the scheme and in the path, becomes %2F, so the URI
		// forms a single segment inside the slash-separated External/<uri>/HttpClient metric name.
		return param.toString().replaceAll("/", "%2F");
	}
	
	/**
	 * Builds the same kind of URI for requests sent with a separate host, delegating URI requests
	 * to buildExternalUri. Here the second key list is matched against the request's HttpParams
	 * instead of a body, and query values are never added.
	 */
	public static String buildRequestUri(HttpRequest request,HttpHost host)
	{
		if(request instanceof HttpUriRequest)
		{
			return buildExternalUri((HttpUriRequest)request);
		}
		StringBuilder param = new StringBuilder();
		try
		{
			String tempuri = null;
			if(request.getRequestLine()!=null)
			{
				tempuri = request.getRequestLine().getUri();
			}
			if(tempuri==null)
			{
				tempuri = hostUri(host);
			}
			else
			{
				// The query is cut off so the map lookup uses the bare path; for example,
				// /api/v1?x=1 becomes /api/v1.
				int queryIndex = tempuri.indexOf("?");
				if(queryIndex > -1)
				{
					tempuri = tempuri.substring(0, queryIndex);
				}
			}
			
			Map<String, List<List<String>>> paramMap = AgentProxy.getAgent().getAction().getExternalUrlParams();
			if(paramMap!=null && paramMap.containsKey(tempuri))
			{
				List<List<String>> paramContainer = paramMap.get(tempuri);
				HttpParams extHttpParams = request.getParams();
				if(extHttpParams!=null)
				{
					List<String> paramKeys = paramContainer.get(1);
					if(paramKeys != null )
					{
						for(String key : paramKeys)
						{
							// Keys whose value is null are skipped; other values are appended in
							// their string form.
							Object value = extHttpParams.getParameter(key);
							if(value !=null)
							{
								param.append("&").append(key).append("=").append(value);
							}
						}
					}
				}
				Header[] headers = request.getAllHeaders();
				if(headers!=null )
				{
					List<String> paramKeys = paramContainer.get(2);
					if(paramKeys != null )
					{
						for(String key : paramKeys)
						{
							for(Header header : headers)
							{
								if(key.equals(header.getName()))
									param.append("&").append(key).append("=").append(header.getValue());
							}
						}
					}
				}
			}
			if(param.length()>0)
			{
				param.replace(0, 1, "?");
			}
			param.insert(0, tempuri);
		} 
		catch (Throwable ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "HttpClient4: get external param uri from httpRequest occoued exception: {}", ex.getMessage());
		}
		return param.toString().replaceAll("/", "%2F");
	}
	
	/**
	 * Merges parsed query pairs with the parameters of an AbstractHttpParams, whose names are
	 * fetched by calling getNames reflectively. An HttpParams value overrides a query value of the
	 * same name because it is put afterwards. Other HttpParams types add nothing, and a reflection
	 * failure keeps whatever was gathered before it.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Object> collectParams(HttpParams params,String query)
	{
		Map<String,Object> retval = new HashMap<String,Object>();
		if(query!=null)
		{
			retval.putAll(ExternalMetrics.getRequestParameterMap(query));
		}
		if(params instanceof AbstractHttpParams){
			try{
				Object names = Invoker.invokeMethodByName(params, "getNames", new Object[0]);
				if(names != null && names instanceof Set){
					for(String name : (Set<String>)names){
						if (name==null) continue;
						Object rvalue=params.getParameter(name);
						if (rvalue!=null) {
							retval.put(name, rvalue);
						}
					}
				}
			}catch(UnsupportedOperationException e){
			}catch(RuntimeException e){
			}catch(Throwable e){
			}
		}
		return retval;
	}

	/**
	 * Reports a thrown request failure with the request's query and HttpParams as requestParams;
	 * no status fields are set, since there is no response.
	 */
	public static void noticeRequestException(String uri,HttpUriRequest request, Exception e) {
		try {
			Map<String,Object> options = new HashMap<String, Object>();
			options.put("requestParams", collectParams(request.getParams(), request.getURI().getQuery()));
			options.put("metricName", "External/"+uri+"/"+"HttpClient");
			CalveVo.noticeExternalError(e,options);
		} catch (Exception ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "HttpClient4: Agent notice external exception error: {}", ex.getMessage());
		}
	}

	/**
	 * Reports only HTTP errors, meaning a status of 400 or more other than 401; for example, 404
	 * and 500 are sent, while 302 and 401 return early. With no response or status line the code
	 * stays 0 and nothing is sent. The reason phrase is added only when present.
	 */
	public static void noticeResponseError(String uri, HttpUriRequest request, HttpResponse response) {
		try {
			int nStatusCode = 0;
			String strErrorMessage = null;
			if(response!=null && response.getStatusLine()!=null)
			{
				nStatusCode = response.getStatusLine().getStatusCode();
				strErrorMessage = response.getStatusLine().getReasonPhrase();
			}
			if(nStatusCode < 400 || nStatusCode == 401)
				return;
			Map<String,Object> options = new HashMap<String, Object>();
			options.put("requestUrl", uri);
			options.put("requestParams", collectParams(request.getParams(), request.getURI().getQuery()));
			options.put("metricName", "External/"+uri+"/"+"HttpClient");
			options.put("HttpErrorCode",nStatusCode);
			if(strErrorMessage!= null)
				options.put("HttpErrorMessage", strErrorMessage);
			CalveVo.noticeExternalError(null,options);
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice response code error: {}", e.getMessage());
		}
	}

	/**
	 * Host-style counterpart of noticeRequestException; no query is passed, so requestParams comes
	 * only from HttpParams.
	 */
	public static void noticeHostException(String uri,HttpHost host,HttpRequest request, Exception e) {
		try {
			Map<String,Object> options = new HashMap<String, Object>();
			options.put("requestParams", collectParams(request.getParams(), null));
			options.put("metricName", "External/"+uri+"/"+"HttpClient");
			CalveVo.noticeExternalError(e,options);
		} catch (Exception ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "HttpClient4: Agent notice external exception error: {}", ex.getMessage());
		}
	}

	/**
	 * Same status filter as noticeResponseError, but HttpErrorMessage is put even when the reason
	 * phrase is null, which HashMap accepts.
	 */
	public static void noticeHostResponseError(String uri, HttpHost host,HttpRequest request, HttpResponse response) {
		try {
			int nStatusCode = 0;
			String strErrorMessage = null;
			if(response!=null && response.getStatusLine()!=null)
			{
				nStatusCode = response.getStatusLine().getStatusCode();
				strErrorMessage = response.getStatusLine().getReasonPhrase();
			}
			if(nStatusCode < 400 || nStatusCode == 401)
			{
				return;
			}
			Map<String,Object> options = new HashMap<String, Object>();
			options.put("requestUrl", uri);
			options.put("requestParams", collectParams(request.getParams(), null));
			options.put("metricName", "External/"+uri+"/"+"HttpClient");
			options.put("HttpErrorCode",nStatusCode);
			options.put("HttpErrorMessage", strErrorMessage);
			CalveVo.noticeExternalError(null,options);
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "HttpClient4: Agent notice response code error: {}", e.getMessage());
		}
	}
}
