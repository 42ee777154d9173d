/*
 * Keeps the signed-in user and an extra-data JSON string in the KVManager key-value store, and
 * holds the user in a static field so it is parsed only once. getCurrentUser fills that field
 * lazily from the stored JSON. The telephone, token and user-id getters go through it and turn a
 * missing user or a missing field into an empty string. The clear methods and refreshUserId drop
 * the in-memory user, the stored entries, or both. This class only reads and removes the user
 * entry under USER_ID_KEY and never writes it.
 */
package cn.valvofen.lib.util.utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.io.KVManager;

public class AuthManager {

    private static final String KEY_EXTRA_DATA = "key_extra_data";

    /**
     * clearStoredUser also nulls the in-memory user, so after this call both the user and the
     * extra data are gone from memory and storage.
     */
    public static void clearAll() {
        clearStoredUser();
        clearExtraData();
    }

    public static void clearExtraData() {
        KVManager.remove(KEY_EXTRA_DATA);
    }

    /**
     * Only the in-memory copy is dropped; the next getCurrentUser parses the stored JSON again.
     */
    public static void clearCachedUser() {
        AuthManager.currentUser = null;
    }


    public static void clearStoredUser() {
        currentUser = null;
        KVManager.remove(USER_ID_KEY);
    }

    /**
     * Never returns null: an empty stored string, or JSON that parses to null, gives a fresh
     * AuthExtraData.
     */
    public static AuthExtraData getExtraData() {
        String dataRaw = KVManager.getString(KEY_EXTRA_DATA);
        AuthExtraData extraData;
        if (StringUtils.isNotEmpty(dataRaw)) {
            extraData = JsonUtils.fromJson(dataRaw, AuthExtraData.class);
        } else {
            extraData = null;
        }
        if (extraData == null) {
            extraData = new AuthExtraData();
        }
        return extraData;
    }

    /**
     * Returns an empty string, not null, when no user is stored or the user has no telephone;
     * getUserToken and getUserId follow the same rule.
     */
    public static String getUserTelephone() {
        BSUser user = getCurrentUser();
        String phone = user != null ? user.getTelephone() : null;
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public static String getUserToken() {
        BSUser user = getCurrentUser();
        String token = user != null ? user.getToken() : null;
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Null means "not loaded yet"; getCurrentUser fills it, and the clear methods reset it.
     */
    private static BSUser currentUser = null;

    public static BSUser getCurrentUser() {
        if (null != currentUser) return currentUser;

        // 内存中没有时从本地存储读取
        String userJson = KVManager.getString(USER_ID_KEY);

        // With no stored JSON the method returns null and leaves the field null, so every later
        // call reads storage again.
        if (StringUtils.isNotEmpty(userJson)) {
            currentUser = JsonUtils.fromJson(userJson, BSUser.class);
            return currentUser;
        }
        return null;
    }

    /**
     * Unlike getCurrentUser, this does not read storage, so before the first getCurrentUser call
     * it returns an empty BSUser even when a user is stored.
     */
    @NonNull
    public static BSUser getCurrentUserOrEmpty() {
        if (null != currentUser) return currentUser;
        return new BSUser();
    }


    public static String getUserId() {
        BSUser user = getCurrentUser();
        String userId = user != null ? user.getUserId() : null;
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    private static final String USER_ID_KEY = "LocalStorageUserIdKey";

    public static void saveExtraData(String json) {
        KVManager.putString(KEY_EXTRA_DATA, json);
    }

    /**
     * The userId value itself is never saved. refreshUserId("u1") only drops the memory copy so
     * the next read reloads it, while refreshUserId("") or null also removes the stored user.
     */
    public static void refreshUserId(String userId) {
        clearCachedUser();
        if (StringUtils.isEmpty(userId)) {
            clearStoredUser();
        }
    }

    @Keep
    public static class BSUser {
        private String name;
        private String telephone;
        private String userId;
        private String idCardNum;
        private String token;

        public String getIdCardNum() {
            return idCardNum;
        }

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("BSUser{");
            sb.append("userId='").append(userId).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", telephone='").append(telephone).append('\'');
            sb.append(", token='").append(token).append('\'');
            sb.append(", idCardNum='").append(idCardNum).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
