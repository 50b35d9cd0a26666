/*
 * Reads heap histogram settings from a property map, passing the "heap." prefix to BaseConfig, and
 * normalizes them once in the constructor into final fields that the HistogramConfig getters
 * return. The class count is clamped to a fixed range, and the jmap directory is made to end with
 * the current OS's path separator.
 */
package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.HistogramConfig;
import com.calvevo.agent.histogram.ClassHistogramSupport;
import java.util.Map;

public class HeapConfig extends BaseConfig implements HistogramConfig {
    public static final String ENABLED_KEY = "enabled";
    public static final boolean DEFAULT_ENABLED = false;

    public static final String CLASSES_PER_HISTOGRAM_KEY = "classes_per_histogram";	// 内存dump时直方图中包含的最大类数（默认值：500，最大值：500，小于1时取49）
    public static final int MIN_CLASSES_PER_HISTOGRAM = 49;
    public static final int MAX_CLASSES_PER_HISTOGRAM = 500;


    public static final String JAVA_HOME = System.getenv("JAVA_HOME");		// 来自JAVA_HOME环境变量的JDK目录
    public static final String JMAP_PATH_KEY = "jmap_path";
    /**
     * Computed once at class load, from JAVA_HOME plus its bin directory, using the separator for
     * the current OS.
     */
    public static final String DEFAULT_JMAP_PATH = JAVA_HOME + (ClassHistogramSupport.isWindows() ? "\\bin\\" : "/bin/");


    private final boolean enabled;
    private final int classesPerHistogram;
    private final String jmapPath;

    public HeapConfig(Map<String, Object> props) {
        super(props, "heap.");

        this.enabled = getProperty(ENABLED_KEY, DEFAULT_ENABLED);

        int cph = getProperty(CLASSES_PER_HISTOGRAM_KEY, MAX_CLASSES_PER_HISTOGRAM);
        // The fallback is 500. Values below 1 become 49 (0 → 49), values above 500 become 500 (800
        // → 500), and 120 stays 120.
        if (cph < 1) {
            cph = MIN_CLASSES_PER_HISTOGRAM;
        } else if (cph > MAX_CLASSES_PER_HISTOGRAM) {
            cph = MAX_CLASSES_PER_HISTOGRAM;
        }
        this.classesPerHistogram = cph;

        String path = (String) getProperty(JMAP_PATH_KEY, (Object) DEFAULT_JMAP_PATH);
        // 确保路径以适合当前操作系统的文件分隔符结束（Windows下先去掉引号）
        if (ClassHistogramSupport.isWindows()) {
            // On Windows, a quoted value such as "C:\jdk\bin" becomes C:\jdk\bin\ once its quotes
            // are dropped and a backslash is appended.
            path = path.replace("\"", "");
            if (!path.endsWith("\\")) {
                path += "\\";
            }
        } else {
            // For example, /opt/jdk/bin becomes /opt/jdk/bin/, so a file name can be appended
            // directly.
            if (!path.endsWith("/")) {
                path += "/";
            }
        }
        jmapPath = path;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getClassesPerHistogram() {
        return classesPerHistogram;
    }

    @Override
    public String getJmapPath() {
        // Always ends with the platform separator set in the constructor.
        return jmapPath;
    }

}
