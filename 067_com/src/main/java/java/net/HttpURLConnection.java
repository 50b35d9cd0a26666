/*
 * Redeclares java.net.HttpURLConnection with @Inspect on the base class, so that connect,
 * getInputStream, getOutputStream and getResponseCode add agent work around
 * Inspecter.callOriginal(). Before the call, each builds the URI through UrlConnectionHelper and
 * records an external component metric tagged with the method name. While not yet connected, it
 * also hands outgoing request headers to the transaction state. After the call, getInputStream and
 * getResponseCode process response headers at most once per connection, through the shared
 * metricsRecorded flag. Agent failures are logged at debug level and swallowed. Exceptions from
 * the call itself are reported through noticeExternalError and rethrown.
 */
package java.net;

import com.zenbevex.agent.plugin.urlconnection.InHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.OutHeadersAdapter;
import com.zenbevex.agent.plugin.urlconnection.UrlConnectionHelper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Inspect(type=MatchType.BaseClass)
public abstract class HttpURLConnection extends URLConnection {
	
	 /**
	  * Shared by getInputStream and getResponseCode: whichever completes first processes the
	  * response headers, and the other skips that step.
	  */
	 @NewField
	 private boolean metricsRecorded;
	
	 /**
	  * Limits the getInputStream metric to one per connection, even when the stream is requested
	  * repeatedly.
	  */
	 @NewField
	 private  boolean getInputStreamRecorded;
	 
	 @NewField
	 private  boolean recorded;
	 
	 
	protected int responseCode;
	protected HttpURLConnection(URL url)  {
		super(url);				
    }
	
