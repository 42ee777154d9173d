/*
 * Creates both implementations once, when the class is loaded, and hands the same instances to
 * every caller, keyed by platform.
 */
package securityplatform;

import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;

import java.util.EnumMap;
import java.util.Map;

import sanwei.SanweiSecurityImpl;

/**
 * Holds the one implementation of each security platform: SANWEI (phone shield) and SHENSI
 * (cloud shield).
 */
public class SecurityPlatformManager {

    /**
     * EnumMap keyed by platform; a platform without an entry, or null, gives null from
     * getSecurity.
     */
    private static final Map<EnumSecurityPlatform, ISecurity> securities = new EnumMap<>(EnumSecurityPlatform.class);

    static {
        securities.put(EnumSecurityPlatform.SANWEI, new SanweiSecurityImpl());
        securities.put(EnumSecurityPlatform.SHENSI, new ShenSiSecurityImpl());
    }

    public static ISecurity getSecurity(EnumSecurityPlatform platform) {
        return securities.get(platform);
    }

    /**
     * 按是否云盾选平台：云盾为SHENSI，手机盾为SANWEI
     */
    public static ISecurity getSecurityByShield(boolean cloudShield) {
        // true selects SHENSI and false selects SANWEI; there is no null case because the argument
        // is primitive.
        return getSecurity(cloudShield ? EnumSecurityPlatform.SHENSI : EnumSecurityPlatform.SANWEI);
    }
}
