package cn.valvofen.lib.util.event;

/**
 * Posted on the EventBus when a back-letter button is tapped: its name and the time taken (ms).
 * No subscriber in this build reads it.
 */
public class BackletterClickEvent {

    private final String name;
    private final long time;

    public BackletterClickEvent(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
