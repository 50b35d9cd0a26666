package shop;

/** A class of the custom instrumentation tests' program, outside the agent's packages (which custom instrumentation leaves alone). */
public class Orders {
    public String find(String id) {
        return "order " + id;
    }

    public int count() {
        return 3;
    }

    /** Names its action through the API. */
    public void restock(String item) {
        com.calvevo.api.agent.CalveVo.setActionName("Shop", "Orders/restock");
    }
}
