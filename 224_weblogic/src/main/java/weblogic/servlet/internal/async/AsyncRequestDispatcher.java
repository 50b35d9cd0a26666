package weblogic.servlet.internal.async;

import com.calvevo.api.agent.inspect.SkipInspect;

/**
 * Marks this class to be left out of the agent's instrumentation.
 */
@SkipInspect
public class AsyncRequestDispatcher {


}
