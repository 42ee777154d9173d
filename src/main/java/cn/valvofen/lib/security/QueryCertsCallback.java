/*
 * Records one phone user's cert query outcome in the result list shared with its
 * QueryCertStatusCallback, then counts it. Every instance in one query shares the same counter
 * array. The instance whose reply lifts the count to the total hands the complete list, cloud
 * users first, to the handler.
 */
package cn.valvofen.lib.security;

import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;

import securitycallback.SecurityCallbackAdapter;

import java.util.List;

import cn.valvofen.lib.util.log.Logger;

import cn.valvofen.lib.util.model.LogModule;

class QueryCertsCallback extends SecurityCallbackAdapter {

    final QueryCertStatusCallback owner;
    final SecurityUser user;
    final int[] counter;
    final int total;

    QueryCertsCallback(QueryCertStatusCallback owner, SecurityUser user, int[] counter, int total) {
        this.owner = owner;
        this.user = user;
        this.counter = counter;
        this.total = total;
    }

    @Override
    public void onQueryCertsComplete(EnumExistStatus existStatus, String errorMsg, List<Cert> certs) {
        super.onQueryCertsComplete(existStatus, errorMsg, certs);
        owner.results.add(new GetCertStatusResult(user.getCaUserId(), existStatus, errorMsg));
        counter[0]++;
        // With a total of 2, the first reply makes the count 1 and waits; the second makes it 2
        // and completes.
        if (counter[0] >= total) {
            Logger.info(LogModule.SECURITY, "Query cert status completed, requestId = %s, results = %s", owner.requestId, owner.results);
            owner.handler.onQueryCertStatusComplete(owner.results);
        }
    }

}
