package com.calvevo.agent.collect.action;

/** An action that is its own root activity: ended by the end of its only activity. */
public interface RootActionActivity {
}
