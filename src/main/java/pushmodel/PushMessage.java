package pushmodel;

import java.util.Map;

/**
 * A push notification as the app sees it: where it was sent (alias, topic or user account), its
 * text and its extra key-values.
 */
public class PushMessage {
    private String alias;
    private String topic;
    private String userAccount;
    private String message;
    private Map<String, String> extra;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
