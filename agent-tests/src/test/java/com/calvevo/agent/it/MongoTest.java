package com.calvevo.agent.it;

import static com.calvevo.agent.it.JdbcTest.assertTracer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.Test;

/**
 * The MongoDB 2.x drivers under the agent, against an in-memory MongoDB wire-protocol server
 * (mongo-java-server) in this JVM: inside an action, an insert, a find and an insert that fails.
 * 116 (2.6) and 115 (2.8) trace DBPort's round trips as Java tracers, 113 names the collection calls
 * of 2.10/2.11 for MongoDB, 117 names DBPort's commands of 2.14.
 */
public class MongoTest {
    private static final String[] SETTINGS = {"license_key=test-key", "app_name=Mongo Test", "host=127.0.0.1", "port=9"};

    @Test
    public void driver2_6() throws Exception {
        String out = run("mongo-java-driver-2.6.5");
        assertTracer(out, "Java/com.mongodb.DBPort/_open type=JAVA");
        assertTracer(out, "Java/com.mongodb.DBPort/go type=JAVA");
    }

    @Test
    public void driver2_8() throws Exception {
        String out = run("mongo-java-driver-2.8.0");
        assertTracer(out, "Java/com.mongodb.DBPort/_open type=JAVA");
        assertTracer(out, "Java/com.mongodb.DBPort/go type=JAVA");
    }

    @Test
    public void driver2_10() throws Exception {
        String out = run("mongo-java-driver-2.10.1");
        assertTracer(out, "Datastore/127.0.0.1/MongoDB/insert type=MONGO {library=MongoDB, uri=items, operation=insert, instance=127.0.0.1:", "database=calvevo}");
        assertTracer(out, "Datastore/127.0.0.1/MongoDB/findOne type=MONGO {library=MongoDB, uri=items, operation=findOne, instance=127.0.0.1:");
        assertTracer(out, "Java/com.mongodb.DBCollection/insert type=JAVA", "\n    error com.mongodb.MongoException$DuplicateKey: ");
    }

    @Test
    public void driver2_11() throws Exception {
        String out = run("mongo-java-driver-2.11.4");
        assertTracer(out, "Datastore/127.0.0.1/MongoDB/insert type=MONGO {library=MongoDB, uri=items, operation=insert, instance=127.0.0.1:", "database=calvevo}");
        assertTracer(out, "Datastore/127.0.0.1/MongoDB/findOne type=MONGO {library=MongoDB, uri=items, operation=findOne, instance=127.0.0.1:");
        assertTracer(out, "Java/com.mongodb.DBCollection/insert type=JAVA", "\n    error com.mongodb.MongoException$DuplicateKey: ");
    }

    @Test
    public void driver2_14() throws Exception {
        String out = run("mongo-java-driver-2.14.3");
        assertTracer(out, "Datastore/127.0.0.1/MongoDB/buildinfo type=MONGO {library=MongoDB, uri=1, operation=buildinfo, instance=127.0.0.1:", "database=admin}");
    }

    private static String run(String driver) throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        int port = JdbcTest.freePort();
        server.bind("127.0.0.1", port);
        try {
            String out = new AgentRun().libs(driver).settings(SETTINGS).run(NoSqlApp.class, "mongo", String.valueOf(port));
            System.out.println("== " + driver + "\n" + out);
            return out;
        } finally {
            server.shutdownNow();
        }
    }
}
