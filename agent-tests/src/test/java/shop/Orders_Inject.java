package shop;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

/** The weave class of the weave jar test: packed into a jar in the agent's extensions folder, never loaded itself. */
@Inspect(originalName = "shop.Orders")
public class Orders_Inject {
    public String find(String id) {
        String found = Inspecter.callOriginal();
        return found + " (woven)";
    }
}
