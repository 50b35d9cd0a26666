/*
 * Recovers the Catalina connector Request behind a servlet request. It uses the request as is when
 * it already is one, and otherwise reads the private request field of a RequestFacade by
 * reflection.
 */
package com.zenbevex.agent.plugin.jboss4;

import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Field;

import javax.servlet.ServletRequest;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.RequestFacade;

public class RequestResolver {
    private static final String REQUEST_FIELD_NAME = "request";

    /**
     * Looked up once, when the class loads. It is null if the field is missing or cannot be made
     * accessible, and after that every facade unwraps to null.
     */
    private static final Field requestField = findRequestField();

    private static Field findRequestField() {
        try {
            final Field f = RequestFacade.class.getDeclaredField(REQUEST_FIELD_NAME);
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Unable to get the request field from RequestFacade");
            return null;
        }
    }

    private static Request unwrapFacade(RequestFacade facade) {
        if (requestField != null) {
            try {
                return (Request) requestField.get(facade);
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug(e, "Unable to fetch the request field value from RequestFacade");
                return null;
            }
        }
        return null;
    }


    /**
     * Request is checked before RequestFacade; any other type, and null, yields null.
     */
    public static Request getRequest(ServletRequest servletRequest) {
        if (servletRequest instanceof Request) {
            return (Request) servletRequest;
        } else if (servletRequest instanceof RequestFacade) {
            return unwrapFacade((RequestFacade) servletRequest);
        } else {
            return null;
        }
    }
}
