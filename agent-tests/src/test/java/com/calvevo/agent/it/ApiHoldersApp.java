package com.calvevo.agent.it;

/**
 * Prints which objects the bridge holds, logs through the API and reports a server's info string.
 * The API is on the bootstrap search path of the agent, so it is reached by reflection.
 */
public class ApiHoldersApp {
    public static void main(String[] args) throws Exception {
        Class<?> proxy = Class.forName("com.calvevo.agent.proxy.AgentProxy");
        Object agent = proxy.getMethod("getAgent").invoke(null);
        Object privateApi = proxy.getField("privateApi").get(null);
        Object publicApi = proxy.getField("publicApi").get(null);
        System.out.println("agent=" + agent.getClass().getName());
        System.out.println("privateApi=" + privateApi.getClass().getName());
        System.out.println("publicApi=" + publicApi.getClass().getName());
        Class<?> privateType = Class.forName("com.calvevo.agent.proxy.PrivateApi");
        System.out.println("sessionKeys=" + privateType.getMethod("getSessionKeys").invoke(privateApi));
        Object logger = Class.forName("com.calvevo.api.agent.Agent").getMethod("getLogger").invoke(agent);
        Class.forName("com.calvevo.api.agent.Logger").getMethod("info", String.class, Object[].class)
                .invoke(logger, "holders app logged through the API", new Object[0]);
        privateType.getMethod("setServerInfo", String.class).invoke(privateApi, "Apache Tomcat/9.0.1");
    }
}
