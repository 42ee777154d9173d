package cn.valvofen.android.msg;

/**
 * The signed-in user's unread message count, as the server gave it.
 */
public class UnreadMessageEvent {

    private final int unreadCount;

    public UnreadMessageEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
