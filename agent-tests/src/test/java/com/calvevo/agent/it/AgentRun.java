package com.calvevo.agent.it;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a program in a JVM started with the agent jar, from a folder of its own. */
final class AgentRun {
    final File dir;
    final File agentJar;
    private String classpath = "";
    private final List<String> options = new ArrayList<String>();

    AgentRun() throws IOException {
        dir = Files.createTempDirectory("calvevo-agent").toFile();
        agentJar = new File(dir, "calvevo-agent.jar");
        Files.copy(new File(System.getProperty("agent.jar")).toPath(), agentJar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes the settings file beside the agent jar. */
    AgentRun settings(String... lines) throws IOException {
        Files.write(new File(dir, "calvevo.properties").toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
        return this;
    }

    /** Adds jars to the program's class path. */
    AgentRun classpath(File... jars) {
        for (File jar : jars) {
            classpath += File.pathSeparator + jar.getPath();
        }
        return this;
    }

    /** Adds jars that the pom copies to target/libs, named {@code artifactId-version}. */
    AgentRun libs(String... names) {
        for (String name : names) {
            classpath(new File(System.getProperty("libs.dir"), name + ".jar"));
        }
        return this;
    }

    /** Adds options to the JVM's command line. */
    AgentRun options(String... jvmOptions) {
        options.addAll(Arrays.asList(jvmOptions));
        return this;
    }

    /** Runs the main class with the agent; returns what it printed. */
    String run(Class<?> mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-javaagent:" + agentJar.getPath()));
        command.addAll(options);
        command.addAll(Arrays.asList("-cp", new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + classpath,
                mainClass.getName()));
        command.addAll(Arrays.asList(args));
        File out = new File(dir, "out.txt");
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(out).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("the program did not end: " + read(out));
        }
        String output = read(out);
        if (process.exitValue() != 0) {
            throw new AssertionError("the program failed: " + output);
        }
        return output;
    }

    /** The agent's log file, in logs/ beside the agent jar. */
    String log() throws IOException {
        File log = new File(dir, "logs/calvevo_agent.log");
        return log.exists() ? read(log) : "";
    }

    /** Reads a stream to its end. */
    static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
