package com.calvevo.agent.core.naming;

/** The name a naming rule gave a request: the rule's name and the action name it built. */
public class NamingResult {
    private final String ruleName;
    private final String name;

    public NamingResult(String ruleName, String name) {
        this.ruleName = ruleName;
        this.name = name;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getName() {
        return name;
    }
}
