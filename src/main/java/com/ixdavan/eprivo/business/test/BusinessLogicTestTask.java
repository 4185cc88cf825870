/*
 * Base for self-check tasks that run on the RealmTask machinery and report each checked step as a
 * text progress note. A subclass calls updateProgress after a step; the note is stored on the task
 * first and then, if a progress listener is set, handed to it.
 */
package com.ixdavan.eprivo.business.test;

import com.ixdavan.eprivo.business.network.operation.OperationParams;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;

/**
 * Abstract class that represents a base unit test.
 */
public abstract class BusinessLogicTestTask<T extends OperationParams> extends RealmTask<T> {

    /**
     * Indented marker prefixes for building result text; ERROR_PREFIX starts with a newline so
     * that each error added to a message begins on its own line.
     */
    public static final String SUCCESS_PREFIX = "    \u2705"; // ✅
    public static final String ERROR_PREFIX = "\n    \u2022"; //  •
    public static final String FAILED_PREFIX = "    \u274c"; //  ❌
    public static final String PROGRESS_PREFIX = "    \u21ba"; //  ↺

    public BusinessLogicTestTask(String taskName) {
        super(taskName);
        setName(taskName);
    }

    /**
     * For (true, "login", 42) the note reads "√ login took 42ms", and a failed step gets "X"
     * instead. The note is stored even when no listener is set; a listener receives null as its
     * first argument.
     */
    public void updateProgress(boolean wasSuccessful, String processName, long time) {
        setProgressNote((wasSuccessful ? "\u221A" : "X") + " " + processName + " took " + time + "ms");

        if (getProgressUpdateListener() != null) {
            getProgressUpdateListener().onProgressUpdate(null, getProgressNote());
        }
    }
}
