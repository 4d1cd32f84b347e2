/*
 * Holds the signed-in user's profile fields and works out, from them, the current subject and
 * campus and the account's expiry state. The constructor loads the stored copy through
 * ProfileStore, and fromAuthResponse or fromMyProfileResponse copy the backend's fields in by
 * name. Neither of those two writes anything, so the caller must call save (or saveSubjects or
 * saveCampuses) afterwards. The subject and campus getters read the shared courses and campuses
 * lists; the current entries are matched by currentSubjectId and instId, and the first entry is
 * used when nothing matches.
 */
package com.quanevan.tyty.common.model.user;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's profile as the backend answered it (login and my-profile), kept in
 * SharedPreferences. Official status is taken from the backend's answer only.
 */
public class MyProfile {
    /**
     * Preferences key under which save writes this profile as JSON and the constructor reads it
     * back.
     */
    private static final String KEY = "profile";

    /**
     * Being transient, the context is skipped by both ProfileStore.copy and Gson. When it is null,
     * as in clear's empty instance, load and save do nothing.
     */
    private transient Context context;

    public String userId;
    public String username = "";
    public String nickname;
    public String name;
    public String mobile;
    public String email;
    public String photourl;
    public String token;
    public eTokenType tokenType;
    public eGroupRole role;
    public int adminRole;
    public String gender;
    public String birthday;
    public String grade;
    public String school;
    public com.quanevan.service.user.model.SLocation location;
    public String homeAddress;
    public com.quanevan.service.user.model.eRegisterType registerType;
    public String instId;
    public String campusId;
    public String groupId;
    public String institutionCode;
    public String code;
    public String title;
    public String id;
    public String serverIdUser;
    public String hxUsername;
    public String txImUserId;
    public String personalSmallProgramUrl;
    public String wxTip;
    public String wxUsername;
    public String wxTdc;
    public String receiveName;
    public String receiveMobile;
    public String receiveAddress;
    public String province;
    public String city;
    public String district;
    public String province_city;
    public String startDate;
    public String endDate;
    public String validityMessage;
    public int liveStudentUpperLimit;
    /** Points one thumb, flower or star is worth; the backend sends them, 1 until it does. */
    public int rateThumb = 1;
    public int rateFlower = 1;
    public int rateStar = 1;
    /**
     * Set by updateAiData together with contentCount and written only at the next save.
     */
    public int recordCount;
    public int contentCount;
    public boolean hasQQ;
    public boolean hasWeixin;
    public boolean hasDubbing;
    public boolean hasFriend;
    public boolean hasProhibitLive;
    public boolean canLive;
    public boolean canContribute;
    public boolean isOwner;
    public boolean isPageinDependentStudy;
    public boolean isUserAvailable;
    public boolean hasLevelTest;
    public boolean showTeacherComment;
    public boolean deleteOnly;
    public boolean supportRememberWord;
    public boolean showAi;
    public boolean supportRaz;
    public boolean needChangePassword;
    /** Set only from the backend's answer (the user's membership), never by the app. */
    public boolean official;
    public GetAchievementResponse userAchievement;
    public Dress dress = new Dress();
    public InstExtendConfig instExtendConfig = new InstExtendConfig();
    public List<SSubject> courses = new ArrayList<>();
    public List<SCampus> campuses = new ArrayList<>();
    /**
     * Chosen by saveSubjects; when it matches no course, getCurrentSubject falls back to the first
     * course.
     */
    public String currentSubjectId;
    public String currentCampusId;

    public static class Dress implements java.io.Serializable {
        public String headPendant;
    }

    /**
     * The stored copy is of this same class, so copy applies its nulls too and every stored field
     * replaces its default. With a null context nothing is loaded and the declared defaults stay.
     */
    public MyProfile(Context context) {
        this.context = context;
        MyProfile stored = ProfileStore.load(context, KEY, MyProfile.class);
        if (stored != null) {
            ProfileStore.copy(stored, this);
        }
    }

    public void save() {
        ProfileStore.save(context, KEY, this);
    }

    /**
     * The empty profile is built with a null context, so it loads nothing and carries only the
     * declared defaults, which are copied whole (nulls included) onto this object.
     */
    public void clear() {
        MyProfile empty = new MyProfile(null);
        ProfileStore.copy(empty, this);
        userId = null;
        username = "";
        token = null;
        role = null;
        instId = null;
        isUserAvailable = false;
        official = false;
        courses = new ArrayList<>();
        campuses = new ArrayList<>();
        // Persists the emptied state, so the next profile constructed loads no user.
        save();
    }

