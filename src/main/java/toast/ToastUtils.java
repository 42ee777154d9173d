package toast;

import android.content.Context;
import android.widget.Toast;

import cn.valvofen.lib.util.context.ContextFactory;

public class ToastUtils {

    /**
     * A short toast; callable from any thread. An empty message shows nothing.
     */
    public static void show(Context context, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : ContextFactory.getContext();
        ContextFactory.runOnMainThread(() -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show());
    }
}
