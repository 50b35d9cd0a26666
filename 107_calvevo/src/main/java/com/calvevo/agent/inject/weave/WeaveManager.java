package com.calvevo.agent.inject.weave;

import com.calvevo.agent.extension.ExternalFile;

import java.util.Collection;

/** The weaver, as the custom instrumentation reaches it: it takes weave jars from outside the agent jar. */
public interface WeaveManager {
    ExternalWeaveLoader getExternalWeaveLoader();

    /** Loads weave jars (new or changed ones again) and drops removed ones, by file name. */
    interface ExternalWeaveLoader {
        void reload(Collection<ExternalFile> updated, Collection<ExternalFile> removed);
    }
}
