package cn.valvofen.extension.base.startup;

/**
 * The start-up config (the named config "app/startup.config").
 */
public class StartupConfig {

    /** The splash waits its short delay. */
    private boolean shortDelay;
    /** The splash's delay in ms; 0 leaves the splash its own. */
    private long delaySplashTime;

    public boolean useShortDelay() {
        return shortDelay;
    }

    public void setShortDelay(boolean shortDelay) {
        this.shortDelay = shortDelay;
    }

    public long getDelaySplashTime(int defaultTime) {
        return delaySplashTime > 0 ? delaySplashTime : defaultTime;
    }

    public void setDelaySplashTime(long delaySplashTime) {
        this.delaySplashTime = delaySplashTime;
    }
}
