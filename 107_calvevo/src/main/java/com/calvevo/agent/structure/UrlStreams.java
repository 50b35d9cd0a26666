package com.calvevo.agent.structure;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Opens a URL without the caches of the URL connection (a jar rewritten in place is read again). */
final class UrlStreams {
    private UrlStreams() {
    }

    static InputStream open(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }
}
