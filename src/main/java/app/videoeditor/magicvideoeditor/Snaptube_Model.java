/*
 * Holds ad placement IDs and ad switches as plain values, with no logic of its own. Every field is
 * public and also has a getter and setter that read or write it directly, so both kinds of access
 * see the same value.
 */
package app.videoeditor.magicvideoeditor;

public class Snaptube_Model {

    public String admob_interid;
    public String admob_appid;
    /**
     * Each fb_ field holds one placement string; MyApplication reads fields named
     * fb_interad_mainbtn, fb_interad_nextbtn, fb_interad_slctaudio and fb_interad_savabtn from
     * entry 0 of Splash_Screen.chatstyle_data.
     */
    public String fb_interad_splash;
    public String fb_bannerad;
    public String fb_interad_mainbtn;
    public String fb_interad_nextbtn;
    public String fb_interad_savabtn;
    public String fb_interad_slctaudio;
    public String fb_interad_homebtn;
    public String fb_nativead;
    /**
     * A boxed Boolean, so it is null until set, and unboxing it in a plain boolean test would then
     * throw.
     */
    public Boolean check_localad;
    /**
     * A string, unlike check_localad, so any test on it compares text; it is also null until set.
     */
    public String check_ad;

    /**
     * The accessors do no checks and no conversion, so a null passes through unchanged.
     */
    public String getFb_interad_splash() {
        return fb_interad_splash;
    }

    public void setFb_interad_splash(String fb_interad_splash) {
        this.fb_interad_splash = fb_interad_splash;
    }

    public Boolean getCheck_localad() {
        return check_localad;
    }

    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getCheck_ad() {
        return check_ad;
    }

    public void setCheck_ad(String check_ad) {
        this.check_ad = check_ad;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }


    public String getFb_bannerad() {
        return fb_bannerad;
    }

    public void setFb_bannerad(String fb_bannerad) {
        this.fb_bannerad = fb_bannerad;
    }

    public String getFb_interad_mainbtn() {
        return fb_interad_mainbtn;
    }

    public void setFb_interad_mainbtn(String fb_interad_mainbtn) {
        this.fb_interad_mainbtn = fb_interad_mainbtn;
    }

    public String getFb_interad_nextbtn() {
        return fb_interad_nextbtn;
    }

    public void setFb_interad_nextbtn(String fb_interad_nextbtn) {
        this.fb_interad_nextbtn = fb_interad_nextbtn;
    }

    public String getFb_interad_slctaudio() {
        return fb_interad_slctaudio;
    }

    public void setFb_interad_slctaudio(String fb_interad_slctaudio) {
        this.fb_interad_slctaudio = fb_interad_slctaudio;
    }

    public String getFb_interad_savabtn() {
        return fb_interad_savabtn;
    }

    public void setFb_interad_savabtn(String fb_interad_savabtn) {
        this.fb_interad_savabtn = fb_interad_savabtn;
    }

    public String getFb_interad_homebtn() {
        return fb_interad_homebtn;
    }

    public void setFb_interad_homebtn(String fb_interad_homebtn) {
        this.fb_interad_homebtn = fb_interad_homebtn;
    }

    public String getFb_nativead() {
        return fb_nativead;
    }

    public void setFb_nativead(String fb_nativead) {
        this.fb_nativead = fb_nativead;
    }
}
