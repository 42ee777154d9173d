package pushcore;

import pushcallback.PushListener;

/**
 * Holds the one listener that the push receiver reports to; null until one is set.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile PushListener listener;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public PushListener getListener() {
        return listener;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }
}
