package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.obj;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * The cloud-shield (SHENSI) endpoints under /cloudshield/ (one per ShenSiConfig URL getter:
 * getXxxUrl is /cloudshield/xxx): tickets, user-key labels and their backups per
 * user, cert orders, sign-key requests and the shields made from them, shield auth and grants.
 * Key formats follow the DOE SDK stand-in: public keys are base64 SubjectPublicKeyInfo; authInfos
 * is a JSON array of texts whose position is the authInfoIndex.
 */
public final class CloudShield {
    static final long ALREADY_GRANTED = 112274740085761L;
    static final long ORDER_REFUSED = 112274740085787L;
    private static final Provider BC = new BouncyCastleProvider();

    private final StandInServer s;
    private final Map<String, String> userKeys = new HashMap<>();
    private final Map<String, List<JSONObject>> backups = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> shields = new LinkedHashMap<>();
    private final Map<String, JSONObject> auths = new HashMap<>();
    private final Set<String> grants = new HashSet<>();

    CloudShield(StandInServer s) {
        this.s = s;
        s.route("/cloudshield/requestTicket", c -> {
            c.user();
            return obj("ticket", StandInServer.random());
        });
        s.route("/cloudshield/serverUserKey", c -> {
            String label = userKeys.get(c.userId());
            return obj("userKeyLabel", label == null ? "" : label);
        });
        s.route("/cloudshield/userInfo", c -> {
            c.user();
            JSONArray list = new JSONArray();
            for (Object id : StandInServer.array(c.body, "userIds")) {
                JSONObject u = s.users.get(String.valueOf(id));
                if (u != null) {
                    list.add(obj("userId", u.get("userId"), "name", u.get("name"), "telephone", u.get("telephone")));
                }
            }
            return obj("userList", list);
        });
        s.route("/cloudshield/userCompanyAdmin", c -> {
            String userId = c.userId();
            JSONArray list = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (Map<String, Boolean> m : s.members.values()) {
                if (!m.containsKey(userId)) continue;
                for (Map.Entry<String, Boolean> e : m.entrySet()) {
                    JSONObject u = s.users.get(e.getKey());
                    if (e.getValue() && !e.getKey().equals(userId) && u != null && seen.add(e.getKey())) {
                        list.add(obj("userId", e.getKey(), "telephone", u.get("telephone")));
                    }
                }
            }
            return obj("bsGCompanyUserInfoList", list);
        });
        s.route("/cloudshield/notifyServerSignKeyReq", this::notifySignKeyReq);
        s.route("/cloudshield/initShieldAuth", c -> {
            JSONObject shield = ownShield(c, c.str("shield"));
            return openAuth(shield, c.str("companyId"));
        });
        s.route("/cloudshield/grantAuthByServer", c -> grant(c, "server"));
        s.route("/cloudshield/cloudGrantAuthByServer", c -> grant(c, "cloud"));
        s.route("/cloudshield/queryShield", c -> {
            String userId = c.userId();
            JSONObject shield = shields.get(c.str("shieldId"));
            if (shield == null || !(userId.equals(shield.getString("userId")) || grantedToMember(shield, userId))) {
                throw new Fail(404, "云盾不存在");
            }
            String type = c.body.getString("certificateType");
            JSONArray userCa = new JSONArray();
            for (Object o : shield.getJSONArray("userCa")) {
                if (type == null || type.equals(((JSONObject) o).getString("caType"))) userCa.add(o);
            }
            return obj("cloudShieldSummary", obj("shieldId", shield.get("shieldId"), "userCa", userCa));
        });
        s.route("/cloudshield/saveUserKeyToServer", c -> {
            String userId = c.userId();
            String label = c.str("userKeyLabel");
            String old = userKeys.get(userId);
            if (old != null && !old.equals(label)) throw new Fail(409, "用户密钥已存在");
            userKeys.put(userId, label);
            addBackups(userId, StandInServer.array(c.body, "backInfoList"), true);
            return null;
        });
        s.route("/cloudshield/backupUserKeyToServer", c -> {
            addBackups(c.userId(), StandInServer.array(c.body, "backInfoList"), true);
            return null;
        });
        s.route("/cloudshield/backupOtherUser", c -> {
            addBackups(c.userId(), StandInServer.array(c.body, "backupInfoList"), false);
            return null;
        });
        s.route("/cloudshield/usePersonalSignReq", c -> {
            String userId = c.userId();
            JSONObject last = null;
            for (JSONObject sh : shields.values()) {
                if (userId.equals(sh.getString("userId"))) last = sh;
            }
            if (last == null) throw new Fail(404, "未申请个人签名密钥");
            JSONObject sm2 = last.getJSONArray("userCa").getJSONObject(0);
            return obj("licToken", sm2.get("licToken"), "signPubKey", sm2.get("pubKey"),
                    "signKeyLabel", sm2.get("keyLable"));
        });
        s.route("/cloudshield/backupedList", c -> {
            List<JSONObject> list = backups.get(c.userId());
            return obj("backupUserList", list == null ? new ArrayList<>() : list);
        });
    }

