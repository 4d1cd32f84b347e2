/*
 * Keeps one LocalVarInfo per language (ch, en, jp) and persists each as a JSON string in
 * ConfigStore. The key is the config Name() plus the Java field name. Field initializers supply
 * defaults taken from AppContext.AppConfigLoader.localVarInfo, then load() overwrites any field
 * that has stored JSON. save() writes the current values back. The version getters return a stored
 * version only when the caller's name matches the stored name for that language.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quanevan.common.app.eLan;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.common.config.ConfigStore;

import java.lang.reflect.Field;

public class ThemeLocalVar extends ConfigBase {
    public static final String TAG = "ThemeLocalVar";
    protected ThemeLocalVar(Context context) {
        super(context);
        // Instance field initializers run after super(context) and before this line, so the
        // defaults already exist when load() replaces them with stored values.
        load();
    }

    public LocalVarInfo chVar = new LocalVarInfo(AppContext.AppConfigLoader.localVarInfo, eLan.ch);
    public LocalVarInfo enVar = new LocalVarInfo(AppContext.AppConfigLoader.localVarInfo, eLan.en);
    public LocalVarInfo jpVar = new LocalVarInfo(AppContext.AppConfigLoader.localVarInfo, eLan.jp);

    // Each declared field is stored as JSON under its field name.
    @Override
    public void load() {
        // Reflection walks every declared field, including the static TAG, so renaming a
        // LocalVarInfo field changes its storage key and leaves older saved data unread.
        Field[] allfields = ThemeLocalVar.class.getDeclaredFields();
        for (Field field : allfields) {
            String json = ConfigStore.getString(mContext, Name(), field.getName());

            // A missing or empty entry keeps the default. A parse or assignment failure is only
            // logged, and that field also keeps its previous value.
            if (!TextUtils.isEmpty(json)) {
                try {
                    LocalVarInfo localVarInfo = new Gson().fromJson(json, LocalVarInfo.class);
                    field.setAccessible(true);
                    field.set(this, localVarInfo);

                } catch (Exception e) {
                    Log.e(TAG, "load error: " + e.getMessage());
                }
            }
        }

        Log.d(TAG, String.format("load result: ch:%s, en:%s, jp:%s", chVar, enVar, jpVar));
    }

    @Override
    public void save() {
        Field[] allfields = ThemeLocalVar.class.getDeclaredFields();
        for (Field field : allfields) {
            try {
                // The instanceof check skips TAG and any null field, so only non-null LocalVarInfo
                // values are written. One failing field is logged and the loop continues with the
                // rest.
                if (field.get(this) instanceof LocalVarInfo) {
                    LocalVarInfo localVarInfo = (LocalVarInfo) field.get(this);
                    String json = new Gson().toJson(localVarInfo);

                    ConfigStore.putString(mContext, Name(), field.getName(), json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "save error: " + e.getMessage());
            }

        }

        Log.d(TAG, String.format("save result: ch:%s, en:%s, jp:%s", chVar, enVar, jpVar));
    }


    /**
     * For any other language value, this returns a new "fake" LocalVarInfo that no field holds, so
     * changes to it are neither kept nor saved.
     */
    public LocalVarInfo getLocalVar(eLan lan) {
        switch (lan) {
            case ch:
                return chVar;

            case en:
                return enVar;

            case jp:
                return jpVar;

            default:
                return new LocalVarInfo("fake", null);
        }
    }

    /**
     * A null or unlisted language gives Integer.MAX_VALUE. A null or non-matching name gives 0.
     * For example, with enVar.name "a", getMainVersion(en, "b") returns 0, while
     * getMainVersion(en, "a") returns enVar.mainVersion.
     */
    public int getMainVersion(eLan lan, String theName) {
        if (lan == null) {
            return Integer.MAX_VALUE;
        }

        switch (lan) {
            case ch:
                if (theName != null && theName.equals(chVar.name)) {
                    return chVar.mainVersion;
                } else {
                    return 0;
                }


            case en:
                if (theName != null && theName.equals(enVar.name)) {
                    return enVar.mainVersion;
                } else {
                    return 0;
                }

            case jp:
                if (theName != null && theName.equals(jpVar.name)) {
                    return jpVar.mainVersion;
                } else {
                    return 0;
                }

            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Same selection rules as getMainVersion, but this returns picVersion.
     */
    public int getPicVersion(eLan lan, String theName) {
        if (lan == null) {
            return Integer.MAX_VALUE;
        }

        switch (lan) {
            case ch:
                if (theName != null && theName.equals(chVar.name)) {
                    return chVar.picVersion;
                } else {
                    return 0;
                }


            case en:
                if (theName != null && theName.equals(enVar.name)) {
                    return enVar.picVersion;
                } else {
                    return 0;
                }

            case jp:
                if (theName != null && theName.equals(jpVar.name)) {
                    return jpVar.picVersion;
                } else {
                    return 0;
                }

            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Same selection rules as getMainVersion, but this returns textVersion.
     */
    public int getTextVersion(eLan lan, String theName) {
        if (lan == null) {
            return Integer.MAX_VALUE;
        }
        switch (lan) {
            case ch:
                if (theName != null && theName.equals(chVar.name)) {
                    return chVar.textVersion;
                } else {
                    return 0;
                }


            case en:
                if (theName != null && theName.equals(enVar.name)) {
                    return enVar.textVersion;
                } else {
                    return 0;
                }

            case jp:
                if (theName != null && theName.equals(jpVar.name)) {
                    return jpVar.textVersion;
                } else {
                    return 0;
                }

            default:
                return Integer.MAX_VALUE;
        }
    }
}
