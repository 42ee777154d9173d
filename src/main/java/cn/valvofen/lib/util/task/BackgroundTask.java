package cn.valvofen.lib.util.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cn.valvofen.lib.util.context.ContextFactory;

/**
 * Work off the main thread with its result handed back on the main thread, as AsyncTask did.
 */
public abstract class BackgroundTask<P, Pr, R> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
    }

    @SafeVarargs
    public final void execute(final P... params) {
        EXECUTOR.execute(() -> {
            final R result = doInBackground(params);
            ContextFactory.getMainHandler().post(() -> onPostExecute(result));
        });
    }
}
