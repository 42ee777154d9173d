package cn.valvofen.lib.util.text;

/**
 * String checks and joins shared by every module.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(CharSequence s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /**
     * Joins the parts in order; a null part adds nothing.
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * "https://" + host + path, as DomainManager builds its URLs; a host that already names its
     * scheme keeps it.
     */
    public static String buildApiUrl(String host, String path) {
        String base = host == null ? "" : host;
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "https://" + base;
        }
        if (base.endsWith("/") && path != null && path.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return concat(base, path);
    }

    /**
     * A backup password: 6 to 20 characters, none of them whitespace.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }
}
