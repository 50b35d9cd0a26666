/*
 * Empty class marked with SkipInspect; it declares no fields or methods.
 */
package org.apache.commons.httpclient;

import com.calvevo.api.agent.inspect.SkipInspect;

@SkipInspect
public class HttpContentTooLargeException{

}
