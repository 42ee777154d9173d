package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.StandInServer.obj;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * The phone-shield (SANWEI) certificate orders under /phoneshield/ (AbstractConfiguration's
 * getNotifyCreateOrderUrl is /phoneshield/notifyCreateOrder, getNotifyUpdateCADateUrl
 * /phoneshield/notifyUpdateCADate): apply and renewal orders of the logged-in user, unpaid.
 */
public final class CertOrders {
    private final StandInServer s;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    CertOrders(StandInServer s) {
        this.s = s;
        s.route("/phoneshield/notifyCreateOrder", c -> {
            JSONObject title = c.body.getJSONObject("invoiceTitle");
            if (title == null || title.getString("title") == null || title.getString("title").isEmpty()
                    || (title.getIntValue("type") == 2 && title.getString("taxNumber") == null)) {
                throw new Fail(400, "发票抬头无效");
            }
            return add(c, "apply", obj("invoiceTitle", title));
        });
        s.route("/phoneshield/notifyUpdateCADate", c -> add(c, "renew",
                obj("serialNumber", c.str("serialNumber"), "validDate", c.body.getString("validDate"))));
    }

    private JSONObject add(Call c, String type, JSONObject order) {
        order.put("orderId", s.id("cert-order"));
        order.put("type", type);
        order.put("userId", c.userId());
        order.put("caUserId", c.str("caUserId"));
        order.put("algorithm", c.str("algorithm"));
        order.put("status", "unpaid");
        orders.put(order.getString("orderId"), order);
        return obj("orderId", order.get("orderId"), "status", order.get("status"));
    }

    // ---- reading ----

    /** The order of this id, or null. */
    public JSONObject order(String orderId) {
        synchronized (s) {
            return orders.get(orderId);
        }
    }
}
