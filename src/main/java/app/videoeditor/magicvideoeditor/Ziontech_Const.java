/*
 * Static, mutable app-wide settings: ad switches and unit IDs, plus the privacy policy and ad
 * service base URLs that Splash_Screen posts to.
 */
package app.videoeditor.magicvideoeditor;

public class Ziontech_Const {


    public static boolean isActive_adMob = true;

    public static String StartApp_id = "YOUR_STARTAPP_APP_ID";


    /**
     * Defaults to false until assigned; duration_adapter builds an AdMob interstitial only when it
     * is true.
     */
    public static boolean ADMOB_FETCH_IDS;
    public static String PRIVACY_POLICY = "http://policy-cdn.example/privacy/policy.htm";
    public static String ADMOB_APP_ID = "";
    public static String ADMOB_INTER_AD = "";
    public static String ADMOB_BANNER_AD = "";
    public static String ADMOB_NATIVE_AD = "";
    public static String AD_SERVICE = "http://adservice.example/";

}
