package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import static standin.StandInServer.obj;

import standin.StandInServer.Fail;

/**
 * Guarantee letters (elgs): the trading centre's endpoints (/elgs/, /chainstage/; no login) and
 * the app server's (/elgappservice/). elgStatus 9 = submitted to the trading centre, 11 =
 * decrypted there, 12 = its decryption failed.
 */
public final class Guarantee {
    static final long ALREADY_SUBMITTED = 4290672329707L;
    static final long BID_OPENED = 115998476731373L;

    private final StandInServer s;
    private final Map<String, JSONObject> elgs = new LinkedHashMap<>();
    private final Map<String, JSONObject> sections = new LinkedHashMap<>();

    Guarantee(StandInServer s) {
        this.s = s;
        s.route("/elgs/checkGuaranteeDecryptStatus", c -> {
            JSONObject elg = elg(c.str("elgId"));
            if (!Objects.equals(elg.get("companyId"), c.body.get("companyId"))) throw new Fail(403, "企业不匹配");
            boolean ok = elg.getBooleanValue("decryptSuccess");
            if (!ok && elg.getIntValue("elgStatus") == 9) elg.put("elgStatus", 12);
            return obj("decryptSuccess", ok);
        });
        s.route("/elgs/existUploadToTradeCenterElgs", c -> {
            JSONObject found = null;
            for (JSONObject e : elgs.values()) {
                boolean same = true;
                for (String k : new String[]{"companyId", "projectId", "sectionId"}) {
                    same &= Objects.equals(e.get(k), c.body.get(k));
                }
                if (same && e.getIntValue("elgStatus") >= 9) found = e;
            }
            return obj("exist", found != null, "elgId", found == null ? null : found.get("elgId"));
        });
        s.route("/elgs/uploadElgToTradeSystem", c -> {
            JSONObject elg = null;
            for (JSONObject e : elgs.values()) {
                if (Objects.equals(e.get("orderId"), c.body.get("orderId"))) elg = e;
            }
            Object encrypted = elg == null ? null : elg.get("encryptedOrderId");
            if (elg == null || (encrypted != null && !encrypted.equals(c.body.get("encryptedOrderId")))) {
                throw new Fail(404, "保函不存在");
            }
            int status = elg.getIntValue("elgStatus");
            if (status >= 9) throw new Fail(ALREADY_SUBMITTED, "保函已提交", obj("status", status));
            elg.putAll(obj("elgStatus", 9, "elgPushTradTime", System.currentTimeMillis(), "type", c.body.get("type"),
                    "guaranteePlainText", c.body.get("guaranteePlainText"),
                    "guaranteeFileBase64", c.body.get("guaranteeFileBase64")));
            return obj("status", 9);
        });
        s.route("/elgs/pushGuaranteePlainText", c -> {
            JSONObject text = c.body.getJSONObject("guaranteePlainText");
            JSONObject elg = elg(text == null ? null : text.getString("elgId"));
            if (elg.getIntValue("elgStatus") < 9) throw new Fail(400, "保函未提交");
            if (c.body.getString("guaranteeFileBase64") == null) throw new Fail(400, "缺少保函文件");
            long now = System.currentTimeMillis();
            elg.putAll(obj("elgStatus", 9, "decryptSuccess", true, "uploadTradeCenterTime", now,
                    "guaranteePlainText", text, "guaranteeFileBase64", c.body.get("guaranteeFileBase64")));
            return obj("uploadTradeCenterTime", now);
        });
        s.route("/chainstage/getProSectionById", c -> {
            JSONObject section = sections.get(c.body.get("platformId") + "|" + c.body.get("bidSectionId"));
            if (section == null) throw new Fail(404, "标段不存在");
            if (section.getBooleanValue("opened")) throw new Fail(BID_OPENED, "已开标", section);
            return section;
        });
        s.route("/elgappservice/getElgEncryptByIds", c -> {
            c.user();
            JSONArray infos = new JSONArray();
            for (Object id : StandInServer.array(c.body, "ids")) {
                JSONObject e = elgs.get(String.valueOf(id));
                if (e != null) {
                    infos.add(obj("elgId", e.get("elgId"), "elgStatus", e.get("elgStatus"),
                            "elgPushTradTime", e.get("elgPushTradTime")));
                }
            }
            return obj("elgEncryptInfos", infos);
        });
        s.route("/elgappservice/settingTag", c -> {
            c.user();
            elg(c.str("elgId")).put("tag", c.body.get("tag"));
            return null;
        });
    }

    /**
     * A guarantee; the returned object is live: set elgStatus, encryptedOrderId, decryptSuccess
     * (what the trading centre's decryption gave; true at first), read tag, elgPushTradTime,
     * guaranteePlainText, guaranteeFileBase64...
     */
    public JSONObject addElg(String elgId, String orderId, String companyId, String projectId, String sectionId) {
        synchronized (s) {
            JSONObject e = obj("elgId", elgId, "orderId", orderId, "companyId", companyId, "projectId", projectId,
                    "sectionId", sectionId, "elgStatus", 0, "decryptSuccess", true);
            elgs.put(elgId, e);
            return e;
        }
    }

    public JSONObject elg(String elgId) {
        synchronized (s) {
            JSONObject e = elgs.get(elgId);
            if (e == null) throw new Fail(404, "保函不存在");
            return e;
        }
    }

    /** A bid section of a platform; live: set "opened" (and "bidOpenTime"). */
    public JSONObject addSection(String platformId, String bidSectionId) {
        synchronized (s) {
            JSONObject e = obj("platformId", platformId, "bidSectionId", bidSectionId, "opened", false);
            sections.put(platformId + "|" + bidSectionId, e);
            return e;
        }
    }
}
