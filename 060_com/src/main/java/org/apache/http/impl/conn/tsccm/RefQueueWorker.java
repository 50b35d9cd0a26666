package org.apache.http.impl.conn.tsccm;

import com.calvevo.api.agent.inspect.SkipInspect;

/** In HttpClient 4.0 and 4.1 only: keeps this module, which calls AbstractHttpParams.getNames() (HttpCore 4.2+), off them. */
@SkipInspect
public class RefQueueWorker {
}
