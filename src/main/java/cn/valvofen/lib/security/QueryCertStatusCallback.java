/*
 * Second stage of a cert status query. The single cloud shield key status answer is copied into
 * one result per cloud user, and then each phone user is queried for SM2 certs. The results list
 * is shared with every QueryCertsCallback created here. Those callbacks append to it, and the one
 * that sees the last phone user reply fires the handler. With no phone users, the handler is
 * called here directly.
 */
package cn.valvofen.lib.security;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;

import h4.ShenSiCallbackAdapter;

import java.util.List;

import cn.valvofen.lib.util.log.Logger;

import cn.valvofen.lib.util.model.LogModule;

class QueryCertStatusCallback extends ShenSiCallbackAdapter {

    final SecurityManager manager;
    final List<GetCertStatusResult> results;
    final List<SecurityUser> cloudUsers;
    final List<SecurityUser> phoneUsers;
    final String requestId;
    final ISecurityResultHandler handler;

    QueryCertStatusCallback(SecurityManager manager, List<SecurityUser> cloudUsers, List<GetCertStatusResult> results, List<SecurityUser> phoneUsers, String requestId, ISecurityResultHandler handler) {
        this.manager = manager;
        this.cloudUsers = cloudUsers;
        this.results = results;
        this.phoneUsers = phoneUsers;
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    public void onUserKeyStatus(EnumUserKeyExistStatus existStatus, String keyId, String errorMsg) {
        super.onUserKeyStatus(existStatus, keyId, errorMsg);
        for (SecurityUser user : cloudUsers) {
            GetCertStatusResult status = new GetCertStatusResult();
            status.setCaUserId(user.getCaUserId());
            status.setErrorMsg(errorMsg);
            // Maps the key query outcome to a cert status, reporting a failed query as UNKNOWN;
            // every cloud user gets the same status and error message.
            switch (existStatus) {
                case QUERY_FAIL:
                    status.setStatus(EnumExistStatus.UNKNOWN);
                    break;
                case NOT_EXIST:
                    status.setStatus(EnumExistStatus.NOT_EXIST);
                    break;
                case EXIST:
                    status.setStatus(EnumExistStatus.EXIST);
                    break;
            }
            // Cloud results are added before any phone query starts, so they always come first in
            // the list.
            results.add(status);
        }
        int total = phoneUsers.size();
        if (total == 0) {
            Logger.info(LogModule.SECURITY, "Query cert status completed, requestId = %s, results = %s", requestId, results);
            handler.onQueryCertStatusComplete(results);
        } else {
            // One counter serves all phone users; with three phone users, the handler fires on the
            // third reply, whichever user it belongs to.
            int[] counter = new int[]{0};
            for (SecurityUser user : phoneUsers) {
                manager.queryPhoneShieldCerts(requestId, new EnumAlgorithm[]{EnumAlgorithm.SM2}, user, new QueryCertsCallback(this, user, counter, total));
            }
        }
    }

}
