package app;

import com.calvevo.agent.proxy.ExitTracer;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/** log4j 1.2 with the %A and %R conversion characters: a line logged inside an action, and an error. */
public class Log4jApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        Logger.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("pattern A=%A R=%R: %m%n")));
        Logger logger = Logger.getLogger(Log4jApp.class);
        logger.info("outside");
        ExitTracer action = Actions.start("Logging");
        System.out.println("ids " + Actions.ids());
        logger.info("inside");
        logger.error("failed", new IllegalStateException("broken"));
        Actions.end(action);
        Actions.print(1);
    }
}
