package pushcallback;

import pushmodel.PushMessage;

/**
 * Receives what the push service reports: the device's registration id and notification clicks.
 */
public interface PushListener {
    void onRegIdReceived(String regId);

    void onMessageClicked(PushMessage message);
}
