/*
 * Wraps the user service: login, registration, SMS and verification codes, session checks,
 * switching role, institution or subject, user lookup and deletion, and profile, nickname,
 * password and time updates. Every method forwards its arguments as name-value pairs after the
 * response class and callback, and the response class it names fixes the callback's type. Several
 * remote methods come in two overloads sending different key sets, among them register,
 * resetPassword, setNickname, updateNickname, updateProfile, updateUserInfo and getUsers, and some
 * keys are numbered names such as "arg0" or "arg2" rather than parameter names.
 */
package com.quanevan.service.user;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.order.model.OrderDetailBaseResponse;
import com.quanevan.service.social.model.SalesRulesResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.FindUsersResponse;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.NicknameArgu;
import com.quanevan.service.user.model.RegisterCheckInfoRes;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SClueRuleConfigs;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.StartupResponse;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.UsersArgu;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.user.model.eSuperSwitchRole;
import com.quanevan.service.user.model.gson_UpdateUserInfoArgu;

import java.util.Map;

/**
 * Client of the backend service "userService" (reached as ServiceApi.userService). Each method is one call through {@link Rpc}.
 */
public class UserService {

    /**
     * Profile fields, nine in all, that updateProfile and updateProfileKey accept as their key.
     */
    public enum eUpdateProfileKey {
        birthday, nickname, gender, wxUsername, wxTip, school, homeAddress, grade, email
    }

    /**
     * SMS purposes register, bind, password and login; sendSMSCode and sendSmsCode take smsType as
     * an Object, so these or CenterService's values are accepted.
     */
    public enum eSMSType {
        register, bind, password, login
    }

