package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.HotspotSettings;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.util.NamedThreadFactory;
import com.calvevo.agent.util.StringUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Settings are read from the map under the "hotspot" prefix. The thread factories and executors
 * are static, so every instance shares the same sampling and analysis threads.
 */
public class HotspotConfig extends BaseConfig implements HotspotSettings

{
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes. It is fixed and never read from the map.
     */
    private static long reportPeriodMillis = 5 * 60 * 1000;
    private static ThreadFactory sampleThreadFactory = null;
    private static ThreadFactory analysisThreadFactory = null;

    private static ScheduledExecutorService sampleExecutor = null;
    private static ExecutorService analysisExecutor = null;

    private int maxMethods = 0;
    private int sampleInterval = 0;
    private int actionInterval = 0;
    private boolean enabled;
    private Set<String> filters = null;

    private HotspotConfig(Map<String, Object> map) {
        super(map, "hotspot");
        enabled = getPropertyOrDefault("enabled", false);
        // Field initializers run after super() returns and before this body, so defaultExcludes is
        // filled by the time buildFilters reads it. Calling buildFilters from the BaseConfig
        // constructor would see it null.
        filters = buildFilters();
        // Keys are spelled "intervel" as shown. Defaults are 50 here, 600000 for action, and 500
        // for max methods.
        sampleInterval = getPropertyOrDefault("sample.intervel",50);
        actionInterval = getPropertyOrDefault("action.intervel",10 * 60 *1000);
        maxMethods = getPropertyOrDefault("max.methods",500);
    }

    public static HotspotSettings create(Map<String, Object> map) {
        // A null map is treated as empty, so every default applies.
        if (map == null) map = Collections.emptyMap();
        return new HotspotConfig(map);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Set<String> getFilters() {
        return filters;
    }

    @Override
    public long getReportPeriodMillis() {
        return reportPeriodMillis;
    }

    @Override
    public int getSampleInterval() {
        return sampleInterval;
    }

    @Override
    public int getActionInterval() {
        return actionInterval;
    }

    /**
     * Built on first call and kept in a static field, so later calls return the same factory.
     */
    public static ThreadFactory getSampleThreadFactory() {
        if(sampleThreadFactory == null) {
            sampleThreadFactory = new NamedThreadFactory("sample_hotspot",true);
        }
        return sampleThreadFactory;
    }

    public static ThreadFactory getAnalysisThreadFactory() {
        if(analysisThreadFactory == null) {
            analysisThreadFactory = new NamedThreadFactory("analysis_hotspot",true);
        }
        return analysisThreadFactory;
    }

    /**
     * A single thread, so sampling tasks never overlap and run one after another.
     */
    public static ScheduledExecutorService getSampleExecutor() {
        if(sampleExecutor == null) {
            sampleExecutor = Executors.newSingleThreadScheduledExecutor(getSampleThreadFactory());
        }
        return sampleExecutor;
    }

    /**
     * A single thread, so analysis tasks run one at a time in submission order.
     */
    public static ExecutorService getAnalysisExecutor() {
        if(analysisExecutor == null) {
            analysisExecutor = Executors.newSingleThreadExecutor(getAnalysisThreadFactory());
        }
        return analysisExecutor;
    }

    @Override
    public int getMaxMethods() {
        return maxMethods;
    }

    // default prefixes plus the comma separated "filter" setting
    private Set<String> buildFilters() {
        // The defaults are copied into a new set, so adding configured filters leaves
        // defaultExcludes unchanged.
        Set<String> filters = Sets.newHashSet(defaultExcludes);
        String filterString = getProperty("filter");
        if (filterString!=null) {
            // Each comma-separated entry is added as StringUtils.split returns it. Repeated
            // entries collapse in the set.
            String[] filterStrings = StringUtils.split(filterString,",");
            for (String s : filterStrings) {
                filters.add(s);
            }
        }
        return filters;
    }

    /**
     * Duplicate entries such as "net.sf." appear only once in the set. Some entries have no
     * trailing dot, for example "com.calvevo.agent".
     */
    private Set<String> defaultExcludes = Sets.newHashSet(
            "java.",
            "javax.",
            "com.sun.",
            // not all sun packages start with "com.sun", for example:
            // sun.misc.Unsafe
            "sun.",
            "org.",
            "com.bea.",
            "com.weblogic.",
            "weblogic.",
            "com.ibm.",
            "com.mysql.",
            "com.oracle.",
            "oracle.",
            "com.microsoft.sqlserver.",

            "com.opensymphony.",
            "net.sf.",
            "jrockit.",
            "kodo.",
            "com.pointbase.",

            "persistence.antlr.",
            "com.informix.",
            "com.sybase.jdbc2.", "com.sybase.jdbc3.", "com.sybase.jdbc4.",
            "com.calvevo.agent.",  // agent classes
            "com.calvevo.agent.libs.ch.qos.logback.",
            "com.calvevo.agent",
            "com.calvevo.weave",
            "com.zenbevex.agent",
            "ognl.",
            "com.fasterxml.",
            
            "com.calvevo.agent.libs.com.google.",
            "com.calvevo.agent.libs.com.googlecode.",
            "com.calvevo.agent.libs.ch.qos.logback.",
            "com.jcabi.",
            "com.ocpsoft.logging.",
            "com.netflix.blitz4j.",


            // Play/Scala
            "com.typesafe.",
            "play.core.",
            "scala.table.",
            "scala.util.",
            "play.api.",
            "akka.actor.",
            "akka.event.",
            "akka.dispatch.",

            "io.netty.",
            "com.jamonapi.",         
            "com.jayway.",
            "com.thoughtworks.",
            "com.github.",
            
            "com.alibaba.",
            "com.caucho.",
            "com.ning.http.",
            "net.bytebuddy.",
            "net.minidev.",
            "net.jpountz.",
            "net.sf.",
            "com.mchange.",
            "com.h2database.",
            "com.novocode.",
            "com.liferay.",
            "com.jcraft.",
            "io.reactivex.",            
            
            "redis.clients.jedis.",
            "redis.clients.util.",
            "com.mongodb.",
            "com.whalin.MemCached.",
            "com.schooner.MemCached.",
            "io.undertow.",
            
             "com.calvevo.api.agent.",
             "javassist."
);
}
