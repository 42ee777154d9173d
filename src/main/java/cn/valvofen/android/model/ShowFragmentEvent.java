package cn.valvofen.android.model;

/**
 * Posted when the splash shows its web content.
 */
public class ShowFragmentEvent {
}
