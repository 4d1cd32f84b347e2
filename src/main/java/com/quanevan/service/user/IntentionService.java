/*
 * Works with intention students through the intention service: adding and editing them and their
 * subjects, assigning tracers, booking auditions, and reading their info, enroll sources and
 * introducers. The writes except appointAudition take one prepared argument object sent under the
 * single key "argu" and answer with a plain ServiceResponse, while the reads return their own
 * typed responses.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.EnrollSourceResponse;
import com.quanevan.service.social.model.IntendUserInfoResponse;
import com.quanevan.service.social.model.IntroducerResponse;
import com.quanevan.service.user.model.AddTracerArgu;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.service.user.model.EditSubjectArgu;

/**
 * Client of the backend service "intentionService" (reached as ServiceApi.intentionService). Each method is one call through {@link Rpc}.
 */
public class IntentionService {

    public void addTracer(AddTracerArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intentionService", "addTracer", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Edits an existing intention student; addIntendUser sends the same EditIntendUserInfoArgu
     * type to a different remote method, and only that method name tells adding from editing.
     */
    public void editIntendUserInfo(EditIntendUserInfoArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intentionService", "editIntendUserInfo", ServiceResponse.class, callback, "argu", argu);
    }

    public void editSubjects(EditSubjectArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intentionService", "editSubjects", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Takes no arguments; the enroll source list comes back in EnrollSourceResponse.
     */
    public void getEnrollSources(ServiceCallback<? super EnrollSourceResponse> callback) {
        Rpc.call("intentionService", "getEnrollSources", EnrollSourceResponse.class, callback);
    }

    public void getIntendUserInfo(String id, ServiceCallback<? super IntendUserInfoResponse> callback) {
        Rpc.call("intentionService", "getIntendUserInfo", IntendUserInfoResponse.class, callback, "id", id);
    }

    /**
     * Lists introducers with no input; searchIntroducers answers with the same IntroducerResponse
     * type but sends an input text.
     */
    public void getIntroducers(ServiceCallback<? super IntroducerResponse> callback) {
        Rpc.call("intentionService", "getIntroducers", IntroducerResponse.class, callback);
    }

    public void searchIntroducers(String input, ServiceCallback<? super IntroducerResponse> callback) {
        Rpc.call("intentionService", "searchIntroducers", IntroducerResponse.class, callback, "input", input);
    }

    /** Adds an intention student (name and phone of the argument; no id yet). */
    public void addIntendUser(EditIntendUserInfoArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intentionService", "addIntendUser", ServiceResponse.class, callback, "argu", argu);
    }

    /** Books a trial lesson (audition) of a course for an intention student. */
    public void appointAudition(int intendedStudentId, String courseId, ServiceCallback<? super ServiceResponse> callback) {
        // intendedStudentId is an int here, while getIntendUserInfo identifies a student by a
        // String id.
        Rpc.call("intentionService", "appointAudition", ServiceResponse.class, callback, "intendedStudentId", intendedStudentId, "courseId", courseId);
    }
}
