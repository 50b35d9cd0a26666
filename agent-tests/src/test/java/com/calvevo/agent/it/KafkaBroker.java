package com.calvevo.agent.it;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import kafka.server.KafkaConfig;
import kafka.server.KafkaServer;
import org.apache.kafka.common.utils.Time;
import scala.Option;
import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/** A Kafka 2.8.2 broker with its ZooKeeper, in this JVM, on 127.0.0.1. */
final class KafkaBroker implements AutoCloseable {
    private final ServerCnxnFactory zookeeper;
    private final KafkaServer kafka;
    final String address;

    KafkaBroker() throws Exception {
        ((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("ROOT")).setLevel(ch.qos.logback.classic.Level.WARN);
                File dir = Files.createTempDirectory("kafka").toFile();
        zookeeper = NIOServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 16);
        zookeeper.startup(new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 2000));
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        address = "127.0.0.1:" + socket.getLocalPort();
        socket.close();
        Properties properties = new Properties();
        properties.setProperty("broker.id", "0");
        properties.setProperty("zookeeper.connect", "127.0.0.1:" + zookeeper.getLocalPort());
        properties.setProperty("listeners", "PLAINTEXT://" + address);
        properties.setProperty("log.dirs", new File(dir, "logs").getPath());
        properties.setProperty("offsets.topic.replication.factor", "1");
        properties.setProperty("offsets.topic.num.partitions", "1");
        properties.setProperty("group.initial.rebalance.delay.ms", "0");
        kafka = new KafkaServer(new KafkaConfig(properties), Time.SYSTEM, Option.<String>empty(), false);
        kafka.startup();
    }

    @Override
    public void close() {
        kafka.shutdown();
        kafka.awaitShutdown();
        zookeeper.shutdown();
    }
}
