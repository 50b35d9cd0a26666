// Stand-in for com.melnetix.web.oro.Response (a renamed Tomcat 7 org.apache.coyote.Response), not the library.
// It hands each call on to Tomcat 7's coyote Response.
package com.melnetix.web.oro;

public final class Response {

    private final org.apache.coyote.Response response = new org.apache.coyote.Response();

    public int getContentLength() {
        return response.getContentLength();
    }

    public void setContentLength(long contentLength) {
        response.setContentLength(contentLength);
    }

    public String getCharacterEncoding() {
        return response.getCharacterEncoding();
    }
}
