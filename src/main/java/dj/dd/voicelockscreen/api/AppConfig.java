package dj.dd.voicelockscreen.api;

import java.util.ArrayList;

/**
 * Settings of the app-links server and the lists filled from it: the top and more lists by
 * SplashActivity, iconUrls, names and links by ExitActivity.
 */
public class AppConfig {

    /**
     * Address of the app-links server. The system property "appservice.url" points it at another
     * server, such as the stand-in on this machine.
     */
    public static String serverUrl = System.getProperty("appservice.url",
            "http://appservice.example");
    public static String appId = "dj.dd.voicelockscreen";
    public static String appFolder = "voicelockscreen";

    public static final ArrayList<String> topIconUrls = new ArrayList<>();
    public static final ArrayList<String> topNames = new ArrayList<>();
    public static final ArrayList<String> topLinks = new ArrayList<>();
    public static final ArrayList<String> moreIconUrls = new ArrayList<>();
    public static final ArrayList<String> moreNames = new ArrayList<>();
    public static final ArrayList<String> moreLinks = new ArrayList<>();
    public static final ArrayList<String> iconUrls = new ArrayList<>();
    public static final ArrayList<String> names = new ArrayList<>();
    public static final ArrayList<String> links = new ArrayList<>();
}
