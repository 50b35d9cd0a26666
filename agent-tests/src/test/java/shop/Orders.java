package shop;

/** A class of the custom instrumentation test's program, outside the agent's packages (which custom instrumentation leaves alone). */
public class Orders {
    public String find(String id) {
        return "order " + id;
    }
}
