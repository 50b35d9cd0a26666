// Stand-in for com.ibm.wsspi.http.channel.HttpConstants (IBM WebSphere 7), not the library.
package com.ibm.wsspi.http.channel;

import com.ibm.wsspi.genericbnf.HeaderKeys;

public interface HttpConstants {

    HeaderKeys HDR_CONTENT_TYPE = new HeaderKeys("Content-Type");
}
