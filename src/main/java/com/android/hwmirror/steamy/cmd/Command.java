package com.android.hwmirror.steamy.cmd;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A drawing step that can be undone. Executed commands are kept, last first, until cleared.
 */
public abstract class Command {
    private static final Deque<Command> sDone = new ArrayDeque<>();

    public abstract void doExecute();

    public abstract void doUnExecute();

    public void execute() {
        doExecute();
        synchronized (sDone) {
            sDone.push(this);
        }
    }

    public static void clear() {
        synchronized (sDone) {
            sDone.clear();
        }
    }
}