	  @Override
	  @Trace(leaf = true)
	  public void connect() throws IOException{
		try {
		  TracedMethod tracedMethod= AgentProxy.getAgent().getTracedMethod();
		  Action action = null;
		  // Work is done only before the connection opens and only inside a metric-producing
		  // traced method.
		  if (!this.connected&&tracedMethod!=null&&tracedMethod.isMetricProducer())
	      { 
	        String uri= UrlConnectionHelper.buildUri(this);       
	        action= (Action) AgentProxy.getAgent().getAction(false);
	        if (action != null) {
				ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri,
						new String[] { "connect" });
		    }
	        
	        if (!this.connected && action!=null) {
	        	// Request headers must be added before connecting, because HttpURLConnection
	        	// rejects request properties once connected.
	        	action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this)); 
	        }
	         
	   }
	  } catch (Throwable e) {
		  CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process connect error: {}",new Object[]{e.getMessage()});
	  }	
	  // Called outside the try block, so the connection is attempted even when the agent steps
	  // fail.
	  Inspecter.callOriginal();
	}
	
	
	@Override
	@Trace(leaf = true)
	 public synchronized InputStream getInputStream() throws IOException {
		Action action = null ;
		String uri =null ;
		TracedMethod tracedMethod = null ;
		try {
			action = (Action) AgentProxy.getAgent().getAction(false);
			 uri = UrlConnectionHelper.buildUri(this);
	        tracedMethod=(TracedMethod) AgentProxy.getAgent().getTracedMethod();
	         if(tracedMethod!=null&&tracedMethod.isMetricProducer()){
		       if (!this.getInputStreamRecorded&&action!=null)
		       {   
		          // The flag is set before the metric call, so the metric is not attempted again
		          // even if that call throws.
		          this.getInputStreamRecorded = true;  
		          ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri,new String[] { "getInputStream" });
		       }
		     
		       if (!this.connected && action!=null) {
		        	
		        	try {
		        		  action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
		        		
					} catch (Exception e) {
						// Header failures are caught here, so the response-header step below still
						// runs.
						CalveVo.getAgent().getLogger().debug("Agent transaction error: {}",new Object[]{e});
					}
		        }
		      }
	       
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"HttpURLConnection getInputStream() ERROR : {}",new Object[]{e.getMessage()});
		}
		InputStream  retVal = null ;
		try {
			retVal = (InputStream)Inspecter.callOriginal();
		} catch (Exception e) {
			// uri can be null here if buildUri or the agent lookup failed above.
			UrlConnectionHelper.noticeExternalError(uri, this, e);
			// The exception is rethrown after reporting, so the caller sees the same exception
			// type as with the uninstrumented call.
			if (e instanceof RuntimeException) throw (RuntimeException)e;
			throw (IOException)e;
		}    	
		try {
			 // Skipped when getResponseCode has already processed the response headers for this
			 // connection.
			 if ((!(this.metricsRecorded))&&(tracedMethod!=null)&&(tracedMethod.isMetricProducer())&&action!=null) {    	 	
			        this.metricsRecorded = true;
			        InHeadersAdapter responseDecorator=new InHeadersAdapter(this);				
					try {
						action.getTransactionState().processInResponseHeaders(responseDecorator, tracedMethod, uri, true, false);
					} catch (Exception e) {		
						CalveVo.getAgent().getLogger().debug(e,"HttpURLConnection: Agent process getInputStream error: {}",new Object[]{e});
					}
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"HttpURLConnection getInputStream() ERROR : {}",new Object[]{e.getMessage()});
		}
		return retVal;
	}
 
	@Override
	@Trace(leaf = true)
	public synchronized OutputStream getOutputStream() throws IOException {
		String uri=null ;
	    try {
			uri = UrlConnectionHelper.buildUri(this);
			 TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			 if ((tracedMethod != null) && (tracedMethod.isMetricProducer()))
			 {
			   Action action= (Action) AgentProxy.getAgent().getAction(false);
			   if(action!=null)
			   {
			     ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri,new String[] { "getOutputStream" });
			   }
			   
			   // super.connected is the same inherited field that connect checks as
			   // this.connected.
			   if (!super.connected  && action!=null) {
				   try {
					   // Unlike getInputStream, no metric flag is used, so each call records a
					   // getOutputStream metric.
					   action.getTransactionState().processOutRequestHeaders(new OutHeadersAdapter(this));
					} catch (Exception e) {
						CalveVo.getAgent().getLogger().debug("Agent transaction error: {}",new Object[]{e});
					}
			   }
			}
	    } catch (Throwable e) {
	    	AgentProxy.getAgent().getLogger().debug(e,"HttpURLConnection getOutputStream() ERROR : {}",new Object[]{e.getMessage()});
		}
	    OutputStream retVal=null ;
	    try {
	    	  retVal = (OutputStream)Inspecter.callOriginal();
		} catch (Exception e) {
			UrlConnectionHelper.noticeExternalError(uri, this, e);
			if (e instanceof RuntimeException) throw (RuntimeException)e;
			throw (IOException)e;
		}
	    return retVal; 
	}
	

	/**
	 * Declared to throw Exception, so the checked exception caught below can be rethrown
	 * unchanged.
	 */
	@Trace
	public int getResponseCode() throws Exception {
		String uri = null;
		TracedMethod tracedMethod = null;
		Action action = null;
		try {
			uri = UrlConnectionHelper.buildUri(this);
			tracedMethod = AgentProxy.getAgent().getTracedMethod();
			action=(Action) AgentProxy.getAgent().getAction(false);
			if (tracedMethod != null && tracedMethod.isMetricProducer() &&action!=null) {
				ExternalMetrics.makeExternalComponentMetric(tracedMethod, "HttpURLConnection", false, uri,
						new String[] { "getResponseCode" });
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"HttpURLConnection getResponseCode() ERROR : {}",new Object[]{e.getMessage()});
		}
		int retVal = 0;
	    try {
			// The Integer result is unboxed into retVal.
			retVal = (Integer)Inspecter.callOriginal();
		} catch ( Exception e) {
			UrlConnectionHelper.noticeExternalError(uri, this, e);
			throw e;
		}
		
	    try {				    	
	    	if ((!this.metricsRecorded)&&tracedMethod != null && tracedMethod.isMetricProducer() &&action!=null) {
	  				this.metricsRecorded = true;
	  				InHeadersAdapter responseDecorator = new InHeadersAdapter(this);	  				
	  				try {
	  					action.getTransactionState().processInResponseHeaders(responseDecorator, tracedMethod, uri, true, false);
					} catch (Exception e) {
						CalveVo.getAgent().getLogger().debug("Agent transaction error: {}",new Object[]{e});
					}	  				
	  		   }
	   	  // Runs on every call, outside the metricsRecorded check, so repeated calls with a status
	   	  // of 400 or above (other than 401) report again each time.
	   	  UrlConnectionHelper.noticeResponseCodeError(uri, this, retVal);
	    } catch(Throwable e0) {
	    	AgentProxy.getAgent().getLogger().debug(e0,"HttpURLConnection getResponseCode() ERROR : {}",new Object[]{e0.getMessage()});
	    }		
		return retVal;
	} 
	
	
    @Override
    public abstract String getHeaderField(String paramString);
    
	@Override
	public abstract void setRequestProperty(String paramString1, String paramString2);
	
}
