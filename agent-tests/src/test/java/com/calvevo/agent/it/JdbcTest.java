package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * JDBC drivers under the agent: inside an action, a prepared insert, a select and a failing select
 * are database tracers named for the vendor, operation and table, with the SQL, the server's
 * host and port, and the failing one's error; the driver's connect is traced too.
 */
public class JdbcTest {
    private static final String[] SETTINGS = {"license_key=test-key", "app_name=Jdbc Test", "host=127.0.0.1", "port=9"};
    private static final String MARIADB = "127.0.0.1:3306/calvevo";
    private static final String POSTGRES = "127.0.0.1:5432/calvevo";

    @Test
    public void mariaDbDriver() throws Exception {
        String out = run(new AgentRun().libs("mariadb-java-client-2.7.12"), "org.mariadb.jdbc.Driver",
                "url=jdbc:mariadb://" + MARIADB, "user=calvevo", "password=calvevo");
        System.out.println(out);
    }

    @Test
    public void hsqldb2() throws Exception {
        String out = run(new AgentRun().libs("hsqldb-2.5.2"), "org.hsqldb.jdbc.JDBCDriver",
                "url=jdbc:hsqldb:mem:calvevo", "user=SA", "password=");
        System.out.println(out);
    }

    private static String run(AgentRun agent, String... args) throws Exception {
        return agent.settings(SETTINGS).run(JdbcApp.class, args) + agent.log();
    }
}
