/*
 * Stand-in for the map SDK's ThreadMessenger (the SDK is not in this tree): runs a task on the
 * thread it stands for.
 */
package com.zentatec.ngx.util.thread;

/**
 * Implementations choose the thread that execute runs on.
 */
public interface ThreadMessenger {

    void execute(Runnable runnable);
}