    /**
     * Only non-null fields of response.user overwrite this profile. A missing token or course list
     * keeps the current one, and a null user makes official false. Nothing is saved here.
     */
    public void fromAuthResponse(AuthResponse response) {
        if (response == null) {
            return;
        }
        ProfileStore.copy(response.user, this);
        if (response.token != null) {
            token = response.token;
        }
        if (response.courses != null) {
            courses = new ArrayList<>(response.courses);
        }
        official = response.user != null && response.user.isMember();
        // The account's institution (what the start and the subject and campus switches compare).
        institutionCode = instId;
        // Computed after the copy, so it reflects the userId the answer brought, or the one
        // already held.
        isUserAvailable = !TextUtils.isEmpty(userId);
    }

    public void fromMyProfileResponse(MyProfileResponse response) {
        if (response == null) {
            return;
        }
        // A non-null but empty token in userProfile would overwrite the held one through copy, so
        // the old token is kept here and restored below. For example, a held "t1" and an incoming
        // "" end as "t1".
        String keepToken = token;
        ProfileStore.copy(response.userProfile, this);
        if (TextUtils.isEmpty(token)) {
            token = keepToken;
        }
        // courses becomes all campuses' courses flattened in campus order. When the answer has no
        // campus list, both lists stay as they were.
        if (response.schoolsAndCourses != null) {
            campuses = new ArrayList<>(response.schoolsAndCourses);
            List<SSubject> all = new ArrayList<>();
            for (SCampus campus : campuses) {
                if (campus != null && campus.courses != null) {
                    all.addAll(campus.courses);
                }
            }
            courses = all;
        }
        institutionCode = instId;
        isUserAvailable = !TextUtils.isEmpty(userId);
    }

    public void saveCampuses() {
        save();
    }

    /**
     * The current id resets to the first course's serverId when keepCurrent is false or the id is
     * no longer among the courses. For example, with courses A and B and an id matching neither,
     * the current subject becomes A; with no courses it becomes null.
     */
    public void saveSubjects(boolean keepCurrent) {
        if (!keepCurrent || currentSubject() == null) {
            currentSubjectId = courses.isEmpty() ? null : courses.get(0).serverId;
        }
        save();
    }

    public void updateAiData(int recordCount, int contentCount) {
        this.recordCount = recordCount;
        this.contentCount = contentCount;
    }

    public boolean hasHxUserName() {
        return !TextUtils.isEmpty(hxUsername);
    }

    public boolean hasProfilePic() {
        return !TextUtils.isEmpty(photourl);
    }

    /**
     * username defaults to "", so a blank nickname with no username gives "".
     */
    public String getShowName() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public String getId() {
        return userId;
    }

    /**
     * MyProfile is not an SUser, so copy skips this profile's null fields and only fills
     * same-named fields that have values.
     */
    public SUser toSUser() {
        SUser user = new SUser();
        ProfileStore.copy(this, user);
        return user;
    }

    /**
     * The live list is returned, so changes made by the caller change the profile.
     */
    public List<SSubject> getSubjects() {
        return courses;
    }

    public List<SCampus> getSchoolsAndCourses() {
        return campuses;
    }

    public List<SCampus> getSchoolsAndCoursesEducation() {
        return campusesWith(false);
    }

    public List<SCampus> getSchoolsAndCoursesQP() {
        return campusesWith(true);
    }

