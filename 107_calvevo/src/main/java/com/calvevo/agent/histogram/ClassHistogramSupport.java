/*
 * Provides the operating-system side of the class histogram. It checks that jmap exists, runs it
 * against a process id, splits its output lines and sorts class names into kinds whose labels are
 * stored with each entry. runCommand starts the process, reads stdout and stderr on two
 * StreamDrainer threads, waits for the exit code and returns the trimmed, non-empty stdout lines,
 * or null on failure. Windows and other systems are handled separately: dir and a quoted path on
 * one side, and ls and a plain path on the other.
 */
package com.calvevo.agent.histogram;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.util.VersionUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ClassHistogramSupport {

    private static final String DIR_COMMAND = "cmd.exe /c dir /-n ";
    /**
     * Leading "[" characters and an optional "L" let array types of the agent's own packages match
     * as well.
     */
    private static final Pattern JAVA_CLASS_PATTERN = Pattern.compile("^(\\[*L?com.(nbs|tingyun|calvevo).(agent|api.agent|weave|bootstrap|org.apache)).*");
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * Internal VM pseudo-class names, which are given the hotspot label.
     */
    private static final Set<String> HOTSPOT_KLASS_NAMES = Sets.newHashSet("<constantPoolKlass>",
            "<constantPoolCacheKlass>",
            "<methodKlass>",
            "<methodDataKlass>",
            "<constMethodKlass>",
            "<instanceKlass>",
            "<instanceKlassKlass>");

    private static final Set<String> BOXED_CLASS_NAMES = Sets.newHashSet("java.lang.Boolean",
            "java.lang.Byte",
            "java.lang.Short",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float",
            "java.lang.Double",
            "java.lang.Character");

    private static final Set<String> BOXED_ARRAY_NAMES = Sets.newHashSet("[Ljava.lang.Boolean",
            "[Ljava.lang.Byte",
            "[Ljava.lang.Short",
            "[Ljava.lang.Integer",
            "[Ljava.lang.Long",
            "[Ljava.lang.Float",
            "[Ljava.lang.Double",
            "[Ljava.lang.Character");

    /**
     * JVM descriptors for the eight primitive array types.
     */
    private static final Set<String> PRIMITIVE_ARRAY_NAMES = Sets.newHashSet("[Z", "[B", "[S", "[I", "[J", "[F", "[D", "[C");

    private enum ClassKind {
        HOTSPOT("hotspot"),
        BASIC("basic"),
        ARRAY_BASIC("array_basic"),
        ARRAY_PRIMITIVE("array_primitive"),
        CLASS("class"),
        ARRAY_CLASS("array_class");

        private final String label;

        ClassKind(String label) {
            this.label = label;
        }
    }

    /**
     * Order matters here. Boxed and primitive array names are checked before the generic "[L"
     * test, otherwise "[Ljava.lang.Integer" would be labelled array_class instead of array_basic.
     */
    private static ClassKind classify(String classname) {
        if (classname.startsWith("[[")) {
            // Multi-dimensional arrays collapse to one dimension, so "[[I" is classified as "[I"
            // (array_primitive) and "[[Ljava.lang.Long" as "[Ljava.lang.Long" (array_basic).
            classname = classname.replaceAll("\\[+", "[");
        }

        if (BOXED_CLASS_NAMES.contains(classname)) {
            return ClassKind.BASIC;
        }
        if (BOXED_ARRAY_NAMES.contains(classname)) {
            return ClassKind.ARRAY_BASIC;
        }
        if (PRIMITIVE_ARRAY_NAMES.contains(classname)) {
            return ClassKind.ARRAY_PRIMITIVE;
        }
        if (classname.startsWith("[L")) {
            return ClassKind.ARRAY_CLASS;
        }
        if (HOTSPOT_KLASS_NAMES.contains(classname)) {
            return ClassKind.HOTSPOT;
        }

        // Anything not matched above, such as "java.lang.String", falls through to class.
        return ClassKind.CLASS;
    }


    /**
     * Splits on runs of whitespace. A line with leading whitespace would yield an empty first
     * field, which is why StreamDrainer trims each line.
     */
    public static String[] splitLines(String line) {
        return WHITESPACE.split(line);
    }

    public static String classLabel(String classname) {
        return classify(classname).label;
    }

    public static boolean isCalvevoClass(String classname) {
        return JAVA_CLASS_PATTERN.matcher(classname).matches();
    }

    public static boolean isWindows() {
        return ManagementFactory.getOperatingSystemMXBean().getName().toLowerCase().startsWith("windows");
    }

    public static boolean hasJmap(String directory) {
        // The check only runs on Java 7 or later, and older versions always yield false.
        if (VersionUtils.isVersionAtLeast("1.7")) {
            if (isWindows()) {
                List<String> outputLines = runCommand(DIR_COMMAND + quote(directory));
                if (outputLines != null) {
                    for (String line : outputLines) {
                        // On Windows, jmap counts as present when some listing line begins with
                        // "jmap ".
                        if (line.startsWith("jmap ")) {
                            return true;
                        }
                    }
                }
            } else {
                List<String> outputLines = runCommand("ls " + directory);
                // Elsewhere, the ls output must contain a line that is exactly "jmap", which works
                // because lines are trimmed.
                if (outputLines != null && outputLines.contains("jmap")) {
                    return true;
                }
            }

            Agent.logger.info("Class Histogram Service couldn't find jmap");
        } else {
            Agent.logger.info("Class Histogram Service requires Java 7 or greater and the jmap executable. Service will be disabled.");
        }

        return false;
    }

    /**
     * Joins all parts inside one pair of double quotes. For example, quote("C:\\jdk\\bin\\",
     * "jmap") gives "\"C:\\jdk\\bin\\jmap\"", so the directory must end with a path separator.
     */
    private static String quote(String ... params) {
        final StringBuilder builder = new StringBuilder();
        builder.append("\"");
        for (String param : params) {
            builder.append(param);
        }
        builder.append("\"");
        return builder.toString();
    }

    public static List<String> histogram(String directory, int pid) {
        if (isWindows()) {
            return runCommand(quote(directory, "jmap") + " -histo " + pid);
        } else {
            // Plain concatenation also requires the directory to end with a separator, as in
            // "/opt/jdk/bin/" plus "jmap".
            return runCommand(directory + "jmap -histo " + pid);
        }
    }

    private static List<String> runCommand(final String cmd) {
        try {
            final Process process = Runtime.getRuntime().exec(cmd);
            // Both streams are drained concurrently, so the child process cannot block on a full
            // output pipe before waitFor returns.
            final StreamDrainer errorDrainer = new StreamDrainer(process.getErrorStream());
            errorDrainer.start();
            final StreamDrainer outputDrainer = new StreamDrainer(process.getInputStream());
            outputDrainer.start();
            final int errorcode = process.waitFor();
            // Joining after waitFor ensures that every output line has been collected before
            // getLines is read.
            errorDrainer.join();
            outputDrainer.join();
            // A non-zero exit code discards any output, and the caller receives null.
            if (errorcode != 0) {
                return null;
            }
            return outputDrainer.getLines();
        } catch (Throwable e) {
            Agent.logger.debug(e, "Couldn't read value of system command: " + cmd);
        }
        return null;
    }

    /**
     * Collects the non-empty, trimmed lines of a stream on its own thread.
     */
    private static class StreamDrainer extends Thread {
        final InputStream stream;
        /**
         * The list is not synchronized, so it is read only after join, which makes the drainer's
         * writes visible to the reading thread.
         */
        final List<String> lines;

        public StreamDrainer(InputStream stream) {
            this.stream = stream;
            lines = new LinkedList<String>();
        }

        public List<String> getLines() {
            return lines;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
                reader.close();
            } catch (Exception e) {
                Agent.logger.debug(e, "Exception reading output stream");
            }
        }
    }
}
