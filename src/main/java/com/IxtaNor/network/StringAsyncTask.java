/*
 * AsyncTask that hands one string to a TaskCallback at each stage: onTaskStart on the UI thread,
 * onTaskRun on a background thread, then onTaskComplete back on the UI thread.
 */
package com.IxtaNor.network;

import android.os.AsyncTask;

public class StringAsyncTask extends AsyncTask<Void, Void, String> {
    private TaskCallback callback;
    private String argument;
    public StringAsyncTask(TaskCallback callback, String arg){
        this.callback = callback;
        this.argument=arg;
    }
    @Override
    protected String doInBackground(Void... params) {
        callback.onTaskRun(this.argument);
        return this.argument;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // It passes the stored argument, which is the same string doInBackground returned.
        callback.onTaskComplete(this.argument);
    }
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        callback.onTaskStart(this.argument);
    }
}
