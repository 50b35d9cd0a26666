package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import com.calvevo.stubs.sqlserver.SqlServerStandIn;
import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

/**
 * JDBC drivers under the agent: inside an action, a prepared insert, a select and a failing select
 * are database tracers named for the vendor, table and operation, with the SQL, the server's
 * host and port, and the failing one's error. MariaDB and PostgreSQL are the servers .ci/run starts;
 * Derby runs as a network server in this JVM, HSQLDB in the program's. No SQL Server runs here: the
 * jTDS and Microsoft drivers talk to the SQL Server stand-in (stubs/sqlserver) in this JVM.
 */
public class JdbcTest {
    private static final String[] SETTINGS = {"license_key=test-key", "app_name=Jdbc Test", "host=127.0.0.1", "port=9"};
    private static final String MARIADB = "127.0.0.1:3306/calvevo";
    private static final String POSTGRES = "127.0.0.1:5432/calvevo";

    /** Only the prepared statement: the weaver does not yet weave Connector/J 5.1's StatementImpl (its analysis fails). */
    @Test
    public void mysqlDriver() throws Exception {
        String out = run(new AgentRun().libs("mysql-connector-java-5.1.49"), "com.mysql.jdbc.Driver",
                "url=jdbc:mysql://" + MARIADB + "?useSSL=false", "user=calvevo", "password=calvevo");
        assertThat(out, containsString("tracer Java/com.mysql.jdbc.NonRegisteringDriver/connect type=JAVA"));
        assertThat(out, containsString("tracer Database/MySQL/calvevo_items/insert type=DATABASE {vendor=MySQL, operation=INSERT INTO"
                + " calvevo_items (id, name) VALUES (?, ?), sql_params=[7, seven], instance=127.0.0.1:3306, database=calvevo, handleRows=1}"));
    }

    @Test
    public void mariaDbDriver() throws Exception {
        assertStatements(run(new AgentRun().libs("mariadb-java-client-2.7.12"), "org.mariadb.jdbc.Driver",
                "url=jdbc:mariadb://" + MARIADB, "user=calvevo", "password=calvevo"), "MariaDB", "127.0.0.1:3306", "calvevo");
    }

    @Test
    public void postgresql42() throws Exception {
        assertStatements(run(new AgentRun().libs("postgresql-42.2.29"), "org.postgresql.Driver",
                "url=jdbc:postgresql://" + POSTGRES, "user=calvevo", "password=calvevo"), "PostgreSQL", "127.0.0.1:5432", "calvevo");
    }

    @Test
    public void postgresql94_1207() throws Exception {
        assertStatements(run(new AgentRun().libs("postgresql-9.4.1207"), "org.postgresql.Driver",
                "url=jdbc:postgresql://" + POSTGRES, "user=calvevo", "password=calvevo"), "PostgreSQL", "127.0.0.1:5432", "calvevo");
    }

    @Test
    public void postgresql94_1206() throws Exception {
        assertStatements(run(new AgentRun().libs("postgresql-9.4-1206-jdbc42"), "org.postgresql.Driver",
                "url=jdbc:postgresql://" + POSTGRES, "user=calvevo", "password=calvevo"), "PostgreSQL", "127.0.0.1:5432", "calvevo");
    }

