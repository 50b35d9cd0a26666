// Stand-in for com.caucho.resin.WebAppEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

import java.util.ArrayList;
import java.util.List;

/** A web app to deploy: its context path, servlets and mappings. */
public class WebAppEmbed {

    final String contextPath;

    final List<ServletEmbed> servlets = new ArrayList<ServletEmbed>();

    final List<ServletMappingEmbed> mappings = new ArrayList<ServletMappingEmbed>();

    public WebAppEmbed(String contextPath, String rootDirectory) {
        this.contextPath = contextPath.equals("/") ? "" : contextPath;
    }

    public void addServlet(ServletEmbed servlet) {
        servlets.add(servlet);
    }

    public void addServletMapping(ServletMappingEmbed mapping) {
        mappings.add(mapping);
    }
}
