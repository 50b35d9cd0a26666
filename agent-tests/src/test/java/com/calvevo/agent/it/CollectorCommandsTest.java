package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.calvevo.stubs.collector.CollectorStandIn;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The collector's commands, each queued by the test on the stand-in for a session the test opened
 * and handed to the agent; the agent polls {@code getCmd}, runs the command and reports its outcome
 * ({@code jvm} events) or its upload ({@code uploadFile}).
 */
public class CollectorCommandsTest {
    private static final String APP = "Command App";
    private CollectorStandIn collector;
    private int port;
    private String sessionKey;
    private AgentRun agent;

    @Before
    public void openSession() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        port = socket.getLocalPort();
        socket.close();
        collector = new CollectorStandIn(port);
        collector.start();
        String answer = new String(request("POST", "/stand-in/session", new byte[0]), StandardCharsets.UTF_8);
        sessionKey = answer.replaceAll(".*\"sessionKey\":\"([^\"]+)\".*", "$1");
        agent = new AgentRun().settings("license_key=test-key", "app_name=" + APP, "collector.addresses=127.0.0.1:" + port);
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    @Test
    public void uninstallMarksTheAgentUninstalledAndTheNextStartStaysOff() throws Exception {
        File uuid = new File(agent.dir, "calvevo.uuid");
        Files.write(uuid.toPath(), "an-instance".getBytes(StandardCharsets.UTF_8));
        String received = runCommand("{\"AgentUninstall\": {\"eventId\": \"uninstall-1\"}}", "UNINSTALL_SUCCESS").replace("\\", "");
        assertThat(received, containsString("\"name\":\"Event/Uninstall/UNINSTALL_SUCCESS\""));
        assertThat(received, containsString("\"id\":\"uninstall-1\""));
        assertTrue(new File(agent.dir, "calvevo.uninstalled").exists());
        assertFalse(uuid.exists());

        // before its settings are read, the agent logs to the program's output
        String output = agent.run(SampleApp.class);
        assertThat(output, containsString("sample app ran"));
        assertThat(output, containsString("Calvevo agent not started: it was uninstalled"));
        assertThat(output, not(containsString("Settings loaded")));
    }

    @Test
    public void uploadFileSendsTheZippedFileAndReportsAMissingOne() throws Exception {
        File file = new File(agent.dir, "notes.txt");
        Files.write(file.toPath(), "the file to upload".getBytes(StandardCharsets.UTF_8));
        String files = "[{\"fileId\":\"file-1\",\"path\":\"" + file.getPath() + "\"},"
                + "{\"fileId\":\"file-2\",\"path\":\"" + new File(agent.dir, "missing.txt").getPath() + "\"}]";
        String received = runCommand("{\"UploadFile\": {\"files\": " + JSONValue.toJSONString(files) + "}}", "FILE_NOT_FOUND");
        Map<String, Object> upload = upload(received);
        assertEquals("file-1", upload.get("fileId"));
        assertEquals("notes.txt.zip", upload.get("entry"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode((String) upload.get("content"))));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("notes.txt", entry.getName());
        assertEquals("the file to upload", new String(AgentRun.readAll(zip), StandardCharsets.UTF_8));
        assertThat(received.replace("\\", ""), containsString("\"name\":\"Event/UploadFile/FILE_NOT_FOUND\""));
        assertThat(received.replace("\\", ""), containsString("\"id\":\"file-2\""));
    }

    @Test
    public void uploadClassSendsTheBytesOfALoadedClass() throws Exception {
        String classes = "[{\"fileId\":\"class-1\",\"path\":\"app/Actions\"}]";
        String received = runCommand("{\"UploadClass\": {\"classes\": " + JSONValue.toJSONString(classes) + "}}", "uploadFile");
        Map<String, Object> upload = upload(received);
        assertEquals("class-1", upload.get("fileId"));
        assertEquals("Actions.class", upload.get("entry"));
        byte[] content = Base64.getDecoder().decode((String) upload.get("content"));
        assertEquals(0xCAFEBABE, java.nio.ByteBuffer.wrap(content).getInt());
    }

