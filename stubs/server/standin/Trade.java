package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Set;

import static standin.StandInServer.obj;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * The scanned channels of the trade (/trade/): a bidding client opens a channel for a company
 * (its QR code and uuid), then puts envelopes to decrypt or a digest to sign; the app fetches
 * them, hands back what it decrypted or signed (kept on the channel), or closes the channel.
 * Content status: -1 closed, 0 nothing put yet (keep polling), 1 ready.
 */
public final class Trade {
    private final StandInServer s;
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();

    Trade(StandInServer s) {
        this.s = s;
        s.route("/trade/getDecryptContent", c -> {
            JSONObject ch = content(c, "decrypt");
            JSONObject r = obj("uuid", ch.get("uuid"), "status", status(ch));
            if (status(ch) == 1) {
                r.putAll(obj("decryptInfos", ch.get("decryptInfos"), "thirdPubKey", ch.get("thirdPubKey"),
                        "algorithm", ch.get("algorithm")));
            }
            return r;
        });
        s.route("/trade/submitDecryptResult", c -> {
            JSONObject ch = open(c, "decrypt");
            Set<String> known = new HashSet<>();
            for (Object o : ch.getJSONArray("decryptInfos")) known.add(((JSONObject) o).getString("encryptedSecret"));
            JSONArray results = StandInServer.array(c.body, "decryptInfos");
            for (int i = 0; i < results.size(); i++) {
                if (!known.contains(results.getJSONObject(i).getString("encryptedSecret"))) {
                    throw new Fail(400, "未知的加密信息");
                }
            }
            ch.getJSONArray("decryptResults").addAll(results);
            return null;
        });
        s.route("/trade/getSignatureContent", c -> {
            JSONObject ch = content(c, "sign");
            ch.putAll(obj("shieldId", c.body.get("shieldId"), "caUserId", c.body.get("caUserId"),
                    "cloudShield", c.body.get("cloudShield")));
            return signContent(ch);
        });
        s.route("/trade/uploadCert", c -> {
            open(c, "sign").getJSONArray("certs").add(c.body);
            return null;
        });
        s.route("/trade/submitSignResult", c -> {
            JSONObject ch = open(c, "sign");
            JSONObject result = c.body.getJSONObject("signResult");
            if (result == null || !ch.getString("fileDigest").equals(result.getString("fileDigest"))) {
                throw new Fail(400, "摘要不一致");
            }
            ch.getJSONArray("signResults").add(result);
            return null;
        });
        s.route("/trade/closeChannel", c -> {
            find(c).put("closed", true);
            return null;
        });
        s.route("/trade/appGetSignatureInfo", c -> {
            c.user();
            JSONObject last = null;
            for (JSONObject ch : channels.values()) {
                if ("sign".equals(ch.get("kind")) && !ch.getBooleanValue("closed")
                        && ch.get("companyId").equals(c.str("companyId"))
                        && (ch.get("platformId") == null || ch.get("platformId").equals(c.body.get("platformId")))) {
                    last = ch;
                }
            }
            return last == null ? obj("status", 0) : signContent(last).fluentPut("qrCode", last.get("qrCode"));
        });
    }

    // ---- seeding and reading ----

    /** Opens a channel for a company; returns its QR code. */
    public String openChannel(String companyId) {
        synchronized (s) {
            String qrCode = "qr-" + StandInServer.random();
            channels.put(qrCode, obj("qrCode", qrCode, "uuid", StandInServer.random(), "companyId", companyId,
                    "closed", false, "decryptResults", new JSONArray(), "signResults", new JSONArray(),
                    "certs", new JSONArray()));
            return qrCode;
        }
    }

    /** Puts envelopes (EncryptInfo objects) to decrypt, with the third party's key and algorithm. */
    public void putEnvelopes(String qrCode, String thirdPubKey, Integer algorithm, List<JSONObject> decryptInfos) {
        synchronized (s) {
            channels.get(qrCode).putAll(obj("kind", "decrypt", "thirdPubKey", thirdPubKey, "algorithm", algorithm,
                    "decryptInfos", new JSONArray(new ArrayList<>(decryptInfos))));
        }
    }

    /** Puts a digest to sign: signType, fileDigest and the CA signInfo or the PUHUA puhuaInfo. */
    public void putDigest(String qrCode, int signType, String fileDigest, JSONObject signInfo, JSONObject puhuaInfo) {
        synchronized (s) {
            channels.get(qrCode).putAll(obj("kind", "sign", "signType", signType, "fileDigest", fileDigest,
                    "signInfo", signInfo, "puhuaInfo", puhuaInfo));
        }
    }

    /**
     * The live channel: qrCode, uuid, companyId, platformId (settable), closed, what was put, and
     * what the app handed back: decryptResults, signResults, certs.
     */
    public JSONObject channel(String qrCode) {
        synchronized (s) { return channels.get(qrCode); }
    }

    // ---- work ----

    private JSONObject find(Call c) {
        c.user();
        String qrCode = c.body.getString("qrCode");
        String uuid = c.body.getString("uuid");
        for (JSONObject ch : channels.values()) {
            if (ch.get("qrCode").equals(qrCode) || ch.get("uuid").equals(uuid)) return ch;
        }
        throw new Fail(404, "二维码无效");
    }

    private JSONObject content(Call c, String kind) {
        JSONObject ch = find(c);
        if (!ch.get("companyId").equals(c.body.getString("companyId"))) throw new Fail(403, "企业不匹配");
        if (ch.get("kind") != null && !kind.equals(ch.get("kind"))) throw new Fail(400, "通道类型不符");
        return ch;
    }

    private JSONObject open(Call c, String kind) {
        JSONObject ch = find(c);
        if (ch.getBooleanValue("closed")) throw new Fail(410, "通道已关闭");
        if (!kind.equals(ch.get("kind"))) throw new Fail(400, "通道类型不符");
        return ch;
    }

    private static int status(JSONObject ch) {
        return ch.getBooleanValue("closed") ? -1 : ch.get("kind") == null ? 0 : 1;
    }

    private static JSONObject signContent(JSONObject ch) {
        JSONObject r = obj("uuid", ch.get("uuid"), "status", status(ch));
        if (status(ch) == 1) {
            r.putAll(obj("signType", ch.get("signType"), "fileDigest", ch.get("fileDigest"),
                    "signInfo", ch.get("signInfo"), "puhuaInfo", ch.get("puhuaInfo")));
        }
        return r;
    }
}
