package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertEnvironment;
import static com.calvevo.agent.it.TomcatTest.assertServed;
import static com.calvevo.agent.it.TomcatTest.assertWove;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Embedded GlassFish 4.1 (glassfish-embedded-web) serving {@link ServletServersApp}'s servlets under the agent:
 * each request an action named for its servlet, with status, error and cross-process headers; GlassFish 4's
 * modules (001, 070) and GlassFish 3.1's 029 woven; 006 left out (it calls Grizzly 1's Response). GlassFish 4.1 runs on Java 17 with JAXB on the class
 * path, javax.naming.spi open, and stand-ins for Java 8's sun.misc.BASE64Decoder and BASE64Encoder (its security and web modules need them),
 * compiled here into the jdk.unsupported module.
 */
public class GlassFishTest {
    @Test
    public void glassfish41() throws Exception {
        File misc = Files.createTempDirectory("sun-misc").toFile();
        new File(misc, "src/sun/misc").mkdirs();
        Files.write(new File(misc, "src/sun/misc/BASE64Decoder.java").toPath(), ("package sun.misc;\n/** A stand-in for Java 8's class. */\n"
                + "public class BASE64Decoder {\n    public byte[] decodeBuffer(String text) {\n"
                + "        return java.util.Base64.getMimeDecoder().decode(text);\n    }\n}\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(misc, "src/sun/misc/BASE64Encoder.java").toPath(), ("package sun.misc;\n/** A stand-in for Java 8's class. */\n"
                + "public class BASE64Encoder {\n    public String encode(byte[] bytes) {\n"
                + "        return java.util.Base64.getMimeEncoder().encodeToString(bytes);\n    }\n}\n").getBytes(StandardCharsets.UTF_8));
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "--patch-module", "jdk.unsupported=" + misc + "/src", "-d",
                misc + "/out", misc + "/src/sun/misc/BASE64Decoder.java", misc + "/src/sun/misc/BASE64Encoder.java");
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "rum.mode=NORMAL")
                .libs("glassfish-embedded-web-4.1", "jaxb-api-2.2.7", "jaxb-impl-2.1.13", "activation-1.1.1")
                .options("--patch-module", "jdk.unsupported=" + misc + "/out", "--add-opens", "java.naming/javax.naming.spi=ALL-UNNAMED");
        String all = agent.run(ServletServersApp.class, "glassfish") + "\n--- log\n" + agent.log();
        assertWove(all, "001-org wove org.apache.catalina.core.StandardContext", "001-org wove org.apache.catalina.connector.OutputBuffer.write",
                "070-org wove org.glassfish.grizzly.http.server.HttpHandler.runService", "029-org wove org.apache.catalina",
                "183-core wove org.apache.catalina.core.StandardContext.contextListenerStart", "184-core wove org.apache.catalina.core.StandardContext.contextListenerStart");
        assertThat(all, containsString("module calvevo-006-com does not apply to class loader jdk.internal.loader.ClassLoaders$AppClassLoader@"));
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
        // embedded GlassFish's server info names no product ("Undefined Product Name - ...")
        assertEnvironment(all, "Undefined Product Name", true);
    }
}