    @Test
    public void agentUpdateDownloadsTheArchiveChecksItsMd5AndReportsSuccess() throws Exception {
        byte[] archive = "the new agent's archive".getBytes(StandardCharsets.UTF_8);
        request("PUT", "/stand-in/files/agent.zip", archive);
        String received = runCommand(update(md5(archive)), "UPGRADE_SUCCESS").replace("\\", "");
        assertThat(received, containsString("\"name\":\"Event/Upgrade/UPGRADE_VERIFY_SUCCESS\""));
        assertThat(received, containsString("\"name\":\"Event/Upgrade/UPGRADE_SUCCESS\""));
        File update = new File(agent.dir, "update");
        assertArrayEquals(archive, Files.readAllBytes(new File(update, "calvevo-agent-java-2.0.0.zip").toPath()));
        List<String> record = Files.readAllLines(new File(update, "calvevo.update").toPath(), StandardCharsets.UTF_8);
        assertEquals(Arrays.asList("2.0.0", "calvevo-agent-java-2.0.0.zip", "update-1"), record.subList(1, 4));
    }

    @Test
    public void agentUpdateWithAWrongMd5ReportsTheFailedCheck() throws Exception {
        request("PUT", "/stand-in/files/agent.zip", "the new agent's archive".getBytes(StandardCharsets.UTF_8));
        String received = runCommand(update("0123456789abcdef0123456789abcdef"), "UPGRADE_VERIFY_FAILED").replace("\\", "");
        assertThat(received, containsString("\"name\":\"Event/Upgrade/UPGRADE_VERIFY_FAILED\""));
        assertThat(received, not(containsString("UPGRADE_SUCCESS")));
        File update = new File(agent.dir, "update");
        assertFalse(new File(update, "calvevo-agent-java-2.0.0.zip").exists());
        assertFalse(new File(update, "calvevo.update").exists());
    }

    @Test
    public void stopProfilerWithAWrongArgumentIsRefused() throws Exception {
        runCommand("{\"StopProfiler\": {\"profileId\": \"not-a-number\"}}", "getCmd");
        assertThat(agent.log(), containsString("Command StopProfiler of application " + APP
                + " failed: The StopProfiler command encountered an invalid profile id: not-a-number"));
    }

    @Test
    public void stopProfilerOfAProfileThatIsNotRunningStopsNothing() throws Exception {
        String received = runCommand("{\"StopProfiler\": {\"profileId\": 42}}", "getCmd");
        assertThat(agent.log(), containsString("Profile 42 is not running: nothing to stop"));
        assertThat(agent.log(), not(containsString("Command StopProfiler of application " + APP + " failed")));
        assertThat(received, not(containsString("uploadProfile")));
    }

    /** Queues the command (the test's own call), runs the program that hands the agent the session. */
    private String runCommand(String command, String awaited) throws Exception {
        request("POST", "/stand-in/command?sessionKey=" + sessionKey, command.getBytes(StandardCharsets.UTF_8));
        String output = agent.run(CommandApp.class, APP, String.valueOf(port), sessionKey, awaited);
        assertThat(agent.log(), containsString("Running command"));
        return new String(request("GET", "/stand-in/received?sessionKey=" + sessionKey, null), StandardCharsets.UTF_8);
    }

    private String update(String md5) {
        return "{\"AgentUpdate\": {\"url\": \"http://127.0.0.1:" + port + "/stand-in/files/agent.zip\", "
                + "\"version\": \"2.0.0\", \"md5\": \"" + md5 + "\", \"eventId\": \"update-1\"}}";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> upload(String received) {
        for (Object record : (List<Object>) JSONValue.parse(received)) {
            Map<String, Object> sent = (Map<String, Object>) record;
            if (sent.get("cmd").equals("uploadFile")) {
                return (Map<String, Object>) JSONValue.parse((String) sent.get("body"));
            }
        }
        throw new AssertionError("no upload arrived: " + received);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private byte[] request(String method, String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = connection.getInputStream();
        try {
            return AgentRun.readAll(in);
        } finally {
            in.close();
        }
    }
}
