package verify;

/**
 * Hears the company join page: result "1" with the join application's id, or "0" with the JSON of
 * a NoCompanyResult when no company has the name.
 */
public interface VerifyCallback {

    void onResult(String result, String data);
}
