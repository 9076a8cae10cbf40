/*
 * Runs background work behind a dialog: onPreExecute builds and shows it on the main thread,
 * published progress reaches the subclass only while the dialog is still alive, and both
 * completion and cancellation close it. The context and the dialog are held by weak references, so
 * the task does not keep them reachable. If the context is already gone when the task starts, no
 * dialog is made and the later steps find nothing to do.
 */
package tasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that shows the dialog made by createDialog while it runs and dismisses it when the
 * task ends or is cancelled. Progress published from the background reaches the dialog through
 * onProgressUpdate(Dialog, Progress...).
 */
public abstract class DialogAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Context> contextRef;
    /**
     * Stays null until onPreExecute runs with a live context; getDialog treats that the same as a
     * collected dialog.
     */
    private WeakReference<Dialog> dialogRef;

    public DialogAsyncTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        if (context != null) {
            Dialog dialog = createDialog(context);
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(Progress... values) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            onProgressUpdate(dialog, values);
        }
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Dialog dialog, Progress... values) {
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissDialog();
    }

    protected Dialog getDialog() {
        return dialogRef == null ? null : dialogRef.get();
    }

    private void dismissDialog() {
        Dialog dialog = getDialog();
        // The isShowing check avoids dismissing a dialog that was already closed.
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismiss is swallowed, so ending or cancelling the task never
            // throws from here.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    protected abstract Dialog createDialog(Context context);
}
