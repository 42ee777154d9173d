package cn.valvofen.lib.util.event;

/**
 * Posted on the EventBus to make the shown web page load again.
 */
public class ReloadWebViewEvent {
}
