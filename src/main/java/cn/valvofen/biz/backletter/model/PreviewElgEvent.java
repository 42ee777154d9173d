package cn.valvofen.biz.backletter.model;

/**
 * 保函预览结果: posted when the preview closes, with the request it answers and its
 * ResultCode (CONFIRMED, or DEFAULT for any other close).
 */
public class PreviewElgEvent {

    private final long requestId;
    private final int resultCode;

    public PreviewElgEvent(long requestId, int resultCode) {
        this.requestId = requestId;
        this.resultCode = resultCode;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getResultCode() {
        return resultCode;
    }
}
