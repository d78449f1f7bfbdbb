package dj.dd.voicelockscreen.constants;

/**
 * Information related to the application:
 * application name, privacy url, app store link, support email
 */

public class AppInfo {

    /**
     * Empty strings mean no support address or policy URL is configured; WebActivity loads
     * privacyPolicyUrl as is.
     */
    public static String supportEmail = "";
    public static String privacyPolicyUrl = "";
    public static String appName = "Voice Lock Screen";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=dj.dd.voicelockscreen";
}
