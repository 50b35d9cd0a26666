// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.provider;

import java.util.HashMap;
import java.util.Map;

/** Service contexts of a call, by id. */
public class BasicServiceContextList {
    private final Map<Integer, Object> contexts = new HashMap<Integer, Object>();

    public BasicServiceContextList() { }

    public Object getContext(int id) { return contexts.get(id); }

    public void setContext(int id, Object context) { contexts.put(id, context); }
}
