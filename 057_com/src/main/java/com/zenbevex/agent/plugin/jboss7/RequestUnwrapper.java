/*
 * Recovers the container's connector Request from a servlet request. A request that already is one
 * is returned as it is; a RequestFacade is unwrapped by reading its private "request" field
 * through reflection. The field is looked up once, when the class is initialized, and cached. If
 * that lookup fails, facade unwrapping always yields null.
 */
package com.zenbevex.agent.plugin.jboss7;

import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Field;

import javax.servlet.ServletRequest;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.RequestFacade;

public class RequestUnwrapper {
    /**
     * Holds null when the field could not be found or made accessible, and getRequestFromFacade
     * checks for that.
     */
    private static final Field requestField = findRequestField();

    private static Field findRequestField() {
        try {
            Field field = RequestFacade.class.getDeclaredField("request");
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t,"Unable to get the request field from RequestFacade");
            return null;
        }
    }

    private static Request getRequestFromFacade(RequestFacade facade) {
        if (requestField != null ) {
            try {
                // Reads the wrapped Request out of this facade instance. An access failure or a
                // bad cast is caught and turned into null.
                return (Request) requestField.get(facade);
            } catch (Throwable t) {
                CalveVo.getAgent().getLogger().debug(t,"Unable to fetch the request field value from RequestFacade");
                return null;
            }
        }
        else {
            return null;
        }
    }

    public static Request getRequest(ServletRequest request) {
        if (request instanceof Request)
            return (Request) request;
        if (request instanceof RequestFacade)
            return getRequestFromFacade((RequestFacade) request);
        // Any other wrapper type, and null input, gives null.
        return null;
    }
}
