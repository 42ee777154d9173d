/*
 * Checked by SignatureController before each poll and callback.
 */
package signature;

/**
 * 控制器轮询：为true时停止，不再回调
 */
public interface Cancelable {

    boolean isCanceled();
}
