/*
 * Agent command that stops a running profiler by its numeric id and replies with an empty map. The
 * id must be the only argument, under the key profileId. Any other argument count, or an id that
 * is not a Number, raises AgentException.
 */
package com.calvevo.agent.profiler;

import com.calvevo.agent.command.AgentCommand;
import com.calvevo.agent.core.exception.AgentException;

import java.util.Collections;
import java.util.Map;

/**
 * 按 profileId 停止 Profiler
 */
public class StopProfilerCommand extends AgentCommand {
    public static final String NAME = "StopProfiler";
    private final Profiler profiler;

    public StopProfilerCommand(Profiler profiler) {
        super(NAME);
        this.profiler = profiler;
    }

    @Override
    public Map<String, Object> execute(String name, Map<String, Object> arguments) throws AgentException {
        // Exactly one argument is accepted, so any extra key fails even when profileId is present.
        if (arguments.size() != 1) {
            throw new AgentException("The StopProfiler command arguments invalid.");
        }

        Object maybeProfilerId = arguments.get("profileId");
        // instanceof is false for null, so a missing profileId is reported here too.
        if (!(maybeProfilerId instanceof Number)) {
            throw new AgentException(
                "The StopProfiler command encountered an invalid profile id: " + maybeProfilerId);
        }

        try {
            // longValue truncates fractional numbers, so a Double 3.9 stops profile 3.
            long profilerId = ((Number)maybeProfilerId).longValue();
            profiler.stop(profilerId, false);
        } catch (NumberFormatException nfe) {
            throw new AgentException("The StopProfiler command encountered an invalid profile id: " + maybeProfilerId);
        }

        return Collections.emptyMap();
    }
}
