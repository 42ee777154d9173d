package event;

/**
 * Posted on the EventBus when the scan screen reads a code: the caller's action type, the id the
 * listener waits for and the text read.
 */
public class ScanResultEvent {

    private final int actionType;
    private final long targetEventId;
    private final String result;

    public ScanResultEvent(int actionType, long targetEventId, String result) {
        this.actionType = actionType;
        this.targetEventId = targetEventId;
        this.result = result;
    }

    public int getActionType() {
        return actionType;
    }

    public long getTargetEventId() {
        return targetEventId;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ScanResultEvent{actionType=" + actionType + ", targetEventId=" + targetEventId
                + ", result='" + result + "'}";
    }
}
