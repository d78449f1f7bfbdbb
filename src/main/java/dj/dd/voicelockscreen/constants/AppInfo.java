package dj.dd.voicelockscreen.constants;

/**
 * Information related to the application:
 * application name, privacy url, app store link, the server's ac_link
 */

public class AppInfo {

    /**
     * Empty strings mean no ac link or policy URL is configured; WebActivity loads
     * privacyPolicyUrl as is.
     */
    public static String acLink = "";
    public static String privacyPolicyUrl = "";
    public static String appName = "Voice Lock Screen";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=dj.dd.voicelockscreen";
}
