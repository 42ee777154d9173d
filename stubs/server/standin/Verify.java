package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.obj;

import standin.StandInServer.Fail;

/**
 * Verification and uploads: company search and join applications, personal ID verification
 * (/verify/personal/), and file uploads (/resource/: access token, upload, notify, private URL).
 * resourceType 2 marks a private resource, served only through a signed URL.
 */
public final class Verify {
    static final long ID_EXISTS = 4299262264305L;
    static final long ID_INVALID = 4299262264315L;

    private final StandInServer s;
    private final List<JSONObject> applications = new ArrayList<>();
    private final List<JSONObject> verifications = new ArrayList<>();
    /** serverToken -> resource */
    private final Map<String, JSONObject> resources = new LinkedHashMap<>();

    Verify(StandInServer s) {
        this.s = s;
        s.route("/company/search", c -> {
            c.user();
            JSONArray list = new JSONArray();
            JSONArray filters = StandInServer.array(c.body, "searchFilters");
            for (JSONObject company : s.companies.values()) {
                boolean match = !filters.isEmpty();
                for (Object f : filters) {
                    String word = ((JSONObject) f).getString("keyWord");
                    match &= word != null && !word.isEmpty() && company.getString("name").contains(word);
                }
                if (match) list.add(company);
            }
            return obj("companyList", list);
        });
        s.route("/group/application", c -> {
            String userId = c.userId();
            String companyId = c.str("companyId");
            if (!userId.equals(c.body.getString("userId"))) throw new Fail(403, "用户不匹配");
            if (!s.companies.containsKey(companyId)) throw new Fail(404, "企业不存在");
            if (s.isMember(companyId, userId)) throw new Fail(409, "已是企业成员");
            for (JSONObject a : applications) {
                if (a.get("companyId").equals(companyId) && a.get("userId").equals(userId)) {
                    return obj("bsApplication", a.get("id"));
                }
            }
            JSONObject a = obj("id", s.id("app"), "companyId", companyId, "userId", userId, "status", "pending");
            applications.add(a);
            return obj("bsApplication", a.get("id"));
        });
        s.route("/verify/personal/checkIdCard", c -> {
            c.user();
            return obj("exist", holder(validId(c.body.getString("idCard"))) != null);
        });
        s.route("/verify/personal/submit", c -> {
            JSONObject user = c.user();
            String name = c.body.getString("name");
            if (name == null || name.trim().length() < 2) throw new Fail(400, "姓名不合法");
            String idCard = validId(c.body.getString("idCard"));
            JSONObject holder = holder(idCard);
            if (holder != null && holder != user) throw new Fail(ID_EXISTS, "身份证号已存在");
            for (String side : new String[]{"idCardFrontResourceId", "idCardBackResourceId"}) {
                JSONObject r = resource(c.body.getString(side));
                if (r == null || !r.getBooleanValue("notified") || !r.get("userId").equals(user.get("userId"))) {
                    throw new Fail(400, "证件照片未上传");
                }
            }
            user.putAll(obj("name", name.trim(), "idCardNum", idCard));
            verifications.add(new JSONObject(c.body).fluentPut("userId", user.get("userId")));
            return null;
        });
        s.route("/resource/accessToken", c -> {
            String userId = c.userId();
            JSONArray list = StandInServer.array(c.body, "resources");
            if (list.isEmpty()) throw new Fail(400, "缺少参数 resources");
            JSONObject r = new JSONObject(true);
            r.putAll(list.getJSONObject(0));
            if (r.getString("fileHash") == null) throw new Fail(400, "缺少参数 fileHash");
            String token = StandInServer.random();
            String resourceId = s.id("res");
            String name = r.getString("fileName") == null ? resourceId : r.getString("fileName");
            r.putAll(obj("resourceId", resourceId, "serverToken", token, "userId", userId,
                    "resourceType", c.body.get("resourceType"), "fileKey", "/files/" + resourceId + "/" + name,
                    "fileUrl", s.url("/files/" + resourceId + "/" + name), "uploaded", false, "notified", false));
            resources.put(token, r);
            return obj("serverToken", token, "resourceId", resourceId, "fileKey", r.get("fileKey"),
                    "fileUrl", r.get("fileUrl"));
        });
        s.route("/resource/upload", c -> {
            JSONObject r = resources.get(c.query.get("serverToken"));
            if (r == null) throw new Fail(404, "上传凭证无效");
            if (!md5(c.bytes).equalsIgnoreCase(r.getString("fileHash"))) throw new Fail(400, "文件校验失败");
            s.putFile(r.getString("fileKey"), c.bytes, r.getIntValue("resourceType") == 2);
            r.put("uploaded", true);
            return obj("resourceId", r.get("resourceId"), "fileUrl", r.get("fileUrl"));
        });
        s.route("/resource/notify", c -> {
            JSONObject r = resources.get(c.str("serverToken"));
            if (r == null || !r.getBooleanValue("uploaded")) {
                throw new Fail(400, "文件未上传", obj("success", false));
            }
            r.put("notified", true);
            return obj("success", true, "resourceId", r.get("resourceId"), "fileUrl", r.get("fileUrl"));
        });
        s.route("/resource/url", c -> {
            String userId = c.userId();
            JSONObject r = resource(c.str("key"));
            if (r == null || !r.getBooleanValue("uploaded")) throw new Fail(404, "文件不存在");
            if (r.getIntValue("resourceType") != 2) return obj("url", r.get("fileUrl"));
            if (!userId.equals(r.get("userId"))) throw new Fail(403, "无权访问");
            String sign = StandInServer.random();
            s.signs.put(sign, r.getString("fileKey"));
            return obj("url", r.get("fileUrl") + "?sign=" + sign);
        });
    }

    // ---- reading ----

    /** Join applications: {id, companyId, userId, status}. */
    public List<JSONObject> applications() {
        synchronized (s) { return new ArrayList<>(applications); }
    }

    /** Submitted personal verifications: the request bodies with the userId. */
    public List<JSONObject> verifications() {
        synchronized (s) { return new ArrayList<>(verifications); }
    }

    /** Uploaded resources by resourceId, fileUrl or fileKey: {resourceId, fileUrl, uploaded, notified, ...}. */
    public JSONObject resource(String key) {
        synchronized (s) {
            for (JSONObject r : resources.values()) {
                for (String k : new String[]{"resourceId", "fileUrl", "fileKey"}) {
                    if (r.get(k).equals(key)) return r;
                }
            }
            return null;
        }
    }

    // ---- work ----

    private JSONObject holder(String idCard) {
        for (JSONObject u : s.users.values()) {
            if (idCard.equalsIgnoreCase(u.getString("idCardNum"))) return u;
        }
        return null;
    }

    /** An 18-character ID: 17 digits, a valid birth date and the ISO 7064 check character. */
    static String validId(String id) {
        boolean ok = id != null && id.matches("\\d{17}[\\dXx]");
        if (ok) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
            ok = "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
            try {
                java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                ok = false;
            }
        }
        if (!ok) throw new Fail(ID_INVALID, "身份证号不合法");
        return id;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
