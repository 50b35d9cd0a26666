/*
 * On each harvest, runs jmap -histo against the agent's own process id. Each parsed line is
 * recorded as a per-class HistogramEntry whose instance and byte deltas are measured against the
 * previous harvest. A total HistogramSnapshot and two heap metrics are also recorded. doStart must
 * find both jmap and a positive pid before it registers the service as a harvest listener, so
 * without them harvest is never wired up. previousEntries carries state from one harvest to the
 * next.
 */
package com.calvevo.agent.histogram;

import com.calvevo.agent.config.HistogramConfig;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.metrics.MetricBuilder;
import com.calvevo.agent.metrics.MetricsEngine;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.service.storage.HistogramEntry;
import com.calvevo.agent.service.storage.HistogramSnapshot;
import com.calvevo.agent.service.storage.HistogramStore;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassHistogramService extends AbstractService implements HarvestListener {

    /**
     * Histogram settings are read once, when the service is constructed.
     */
    private final HistogramConfig settings;
    /**
     * Keyed by class name. It holds only the entries recorded in the last harvest and serves as
     * the baseline for delta values.
     */
    private final Map<String, HistogramEntry> previousEntries;
    /**
     * Stays 0 until doStart parses a positive id, and 0 means the listener is never added.
     */
    private int pid;

    public ClassHistogramService() {
        super(ClassHistogramService.class.getSimpleName());
        this.settings = AgentServices.getConfigService().getConfig().getHistogramConfig();
        this.previousEntries = new HashMap<String, HistogramEntry>();
    }

    @Override
    public void harvest(String app, AgentEvent event) {
        final List<String> histograms = ClassHistogramSupport.histogram(settings.getCommand(), pid);
        // runCommand yields null on a non-zero exit code or any exception, and in that case
        // nothing is recorded for this harvest.
        if (histograms != null) {
            recordEntries(app, histograms);
            recordTotals(app, histograms);
        }
    }

    @Override
    protected void doStart() throws Exception {
        if (!isEnabled()) {
            return;
        }

        // settings.getCommand() is the directory that jmap is searched in and later run from.
        if (!ClassHistogramSupport.hasJmap(settings.getCommand())) {
            return;
        }

        // The runtime name has the form pid@host
        final String vmname = ManagementFactory.getRuntimeMXBean().getName();
        // For example, "12345@host" splits into ps[0]="12345", which is parsed to pid 12345. A
        // non-numeric prefix is swallowed and pid stays 0.
        if (vmname != null && !vmname.isEmpty()) {
            String[] ps = vmname.split("@");
            if (ps.length > 0 && !ps[0].isEmpty()) {
                try {
                    Integer pid = Integer.parseInt(ps[0]);
                    if (pid != null && pid.intValue() > 0) {
                        this.pid = pid;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        if (pid > 0) {
            AgentServices.getHarvestService().addListener(this);
        }
    }

    @Override
    protected void doStop() throws Exception {
    }

    @Override
    public boolean isEnabled() {
        return settings.isEnabled();
    }

    private void recordEntries(String app, List<String> histograms) {
        final HistogramStore store = AgentServices.getStorage().getHistogramStore();
        final Map<String, HistogramEntry> thisMinuteEntries = new HashMap<String, HistogramEntry>();
        int contextEntryCount = 0;
        // Stops once maxEntries entries have been recorded. Skipped lines and agent classes do not
        // count towards that limit.
        for (final Iterator<String> iterator = histograms.iterator(); iterator.hasNext() && contextEntryCount < settings.getMaxEntries(); ) {
            final String entry = iterator.next();
            final String[] fields = ClassHistogramSupport.splitLines(entry);
            // Only lines with exactly four whitespace-separated fields are used, such as "1: 1200
            // 48000 java.lang.String". Header and total lines have other field counts and are
            // skipped.
            if (fields.length != 4) {
                continue;
            }

            // A non-numeric count or byte field throws NumberFormatException, which propagates out
            // of harvest.
            final Long instances = Long.parseLong(fields[1]);
            final Long bytes = Long.parseLong(fields[2]);
            // Removing ";" turns array names like "[Ljava.lang.String;" into "[Ljava.lang.String",
            // the form that the support class name sets use.
            final String classname = fields[3].trim().replaceAll(";", "");
            final String classlabel = ClassHistogramSupport.classLabel(classname);
            // Classes matching the agent's own package prefixes are left out of the per-class
            // entries.
            if (!ClassHistogramSupport.isCalvevoClass(classname)) {
                long deltaInstances = 0;
                long deltaBytes = 0;
                HistogramEntry oldEntry = previousEntries.get(classname);
                // A class not seen in the last harvest gets zero deltas. For example, 1000
                // instances last time and 1200 now gives deltaInstances 200.
                if (oldEntry != null) {
                    deltaInstances = instances - oldEntry.getPreviousObjects();
                    deltaBytes = bytes - oldEntry.getPreviousBytes();
                }
                HistogramEntry currentEntry = new HistogramEntry(app, instances, bytes, deltaInstances, deltaBytes, classname, classlabel);
                thisMinuteEntries.put(classname, currentEntry);
                store.record(currentEntry);
                ++contextEntryCount;
            }
        }

        // The baseline is replaced rather than merged, so a class missing from this harvest or cut
        // off by maxEntries starts again with zero deltas when it reappears.
        previousEntries.clear();
        previousEntries.putAll(thisMinuteEntries);
    }

    /**
     * Sums every four-field line, including agent classes and lines beyond maxEntries, so the
     * totals can exceed the sum of the recorded entries.
     */
    private void recordTotals(String app, List<String> histograms) {
        long instances = 0;
        long bytes = 0;
        for (final String entry : histograms) {
            final String[] fields = ClassHistogramSupport.splitLines(entry);
            if (fields.length != 4)
                continue;
            instances += Long.parseLong(fields[1]);
            bytes += Long.parseLong(fields[2]);
        }

        HistogramSnapshot snapshot = new HistogramSnapshot(app, instances, bytes);
        AgentServices.getStorage().getHistogramStore().record(snapshot);

        final MetricsEngine metrictEngine = AgentServices.getMetrics();
        // Totals are sent as float metric values.
        metrictEngine.add(MetricBuilder.create("AgengCheck/ClassHistogram/Heap/TotalSize", (float) bytes));
        metrictEngine.add(MetricBuilder.create("AgengCheck/ClassHistogram/Heap/TotalObjects", (float) instances));
    }
}
