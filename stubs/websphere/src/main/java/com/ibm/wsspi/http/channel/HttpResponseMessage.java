// Stand-in for com.ibm.wsspi.http.channel.HttpResponseMessage (IBM WebSphere 7), not the library.
package com.ibm.wsspi.http.channel;

import com.ibm.wsspi.genericbnf.HeaderKeys;

public interface HttpResponseMessage {

    int getStatusCodeAsInt();

    String getReasonPhrase();

    String getHeaderAsString(HeaderKeys key);
}
