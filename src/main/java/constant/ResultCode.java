package constant;

/**
 * 页面结果码
 */
public final class ResultCode {
    /** closed without confirming */
    public static final int DEFAULT = 0;
    /** confirmed by the user */
    public static final int CONFIRMED = 1;

    private ResultCode() {
    }
}
