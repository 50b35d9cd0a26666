package com.calvevo.agent.it;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * Inside one action, sends a write and a read of key {@code calvevo:item} with the client the first
 * argument names to the server at 127.0.0.1 (second argument: port), then one command that fails.
 * Each client lives in a class of its own, so that only the one named is loaded.
 */
public class NoSqlApp {
    public static void main(final String[] args) throws Exception {
        final int port = Integer.parseInt(args[1]);
        new ActionPrinter().inAction(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args[0].equals("jedis")) {
                        JedisCalls.run(port);
                    } else if (args[0].equals("lettuce")) {
                        LettuceCalls.run(port);
                    } else if (args[0].equals("spymemcached")) {
                        SpyCalls.run(port);
                    } else if (args[0].equals("xmemcached")) {
                        XmemcachedCalls.run(port);
                    } else if (args[0].equals("whalin")) {
                        WhalinCalls.run(port);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        System.exit(0);
    }

    static final class JedisCalls {
        static void run(int port) {
            redis.clients.jedis.Jedis jedis = new redis.clients.jedis.Jedis("127.0.0.1", port);
            jedis.set("calvevo:item", "seven");
            System.out.println("read " + jedis.get("calvevo:item"));
            jedis.close();
            try {
                new redis.clients.jedis.Jedis("127.0.0.1", 1).get("calvevo:item");
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
        }
    }

    static final class LettuceCalls {
        static void run(int port) {
            io.lettuce.core.RedisClient client = io.lettuce.core.RedisClient.create("redis://127.0.0.1:" + port);
            io.lettuce.core.api.StatefulRedisConnection<String, String> connection = client.connect();
            connection.sync().set("calvevo:item", "seven");
            System.out.println("read " + connection.sync().get("calvevo:item"));
            try {
                connection.sync().incr("calvevo:item");
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
            connection.close();
            client.shutdown(0, 0, TimeUnit.SECONDS);
        }
    }

    static final class SpyCalls {
        static void run(int port) throws Exception {
            net.spy.memcached.MemcachedClient client = new net.spy.memcached.MemcachedClient(new InetSocketAddress("127.0.0.1", port));
            client.set("calvevo:item", 60, "seven").get();
            System.out.println("read " + client.get("calvevo:item"));
            try {
                client.incr("calvevo:item", 1);
            } catch (RuntimeException expected) {
                System.out.println("failed as expected: " + expected);
            }
            client.shutdown();
        }
    }

    static final class XmemcachedCalls {
        static void run(int port) throws Exception {
            net.rubyeye.xmemcached.MemcachedClient client = new net.rubyeye.xmemcached.XMemcachedClient("127.0.0.1", port);
            client.set("calvevo:item", 60, "seven");
            System.out.println("read " + client.get("calvevo:item"));
            try {
                client.incr("calvevo:item", 1);
            } catch (Exception expected) {
                System.out.println("failed as expected: " + expected);
            }
            client.shutdown();
        }
    }

    static final class WhalinCalls {
        static void run(int port) {
            com.whalin.MemCached.SockIOPool pool = com.whalin.MemCached.SockIOPool.getInstance();
            pool.setServers(new String[]{"127.0.0.1:" + port});
            pool.initialize();
            com.whalin.MemCached.MemCachedClient client = new com.whalin.MemCached.MemCachedClient();
            client.set("calvevo:item", "seven");
            System.out.println("read " + client.get("calvevo:item") + ", gets " + client.gets("calvevo:item"));
            System.out.println("incr on text: " + client.incr("calvevo:item"));
            pool.shutDown();
        }
    }
}
