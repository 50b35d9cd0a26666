/*
 * Holds one action's time split, with the total duration, queue time and per-category times for
 * database, external, Redis, Memcached and custom-method calls. It serialises them as a JSON
 * object with short keys. The duration not covered by the five categories is written under "code".
 * Queue time is added only by getTotalDuration and is not subtracted from the duration.
 */
package com.calvevo.agent.crossprocess;

import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * @Description 事务时间分解
 */
public class TimeBreakdown implements JSONStreamAware {

    private long duration;

    // 排队时间(param_name ："qu" )
    private long queue;

    // 数据库调用(param_name ："db" )
    private long db;

    // 外部服务调用(param_name ："ex" )
    private long ex;

    // Redis服务调用(param_name ："rds" )
    private long rds;

    // Memcached服务调用(param_name ："mc" )
    private long mc;

    // 自定义方法(param_name ："mon" )
    private long mon;

    public TimeBreakdown() {
    }

    /**
     * Sets only the five category times; duration and queue stay 0 until their setters are called.
     */
    public TimeBreakdown(long db, long ex, long rds, long mc, long mon) {
        this.db = db;
        this.ex = ex;
        this.rds = rds;
        this.mc = mc;
        this.mon = mon;
    }

    /**
     * Queue time is kept outside duration, so the total adds them: duration 80 and queue 20 give
     * 100.
     */
    public long getTotalDuration() {
        return getDuration() + getQueue();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getQueue() {
        return queue;
    }

    public void setQueue(long queue) {
        this.queue = queue;
    }


    public long getDb() {
        return db;
    }

    public void setDb(long db) {
        this.db = db;
    }

    public long getEx() {
        return ex;
    }

    public void setEx(long ex) {
        this.ex = ex;
    }

    public long getRds() {
        return rds;
    }

    public void setRds(long rds) {
        this.rds = rds;
    }

    public long getMc() {
        return mc;
    }

    public void setMc(long mc) {
        this.mc = mc;
    }

    public long getMon() {
        return mon;
    }

    public void setMon(long mon) {
        this.mon = mon;
    }

    /**
     * Clamped at zero: duration 100 with db 30 and ex 20 gives 50, while categories summing to 120
     * give 0 instead of a negative value.
     */
    public long getUnaccounted() {
        long total = db + ex + rds + mc + mon;
        if (duration > total)
            return duration - total;
        else
            return 0;
    }


    /**
     * Each call builds a fresh map, so the output always reflects the current field values,
     * including the derived unaccounted time.
     */
    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map params = Maps.newHashMap();
        params.put("duration", getDuration());
        params.put("qu", getQueue());
        params.put("db", getDb());
        params.put("ex", getEx());
        params.put("rds", getRds());
        params.put("mc", getMc());
        params.put("mon", getMon());
        params.put("code", getUnaccounted());
        JSONObject.writeJSONString(params, out);
    }
}
