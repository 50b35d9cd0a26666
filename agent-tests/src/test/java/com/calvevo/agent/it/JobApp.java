package com.calvevo.agent.it;

import com.alibaba.druid.pool.DruidDataSource;
import com.example.Ballast;
import com.example.HotspotBusy;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands the agent the session its test opened on the collector stand-in (args: job, app name, stand-in
 * port, session key, then {@code key=value} entries of the session's config), sets up what the job
 * samples, then has the agent harvest every second until the stand-in received the job's data, and
 * prints what it received. Jobs: {@code histogram} (objects of its own class on the heap),
 * {@code pool} (a Druid pool with two connections taken, registered in the bridge's ConnectionPools),
 * {@code failure} (a data source failing to connect outside any action), {@code hotspot} (one action running a busy method), {@code sampling} (200 actions).
 */
public class JobApp {
    static final List<Object> BALLAST = new ArrayList<Object>();

    public static void main(String[] args) throws Exception {
        String job = args[0];
        String collector = "127.0.0.1:" + args[2];
        String sessionKey = args[3];
        @SuppressWarnings("unchecked")
        Map<String, Object> config = (Map<String, Object>) Class.forName("com.calvevo.agent.libs.org.json.simple.JSONObject").newInstance();
        config.put("agent_enabled", true);
        for (int i = 4; i < args.length; i++) {
            config.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        TraceApp.handSession(args[1], collector, sessionKey, config);

        String expected;
        if (job.equals("histogram")) {
            for (int i = 0; i < 100000; i++) {
                BALLAST.add(new Ballast());
            }
            expected = "AgengCheck/ClassHistogram/Heap/TotalSize";
        } else if (job.equals("pool")) {
            DruidDataSource pool = new DruidDataSource();
            pool.setUrl("jdbc:hsqldb:mem:pool");
            pool.setUsername("SA");
            pool.setMaxActive(5);
            Connection first = pool.getConnection();
            Connection second = pool.getConnection();
            register(pool);
            expected = "Pool/druid-orders/Active";
        } else if (job.equals("failure")) {
            org.hsqldb.jdbc.JDBCDataSource refused = new org.hsqldb.jdbc.JDBCDataSource();
            refused.setUrl("jdbc:hsqldb:hsql://127.0.0.1:1/none");
            try {
                refused.getConnection();
            } catch (java.sql.SQLException expectedFailure) {
            }
            expected = "DatastoreErrors/all";
        } else if (job.equals("hotspot")) {
            action(new Runnable() {
                @Override
                public void run() {
                    HotspotBusy.spin(1500);
                }
            });
            expected = "\"cmd\":\"hotspot\"";
        } else {
            for (int i = 0; i < 200; i++) {
                action(null);
            }
            Thread.sleep(3000);
            expected = "Event/Sampling/Touch";
        }

        Object harvest = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getHarvestService").invoke(null);
        String received = "";
        for (int i = 0; i < 30 && !received.replace("\\", "").contains(expected); i++) {
            harvest.getClass().getMethod("harvest").invoke(harvest);
            received = TraceApp.get("http://" + collector + "/stand-in/received?sessionKey=" + sessionKey);
            Thread.sleep(1000);
        }
        System.out.println(received);
    }

    /** One web action the way a server module drives the bridge, running the work inside it. */
    static void action(Runnable work) throws Exception {
        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        if (work != null) {
            work.run();
        }
        actionType.getMethod("requestDestroyed").invoke(action);
    }

    /** Registers the pool in the bridge as a JDBC pool of id {@code druid-orders}. */
    static void register(final DruidDataSource pool) throws Exception {
        Class<?> poolType = Class.forName("com.calvevo.agent.proxy.connectionpool.JdbcConnectionPool");
        final Class<?> configType = Class.forName("com.calvevo.agent.proxy.connectionpool.JdbcConnectionPoolConfig");
        Object bridged = Proxy.newProxyInstance(JobApp.class.getClassLoader(), new Class<?>[]{poolType, configType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("poolId")) {
                    return "druid-orders";
                } else if (name.equals("poolName")) {
                    return pool.getName();
                } else if (name.equals("activeCount")) {
                    return pool.getActiveCount();
                } else if (name.equals("waitThreadCount")) {
                    return pool.getWaitThreadCount();
                } else if (name.equals("recycled")) {
                    return pool.isClosed();
                } else if (name.equals("poolConfig")) {
                    return proxy;
                } else if (name.equals("frameworkName")) {
                    return "Druid";
                } else if (name.equals("databaseType")) {
                    return pool.getDbType();
                } else if (name.equals("databaseAddress")) {
                    return pool.getUrl();
                } else if (name.equals("maxActive")) {
                    return pool.getMaxActive();
                } else if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (name.equals("equals")) {
                    return proxy == args[0];
                }
                return method.getReturnType() == int.class ? 0 : null;
            }
        });
        Class.forName("com.calvevo.agent.proxy.connectionpool.ConnectionPools").getMethod("register",
                Class.forName("com.calvevo.agent.proxy.connectionpool.ConnectionPool")).invoke(null, bridged);
    }
}
