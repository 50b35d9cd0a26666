package testapp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.interceptor.InvocationContext;

/** An interceptor chain's context, as an EJB container hands it on: proceed calls the bean's count(). */
public class Invocation implements InvocationContext {
    private final Inventory bean;

    public Invocation(Inventory bean) {
        this.bean = bean;
    }

    public Object getTarget() {
        return bean;
    }

    public Object getTimer() {
        return null;
    }

    public Method getMethod() {
        try {
            return Inventory.class.getMethod("count");
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public Constructor<?> getConstructor() {
        return null;
    }

    public Object[] getParameters() {
        return new Object[0];
    }

    public void setParameters(Object[] parameters) {
    }

    public Map<String, Object> getContextData() {
        return new HashMap<String, Object>();
    }

    public Object proceed() {
        return bean.count();
    }
}
