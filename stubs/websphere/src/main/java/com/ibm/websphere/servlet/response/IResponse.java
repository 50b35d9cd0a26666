// Stand-in for com.ibm.websphere.servlet.response.IResponse (IBM WebSphere 7), not the library.
package com.ibm.websphere.servlet.response;

import javax.servlet.http.Cookie;

public interface IResponse {

    void setHeader(String name, String value);

    void addCookie(Cookie cookie);
}
