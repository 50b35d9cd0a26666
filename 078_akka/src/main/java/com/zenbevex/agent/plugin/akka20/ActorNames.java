package com.zenbevex.agent.plugin.akka20;

import akka.actor.ActorRef;

/**
 * Which Akka actors and messages the instrumentation leaves out (Akka's own system actors and
 * messages), and the names used in Akka metrics.
 */
public class ActorNames {

    /** Whether a message of this class is Akka's own (system messages, heartbeats, logging). */
    public static boolean isIgnoredMessage(String className) {
        return className == null || className.startsWith("akka.");
    }

    /** Whether an actor, by class name or path name, is one of Akka's own (loggers, guardians, temporary actors). */
    public static boolean isIgnoredActor(String actorName) {
        return actorName == null
                || actorName.startsWith("akka.")
                || actorName.startsWith("$")
                || "deadLetters".equals(actorName)
                || "system".equals(actorName)
                || "user".equals(actorName)
                || "temp".equals(actorName);
    }

    /** The name of a sending actor: the last element of its path. */
    public static String senderName(ActorRef sender) {
        if (sender == null || sender.path() == null) {
            return "unknown";
        }
        return sender.path().name();
    }
}
