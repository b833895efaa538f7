/*
 * Two no-argument callbacks that an implementer receives as a pair: startAsyncProcess, then
 * endProcess.
 */
package com.prilelin.share.exclude.click;

/**
 * Told when an asynchronous process, such as a server request, starts and when it ends, so the
 * caller can keep the user from starting it again meanwhile.
 */
public interface AsyncProcessExecutor {
    void startAsyncProcess();

    void endProcess();
}
