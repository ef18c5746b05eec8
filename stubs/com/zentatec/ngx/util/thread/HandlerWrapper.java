/*
 * Stand-in for the map SDK's HandlerWrapper (the SDK is not in this tree): a ThreadMessenger that
 * posts each task to an Android Handler.
 */
package com.zentatec.ngx.util.thread;

import android.os.Handler;

/**
 * Posts each task to the given Handler's queue.
 */
public class HandlerWrapper implements ThreadMessenger {

    private final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
