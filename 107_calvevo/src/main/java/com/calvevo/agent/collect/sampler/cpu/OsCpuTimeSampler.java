/*
 * Reads process CPU time by calling getProcessCpuTime reflectively on the implementation class of
 * the platform OperatingSystemMXBean.
 */
package com.calvevo.agent.collect.sampler.cpu;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;

public class OsCpuTimeSampler extends CpuSampler {
    private final Object osBean = ManagementFactory.getOperatingSystemMXBean();
    private final Method getProcessCpuTimeMethod;

    public OsCpuTimeSampler() {
        Method m = null;

        try {
            // Looked up once; if the class does not declare the method, the field stays null.
            m = this.osBean.getClass().getDeclaredMethod("getProcessCpuTime");
        } catch (Throwable ex) {
        }

        this.getProcessCpuTimeMethod = m;

        if (this.getProcessCpuTimeMethod != null) {
            this.getProcessCpuTimeMethod.setAccessible(true);
        }
    }

    @Override
    protected double readProcessCpuTime() {
        try {
            // Any failure, including a null method, yields -1, which CpuSampler logs and skips.
            // The result is converted through its string form into a double.
            return new Double(String.valueOf(this.getProcessCpuTimeMethod.invoke(this.osBean))).doubleValue();
        } catch (Throwable ex) {
        }
        return -1.0D;
    }
}
