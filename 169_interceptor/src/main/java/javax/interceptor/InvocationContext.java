/*
 * Wraps interceptor invocation contexts so that each proceed call is traced and its metric is
 * named "EJB" plus the target's string form, trimmed at the first '@'. Naming errors are logged,
 * and the original proceed result is then returned.
 */
package javax.interceptor;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect( type = MatchType.Interface )
public abstract class InvocationContext
{
    /**
     * Supplies the object whose string form names the metric. A null target leaves the name unset.
     */
    public abstract Object getTarget();

    @Trace( dispatcher = true )
    public Object proceed()
        throws Exception
    {
        try
        {
            Object target = getTarget();
            if ( target != null )
            {
                String targetName = target.toString();
                // Drop the "@hash" suffix of the default toString form to get the bean name
                if ( targetName.indexOf( "@" ) > -1 )
                {
                    int atIndex = targetName.indexOf( "@" );
                    // A leading '@' (index 0) would give an empty name, so nothing is set.
                    // "OrderBean@1a2b" gives "OrderBean".
                    if ( atIndex > 0 )
                    {
                        String beanName = targetName.substring( 0, atIndex );
                        CalveVo.getAgent().getTracedMethod().setMetricName( "EJB", beanName );
                    }
                }
                else
                {
                    // A string with no '@' is used whole as the name.
                    CalveVo.getAgent().getTracedMethod().setMetricName( "EJB", targetName );
                }
            }
        }
        catch ( Throwable e )
        {
            // Any naming failure is only logged at debug level, so the original call below still
            // runs.
            AgentProxy.getAgent().getLogger().debug( e, "EJB: InvocationContext.proceed error: {}", e.getMessage() );
        }

        // Reached whether or not naming succeeded.
        return Inspecter.callOriginal();
    }
}