    /**
     * Adds subjects through a UserSubjectArgu; removeUserSubjects is the counterpart and takes a
     * UsersArgu.
     */
    public void addUserSubjects(UserSubjectArgu userSubjectArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "addUserSubjects", ServiceResponse.class, callback, "userSubjectArgu", userSubjectArgu);
    }

    /**
     * Parameter order is domain, serverId, instId, the same as switchInstitution; authForSubject,
     * changeSubject and switchSubject take instId before serverId, and since all three are Object
     * the compiler will not catch a swapped call.
     */
    public void authForCampus(Object domain, Object serverId, Object instId, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "authForCampus", AuthResponse.class, callback, "domain", domain, "serverId", serverId, "instId", instId);
    }

    /**
     * Parameter order is domain, instId, serverId; all three are Object, so a swap compiles
     * silently.
     */
    public void authForSubject(Object domain, Object instId, Object serverId, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "authForSubject", AuthResponse.class, callback, "domain", domain, "instId", instId, "serverId", serverId);
    }

    /**
     * Binds a phone with its code; the third value is sent under the literal key "arg2".
     */
    public void bindMobile(String phone, String code, Object arg2, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "bindMobile", ServiceResponse.class, callback, "phone", phone, "code", code, "arg2", arg2);
    }

    /**
     * Links a third-party account by platform code, token and uuid; the boolean is sent as "arg3"
     * and the answer is an AuthResponse.
     */
    public void bindThirdParty(String platformCode, String token, String uuid, boolean arg3, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "bindThirdParty", AuthResponse.class, callback, "platformCode", platformCode, "token", token, "uuid", uuid, "arg3", arg3);
    }

    /**
     * Sends the old password and the new one twice, as newpwd and newpwd1, so the confirmation
     * copy reaches the service too.
     */
    public void changePassword(String oldpwd, String newpwd, String newpwd1, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "changePassword", ServiceResponse.class, callback, "oldpwd", oldpwd, "newpwd", newpwd, "newpwd1", newpwd1);
    }

    /**
     * Same keys and order as switchSubject and authForSubject, but a different remote method name.
     */
    public void changeSubject(Object domain, Object instId, Object serverId, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "changeSubject", AuthResponse.class, callback, "domain", domain, "instId", instId, "serverId", serverId);
    }

    /**
     * Looks up an applicant by phone, answered by an ApplicantResponse.
     */
    public void checkApplicant(String phone, ServiceCallback<? super ApplicantResponse> callback) {
        Rpc.call("userService", "checkApplicant", ApplicantResponse.class, callback, "phone", phone);
    }

    /**
     * checkLogin, checkSession and checkUploadPermission take no arguments and answer with a plain
     * ServiceResponse.
     */
    public void checkLogin(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "checkLogin", ServiceResponse.class, callback);
    }

    public void checkSession(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "checkSession", ServiceResponse.class, callback);
    }

    public void checkUploadPermission(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "checkUploadPermission", ServiceResponse.class, callback);
    }

    /**
     * checkVerificationCode and checkVerifyCode both send phone, a code and a boolean "arg2"; they
     * differ in the remote name and in the code's key, "code" versus "verifyCode".
     */
    public void checkVerificationCode(String phone, String code, boolean arg2, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "checkVerificationCode", ServiceResponse.class, callback, "phone", phone, "code", code, "arg2", arg2);
    }

    public void checkVerifyCode(String phone, String verifyCode, boolean arg2, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "checkVerifyCode", ServiceResponse.class, callback, "phone", phone, "verifyCode", verifyCode, "arg2", arg2);
    }

    /**
     * Confirms a QR login identified by codeKey; waitQrLogin takes the same key.
     */
    public void confirmQrLogin(String codeKey, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "confirmQrLogin", ServiceResponse.class, callback, "codeKey", codeKey);
    }

    /**
     * Creates a user under a subject from one CreateSubjectUserArgu sent as "argu".
     */
    public void createSubjectUser(CreateSubjectUserArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "createSubjectUser", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Deletes one student by id; the answer is a DeleteStudentMessage rather than a plain
     * ServiceResponse.
     */
    public void deleteStudent(Object userId, ServiceCallback<? super DeleteStudentMessage> callback) {
        Rpc.call("userService", "deleteStudent", DeleteStudentMessage.class, callback, "userId", userId);
    }

    /**
     * userIds is one String, not an array, sent under "arg0"; deleteUsers uses the same shape with
     * a different remote name.
     */
    public void deleteStudents(String userIds, ServiceCallback<? super DeleteStudentMessage> callback) {
        Rpc.call("userService", "deleteStudents", DeleteStudentMessage.class, callback, "arg0", userIds);
    }

    public void deleteUsers(String userIds, ServiceCallback<? super DeleteStudentMessage> callback) {
        Rpc.call("userService", "deleteUsers", DeleteStudentMessage.class, callback, "arg0", userIds);
    }

    /**
     * Searches users with an eFindUserOption mode and a filter text.
     */
    public void findUsers(eFindUserOption findUserOption, String filter, ServiceCallback<? super FindUsersResponse> callback) {
        Rpc.call("userService", "findUsers", FindUsersResponse.class, callback, "findUserOption", findUserOption, "filter", filter);
    }

    /**
     * Sends the app's eIndustryType with the profile request.
     */
    public void getMyProfile(eIndustryType industryType, ServiceCallback<? super MyProfileResponse> callback) {
        Rpc.call("userService", "getMyProfile", MyProfileResponse.class, callback, "industryType", industryType);
    }

    /**
     * Reads registration check info for one institution id.
     */
    public void getRegisterCheckInfo(String instId, ServiceCallback<? super RegisterCheckInfoRes> callback) {
        Rpc.call("userService", "getRegisterCheckInfo", RegisterCheckInfoRes.class, callback, "instId", instId);
    }

    /**
     * Fetches startup data with no arguments into a StartupResponse.
     */
    public void getStartup(ServiceCallback<? super StartupResponse> callback) {
        Rpc.call("userService", "getStartup", StartupResponse.class, callback);
    }

    /**
     * getUser keys by userId and returns GetUserResponse; getUserInfo keys by userName and returns
     * UserInfoResponse.
     */
    public void getUser(String userId, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "getUser", GetUserResponse.class, callback, "userId", userId);
    }

    public void getUserInfo(String userName, ServiceCallback<? super UserInfoResponse> callback) {
        Rpc.call("userService", "getUserInfo", UserInfoResponse.class, callback, "userName", userName);
    }

    /**
     * Subject list for a username, typed StudentSubjectResponse like UserRoleApi.getSubjects.
     */
    public void getUserSubjects(Object username, ServiceCallback<? super StudentSubjectResponse> callback) {
        Rpc.call("userService", "getUserSubjects", StudentSubjectResponse.class, callback, "username", username);
    }

    /**
     * Paged listing by startIndex and pageSize into a UserListResponse.
     */
    public void getUsers(int startIndex, int pageSize, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userService", "getUsers", UserListResponse.class, callback, "startIndex", startIndex, "pageSize", pageSize);
    }

    /**
     * Same remote name as the paged getUsers, but keyed by a userIds array with two ints under
     * "arg1" and "arg2", and typed OrderDetailBaseResponse, so the callback type tells the
     * overloads apart.
     */
    public void getUsers(String[] userIds, int arg1, int arg2, ServiceCallback<? super OrderDetailBaseResponse> callback) {
        Rpc.call("userService", "getUsers", OrderDetailBaseResponse.class, callback, "userIds", userIds, "arg1", arg1, "arg2", arg2);
    }

    /**
     * Lists all users from position; the count is sent as "arg1", not "count".
     */
    public void listAllUsers(int position, int count, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userService", "listAllUsers", UserListResponse.class, callback, "position", position, "arg1", count);
    }

    /**
     * Takes no arguments, so the request names no user.
     */
    public void loadCurrentUser(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "loadCurrentUser", ServiceResponse.class, callback);
    }

    /**
     * Phone and password login that also sends an appInfo object; AuthApi.login and
     * CenterService.loginBySms are separate login calls with their own keys.
     */
    public void login(Object appInfo, String phone, String password, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "login", AuthResponse.class, callback, "appInfo", appInfo, "phone", phone, "password", password);
    }

    /**
     * Sends no arguments and answers with a plain ServiceResponse, as refreshUser does.
     */
    public void prepare(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "prepare", ServiceResponse.class, callback);
    }

    public void refreshUser(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "refreshUser", ServiceResponse.class, callback);
    }

    /**
     * This overload packs everything into a RegisterOption; the other sends registerType,
     * username, password and an "arg3" value as separate keys.
     */
    public void register(RegisterOption option, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "register", AuthResponse.class, callback, "option", option);
    }

    public void register(Object registerType, String username, String password, Object arg3, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "register", AuthResponse.class, callback, "registerType", registerType, "username", username, "password", password, "arg3", arg3);
    }

    /**
     * Registration with a confirmation password, an eRegisterType, an inviteCode and a code, each
     * under its own key.
     */
    public void registerWithCode(String username, String password, String cPassword, eRegisterType registerType, String inviteCode, String code, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "registerWithCode", AuthResponse.class, callback, "username", username, "password", password, "cPassword", cPassword, "registerType", registerType, "inviteCode", inviteCode, "code", code);
    }

    /**
     * Removes a user from a group with a reason; the userId is an Object.
     */
    public void removeUser(String groupId, Object userId, String reason, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "removeUser", ServiceResponse.class, callback, "groupId", groupId, "userId", userId, "reason", reason);
    }

    public void removeUserSubjects(UsersArgu usersArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "removeUserSubjects", ServiceResponse.class, callback, "usersArgu", usersArgu);
    }

    /**
     * Sets a password for a userId directly; the three-argument overload resets by phone and
     * verifyCode instead.
     */
    public void resetPassword(String userId, String password, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "resetPassword", ServiceResponse.class, callback, "userId", userId, "password", password);
    }

    public void resetPassword(String phone, String verifyCode, String newPwd, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "resetPassword", ServiceResponse.class, callback, "phone", phone, "verifyCode", verifyCode, "newPwd", newPwd);
    }

    /**
     * sendSMSCode and sendSmsCode are separate remote methods differing only in letter case; this
     * one keys the number as "mobile" and its second value as "arg1", while the other uses
     * "phoneNumber" and "code".
     */
    public void sendSMSCode(String mobile, Object arg1, Object smsType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "sendSMSCode", ServiceResponse.class, callback, "mobile", mobile, "arg1", arg1, "smsType", smsType);
    }

    public void sendSmsCode(String phoneNumber, Object code, Object smsType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "sendSmsCode", ServiceResponse.class, callback, "phoneNumber", phoneNumber, "code", code, "smsType", smsType);
    }

    /**
     * setNickname has two forms: this one sends a NicknameArgu and returns GetUserResponse, the
     * next sends nickname and username and returns a plain ServiceResponse.
     */
    public void setNickname(NicknameArgu nicknameArgu, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "setNickname", GetUserResponse.class, callback, "nicknameArgu", nicknameArgu);
    }

    public void setNickname(String nickname, Object username, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "setNickname", ServiceResponse.class, callback, "nickname", nickname, "username", username);
    }

    /**
     * setUserTime, TimeApi.setValidity and updateUserTime all carry an SUserTimeArgu, each under
     * its own key name.
     */
    public void setUserTime(SUserTimeArgu batchValidateArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "setUserTime", ServiceResponse.class, callback, "batchValidateArgu", batchValidateArgu);
    }

    /**
     * Parameter order domain, serverId, instId, matching authForCampus; switchSubject puts instId
     * before serverId.
     */
    public void switchInstitution(Object domain, Object serverId, Object instId, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "switchInstitution", AuthResponse.class, callback, "domain", domain, "serverId", serverId, "instId", instId);
    }

    /**
     * Switches to an eSuperSwitchRole value, sending a token along, and answers with an
     * AuthResponse.
     */
    public void switchRole(eSuperSwitchRole selectedRole, String token, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "switchRole", AuthResponse.class, callback, "selectedRole", selectedRole, "token", token);
    }

    public void switchSubject(Object domain, Object instId, Object serverId, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "switchSubject", AuthResponse.class, callback, "domain", domain, "instId", instId, "serverId", serverId);
    }

    /**
     * The boolean is sent under "isTestAuth"; bindThirdParty sends its boolean as "arg3" instead.
     */
    public void thirdPartyLogin(String type, String token, String id, boolean isTestAuth, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("userService", "thirdPartyLogin", AuthResponse.class, callback, "type", type, "token", token, "id", id, "isTestAuth", isTestAuth);
    }

    /**
     * Saves clue rule configs and answers with a SalesRulesResponse.
     */
    public void updateClueRuleConfigs(SClueRuleConfigs configs, ServiceCallback<? super SalesRulesResponse> callback) {
        Rpc.call("userService", "updateClueRuleConfigs", SalesRulesResponse.class, callback, "configs", configs);
    }

    /**
     * updateNickname overloads: this one sends newNickName and username for a ServiceResponse; the
     * next sends userId, nickname, nicknameNote and remark for a GetUserResponse.
     */
    public void updateNickname(String newNickName, Object username, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updateNickname", ServiceResponse.class, callback, "newNickName", newNickName, "username", username);
    }

    public void updateNickname(Object userId, String nickname, Object nicknameNote, Object remark, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "updateNickname", GetUserResponse.class, callback, "userId", userId, "nickname", nickname, "nicknameNote", nicknameNote, "remark", remark);
    }

    /**
     * Changes a photo by the file id fid, also sending an uploadImage value.
     */
    public void updatePhoto(Object userId, String fid, Object uploadImage, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updatePhoto", ServiceResponse.class, callback, "userId", userId, "fid", fid, "uploadImage", uploadImage);
    }

    /**
     * The Map form sends the whole map under "params"; the enum form sends one key and its
     * content.
     */
    public void updateProfile(Map<?, ?> params, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updateProfile", ServiceResponse.class, callback, "params", params);
    }

    public void updateProfile(UserService.eUpdateProfileKey key, String content, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updateProfile", ServiceResponse.class, callback, "key", key, "content", content);
    }

    /**
     * Like the single-key updateProfile, but named updateProfileKey and sending the text as
     * "value" rather than "content".
     */
    public void updateProfileKey(UserService.eUpdateProfileKey key, String value, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updateProfileKey", ServiceResponse.class, callback, "key", key, "value", value);
    }

    /**
     * The second and fourth values go out as "arg1" and "arg3", with remark between them.
     */
    public void updateUser(Object userId, String arg1, String remark, String arg3, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "updateUser", GetUserResponse.class, callback, "userId", userId, "arg1", arg1, "remark", remark, "arg3", arg3);
    }

    /**
     * updateUserInfo overloads: this one sends a gson_UpdateUserInfoArgu, the next sends loose
     * values under "arg1", "newNickName" and "arg3"; both return GetUserResponse.
     */
    public void updateUserInfo(String userId, gson_UpdateUserInfoArgu updateArgu, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "updateUserInfo", GetUserResponse.class, callback, "userId", userId, "updateArgu", updateArgu);
    }

    public void updateUserInfo(Object userId, String arg1, String newNickName, String arg3, ServiceCallback<? super GetUserResponse> callback) {
        Rpc.call("userService", "updateUserInfo", GetUserResponse.class, callback, "userId", userId, "arg1", arg1, "newNickName", newNickName, "arg3", arg3);
    }

    /**
     * Updates time through an SUserTimeArgu keyed "timeArgu".
     */
    public void updateUserTime(SUserTimeArgu timeArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "updateUserTime", ServiceResponse.class, callback, "timeArgu", timeArgu);
    }

    /**
     * No-argument verify returning a plain ServiceResponse.
     */
    public void verify(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "verify", ServiceResponse.class, callback);
    }

    /**
     * phone and smsCode are Objects, and the boolean goes out under "appType".
     */
    public void verifySmsCode(Object phone, Object smsCode, boolean appType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "verifySmsCode", ServiceResponse.class, callback, "phone", phone, "smsCode", smsCode, "appType", appType);
    }

    /**
     * Waits on a QR login by the codeKey that confirmQrLogin also uses.
     */
    public void waitQrLogin(String codeKey, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userService", "waitQrLogin", ServiceResponse.class, callback, "codeKey", codeKey);
    }
}
