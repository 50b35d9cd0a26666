// Stand-in for com.caucho.resin.ServletMappingEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

/** Maps a URL pattern (an exact path) to a servlet, by the servlet's name. */
public class ServletMappingEmbed {

    final String urlPattern;

    String servletName;

    public ServletMappingEmbed(String className, String urlPattern) {
        this.servletName = className;
        this.urlPattern = urlPattern;
    }

    public void setServletName(String servletName) {
        this.servletName = servletName;
    }
}
