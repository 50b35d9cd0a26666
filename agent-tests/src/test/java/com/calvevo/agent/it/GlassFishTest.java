package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertEnvironment;
import static com.calvevo.agent.it.TomcatTest.assertRum;
import static com.calvevo.agent.it.TomcatTest.assertServed;
import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Embedded GlassFish 4.1 and 3.1.2.2 (glassfish-embedded-web) serving {@link ServletServersApp}'s servlets under the agent:
 * each request an action named for its servlet, with status, error and cross-process headers, the page with the RUM
 * script, the server's port. GlassFish runs on Java 17 with JAXB on the class path, some JDK packages opened, and
 * stand-ins for Java 8's sun.misc.BASE64Decoder and BASE64Encoder (its security and web modules need them) and, for
 * 3.1, javax.security.auth.Policy, compiled here into the jdk.unsupported and java.base modules.
 */
public class GlassFishTest {
    /** GlassFish 4's modules (001, 070) and GlassFish 3.1's 029 woven; 006 left out (it calls Grizzly 1's Response). */
    @Test
    public void glassfish41() throws Exception {
        String all = serve(ServletServersApp.class, "glassfish-embedded-web-4.1");
        assertWove(all, "001-org wove org.apache.catalina.core.StandardContext", "001-org wove org.apache.catalina.connector.OutputBuffer.write",
                "070-org wove org.glassfish.grizzly.http.server.HttpHandler.runService", "029-org wove org.apache.catalina",
                "183-core wove org.apache.catalina.core.StandardContext.contextListenerStart", "184-core wove org.apache.catalina.core.StandardContext.contextListenerStart");
        assertThat(all, containsString("module calvevo-006-com does not apply to class loader jdk.internal.loader.ClassLoaders$AppClassLoader@"));
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
        // embedded GlassFish's server info names no product ("Undefined Product Name - ...")
        assertEnvironment(all, "Undefined Product Name", true);
    }

    /**
     * GlassFish 3.1's modules (006 on Grizzly 1's response, 029, 183) woven; GlassFish 4's 001 and 070 left out. 184 (4.1.2's)
     * applies too, and its listener's response adapter (001's, on Grizzly 2's response) fails to write X-Calvevo-Data.
     */
    @Test
    public void glassfish31() throws Exception {
        String all = serve(ServletServersApp.class, "glassfish-embedded-web-3.1.2.2");
        assertWove(all, "006-com wove org.apache.catalina.connector.Response.finishResponse", "029-org wove org.apache.catalina.connector.OutputBuffer.write",
                "183-core wove org.apache.catalina.core.StandardContext.contextListenerStart");
        assertThat(all, containsString("module calvevo-001-org does not apply to class loader jdk.internal.loader.ClassLoaders$AppClassLoader@"));
        assertRum(all, "WebAction/Servlet/page");
        assertThat(all, containsString("action WebAction/Servlet/front url=/front status=500 error=javax.servlet.ServletException: front failed after calling back\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
        assertEnvironment(all, "GlassFish 3.1.2.2", true);
    }

    /** Runs the app (ServletServersApp, AsyncServletApp) on the GlassFish jar; answers its output, then the agent's log. */
    static String serve(Class<?> main, String glassfish) throws Exception {
        File java8 = Files.createTempDirectory("java8").toFile();
        String unsupported = compile(java8, "jdk.unsupported", "sun/misc/BASE64Decoder", "public class BASE64Decoder {\n"
                + "    public byte[] decodeBuffer(String text) {\n        return java.util.Base64.getMimeDecoder().decode(text);\n    }\n}\n",
                "sun/misc/BASE64Encoder", "public class BASE64Encoder {\n"
                + "    public String encode(byte[] bytes) {\n        return java.util.Base64.getMimeEncoder().encodeToString(bytes);\n    }\n}\n");
        String base = compile(java8, "java.base", "javax/security/auth/Policy", "public abstract class Policy {\n    private static Policy policy;\n\n"
                + "    public static void setPolicy(Policy policy) {\n        Policy.policy = policy;\n    }\n\n    public abstract void refresh();\n}\n");
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "rum.mode=NORMAL")
                .libs(glassfish, "jaxb-api-2.2.7", "jaxb-impl-2.1.13", "activation-1.1.1")
                .options("--patch-module", unsupported, "--patch-module", base, "--add-opens", "java.naming/javax.naming.spi=ALL-UNNAMED",
                        "--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED", "--add-exports", "java.base/sun.security.action=ALL-UNNAMED");
        return agent.run(main, "glassfish") + "\n--- log\n" + agent.log();
    }

    /** Compiles stand-ins of Java 8's classes (path, body pairs) into a JDK module; answers the --patch-module value. */
    private static String compile(File dir, String module, String... classes) throws Exception {
        String[] args = new String[4 + classes.length / 2];
        args[0] = "--patch-module";
        args[1] = module + "=" + dir + "/src/" + module;
        args[2] = "-d";
        args[3] = dir + "/out/" + module;
        for (int i = 0; i < classes.length; i += 2) {
            File source = new File(dir, "src/" + module + "/" + classes[i] + ".java");
            source.getParentFile().mkdirs();
            String name = classes[i];
            Files.write(source.toPath(), ("package " + name.substring(0, name.lastIndexOf('/')).replace('/', '.')
                    + ";\n/** A stand-in for Java 8's class. */\n" + classes[i + 1]).getBytes(StandardCharsets.UTF_8));
            args[4 + i / 2] = source.getPath();
        }
        ToolProvider.getSystemJavaCompiler().run(null, null, null, args);
        return module + "=" + args[3];
    }
}