    /** The campuses that have QP subjects (or the other ones), each with just those subjects. */
    private List<SCampus> campusesWith(boolean qp) {
        List<SCampus> out = new ArrayList<>();
        for (SCampus campus : campuses) {
            SCampus part = new SCampus();
            part.instId = campus.instId;
            part.title = campus.title;
            part.courses = new ArrayList<>();
            for (SSubject subject : campus.courses == null ? new ArrayList<SSubject>() : campus.courses) {
                if (AppContext.PermissionConfig.isQPSubject(eSubjectType.getSubjectTypeEnum(subject.courseType)) == qp) {
                    part.courses.add(subject);
                }
            }
            if (!part.courses.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    public List<SSubject> getQPSubjects() {
        return courses;
    }

    public List<SSubject> getSubjectsCanSwitchForSale() {
        return courses;
    }

    public List<SSubject> getSubjectsWithoutWorkShow() {
        return courses;
    }

    /**
     * Compares against the profile's instId, not currentCampusId. A new list is built on each
     * call, and a null instId on the profile matches nothing.
     */
    public List<SSubject> getCurrentCampusSubject() {
        List<SSubject> list = new ArrayList<>();
        for (SSubject s : courses) {
            if (s.instId != null && s.instId.equals(instId)) {
                list.add(s);
            }
        }
        return list;
    }

    public List<SSubject> getCurrentCampusSubjectWithoutCurrentSubject() {
        List<SSubject> list = getCurrentCampusSubject();
        // remove relies on equals. When the current subject is null or belongs to another campus,
        // the list comes back unchanged.
        list.remove(getCurrentSubject());
        return list;
    }

    /**
     * Exact serverId match only; returns null when currentSubjectId is null or no course has it.
     */
    private SSubject currentSubject() {
        for (SSubject s : courses) {
            if (s.serverId != null && s.serverId.equals(currentSubjectId)) {
                return s;
            }
        }
        return null;
    }

    public SSubject getCurrentSubject() {
        SSubject s = currentSubject();
        return s != null ? s : (courses.isEmpty() ? null : courses.get(0));
    }

    /**
     * Matched by the profile's instId; otherwise the first campus, or null when there are none.
     */
    public SCampus getCurrentCampus() {
        for (SCampus campus : campuses) {
            if (campus.instId != null && campus.instId.equals(instId)) {
                return campus;
            }
        }
        return campuses.isEmpty() ? null : campuses.get(0);
    }

    public SSubject getSubjectForEduSaleRole() {
        return getCurrentSubject();
    }

    /** The first subject of the given type; with inCurrentCampus, only among the current campus's. */
    public SSubject getAppointSubject(eSubjectType type, boolean inCurrentCampus) {
        for (SSubject s : inCurrentCampus ? getCurrentCampusSubject() : courses) {
            // A subject matches when the enum constant's name equals its courseType string; a null
            // type matches nothing.
            if (type != null && type.name().equals(s.courseType)) {
                return s;
            }
        }
        return null;
    }

    public String getSubjectName() {
        SSubject s = getCurrentSubject();
        // Gives "" only when there is no subject; a subject without a courseName still gives null.
        return s == null ? "" : s.courseName;
    }

    public boolean subjectCountMoreThanOne() {
        return courses.size() > 1;
    }

    public boolean isSingleSubject() {
        return courses.size() == 1;
    }

    public boolean hasQPSubjects() {
        return !courses.isEmpty();
    }

    public boolean hasEduSubjects() {
        return !courses.isEmpty();
    }

    public boolean hasEduAndQPSubjects() {
        return hasEduSubjects() && hasQPSubjects();
    }

    public String getValidityMessage() {
        return validityMessage;
    }

    /** Days from today to endDate (yyyy-MM-dd...), or -1 when no end date is known. */
    public int surplusDay() {
        // The first 10 characters are read as yyyy-MM-dd, so anything shorter counts as unknown.
        if (TextUtils.isEmpty(endDate) || endDate.length() < 10) {
            return -1;
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            long end = f.parse(endDate.substring(0, 10)).getTime();
            // Formatting now and parsing it back gives today's midnight in the default time zone,
            // so both ends are day starts.
            long today = f.parse(f.format(new java.util.Date())).getTime();
            // Whole days, truncated. An end date two days after today gives 2, today gives 0, and
            // yesterday gives -1.
            return (int) ((end - today) / (24L * 60 * 60 * 1000));
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    public boolean needShowValidOnMain() {
        return role == eGroupRole.groupMember && !TextUtils.isEmpty(endDate);
    }

    public boolean needRemindUserExpire() {
        int days = surplusDay();
        // True from 0 to 7 days inclusive: 3 days left gives true, 8 gives false.
        return needShowValidOnMain() && days >= 0 && days <= 7;
    }

    public boolean needPopRenewDialog() {
        // A past end date, or one that is shorter than 10 characters or unparsable, gives a
        // negative count and shows the dialog.
        return needShowValidOnMain() && surplusDay() < 0 && !TextUtils.isEmpty(endDate);
    }

    public boolean needChangepwd() {
        return needChangePassword;
    }

    public boolean needUpdatepwd() {
        return needChangePassword;
    }

    /**
     * True for every role other than groupMember, null included.
     */
    public boolean canEvaluate() {
        return role != eGroupRole.groupMember;
    }
}
