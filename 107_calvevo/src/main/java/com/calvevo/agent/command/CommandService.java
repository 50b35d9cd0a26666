package com.calvevo.agent.command;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collector.CollectorService;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Asks the collector for the commands of each registered application ({@code getCmd}) every minute
 * and runs each one with the handler registered under its name.
 */
public class CommandService extends AbstractService {
    /** Seconds between two polls, and before the first. */
    public static final long PERIOD_SECONDS = 60;

    private final Map<String, CommandHandler> handlers = new ConcurrentHashMap<String, CommandHandler>();
    private ScheduledExecutorService executor;

    public CommandService() {
        super("Calvevo Command Service");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doStart() {
        executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Calvevo-Command", true));
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    protected void doStop() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** Runs these handlers for the commands of their names. */
    public void register(CommandHandler[] commands) {
        for (CommandHandler command : commands) {
            handlers.put(command.getName(), command);
        }
    }

    /** Polls now: asks for each registered application's commands and runs them. */
    public synchronized void poll() {
        try {
            CollectorService collector = AgentServices.getCollectorService();
            if (collector == null) {
                return;
            }
            for (String appName : collector.getApplicationNames()) {
                long mtime = AgentServices.getConfigManager().getConfig(appName).getConfigTime();
                Map<String, Object> commands = collector.queryUpdates(appName, mtime);
                if (commands != null) {
                    for (Map.Entry<String, Object> command : commands.entrySet()) {
                        run(appName, command.getKey(), command.getValue());
                    }
                }
            }
        } catch (Throwable t) {
            Agent.logger.warning("The command poll failed: {}", t.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void run(String appName, String name, Object args) {
        CommandHandler handler = handlers.get(name);
        if (handler == null) {
            Agent.logger.warning("Command {} of application {} ignored: no such command", name, appName);
            return;
        }
        Agent.logger.info("Running command {} of application {}: {}", name, appName, args);
        try {
            handler.execute(appName, args instanceof Map ? (Map<String, Object>) args : Collections.<String, Object>emptyMap());
        } catch (Exception e) {
            Agent.logger.warning("Command {} of application {} failed: {}", name, appName, e.getMessage());
        }
    }
}