    // ---- seeding and reading ----

    /** A cert order the app's sign-key request names (its orderId). */
    public void addCertOrder(String orderId, String caId, String caUserId, String companyId) {
        synchronized (s) {
            orders.put(orderId, obj("orderId", orderId, "caId", caId, "caUserId", caUserId, "companyId", companyId));
        }
    }

    public String userKeyLabel(String userId) {
        synchronized (s) { return userKeys.get(userId); }
    }

    /** The user's key backups: {userId, phone, name, isCompanyUser}. */
    public List<JSONObject> backups(String userId) {
        synchronized (s) {
            List<JSONObject> list = backups.get(userId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** A shield: {shieldId, userId, orderId, signKeyRequest, rsaSignKeyRequest, userCa:[...]}. */
    public JSONObject shield(String shieldId) {
        synchronized (s) { return shields.get(shieldId); }
    }

    /** An auth: {authId, shieldId, companyId, authInfos, tranOwner, granted, kind, retAuthSignInfos...}. */
    public JSONObject auth(String authId) {
        synchronized (s) { return auths.get(authId); }
    }

    public boolean granted(String shieldId, String companyId) {
        synchronized (s) { return grants.contains(shieldId + "|" + companyId); }
    }

    /** Opens an auth of a shield for a company, as initShieldAuth does: {authId, authInfos, tranOwner}. */
    public JSONObject openAuth(String shieldId, String companyId) {
        synchronized (s) { return openAuth(shields.get(shieldId), companyId); }
    }

    // ---- work ----

    private Object notifySignKeyReq(Call c) {
        String userId = c.userId();
        JSONObject order = orders.get(c.str("orderId"));
        if (order == null) throw new Fail(ORDER_REFUSED, "订单不存在");
        if (order.containsKey("shieldId")) throw new Fail(ORDER_REFUSED, "订单已提交签名密钥请求");
        JSONArray userCa = new JSONArray();
        userCa.add(caEntry(order, c.str("signKeyRequest"), 3, "SM2"));
        String rsa = c.body.getString("rsaSignKeyRequest");
        if (rsa != null && !rsa.isEmpty()) userCa.add(caEntry(order, rsa, 4, "RSA"));
        String shieldId = s.id("shield");
        shields.put(shieldId, obj("shieldId", shieldId, "userId", userId, "orderId", order.get("orderId"),
                "companyId", order.get("companyId"), "signKeyRequest", c.body.get("signKeyRequest"),
                "rsaSignKeyRequest", rsa, "userCa", userCa));
        order.put("shieldId", shieldId);
        return obj("cloudShieldId", shieldId);
    }

    /**
     * A sign-key request is a base64 PKCS#10 request signed by the new key: subject CN = key
     * label, challengePassword = the key's licToken.
     */
    private static JSONObject caEntry(JSONObject order, String request, int caType, String algorithm) {
        String label;
        String licToken;
        String pubKey;
        try {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(request));
            SubjectPublicKeyInfo key = csr.getSubjectPublicKeyInfo();
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(key))) {
                throw new IllegalArgumentException("signature");
            }
            label = IETFUtils.valueToString(csr.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue());
            Attribute[] password = csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_challengePassword);
            licToken = ((ASN1String) password[0].getAttrValues().getObjectAt(0)).getString();
            pubKey = Base64.getEncoder().encodeToString(key.getEncoded());
        } catch (Exception e) {
            throw new Fail(400, "签名密钥请求无效");
        }
        return obj("caId", order.get("caId"), "caUserId", order.get("caUserId"), "caType", caType,
                "algorithm", algorithm, "keyLable", label, "licToken", licToken, "pubKey", pubKey);
    }

    private JSONObject ownShield(Call c, String shieldId) {
        JSONObject shield = shields.get(shieldId);
        if (shield == null || !c.userId().equals(shield.getString("userId"))) throw new Fail(404, "云盾不存在");
        return shield;
    }

    private boolean grantedToMember(JSONObject shield, String userId) {
        for (String g : grants) {
            String[] p = g.split("\\|", 2);
            if (p[0].equals(shield.getString("shieldId")) && s.isMember(p[1], userId)) return true;
        }
        return false;
    }

    /** One authInfo per key of the shield: base64 of the text the key owner signs. */
    private JSONObject openAuth(JSONObject shield, String companyId) {
        if (shield == null) throw new Fail(404, "云盾不存在");
        String shieldId = shield.getString("shieldId");
        String orderCompany = shield.getString("companyId");
        if (orderCompany != null && !orderCompany.equals(companyId)) throw new Fail(403, "企业不匹配");
        if (grants.contains(shieldId + "|" + companyId)) throw new Fail(ALREADY_GRANTED, "已授权");
        JSONArray infos = new JSONArray();
        for (int i = 0; i < shield.getJSONArray("userCa").size(); i++) {
            String text = "grant:" + shieldId + ":" + companyId + ":" + i + ":" + StandInServer.random();
            infos.add(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        }
        String authId = s.id("auth");
        JSONObject auth = obj("authId", authId, "shieldId", shieldId, "companyId", companyId,
                "authInfos", infos.toJSONString(), "tranOwner", companyId, "granted", false);
        auths.put(authId, auth);
        return obj("authId", authId, "authInfos", auth.get("authInfos"), "tranOwner", companyId);
    }

    /** Every authInfo index needs a non-empty sign; then the shield is granted to the company. */
    private Object grant(Call c, String kind) {
        JSONObject auth = auths.get(c.str("authId"));
        if (auth == null) throw new Fail(404, "授权不存在");
        ownShield(c, auth.getString("shieldId"));
        if (auth.getBooleanValue("granted")) throw new Fail(ALREADY_GRANTED, "已授权");
        JSONArray signs = StandInServer.array(c.body, "retAuthSignInfos");
        int n = JSON.parseArray(auth.getString("authInfos")).size();
        Set<Integer> signed = new HashSet<>();
        for (int i = 0; i < signs.size(); i++) {
            JSONObject sign = signs.getJSONObject(i);
            String value = sign == null ? null : sign.getString("sign");
            if (value != null && !value.isEmpty()) signed.add(sign.getIntValue("authInfoIndex"));
        }
        for (int i = 0; i < n; i++) {
            if (!signed.contains(i)) throw new Fail(400, "授权签名不完整");
        }
        auth.putAll(obj("granted", true, "kind", kind, "retAuthSignInfos", signs,
                "retReceverReqSign", c.body.get("retReceverReqSign")));
        grants.add(auth.getString("shieldId") + "|" + auth.getString("companyId"));
        return null;
    }

    /** Backups of the user's key, at most five, one per phone ("phone" or "telephone"). */
    private void addBackups(String userId, JSONArray list, boolean company) {
        if (userKeys.get(userId) == null) throw new Fail(404, "用户密钥未创建");
        List<JSONObject> have = backups.computeIfAbsent(userId, k -> new ArrayList<>());
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject b = list.getJSONObject(i);
            String phone = b.getString("phone") != null ? b.getString("phone") : b.getString("telephone");
            if (phone == null || phone.isEmpty()) throw new Fail(400, "缺少手机号");
            boolean known = false;
            for (JSONObject h : have) known |= phone.equals(h.getString("phone"));
            for (JSONObject h : added) known |= phone.equals(h.getString("phone"));
            if (known) continue;
            String id = b.getString("userId");
            JSONObject u = id == null ? null : s.users.get(id);
            String name = b.getString("name") != null ? b.getString("name") : u != null ? u.getString("name") : null;
            added.add(obj("userId", id, "phone", phone, "name", name, "isCompanyUser", company));
        }
        if (have.size() + added.size() > 5) throw new Fail(400, "备份超过最大个数");
        have.addAll(added);
    }
}
