package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarFile;

public class WeaverTest {
    private static final String[] SETTINGS = {"license_key=test-key", "app_name=Weave Test", "agent_log_level=debug",
            "host=127.0.0.1", "port=9"};

    @Test
    public void wovenLibraryCodeRunsInTheApplicationLoader() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS).classpath(jarOf("org.hsqldb.jdbc.JDBCDriver"));
        String output = agent.run(WeaveJdbcApp.class) + agent.log();
        assertThat(output, containsString("INSPECT_INSPECTED: module calvevo-198-jdbc wove org.hsqldb.jdbc.JDBCDriver.connect"));
        assertThat(output, containsString("INSPECT_INSPECTED: module calvevo-164-sql wove org.hsqldb.jdbc.JDBCDriver.connect"));
        assertThat(output, containsString("vendor recorded: HSQL"));
    }

    @Test
    public void jdkClassIsWoven() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS);
        String output = agent.run(WeaveSocketApp.class) + agent.log();
        assertThat(output, containsString("INSPECT_INSPECTED: module calvevo-161-java wove java.net.Socket.connect(Ljava/net/SocketAddress;I)V"));
        assertThat(output, containsString("socket connected: true"));
    }

    @Test
    public void moduleForAnotherLibraryVersionIsLeftOut() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS).classpath(jarOf("com.mongodb.DBPort"));
        String output = agent.run(WeaveMongoApp.class) + agent.log();
        assertThat(output, containsString("INSPECT_SKIPPED: module calvevo-114-mongodb does not apply to class loader"));
        assertThat(output, containsString("method com.mongodb.DBPort.go(Lcom/mongodb/OutMessage;Lcom/mongodb/DBCollection;ZLcom/mongodb/DBDecoder;)Lcom/mongodb/Response; is missing"));
        assertThat(output, containsString("INSPECT_INSPECTED: module calvevo-116-mongodb wove com.mongodb.DBPort.go"));
        assertThat(output, not(containsString("module calvevo-114-mongodb wove")));
        assertThat(output, containsString("loaded com.mongodb.DBPort"));
    }

    /**
     * A merge whose inlined original keeps a local across a loop in a try block (MySQL 5.1), a weave method naming
     * another module's weave class (022 names 068's ChannelPipeline_Instrumentation as ChannelPipeline, and reaches
     * the fields 068 adds to the pipeline's implementations through that interface), and modules carrying different
     * helpers of one name (io.netty.bootstrap.NettyDispatcher in 022, 068 and 031): each is woven.
     */
    @Test
    public void mergesAcrossModulesAreWoven() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS).libs("mysql-connector-java-5.1.49", "netty-all-4.0.8.Final");
        String output = agent.run(WeaveClassesApp.class, "com.mysql.jdbc.StatementImpl", "io.netty.handler.codec.http.HttpObjectEncoder",
                "io.netty.bootstrap.ServerBootstrap", "io.netty.bootstrap.ServerBootstrap$ServerBootstrapAcceptor") + agent.log();
        assertThat(output, containsString("module calvevo-164-sql wove com.mysql.jdbc.StatementImpl.executeQuery"));
        assertThat(output, containsString("module calvevo-022-com wove io.netty.handler.codec.http.HttpObjectEncoder.encode(Lio/netty/channel/ChannelHandlerContext;"));
        assertThat(output, containsString("module calvevo-022-com wove io.netty.bootstrap."));
        assertThat(output, containsString("module calvevo-031-com wove io.netty.bootstrap."));
        assertThat(output, not(containsString("could not weave")));
        assertThat(output, not(containsString("already defined")));
        assertThat(output, not(containsString("failed ")));
    }

    @Test
    public void manifestPrinterListsAModulesClassesAndMethods() throws Exception {
        AgentRun agent = new AgentRun();
        File module = new File(agent.dir, "calvevo-198-jdbc.jar");
        try (JarFile jar = new JarFile(agent.agentJar); InputStream in = jar.getInputStream(jar.getEntry("instrumentation/calvevo-198-jdbc.jar"))) {
            Files.copy(in, module.toPath());
        }
        String classes = print(agent, module, "Calvevo-Inspect-Classes");
        assertThat(classes, containsString("org.hsqldb.jdbc.JDBCDriver,"));
        assertThat(classes, containsString("org.hsqldb.jdbc.JDBCDataSource,"));
        assertThat(print(agent, module, "Calvevo-Inspect-Methods"),
                containsString("\"org.hsqldb.jdbc.JDBCDriver.connect(Ljava/lang/String;Ljava/util/Properties;)Ljava/sql/Connection;\","));
    }

    private static String print(AgentRun agent, File module, String attribute) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                agent.agentJar.getPath(), "com.calvevo.weave.a.ManifestPrinter", module.getPath(), attribute)
                .redirectErrorStream(true).start();
        String output = new String(AgentRun.readAll(process.getInputStream()), StandardCharsets.UTF_8);
        assertThat(output, process.waitFor(), org.hamcrest.CoreMatchers.is(0));
        return output;
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, WeaverTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
