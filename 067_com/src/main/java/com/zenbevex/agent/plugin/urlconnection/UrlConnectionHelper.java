/*
 * Builds the URI string that names an HttpURLConnection call in external metrics, and reports
 * failed calls and HTTP error codes to CalveVo. buildUri starts from ExternalMetrics.getURI of the
 * connection URL. If the current action's external URL params hold an entry for that URI, it adds
 * named query parameters and chosen request-header values. Both notice methods build a
 * "requestParams" map from the URL query and a metric name of the form
 * External/<uri>/HttpURLConnection. Their own failures are only logged at debug level.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpURLConnection helper */
public class UrlConnectionHelper {

	
	public static String buildUri(HttpURLConnection con) {
		  StringBuilder tmpUri = new StringBuilder();
		  String url = ExternalMetrics.getURI(con.getURL());
		  try {
			  String query = con.getURL().getQuery();
			  {
				  Map requestMap = (query !=null && query.length()>0)
						  ? ExternalMetrics.getRequestParameterMap(query) : new HashMap<String, String>();
			
				  Map Params = AgentProxy.getAgent().getAction().getExternalUrlParams();
			
				  if(requestMap != null && Params != null && Params.containsKey(url)){
					  // Each params entry is a list: element 0 is passed with the request
					  // parameter map to handlerNamedUri, and element 2 holds the request header
					  // names to add.
					  List list = (List) Params.get(url);
					  if(list!=null&&list.size()>=0){
						  ExternalMetrics.handlerNamedUri(tmpUri,(List) list.get(0),requestMap);
						  List<String> headerList = (List<String>) list.get(2);
						  if(headerList!=null){
							  for(String param:headerList){
								  String value = con.getRequestProperty(param);
								  if(value !=null&&value.length()>0){
									  tmpUri.append("&").append(param).append("=").append(value);
								  }
							  }
						  }
					  } 	
				  }
			  }
			  // the first appended separator becomes the start of the query string
			  if(tmpUri.length()>0){
				  tmpUri.replace(0, 1, "?");
			  }
			  // The base URI is prefixed only after the query part is built, so the separator
			  // replacement above only ever touches the first appended pair.
			  tmpUri.insert(0,url);
		   
		  } catch (Throwable e) {
			  // Any failure while adding parameters falls back to the bare URI, so a metric name
			  // is still produced.
			  tmpUri = new StringBuilder(url);
		  }
		  // Every slash is encoded, so the URI stays a single segment inside the "/"-separated
		  // metric names built from it.
		  return tmpUri.toString().replaceAll("/", "%2F");
	 }
	
	   public static void noticeExternalError(String uri,HttpURLConnection con,Exception e){
		    String protocal = "HttpURLConnection";
		 	try {
		        Map<String,Object> params = new HashMap<String,Object>();
		        params.put("requestParams", ExternalMetrics.getRequestParameterMap(con.getURL().getQuery()));
		        params.put("metricName",new StringBuilder().append("External").append("/").append(uri).append("/").append(protocal).toString());
		        CalveVo.noticeExternalError((Throwable)e, params);
			 } catch (Throwable e2) {
				 AgentProxy.getAgent().getLogger().debug(e2, "HttpURLConnection: Agent notice external exception error: {}", new Object[]{e2.getMessage()});
			 }		    	    	    
	   }
	  
	  public static void noticeResponseCodeError(String uri,HttpURLConnection con,int code){
		  String protocal = "HttpURLConnection";
		  try {
		     // Codes below 400 and 401 are not reported; for example 404 and 500 are reported.
		     if(code <400||code==401){return;}
		     Map<String,Object> params = new HashMap<String,Object>();
		     params.put("requestParams", ExternalMetrics.getRequestParameterMap(con.getURL().getQuery()));
		     params.put("metricName",new StringBuilder().append("External").append("/").append(uri).append("/").append(protocal).toString());
		     params.put("HttpErrorCode", code);
		     // No throwable is passed here; the error is described by the HttpErrorCode entry.
		     CalveVo.noticeExternalError(null, params);
		   } catch (Throwable e2) {
			   AgentProxy.getAgent().getLogger().debug(e2, "HttpURLConnection: Agent notice response code error: {}", new Object[]{e2.getMessage()});
		   }
	  }
	  
	 
}
