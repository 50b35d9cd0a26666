package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.core.extract.error.ExtractionError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes URL-encoded (UTF-8) user info; a value that is not well encoded is kept as it is. */
public final class UrlDecoder {
    private UrlDecoder() {
    }

    /**
     * The decoded value.
     *
     * @throws ExtractionError declared for the rule chain; decoding itself never fails
     */
    public static String decode(String value) throws ExtractionError {
        if (value == null || (value.indexOf('%') < 0 && value.indexOf('+') < 0)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException e) {
            return value;
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
