/*
 * Keeps the current user's institution under the key "institution" through ProfileStore. The
 * constructor loads the saved copy and copies it onto the new object. fromSInstitution copies an
 * answer's fields on top, then fills institutionCode and instId from code and id. save writes the
 * whole object back, and clear resets the fields and saves at once.
 */
package com.quanevan.tyty.common.model.user;

import android.content.Context;
import android.text.TextUtils;

/**
 * The current user's institution as the backend answered it, kept in SharedPreferences.
 */
public class MyInstitution {
    private static final String KEY = "institution";

    /**
     * transient, which Gson and Java serialization skip, so the Context stays out of the stored
     * form; it is needed only by load and save.
     */
    private transient Context context;

    public String id;
    public String instId;
    public String code = "";
    public String institutionCode;
    public String title;
    public String desc;
    public String logoUrl;
    public String homeUrl;
    public String bgImgUrl;
    public String paymentUrl;
    public String tytyPaymentAdUrl;
    public String webPopupMessage;
    public String wechatProgUrl;
    public String wechatProgTitle;
    public String wcProgAddQrCodeUrl;
    public String adQrCodeUrl;
    public String[] lans;
    public int chatType;
    public int liveStudentUpperLimit;
    public boolean isTytyPayment;
    public boolean hasDubbing;
    public boolean hasFriend;
    public boolean hasHiddenBill;
    public boolean canTeacherArrangeCourse;
    public boolean canEvaluate;
    public boolean supportRememberWord;
    public boolean hasPublicTextbooks;
    public boolean hasDubbingCategory;
    public boolean hasExaminationPaper;
    public boolean showNationalGeographic;
    public boolean supportRaz;
    public boolean hasOnlineUsers;
    public boolean hasLevelTest;
    public boolean selfmadeAuthorized;
    public boolean hasProhibitLive;
    public boolean openActivityCenter;
    public boolean allowSelfMade;
    public boolean isPageinDependentStudy;
    public InstExtendConfig instExtendConfig = new InstExtendConfig();

    public MyInstitution(Context context) {
        this.context = context;
        MyInstitution stored = ProfileStore.load(context, KEY, MyInstitution.class);
        // With nothing stored, the object keeps its field defaults: code is "" and
        // instExtendConfig is a new, all-false config.
        if (stored != null) {
            ProfileStore.copy(stored, this);
        }
    }

    public void fromSInstitution(Object institution) {
        ProfileStore.copy(institution, this);
        // If the copy left instExtendConfig null, a fresh config is put back, so readers of its
        // switches get an object.
        if (instExtendConfig == null) {
            instExtendConfig = new InstExtendConfig();
        }
        // Example: an answer with code "A1" and no institutionCode ends with institutionCode "A1".
        if (TextUtils.isEmpty(institutionCode)) {
            institutionCode = code;
        }
        instId = id; // the institution answered (SInstitution) has only its id
    }

    public void setWebPopupMessage(String message) {
        webPopupMessage = message;
    }

    public void save() {
        ProfileStore.save(context, KEY, this);
    }

    public void clear() {
        // Copies the values of a fresh instance over this one. The lines after it set the identity
        // fields and the config explicitly, and save writes the cleared state, so a later
        // constructor loads it too.
        ProfileStore.copy(new MyInstitution(null), this);
        id = null;
        code = "";
        institutionCode = null;
        title = null;
        chatType = 0;
        instExtendConfig = new InstExtendConfig();
        save();
    }

    public boolean hasPaymentUrl() {
        return !TextUtils.isEmpty(paymentUrl);
    }

    public boolean isOpenActivityCenter() {
        return openActivityCenter;
    }

    public boolean canEvaluate() {
        return canEvaluate;
    }

    public boolean isQualityAdvanced() {
        // Answers false instead of throwing when instExtendConfig is null.
        return instExtendConfig != null && instExtendConfig.qualityAdvanced;
    }
}
