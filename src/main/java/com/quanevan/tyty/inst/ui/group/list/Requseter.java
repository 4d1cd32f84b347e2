package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.eClassType;

import java.io.Serializable;
import java.util.List;

/**
 * How a class list loads its classes when a screen needs its own source (classes for a course,
 * for moving students, for assigning a user ...), and checks a class before it is picked.
 */
public class Requseter {

    /** What a class list asks for: which classes, the search text, and the tab (-1 without tabs). */
    public static class RequestArgs implements Serializable {
        public eClassType classType;
        public String keyword;
        public int tabIndex = -1;

        public RequestArgs(eClassType classType, String keyword) {
            this.classType = classType;
            this.keyword = keyword;
        }
    }

    /** Loads a class list page by page and checks a class before it is picked. */
    public interface Requester<T> {

        /** Loads count items from start and hands them (or the error) to the receiver. */
        void request(int start, int count, RequestArgs args, ArrayReceiver<T> receiver);

        /** Checks a class picked on the given tab; the callback gets whether it may be picked. */
        void checkGroupInTab(T group, int tabIndex, FinishCallback callback);

        /** Checks a class picked in a list without tabs. */
        void checkGroup(T group, FinishCallback callback);
    }

    /**
     * Lists the user's classes (or all classes for eClassType.all), filtered by the search text;
     * every class may be picked unless a subclass says otherwise. It travels in the screen's config
     * and is its own creator.
     */
    public static class GroupPageRequester implements Requester<SGroupInfo>, iActivityListenerCreator<Requester<SGroupInfo>> {

        @Override
        public Requester<SGroupInfo> create(ActivityLauncher launcher) {
            return this;
        }

        @Override
        public void request(int start, int count, RequestArgs args, ArrayReceiver<SGroupInfo> receiver) {
            ServiceCallback<GroupsResponse> callback = (response, e) -> {
                if (e == null && response != null && response.isSucess()) {
                    receiver.receiveArray(response.groups, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            };
            String keyword = args == null ? null : args.keyword;
            if (args != null && args.classType == eClassType.all) {
                ServiceApi.groupService.getAllGroups(start, count, keyword, null, callback);
            } else {
                ServiceApi.groupService.getMyGroups(start, count, keyword, null, callback);
            }
        }

        @Override
        public void checkGroupInTab(SGroupInfo group, int tabIndex, FinishCallback callback) {
            checkGroup(group, callback);
        }

        @Override
        public void checkGroup(SGroupInfo group, FinishCallback callback) {
            callback.onFinish(true);
        }
    }

    /**
     * The classes the given students can be moved to: any class but their own.
     */
    public static class ExchangeGroupRequester extends GroupPageRequester {
        private final SGroupInfo fromGroup;
        private final List<SUser> users;

        private ExchangeGroupRequester(SGroupInfo fromGroup, List<SUser> users) {
            this.fromGroup = fromGroup;
            this.users = users;
        }

        public static ExchangeGroupRequester create(SGroupInfo fromGroup, List<SUser> users) {
            return new ExchangeGroupRequester(fromGroup, users);
        }

        @Override
        public void checkGroup(SGroupInfo group, FinishCallback callback) {
            callback.onFinish(fromGroup == null || group == null || fromGroup.id == null || !fromGroup.id.equals(group.id));
        }
    }

    /**
     * The classes a course (a live one) can be given to.
     */
    public static class LiveNowGroupRequester extends GroupPageRequester {
        private final SCourseArgu courseArgu;

        private LiveNowGroupRequester(SCourseArgu courseArgu) {
            this.courseArgu = courseArgu;
        }

        public static LiveNowGroupRequester newCreator(SCourseArgu courseArgu) {
            return new LiveNowGroupRequester(courseArgu);
        }
    }

    /**
     * The classes a public course can be assigned to.
     */
    public static class AssignPublicCourseGroupRequester extends GroupPageRequester {
        private final SCourseArgu courseArgu;

        private AssignPublicCourseGroupRequester(SCourseArgu courseArgu) {
            this.courseArgu = courseArgu;
        }

        public static AssignPublicCourseGroupRequester newCreator(SCourseArgu courseArgu) {
            return new AssignPublicCourseGroupRequester(courseArgu);
        }
    }

    /**
     * The classes a course can be scheduled for.
     */
    public static class CourseScheduleRequester extends GroupPageRequester {
        private final SCourseArgu courseArgu;

        private CourseScheduleRequester(SCourseArgu courseArgu) {
            this.courseArgu = courseArgu;
        }

        public static CourseScheduleRequester newCreator(SCourseArgu courseArgu) {
            return new CourseScheduleRequester(courseArgu);
        }
    }

    /**
     * The classes an audition student can join for the courses they try.
     */
    public static class AuditionRequester extends GroupPageRequester {
        private final SUser user;
        private final List<SSubject> courses;

        private AuditionRequester(SUser user, List<SSubject> courses) {
            this.user = user;
            this.courses = courses;
        }

        public static AuditionRequester create(SUser user, List<SSubject> courses) {
            return new AuditionRequester(user, courses);
        }
    }

    /**
     * The classes a student can be put in.
     */
    public static class AssignClassRequester extends GroupPageRequester {
        private final SUser user;
        private final List<SSubject> courses;

        private AssignClassRequester(SUser user, List<SSubject> courses) {
            this.user = user;
            this.courses = courses;
        }

        public static AssignClassRequester create(SUser user, List<SSubject> courses) {
            return new AssignClassRequester(user, courses);
        }
    }

    private Requseter() {
    }
}
