/*
 * Runs doInBackground on a new thread and reports progress through a Handler. run posts message 0
 * before the work, then 1 with the result, or 2 when the result is null or the work threw.
 * MessageHandler maps those codes to onPrepare, onSuccess and onCancel on the listener. After 1 or
 * 2 it also interrupts the worker thread and forgets it. start sets the running flag, and run
 * clears it before posting the final message.
 */
package app.vpn;

import android.os.Handler;
import android.os.Message;

/**
 * Background task executor with handler for callbacks.
 */
public abstract class BackgroundTask implements Runnable {
    private boolean running = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * task, so listener callbacks run on that thread, not on the worker.
     */
    public Handler handler = new MessageHandler();
    private Thread thread;
    private TaskListener listener;

    private class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (getListener(BackgroundTask.this) != null) {
                        getListener(BackgroundTask.this).onPrepare();
                        return;
                    }
                    return;
                case 1:
                    if (BackgroundTask.getListener(BackgroundTask.this) != null) {
                        BackgroundTask.getListener(BackgroundTask.this).onSuccess(msg.obj);
                    }
                    // After success or cancel the worker is interrupted and its reference cleared.
                    // If the field is already null, the resulting exception is swallowed inside
                    // interruptThread.
                    stopThread(BackgroundTask.this);
                    return;
                case 2:
                    if (BackgroundTask.getListener(BackgroundTask.this) != null) {
                        BackgroundTask.getListener(BackgroundTask.this).onCancel();
                    }
                    stopThread(BackgroundTask.this);
                    return;
                default:
                    return;
            }
        }
    }

    public interface TaskListener {
        void onCancel();

        void onPrepare();

        void onSuccess(Object obj);
    }

    static TaskListener getListener(BackgroundTask backgroundTask) {
        return backgroundTask.listener;
    }

    static void stopThread(BackgroundTask backgroundTask) {
        backgroundTask.interruptThread();
    }

    private void interruptThread() {
        try {
            this.thread.interrupt();
            this.thread = null;
        } catch (Exception e) {
        }
    }

    private void postMessage(int what, Object data) {
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        if (data != null) {
            msg.obj = data;
        }
        this.handler.sendMessage(msg);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public abstract Object doInBackground();

    @Override
    public void run() {
        Object result = null;
        postMessage(0, null);
        try {
            result = doInBackground();
        } catch (Exception e) {
        }
        // running is cleared before the final message is posted, so isRunning already reads false
        // when the listener's last callback arrives.
        this.running = false;
        // A null result, whether returned or caused by a swallowed exception, is reported as
        // cancel (2) rather than success. For example, doInBackground returning "ok" leads to
        // onSuccess("ok").
        postMessage(result == null ? 2 : 1, result);
    }

    public void start() {
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }
}
