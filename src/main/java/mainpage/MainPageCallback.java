package mainpage;

/**
 * Hears where MainPageNavigator went; the host overrides what it needs.
 */
public class MainPageCallback {

    /** The host is closing: nothing was opened. */
    public void onCancel() {
    }

    /**
     * @param needShowWebFragment true: the host shows its web content; false: another page took over
     */
    public void onResult(boolean needShowWebFragment) {
    }

    public void onError() {
    }
}
