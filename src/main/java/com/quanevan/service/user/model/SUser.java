package com.quanevan.service.user.model;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eTimeDurType;
import com.quanevan.tyty.common.model.user.MyProfile;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SUser implements Serializable {
    public static final String SAMPLE_SUFFIX = "_sample";

    public boolean member;
    public boolean audition;
    public boolean superAdmin;
    /** The admin's level (1 and 2 are the institution's top admins); the profile reads it. */
    public int adminRole;
    /** The user's points account (earned and spent); the profile reads it. */
    public com.quanevan.service.social.model.GetAchievementResponse userAchievement;
    /** Whether the user may have friends (the institution allows them); the profile reads it. */
    public boolean hasFriend;
    public boolean campusAdmin;
    /** Whether the user's institution offers reciting words (its word books); the profile reads it. */
    public boolean supportRememberWord;
    /** Whether the user's institution gives level tests; the profile reads it. */
    public boolean hasLevelTest;
    /** The annual report of the user's institution, when it has one; the session's flags read it (the main page's icon). */
    public String annualReportId;
    public boolean subjectAdmin;
    public String campusId;
    public String city;
    public String district;
    public String grade;
    public String homeAddress;
    public SLocation location;
    public String province;
    public String receiveAddress;
    public String school;
    public String userId;
    public String nickname;
    public eGroupRole role;
    public boolean isvalidate;
    public String endDate;
    public String photourl;
    public String nicknameNote;
    public eTimeDurType timeDurType;
    public int duration;
    public String username;
    public String mobile;
    /** The code of the user's institution (the mall and school pages take it). */
    public String code;
    public String hxUsername;
    public String birthday;
    public String level;
    public boolean isSelected;
    public MyProfile.Dress dress;
    public String startDate;
    public BigDecimal available;
    public BigDecimal total;
    public SArrangedCourse course;
    public String email;
    public String gender;
    public String receiveName;
    public String receiveMobile;
    public List<SSubject> courses;
    public String instId;
    public String remark;
    /** How the account was made; a guest (quick login) account is eRegisterType.Guest. */
    public eRegisterType registerType;

    /** Paid membership; set only by the server. */
    public boolean isMember() {
        return member;
    }

    public String getID() {
        return userId;
    }

    public boolean isSupperAdmin() {
        return superAdmin;
    }

    public boolean isAdmin() {
        return role == eGroupRole.groupAdmin;
    }

    public boolean isGroupEducator() {
        return role == eGroupRole.groupEducator;
    }

    public boolean isGroupHeadTeacher() {
        return role == eGroupRole.groupHeadTeacher;
    }

    /** A teacher with no administrator rights. */
    public boolean isOnlyTeacher() {
        return isTeacher() && !isAdmin() && !superAdmin;
    }

    public boolean isTrial() {
        return role == eGroupRole.groupTrial;
    }

    public boolean isTeacher() {
        return role == eGroupRole.groupTeacher || role == eGroupRole.groupHeadTeacher;
    }

    /** An audition (trial lesson) student; set only by the server. */
    public boolean isAudition() {
        return audition;
    }

    /** The sample accounts of a trial build (names ending in "_sample"), students or teachers. */
    public boolean isSampleStudentOrTeacher() {
        return isSample() && (role == eGroupRole.groupMember || isTeacher());
    }

    public boolean isSaler() {
        return role == eGroupRole.saler;
    }

    /** The note the viewer gave the user, else the nickname, else the user name. */
    public String getShowName() {
        if (nicknameNote != null && !nicknameNote.isEmpty()) return nicknameNote;
        return getMemberShowName();
    }

    /** The user's own name: the nickname, else the user name. */
    public String getMemberShowName() {
        if (nickname != null && !nickname.isEmpty()) return nickname;
        return username;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public boolean isCampusAdmin() {
        return campusAdmin;
    }

    public boolean isSubjectAdmin() {
        return subjectAdmin;
    }

    public boolean isSample() {
        return username != null && username.endsWith(SAMPLE_SUFFIX);
    }
}
