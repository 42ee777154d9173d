package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.SecurityUser;

import h4.ShenSiCallbackAdapter;

import java.util.List;

/**
 * 批量解密回调
 */
class BatchDecryptCallback extends ShenSiCallbackAdapter {
	/**
	 * These fields wait here for the ticket, and BatchDecryptTask reads them directly.
	 */
	final ShenSiSecurityImpl securityImpl;
	final String requestId;
	final EnumAlgorithm algorithm;
	final String encCAKeyLabel;
	final String encLicToken;
	final String caId;
	final SecurityUser user;
	final List datas;
	final ISecurityResultHandler handler;

	/**
	 * Instantiates a new Batch decrypt callback.
	 *
	 * @param securityImpl   the security impl
	 * @param requestId      the request id
	 * @param algorithm      the algorithm
	 * @param encCAKeyLabel  the enc ca key label
	 * @param encLicToken    the enc lic token
	 * @param caId           the ca id
	 * @param user           the user
	 * @param datas          the datas
	 * @param handler        the handler
	 */
	BatchDecryptCallback(ShenSiSecurityImpl securityImpl, String requestId, EnumAlgorithm algorithm,
						 String encCAKeyLabel, String encLicToken, String caId,
						 SecurityUser user, List datas, ISecurityResultHandler handler) {
		this.securityImpl = securityImpl;
		this.requestId = requestId;
		this.algorithm = algorithm;
		this.encCAKeyLabel = encCAKeyLabel;
		this.encLicToken = encLicToken;
		this.caId = caId;
		this.user = user;
		this.datas = datas;
		this.handler = handler;
	}

	/**
	 * On success the ticket received here goes to the decrypt call. On failure no
	 * task starts, and the original datas and ticket error go to failBatchDecrypt, so the handler
	 * is reached on both paths.
	 */
	@Override
	public void onTicket(boolean isSuccess, String ticket, String errorMsg) {
		super.onTicket(isSuccess, ticket, errorMsg);
		if (isSuccess) {
			new BatchDecryptTask(this, ticket)
					.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
		} else {
			securityImpl.failBatchDecrypt(datas, errorMsg, handler);
		}
	}
}
