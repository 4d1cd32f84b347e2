package com.quanevan.service.user.model;

import com.quanevan.service.social.model.InstExtendConfig;

import java.io.Serializable;

public class SInstitution implements Serializable {
    public String id;
    public InstExtendConfig instExtendConfig;
    public String title;
    // The institution's code and the switches of its content (MyInstitution takes them by name).
    public String code;
    public boolean hasDubbing;
    public boolean showNationalGeographic;
    // The institution's web pages (home, payment, payment ad, parent mini-program); MyInstitution takes them by name.
    public String homeUrl;
    public String paymentUrl;
    public String tytyPaymentAdUrl;
    public String wechatProgUrl;
    public String wechatProgTitle;
}
