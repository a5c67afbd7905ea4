/*
 * Stage hooks that StringAsyncTask calls, each given the task's string argument.
 */
package com.IxtaNor.network;

public interface TaskCallback {
    void onTaskStart(String args);
    void onTaskRun(String args);
    void onTaskComplete(String res);
}
