package com.quanevan.tyty.common.activity.exchangeCode;

/* generated-by-core */
public class SuperExchangeBase {
    public String contentTitle;
    public Object activity;
    public String contentId;
    public int contentType;
    public int bookType;
    public Object activeCodes;
    public Object callback;
    public static Object getInstance(Object a0) {
        return null;
    }
    public static String getMallUrl(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }
    public String buildOneCodeHint(Object a0, Object a1) {
        return null;
    }
    public String buildMultiCodeHint(Object a0, Object a1) {
        return null;
    }
    public String buildNoExchangeTip(Object a0) {
        return null;
    }
    public void showConfirmDialog(Object a0, Object a1, Object a2, Object a3) {}
    protected String getSrcCode() {
        return null;
    }
    protected void loadIntentData() {}
    protected Object requestActiveCodes() {
        return null;
    }
    protected void onCodeSubmit(Object a0) {}
    protected void submitActiveCode(Object a0, Object a1) {}
    protected Object handleActiveCodes(Object a0) {
        return null;
    }
    protected Object logAction(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
        return null;
    }
    public static class Parameter {
        public int paidBookType;
        public int viewType;
        public String levelID;
        public String levelName;
        public Parameter(Object a0, Object a1, Object a2, Object a3) {
        }
    }
}
