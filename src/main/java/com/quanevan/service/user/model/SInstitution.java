package com.quanevan.service.user.model;

import com.quanevan.service.social.model.InstExtendConfig;

import java.io.Serializable;

public class SInstitution implements Serializable {
    public String id;
    public InstExtendConfig instExtendConfig;
    public String title;
    // The institution's code and whether it shows the NG readers; MyInstitution takes them by name.
    public String code;
    public boolean showNationalGeographic;
    // The institution's web pages (home, payment, payment ad, parent mini-program); MyInstitution takes them by name.
    public String homeUrl;
    public String paymentUrl;
    public String tytyPaymentAdUrl;
    public String wechatProgUrl;
    public String wechatProgTitle;
    // Whether the institution's users may have friends; MyInstitution takes it by name.
    public boolean hasFriend;
    // Which chats the institution has (a bit set: 1 private, 2 group, 4 class, 8 school); MyInstitution takes it by name.
    public int chatType;
    // The institution's content switches (public textbooks, dubbing, exam papers, word books, self-made
    // content); MyInstitution takes them by name.
    public boolean hasPublicTextbooks;
    public boolean hasDubbing;
    public boolean hasDubbingCategory;
    public boolean hasExaminationPaper;
    public boolean supportRememberWord;
    public boolean hasLevelTest;
    public boolean allowSelfMade;
    // The languages the institution offers (eLan names; the settings' language row); MyInstitution takes them by name.
    public String[] lans;
}