    @Test
    public void derbyNetworkClient() throws Exception {
        int port = freePort();
        System.setProperty("derby.stream.error.file", new File("target/derby.log").getPath());
        NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), port);
        server.start(null);
        try {
            for (int i = 0; i < 50; i++) {
                try {
                    server.ping();
                    break;
                } catch (Exception starting) {
                    Thread.sleep(100);
                }
            }
            assertStatements(run(new AgentRun().libs("derbyclient-10.14.2.0"), "org.apache.derby.jdbc.ClientDriver",
                    "url=jdbc:derby://127.0.0.1:" + port + "/memory:calvevo;create=true", "user=app", "password=app"),
                    "Apache Derby", "127.0.0.1:" + port, "memory:calvevo");
        } finally {
            server.shutdown();
        }
    }

    /** Also the batch of 165 and the driver's connect of 164 and 166. */
    @Test
    public void hsqldb2() throws Exception {
        AgentRun agent = new AgentRun().libs("hsqldb-2.5.2");
        String out = run(agent, "org.hsqldb.jdbc.JDBCDriver", "url=jdbc:hsqldb:mem:calvevo", "user=SA", "password=");
        assertStatements(out, "HSQLDB", null, null);
        assertTracer(out, "Database/HSQLDB/calvevo_items/[batch] type=DATABASE",
                "operation=[batch] INSERT INTO calvevo_items (id, name) VALUES (?, ?)");
        assertTracer(out, "Database/HSQLDB/[batch] type=DATABASE", "operation=[batch] executeBatch");
        String log = agent.log();
        assertThat(log, containsString("module calvevo-165-sql wove org.hsqldb.jdbc.JDBCPreparedStatement.addBatch()V"));
        assertThat(log, containsString("module calvevo-166-sql wove org.hsqldb.jdbc.JDBCDriver.connect"));
        assertThat(log, containsString("module calvevo-164-sql wove org.hsqldb.jdbc.JDBCDriver.connect"));
    }

    /** With action_tracer.record_sql=false the SQL's literals are replaced by ? and the parameters are left out. */
    @Test
    public void literalsHiddenWhenRecordSqlIsOff() throws Exception {
        String out = new AgentRun().libs("hsqldb-2.5.2").settings("license_key=test-key", "app_name=Jdbc Test", "host=127.0.0.1", "port=9",
                "action_tracer.record_sql=false").run(JdbcApp.class, "org.hsqldb.jdbc.JDBCDriver", "url=jdbc:hsqldb:mem:calvevo", "user=SA", "password=");
        assertTracer(out, "Database/HSQLDB/calvevo_items/select type=DATABASE {vendor=HSQLDB, operation=SELECT name FROM calvevo_items WHERE id = ?}");
        assertThat(out, not(containsString("sql_params")));
    }

    @Test
    public void hsqldb18DataSource() throws Exception {
        assertStatements(run(new AgentRun().libs("hsqldb-1.8.0.10"), "ds=org.hsqldb.jdbc.jdbcDataSource",
                "database=jdbc:hsqldb:mem:calvevo", "user=sa", "password="), "HSQLDB", null, null);
    }

    @Test
    public void sybaseStandIn() throws Exception {
        assertStatements(run(new AgentRun().classpath(jarOf("com.sybase.jdbc3.jdbc.SybDriver")).libs("hsqldb-2.5.2"),
                "com.sybase.jdbc3.jdbc.SybDriver", "url=jdbc:sybase:Tds:127.0.0.1:5000/calvevo", "user=SA", "password="),
                "Sybase", null, null);
    }

    @Test
    public void jtds() throws Exception {
        onSqlServerStandIn("jtds-1.3.1", "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://127.0.0.1:%d/calvevo", "jTDS",
                "172-jtds", "173-jdbc");
    }

    @Test
    public void sqlServer() throws Exception {
        onSqlServerStandIn("mssql-jdbc-13.6.2.jre8", "com.microsoft.sqlserver.jdbc.SQLServerDriver",
                "jdbc:sqlserver://127.0.0.1:%d;databaseName=calvevo;encrypt=false", "Microsoft SQL Server", "111-jdbc", "112-jdbc");
    }

    /** The driver's statements on the SQL Server stand-in, after its connect tracer; the modules named wove its connect. */
    private static void onSqlServerStandIn(String lib, String driver, String url, String vendor, String... modules) throws Exception {
        try (SqlServerStandIn server = new SqlServerStandIn(0).start()) {
            AgentRun agent = new AgentRun().libs(lib);
            String out = run(agent, driver, "url=" + String.format(url, server.port()), "user=sa", "password=x");
            assertThat(out, containsString("tracer Java/" + driver + "/connect type=JAVA"));
            assertStatements(out, vendor, "127.0.0.1:" + server.port(), "calvevo");
            for (String module : modules) {
                assertThat(agent.log(), containsString("module calvevo-" + module + " wove " + driver + ".connect"));
            }
        }
    }

    @Test
    public void druidPool() throws Exception {
        String out;
        assertStatements(out = run(new AgentRun().libs("druid-1.2.28", "mariadb-java-client-2.7.12"), "ds=com.alibaba.druid.pool.DruidDataSource",
                "url=jdbc:mariadb://" + MARIADB, "username=calvevo", "password=calvevo", "maxActive=4"), "MariaDB", "127.0.0.1:3306", "calvevo");
        assertThat(out, containsString("pool registered: Druid MariaDB jdbc:mariadb://" + MARIADB + " max 4, active 0"));
    }

    @Test
    public void c3p0Pool() throws Exception {
        String out;
        assertStatements(out = run(new AgentRun().libs("c3p0-0.9.5.5", "mchange-commons-java-0.2.19", "postgresql-42.2.29"),
                "ds=com.mchange.v2.c3p0.ComboPooledDataSource", "driverClass=org.postgresql.Driver", "jdbcUrl=jdbc:postgresql://" + POSTGRES,
                "user=calvevo", "password=calvevo", "maxPoolSize=5"), "PostgreSQL", "127.0.0.1:5432", "calvevo");
        assertThat(out, containsString("pool registered: c3p0 PostgreSQL jdbc:postgresql://" + POSTGRES + " max 5, active 0"));
    }

    /** The insert, select and failing select as database tracers of the vendor, with the server's address and database. */
    static void assertStatements(String out, String vendor, String instance, String database) {
        String host = instance == null ? "vendor=" : "instance=" + instance;
        String db = database == null ? "vendor=" : "database=" + database;
        assertTracer(out, "Database/" + vendor + "/calvevo_items/insert type=DATABASE", "vendor=" + vendor,
                "operation=INSERT INTO calvevo_items (id, name) VALUES (?, ?)", "sql_params=[7, seven]", "handleRows=1", host, db);
        assertTracer(out, "Database/" + vendor + "/calvevo_items/select type=DATABASE",
                "operation=SELECT name FROM calvevo_items WHERE id = 7", host, db);
        assertTracer(out, "Database/" + vendor + "/calvevo_missing/select type=DATABASE",
                "operation=SELECT name FROM calvevo_missing", host, db, "\n    error ");
    }

    /** The program printed the tracer, with each of the texts on its lines (its parameters, its errors). */
    static void assertTracer(String out, String tracer, String... texts) {
        assertThat(out, containsString("  tracer " + tracer));
        int at = out.indexOf("  tracer " + tracer);
        int next = out.indexOf("\n  tracer ", at + 1);
        String lines = out.substring(at, next < 0 ? out.length() : next);
        for (String text : texts) {
            assertThat(lines, containsString(text));
        }
    }

    static String run(AgentRun agent, String... args) throws Exception {
        String out = agent.settings(SETTINGS).run(JdbcApp.class, args);
        System.out.println(out);
        return out;
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, JdbcTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
