package com.calvevo.agent.it;

import java.net.InetSocketAddress;

/**
 * Opens the client the first argument names on the server at 127.0.0.1 (second argument: port); then,
 * inside one action, writes and reads key {@code calvevo:item} and sends one command that fails.
 * Each client lives in a class of its own, so that only the one named is loaded; clients start their
 * threads before the action, as an application does at its start.
 */
public class NoSqlApp {
    public static void main(final String[] args) throws Exception {
        final int port = Integer.parseInt(args[1]);
        final Calls calls = args[0].equals("jedis") ? new JedisCalls() : args[0].equals("mongo") ? new MongoCalls()
                : args[0].equals("lettuce") ? new LettuceCalls() : args[0].equals("spymemcached") ? new SpyCalls() : args[0].equals("xmemcached") ? new XmemcachedCalls() : new WhalinCalls();
        calls.open(port);
        new ActionPrinter().inAction(new Runnable() {
            @Override
            public void run() {
                try {
                    calls.run(port);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        calls.close();
        System.exit(0);
    }

    interface Calls {
        void open(int port) throws Exception;

        void run(int port) throws Exception;

        void close() throws Exception;
    }

    static final class JedisCalls implements Calls {
        private redis.clients.jedis.Jedis jedis;

        public void open(int port) {
            jedis = new redis.clients.jedis.Jedis("127.0.0.1", port);
        }

        public void run(int port) {
            jedis.set("calvevo:item", "seven");
            System.out.println("read " + jedis.get("calvevo:item"));
            try {
                new redis.clients.jedis.Jedis("127.0.0.1", 1).get("calvevo:item");
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
        }

        public void close() {
            jedis.close();
        }
    }

    static final class LettuceCalls implements Calls {
        private io.lettuce.core.RedisClient client;
        private io.lettuce.core.api.StatefulRedisConnection<String, String> connection;

        public void open(int port) {
            client = io.lettuce.core.RedisClient.create("redis://127.0.0.1:" + port);
            connection = client.connect();
        }

        public void run(int port) throws Exception {
            io.lettuce.core.api.async.RedisAsyncCommands<String, String> commands = connection.async();
            commands.set("calvevo:item", "seven").get();
            System.out.println("read " + commands.get("calvevo:item").get());
            try {
                commands.incr("calvevo:item").get();
            } catch (Exception expected) {
                System.out.println("failed as expected: " + expected);
            }
        }

        public void close() {
            connection.close();
            client.shutdown();
        }
    }

    static final class MongoCalls implements Calls {
        private com.mongodb.Mongo mongo;

        public void open(int port) throws Exception {
            mongo = new com.mongodb.Mongo("127.0.0.1", port);
        }

        public void run(int port) {
            com.mongodb.DBCollection items = mongo.getDB("calvevo").getCollection("items");
            items.insert(new com.mongodb.DBObject[]{new com.mongodb.BasicDBObject("_id", 7).append("name", "seven")}, com.mongodb.WriteConcern.SAFE);
            System.out.println("read " + items.findOne(new com.mongodb.BasicDBObject("_id", 7)));
            try {
                items.insert(new com.mongodb.DBObject[]{new com.mongodb.BasicDBObject("_id", 7)}, com.mongodb.WriteConcern.SAFE);
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
        }

        public void close() {
            mongo.close();
        }
    }

    static final class SpyCalls implements Calls {
        private net.spy.memcached.MemcachedClient client;

        public void open(int port) throws Exception {
            client = new net.spy.memcached.MemcachedClient(new InetSocketAddress("127.0.0.1", port));
        }

        public void run(int port) throws Exception {
            client.set("calvevo:item", 60, "seven").get();
            System.out.println("read " + client.get("calvevo:item"));
            System.out.println("node remembered: " + ((ThreadLocal<?>) Class.forName("com.zenbevex.agent.plugin.spy.memcached_2_10_0.MemcachedUtil")
                    .getField("OPERATION_NODE").get(null)).get());
            try {
                client.incr("calvevo:item", 1);
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
        }

        public void close() {
            client.shutdown();
        }
    }

    static final class XmemcachedCalls implements Calls {
        private net.rubyeye.xmemcached.MemcachedClient client;

        public void open(int port) throws Exception {
            client = new net.rubyeye.xmemcached.XMemcachedClient("127.0.0.1", port);
        }

        public void run(int port) throws Exception {
            client.set("calvevo:item", 60, "seven");
            System.out.println("read " + client.get("calvevo:item"));
            try {
                client.incr("calvevo:item", 1);
            } catch (Exception expected) {
                System.out.println("failed as expected: " + expected);
            }
        }

        public void close() throws Exception {
            client.shutdown();
        }
    }

    static final class WhalinCalls implements Calls {
        private com.whalin.MemCached.SockIOPool pool;
        private com.whalin.MemCached.MemCachedClient client;

        public void open(int port) {
            pool = com.whalin.MemCached.SockIOPool.getInstance();
            pool.setServers(new String[]{"127.0.0.1:" + port});
            pool.initialize();
            client = new com.whalin.MemCached.MemCachedClient();
        }

        public void run(int port) {
            client.set("calvevo:item", "seven");
            System.out.println("read " + client.get("calvevo:item") + ", gets " + client.gets("calvevo:item"));
            System.out.println("incr on text: " + client.incr("calvevo:item"));
        }

        public void close() {
            pool.shutDown();
        }
    }
}
