package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** log4j 2 with the %A and %R converters: a line logged inside an action, and an error. */
public class Log4j2App {
    public static void main(String[] args) throws Exception {
        File config = new File("log4j2-test.xml");
        Files.write(config.toPath(), ("<Configuration><Appenders><Console name=\"out\" target=\"SYSTEM_OUT\">"
                + "<PatternLayout pattern=\"pattern A=%A R=%R: %m%n\"/></Console></Appenders>"
                + "<Loggers><Root level=\"info\"><AppenderRef ref=\"out\"/></Root></Loggers></Configuration>")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("log4j.configurationFile", config.getAbsolutePath());
        Actions.listen();
        Logger logger = LogManager.getLogger(Log4j2App.class);
        logger.info("outside");
        ExitTracer action = Actions.start("Logging");
        System.out.println("ids " + Actions.ids());
        logger.info("inside");
        logger.error("failed", new IllegalStateException("broken"));
        Actions.end(action);
        Actions.print(1);
    }
}
