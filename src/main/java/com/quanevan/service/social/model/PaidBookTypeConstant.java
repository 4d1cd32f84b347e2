/*
 * Names the paid book types as string constants and provides static helpers that classify a book
 * type string against them. Most is-checks return false for null or empty input before comparing
 * with equals, and some accept several constants at once. isAttainmentType instead consults the
 * mutable static list attainmentBookType, so its answer depends on whatever list was stored there.
 * Two lookups turn a type into a display string through h.c with a resource id, or an
 * eMainItemActionType into one of the Paid constants.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.service.R;
import com.quanevan.service.apppages.model.eMainItemActionType;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PaidBookTypeConstant {
    public static final String NationalGeographic = "NationalGeographic";
    public static final String NationalGeographicExplain = "NationalGeographicExplain";
    public static final String Big_Cat_Spelling = "Big_Cat_Spelling";
    public static final String Child_English = "Child_English";
    public static final String Big_Cat_Grading = "Big_Cat_Grading";
    public static final String Hulala_Book = "Hulala_Book";
    public static final String HaiMaKnight = "HaiMaKnight";
    public static final String BigCat = "BigCat";
    public static final String ReadWriting = "ReadWriting";
    public static final String LoveWord = "LoveWord";
    public static final String PatriarchClass = "PatriarchClass";
    public static final String Chefdoeuvre = "Chefdoeuvre";
    public static final String ClownReadingHouse = "ClownReadingHouse";  //AI共读

    public static final String OPWAutodidacticism = "OPWAutodidacticism";  //OPW机构自学课-网络课堂

    public static final String Hmketang_Book = "Hmketang_Book";//火萌课堂

    public static final String ChTeaseLearn = "ChTeaseLearn";//国风课堂
    public static final String EnTeaseLearn = "EnTeaseLearn";//英文逗学

    public static final String AncientPoetry = "AncientPoetry";//大美古诗词
    public static final String AncientWords = "AncientWords";//千古风云人物

    public static final String Child_Mathematical = "Child_Mathematical";//数学
    public static final String Child_Chinese = "Child_Chinese";//语文
    public static final String Child_Mentalarithmetic = "Child_Mentalarithmetic";//珠算熟练15分钟
    public static final String TongueTwister = "TongueTwister";
    public static final String PictureTalk = "PictureTalk";
    public static final String MathTeacherClass = "MathTeacherClass";
    public static final String MathSyncClass = "MathSyncClass";
    public static final String EnglishGrammar = "EnglishGrammar";
    public static final String NCE = "NCE";
    public static final String Event = "Event";  //117课堂

    public static final String GrowHealthily = "GrowHealthily";  //健康成长拾荟

    public static final String Educational = "Educational";// 教育类课堂


    public static final String Champion_Book = "Champion_Book";  //英文大满冠课堂

    public static final String nationalGeographicInterestingGuide= "NationalGeographicInterestingGuide"; // 国地趣味导读


    public static final String PaidTargetManagement = "PaidTargetManagement"; //目标管理
    public static final String PaidThinkingManagement = "PaidThinkingManagement"; //思维导图
    public static final String PaidCommunicationTechniques = "PaidCommunicationTechniques"; //职场沟通技巧
    public static final String PaidSalesStrategy = "PaidSalesStrategy"; //销售策略
    public static final String PaidStressAndNegative = "PaidStressAndNegative"; //负能
    public static final String PaidMarketingSkills = "PaidMarketingSkills"; //营销技巧
    public static final String PaidFamousTeacherCourses = "PaidFamousTeacherCourses"; //名师课堂
    public static final String PaidCommunityMarking = "PaidCommunityMarking"; //社群营销
    public static final String PaidSellingSkills = "PaidSellingSkills"; //销售技巧
    public static final String PaidTelemarketingSkills = "PaidTelemarketingSkills"; //电销技巧

    /**
     * Public and reassignable, and null until some code stores a list; while it is null,
     * isAttainmentType returns false for every input.
     */
    public static List<String> attainmentBookType; //成长类课程

    /**
     * True only for OPWAutodidacticism; TextUtils.isEmpty treats both null and "" as empty, so
     * those return false before any comparison.
     */
    public static boolean isOxford(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return OPWAutodidacticism.equals(bookType);
    }


    /**
     * Matches Big_Cat_Grading and Big_Cat_Spelling only; the separate BigCat constant is not
     * included, so isBigCat("BigCat") returns false.
     */
    public static boolean isBigCat(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }

        return Big_Cat_Grading.equals(bookType) || Big_Cat_Spelling.equals(bookType);
    }

    public static boolean isHaiMaKnight(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return HaiMaKnight.equals(bookType);

    }

    /**
     * Exact match on NationalGeographic; NationalGeographicExplain and
     * NationalGeographicInterestingGuide both return false.
     */
    public static boolean isNGbook(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return NationalGeographic.equals(bookType);

    }

    /**
     * No empty check is needed because equals is called on the constant, so a null bookType simply
     * yields false.
     */
    public static boolean isAiReadTogether(String bookType) {
        return ClownReadingHouse.equals(bookType);

    }

    /**
     * Groups NationalGeographic, both Big_Cat types and ClownReadingHouse; like isAiReadTogether,
     * it accepts null because equals is called on the constants.
     */
    public static boolean likeNGBook(String bookType) {
        return NationalGeographic.equals(bookType) || Big_Cat_Grading.equals(bookType) || Big_Cat_Spelling.equals(bookType) || ClownReadingHouse.equals(bookType);

    }

    public static boolean isHmKeTang(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return Hmketang_Book.equals(bookType);
    }


    public static boolean isWatermelon(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return Watermelon.equals(bookType);
    }

    /**
     * Declared below its use in isWatermelon, which still compiles because method bodies may refer
     * to fields declared later in the class.
     */
    public static final String Watermelon = "Watermelon";  //西瓜皮课程


    public static boolean isLoveWithWordbook(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return LoveWord.equals(bookType);
    }


    /**
     * Seven types count here: TongueTwister, PictureTalk, AncientPoetry, MathTeacherClass,
     * MathSyncClass, NCE and EnglishGrammar; AncientWords, for example, returns false.
     */
    public static boolean isAmuseLearn(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        return TongueTwister.equals(bookType) || PictureTalk.equals(bookType) || AncientPoetry.equals(bookType)
                || MathTeacherClass.equals(bookType) || MathSyncClass.equals(bookType) || NCE.equals(bookType) || EnglishGrammar.equals(bookType);
    }

    /**
     * Needs both a non-null list and a non-empty type; an empty list also returns false because
     * contains finds nothing.
     */
    public static boolean isAttainmentType(String bookType) {
        if (attainmentBookType != null && !TextUtils.isEmpty(bookType)) {
            return attainmentBookType.contains(bookType);
        } else {
            return false;
        }
    }

    /**
     * Only the four types below get a name; any other type, such as HaiMaKnight, returns the empty
     * string set at the start. A null bookType throws a NullPointerException, because a Java
     * switch on a null String does so.
     */
    public static String getPaidBookTypeName(String bookType) {
        String bookName = "";
        switch (bookType) {
            case NationalGeographic:
                bookName = h.c(R.string.description_amer_natio_geo_read_simple);
                break;
            case Big_Cat_Grading:
                bookName = h.c(R.string.description_big_cat_grading);
                break;
            case Big_Cat_Spelling:
                bookName = h.c(R.string.description_big_cat_spelling);
                break;
            case ClownReadingHouse:
                bookName = h.c(R.string.title_ai_read_together);
                break;
        }
        return bookName;
    }

    /**
     * Maps the ten listed action types to their Paid constants and returns null for every other
     * value; a null actionType throws a NullPointerException, as any Java enum switch on null
     * does.
     */
    public static String getPaidBookType(eMainItemActionType actionType) {
        switch (actionType) {
            case actionTelemarketingSkills:
                return PaidTelemarketingSkills;
            case actionSellingSkills:
                return PaidSellingSkills;
            case actionCommunityMarking:
                return PaidCommunityMarking;
            case actionFamousTeacherCourses:
                return PaidFamousTeacherCourses;
            case actionMarketingSkills:
                return PaidMarketingSkills;
            case actionTargetManagement:
                return PaidTargetManagement;
            case actionThinkingManagement:
                return PaidThinkingManagement;
            case actionCommunicationTechniques
                    :
                return PaidCommunicationTechniques;
            case actionStressAndNegative
                    :
                return PaidStressAndNegative;
            case actionSalesStrategy:
                return PaidSalesStrategy;
            default:
                return null;
        }
    }
}
