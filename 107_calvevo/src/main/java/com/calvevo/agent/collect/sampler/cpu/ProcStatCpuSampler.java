/*
 * Reads process CPU time from a procfs-style stat file. The whole file is read and split on
 * spaces, and the fields at index 13 and 14 are parsed as user and system clock ticks. The
 * constructor reads the tick rate from config (default 100 per second) and parses the file once,
 * so a missing or unreadable file makes construction fail. Each sample adds the system and user
 * times of the resulting CpuJiffies.
 */
package com.calvevo.agent.collect.sampler.cpu;

import com.calvevo.agent.Agent;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.weave.a.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ProcStatCpuSampler extends CpuSampler {
    private final File statFile;
    private final long clockTicksPerSecond;

    public ProcStatCpuSampler(File file) throws Exception {
        this.statFile = file;

        this.clockTicksPerSecond = readClockTicksPerSecond();
        this.readProcStat();
    }

    private long readClockTicksPerSecond() {
        // Taken from config key clock_ticks_per_second and passed to CpuJiffies with each reading.
        return AgentServices.getConfigService().getAgentConfig().getProperty("clock_ticks_per_second", Long.valueOf(100L)).longValue();
    }

    @Override
    protected double readProcessCpuTime() {
        try {
            CpuJiffies times = this.readProcStat();
            if (times == null) {
                return 0.0D;
            } else {
                return times.getSystemTime() + times.getUserTime();
            }
        } catch (IOException ex) {
            return 0.0D;
        }
    }

    private CpuJiffies readProcStat() throws IOException {
        String userTimeString = "";
        String systemTimeString = "";

        // 8192 is only the starting capacity; the stream grows to hold longer files.
        ByteArrayOutputStream os = new ByteArrayOutputStream(8192);
        FileInputStream fileInputStream = new FileInputStream(this.statFile);
        try {
            StreamUtil.copy(fileInputStream, os);
            os.close();

            // Fields at index 13 and 14 hold the user and system jiffies.
            String[] cpuStatTab = os.toString().split(" ");
            // Fourteen or fewer fields means the content is not in the expected format, so null is
            // returned.
            if (cpuStatTab.length <= 13) {
                return null;
            }
            userTimeString = cpuStatTab[13];
            systemTimeString = cpuStatTab[14];

            return new CpuJiffies(Long.parseLong(userTimeString), Long.parseLong(systemTimeString), this.clockTicksPerSecond);
        } catch (NumberFormatException ex) {
            // The raw field text is logged so that a malformed value can be seen in debug output.
            Agent.logger.debug("Badly formatted CPU jiffies: ''{}'' user, ''{}'' system", userTimeString,
                    systemTimeString);
            return null;
        } finally {
            // Closed in finally so the file handle is released on every path, including a parse
            // failure.
            try {
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
