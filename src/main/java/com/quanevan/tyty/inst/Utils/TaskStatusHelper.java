/*
 * Turns one SElement's progress flags (taskStatus, isCheck, canReview, hasReview, isRedo, isDone,
 * isAnswerContentIdValid) into a label from R.string and a status key string. The day-based
 * resolvers also take a calendar day. They first class that day as past, today or future through
 * DateUtils, then run a cascade of if-statements where each later match overwrites the earlier
 * one, so the order of the checks sets their precedence. Several resolvers then run a deleted-work
 * pass and a final future override. Role comes from an isTeacher argument, from the global
 * AppContext.UserRole, or from both, and resolveTaskStatusWithMode also reads
 * AppContext.isNewStyle(); the class keeps no fields, so the static methods can be called in any
 * order. getStatusColor maps labels produced by the description-style resolvers back to a color
 * resource.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

// Each resolver returns {label, status} for a task element.
public class TaskStatusHelper {

    /**
     * Gives a description-style label (R.string.description_* entries) and a status key among
     * none, no_start, done, check, review and redo for the element on the given day. element and
     * element.task must be non-null because startDate and endDate are read first. Unlike the plan,
     * check and redo resolvers there is no deleted-work pass, and isTeacher affects only the today
     * branch.
     */
    public static String[] resolveDayStatus(SElement element, String day, boolean isTeacher, boolean isContainPastRedoAfterEndDate) {
        String[] status = new String[2];

        String dayStatus;

        // Both inner branches pick the same value, so for a single-day task this block depends
        // only on isTodayOrBefore(day), and a multi-day task starts as today. The checks below
        // overwrite it whenever isBeforeToday(day) holds or isTodayOrBefore(day) fails. The value
        // chosen here therefore survives only when day passes isTodayOrBefore but not
        // isBeforeToday, and on that path it is today in every case.
        if (DateUtils.INSTANCE.isSameDay(element.task.startDate, element.task.endDate)) {
            if (DateUtils.INSTANCE.isSameDay(element.task.startDate, day)) {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            } else {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            }
        } else {
            dayStatus = "today";
        }
        // isBeforeToday is tested first, so a day that passes both tests is past, not today.
        // Example: isBeforeToday(day) false and isTodayOrBefore(day) true keeps today;
        // isTodayOrBefore(day) false gives future.
        if (DateUtils.INSTANCE.isBeforeToday(day)) {
            dayStatus = "past";
        } else if (!DateUtils.INSTANCE.isTodayOrBefore(day)) {
            dayStatus = "future";
        }

        // These defaults are returned when no branch below matches. For instance, a past day whose
        // taskStatus is done, with neither dateRedoValid nor dateDoneValid true, returns {"-",
        // "none"}.
        String description = "-";

        String oneOfStatus = "none";

        if (dayStatus.equals("past")) {

            // Provisional: on a past day an unstarted element shows description_wwc, but if the
            // redo or done date is valid the branches below replace both values.
            if (element.taskStatus == eTaskStatus.no_start) {
                description = h.c(R.string.description_wwc);
                oneOfStatus = "no_start";
            }

            // A valid redo date takes priority; dateDone is consulted only when dateRedoValid() is
            // false. Each date branch sets a done baseline, then lets isCheck, and the review
            // flags when canReview() holds, overwrite it in that order.
            if (element.task.dateRedoValid()) {

                // The day matching the redo date gets description_this_day_work_done; any other
                // past day gets description_ywc. Both carry status done, so they differ only in
                // the label.
                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateRedo)) {


                    description = h.c(R.string.description_this_day_work_done);
                    oneOfStatus = "done";

                    if (element.isCheck()) {

                        description = h.c(R.string.description_yjc);
                        oneOfStatus = "check";
                    }
                    // This branch tests hasReview only and has no isRedo step, so its strongest
                    // outcome is review; the other three past branches let redo win over review.
                    if (element.canReview() && element.hasReview()) {
                        description = h.c(R.string.description_ydp);
                        oneOfStatus = "review";
                    }

                } else {

                    description = h.c(R.string.description_ywc);
                    oneOfStatus = "done";

                    if (element.isCheck()) {

                        description = h.c(R.string.description_yjc);
                        oneOfStatus = "check";
                    }
                    // isRedo is checked after hasReview, so when both hold the result is
                    // description_dcz with redo. Neither flag is read unless canReview() is true,
                    // and in that case check is the top outcome.
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.description_ydp);
                            oneOfStatus = "review";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.description_dcz);
                            oneOfStatus = "redo";
                        }
                    }
                }

            } else if (element.task.dateDoneValid()) {

                // Same cascade, keyed on dateDone: the matching day gets
                // description_this_day_work_done, other past days description_ywc, and both review
                // and redo are applied.
                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateDone)) {

                    description = h.c(R.string.description_this_day_work_done);
                    oneOfStatus = "done";

                    if (element.isCheck()) {
                        description = h.c(R.string.description_yjc);
                        oneOfStatus = "check";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.description_ydp);
                            oneOfStatus = "review";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.description_dcz);
                            oneOfStatus = "redo";
                        }
                    }

                } else {

                    // Example: on an earlier past day with isCheck true and canReview false, the
                    // result is the description_yjc label with status check.
                    description = h.c(R.string.description_ywc);
                    oneOfStatus = "done";

                    if (element.isCheck()) {
                        description = h.c(R.string.description_yjc);
                        oneOfStatus = "check";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.description_ydp);
                            oneOfStatus = "review";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.description_dcz);
                            oneOfStatus = "redo";
                        }
                    }
                }

            }

        } else if (dayStatus.equals("today")) {

            // On today the task dates are not read again. taskStatus gives the baseline, any other
            // taskStatus value keeps the defaults, and the flag checks below override it exactly
            // as in resolveTaskLabelStatus.
            if (element.taskStatus == eTaskStatus.no_start) {
                // Here the role comes from the isTeacher parameter; resolveTaskStatus reads
                // AppContext.UserRole instead.
                description = isTeacher ? h.c(R.string.description_wtj) : h.c(R.string.description_wwc);
                oneOfStatus = "no_start";
            }

            if (element.taskStatus == eTaskStatus.done) {
                description = isTeacher ? h.c(R.string.description_djc) : h.c(R.string.description_ywc);
                oneOfStatus = "done";
            }

            // isCheck is tested regardless of taskStatus, so a checked element shows
            // description_yjc even when taskStatus is no_start.
            if (element.isCheck()) {

                description = h.c(R.string.description_yjc);
                oneOfStatus = "check";
            }
            if (element.canReview()) {
                if (element.hasReview()) {
                    description = h.c(R.string.description_ydp);
                    oneOfStatus = "review";
                }
                if (element.isRedo()) {
                    description = h.c(R.string.description_dcz);
                    oneOfStatus = "redo";
                }
            }
        }

        // Runs last and unconditionally for future days, so a future day always yields the
        // description_wwc label with no_start, whatever the flags say.
        if (dayStatus.equals("future")) {
            description = h.c(R.string.description_wwc);
            oneOfStatus = "no_start";
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    /**
     * Role-dependent labels come from AppContext.UserRole rather than a parameter. element.task is
     * never read, so only element must be non-null.
     */
    public static String[] resolveTaskStatus(SElement element) {
        String[] status = new String[2];

        String description = "-";
        String oneOfStatus = "none";

        // Baseline from taskStatus: the teacher role sees description_wtj or description_djc, any
        // other role description_wwc or description_ywc. The status key is the same for both
        // roles.
        if (element.taskStatus == eTaskStatus.no_start) {
            description = AppContext.UserRole.isTeacher() ? h.c(R.string.description_wtj) : h.c(R.string.description_wwc);
            oneOfStatus = "no_start";
        }

        if (element.taskStatus == eTaskStatus.done) {
            description = AppContext.UserRole.isTeacher() ? h.c(R.string.description_djc) : h.c(R.string.description_ywc);
            oneOfStatus = "done";
        }

        // Later checks overwrite earlier ones. Example: taskStatus done, isCheck true, canReview
        // true, hasReview true and isRedo false gives description_ydp with review; with isRedo
        // also true it ends as description_dcz with redo.
        if (element.isCheck()) {

            description = h.c(R.string.description_yjc);
            oneOfStatus = "check";
        }
        // hasReview and isRedo count only when canReview() holds; without it, isCheck is the last
        // step that can change the result.
        if (element.canReview()) {
            if (element.hasReview()) {
                description = h.c(R.string.description_ydp);
                oneOfStatus = "review";
            }
            if (element.isRedo()) {
                description = h.c(R.string.description_dcz);
                oneOfStatus = "redo";
            }
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    public static String[] resolvePlanDayStatus(SElement element, String day, boolean isTeacher) {
        String[] status = new String[2];

        String dayStatus;

        // Same past/today/future classification as in resolveDayStatus; only the two overrides
        // after it can produce past or future.
        if (DateUtils.INSTANCE.isSameDay(element.task.startDate, element.task.endDate)) {
            if (DateUtils.INSTANCE.isSameDay(element.task.startDate, day)) {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            } else {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            }
        } else {
            dayStatus = "today";
        }
        if (DateUtils.INSTANCE.isBeforeToday(day)) {
            dayStatus = "past";
        } else if (!DateUtils.INSTANCE.isTodayOrBefore(day)) {
            dayStatus = "future";
        }

        String description = "-";

        String oneOfStatus = "none";

        if (dayStatus.equals("past")) {

            // Only the label changes here; the status stays none, and a valid redo or done date
            // below replaces the label as well.
            if (element.taskStatus == eTaskStatus.no_start && isTeacher) {
                description = h.c(R.string.description_ygq);
            }

            // Redo date first; the done date is used only when dateRedoValid() is false.
            if (element.task.dateRedoValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateRedo)) {

                    // Without canReview() the element shows "-" with none, and the review and redo
                    // checks below are skipped, so only isCheck can still change the status.
                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    // In this same-day redo branch a checked element without canReview() gets "-"
                    // with status done; the branch for other days gives none in that case.
                    if (element.isCheck()) {
                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_q_zuo);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = "todo";
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    if (element.isCheck()) {
                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        // On days other than the redo day, a checked element without canReview()
                        // keeps status none rather than done.
                        oneOfStatus = element.canReview() ? "check" : "none";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        // Same window rule as for the redo day above, with the same three
                        // outcomes.
                        if (element.isRedo()) {
                            description = h.c(R.string.button_q_zuo);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = "todo";
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }
                }

            } else if (element.task.dateDoneValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateDone)) {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    // Listen and read tasks get past_done in place of check or none. isCheck and
                    // the review and redo checks below can still overwrite it; for example, a
                    // checked listen task with canReview() ends as check.
                    oneOfStatus = (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) ? "past_done" : oneOfStatus;

                    if (element.isCheck()) {
                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_q_zuo);
                            // In the done-date branches an end date before today keeps status
                            // check: a teacher gets button_c_kan, others "-". The redo-date
                            // branches give none in the same situation.
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                                oneOfStatus = "check";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = "todo";
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    oneOfStatus = (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) ? "past_done" : oneOfStatus;

                    if (element.isCheck()) {
                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_q_zuo);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                                oneOfStatus = "check";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = "todo";
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }
                }

            }

        } else if (dayStatus.equals("today")) {

            if (element.taskStatus == eTaskStatus.no_start) {
                description = h.c(R.string.button_q_zuo);
                if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                    description = isTeacher ? h.c(R.string.description_ygq) : "-";
                    oneOfStatus = "none";
                } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                    oneOfStatus = "todo";
                } else {
                    description = isTeacher ? h.c(R.string.description_wks) : "-";
                    oneOfStatus = "none";
                }
            }

            // A completed element offers button_c_kan with check when canReview() holds, else "-"
            // with none.
            if (element.taskStatus == eTaskStatus.done) {
                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "none";
                // Today a completed listen or read task reports done, where past days use
                // past_done.
                if (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) {
                    oneOfStatus = "done";
                }
            }

            // As in every day branch, isCheck, then hasReview, then isRedo overwrite the baseline
            // in that order.
            if (element.isCheck()) {
                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "done";
            }
            if (element.canReview()) {
                if (element.hasReview()) {
                    description = h.c(R.string.button_c_kan);
                    oneOfStatus = "check";
                }
                if (element.isRedo()) {
                    description = h.c(R.string.button_q_zuo);
                    if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                        description = isTeacher ? h.c(R.string.description_ygq) : "-";
                        oneOfStatus = "none";
                    } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                        oneOfStatus = "todo";
                    } else {
                        description = isTeacher ? h.c(R.string.description_wks) : "-";
                        oneOfStatus = "none";
                    }
                }
            }
        }

        // canReview() must be true for the whole test to pass, so the condition reduces to
        // isDone() && canReview() && !isAnswerContentIdValid(). Example: isDone true, canReview
        // true and isAnswerContentIdValid false enters the pass; canReview false never does.
        if (element.isDone() && ((element.canReview() ? !element.isAnswerContentIdValid() : true) && element.canReview())) {

            if (element.task.dateRedoValid()) {
                // A "-" label stays "-" and its status is reset to none; any other label becomes
                // description_work_deleted with status delete. The status test reads the
                // description just assigned. When neither date is valid, both values are kept.
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";

            } else if (element.task.dateDoneValid()) {
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";
            }

            if (dayStatus.equals("today")) {
                if (!DateUtils.INSTANCE.isAfterDay(element.task.endDate, day)) {
                    description = h.c(R.string.button_q_zuo);
                    oneOfStatus = "todo";
                }

            }
        }

        // Future days end here regardless of the steps above: a teacher gets description_wks,
        // anyone else "-", and the status is none.
        if (dayStatus.equals("future")) {
            description = isTeacher ? h.c(R.string.description_wks) : "-";
            oneOfStatus = "none";
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    /**
     * Like resolvePlanDayStatus, but the redo action, its status and the listen/read keys depend
     * on AppContext.UserRole. The date-guard labels use isTeacher instead, and the two are read
     * independently.
     */
    public static String[] resolveCheckDayStatus(SElement element, String day, boolean isTeacher) {
        String[] status = new String[2];

        String dayStatus;

        if (DateUtils.INSTANCE.isSameDay(element.task.startDate, element.task.endDate)) {
            if (DateUtils.INSTANCE.isSameDay(element.task.startDate, day)) {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            } else {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            }
        } else {
            dayStatus = "today";
        }
        if (DateUtils.INSTANCE.isBeforeToday(day)) {
            dayStatus = "past";
        } else if (!DateUtils.INSTANCE.isTodayOrBefore(day)) {
            dayStatus = "future";
        }

        String description = "-";

        String oneOfStatus = "none";

        if (dayStatus.equals("past")) {

            // As in resolvePlanDayStatus, a teacher sees description_ygq for an unstarted element
            // on a past day while the status stays none.
            if (element.taskStatus == eTaskStatus.no_start && isTeacher) {
                description = h.c(R.string.description_ygq);
            }

            if (element.task.dateRedoValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateRedo)) {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(AppContext.UserRole.isTeacher() ? R.string.button_q_zuo : R.string.button_c_kan);
                            oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    // On days other than the redo day, a checked element without canReview() stays
                    // "-" with status none rather than done.
                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "none";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(AppContext.UserRole.isTeacher() ? R.string.button_q_zuo : R.string.button_c_kan);
                            oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }
                }

            } else if (element.task.dateDoneValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateDone)) {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    // past_done applies only when the global role is teacher and the task type is
                    // listen or read; for other roles the canReview-based check or none stands.
                    oneOfStatus = AppContext.UserRole.isTeacher() && (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) ? "past_done" : oneOfStatus;


                    if (element.isCheck()) {
                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(AppContext.UserRole.isTeacher() ? R.string.button_q_zuo : R.string.button_c_kan);
                            // redoStatus holds the role-based key but is applied only on the
                            // middle path. An end date before today gives check, with button_c_kan
                            // for isTeacher and "-" otherwise. A start date failing
                            // isTodayOrBefore gives none.
                            String redoStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                                oneOfStatus = "check";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = redoStatus;
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    oneOfStatus = AppContext.UserRole.isTeacher() && (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) ? "past_done" : oneOfStatus;


                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(AppContext.UserRole.isTeacher() ? R.string.button_q_zuo : R.string.button_c_kan);
                            // Same three-way window rule as for the done day above, again with the
                            // role-based key only on the middle path.
                            String redoStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                                oneOfStatus = "check";
                            } else if (DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                oneOfStatus = redoStatus;
                            } else {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                }

            }


        } else if (dayStatus.equals("today")) {

            if (element.taskStatus == eTaskStatus.no_start) {

                description = AppContext.UserRole.isTeacher() ? h.c(R.string.button_q_zuo) : "-";
                oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "none";
                if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                    description = isTeacher ? h.c(R.string.description_ygq) : "-";
                    oneOfStatus = "none";
                } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                    description = isTeacher ? h.c(R.string.description_wks) : "-";
                    oneOfStatus = "none";
                }
            }

            if (element.taskStatus == eTaskStatus.done) {

                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "none";
                // For the teacher role, a completed listen or read task reports done instead of
                // the canReview-based key.
                oneOfStatus = AppContext.UserRole.isTeacher() && (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read) ? "done" : oneOfStatus;
            }

            if (element.isCheck()) {

                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "done";
            }
            if (element.canReview()) {
                if (element.hasReview()) {
                    description = h.c(R.string.button_c_kan);
                    oneOfStatus = "check";
                }
                if (element.isRedo()) {
                    description = h.c(AppContext.UserRole.isTeacher() ? R.string.button_q_zuo : R.string.button_c_kan);
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                    if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                        description = isTeacher ? h.c(R.string.description_ygq) : "-";
                        oneOfStatus = "none";
                    } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                        description = isTeacher ? h.c(R.string.description_wks) : "-";
                        oneOfStatus = "none";
                    }
                }
            }

        }


        // Same reduced condition as in resolvePlanDayStatus: isDone, canReview and an invalid
        // answer content id.
        if (element.isDone() && ((element.canReview() ? !element.isAnswerContentIdValid() : true) && element.canReview())) {

            if (element.task.dateRedoValid()) {
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";

            } else if (element.task.dateDoneValid()) {
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";
            }

            if (dayStatus.equals("today")) {
                if (!DateUtils.INSTANCE.isAfterDay(element.task.endDate, day)) {
                    description = AppContext.UserRole.isTeacher() ? h.c(R.string.button_q_zuo) : h.c(R.string.description_work_deleted);
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "delete";
                }
            }
        }


        // Last override, as in the plan resolver: future days give description_wks for isTeacher
        // or "-", with status none.
        if (dayStatus.equals("future")) {
            description = isTeacher ? h.c(R.string.description_wks) : "-";
            oneOfStatus = "none";
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    public static String[] resolveRedoDayStatus(SElement element, String day, boolean isTeacher) {
        String[] status = new String[2];

        String dayStatus;

        if (DateUtils.INSTANCE.isSameDay(element.task.startDate, element.task.endDate)) {
            if (DateUtils.INSTANCE.isSameDay(element.task.startDate, day)) {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            } else {
                if (DateUtils.INSTANCE.isTodayOrBefore(day)) {
                    dayStatus = "today";
                } else {
                    dayStatus = "future";
                }
            }
        } else {
            dayStatus = "today";
        }
        if (DateUtils.INSTANCE.isBeforeToday(day)) {
            dayStatus = "past";
        } else if (!DateUtils.INSTANCE.isTodayOrBefore(day)) {
            dayStatus = "future";
        }

        String description = "-";

        String oneOfStatus = "none";

        if (dayStatus.equals("past")) {

            if (element.taskStatus == eTaskStatus.no_start && isTeacher) {
                description = h.c(R.string.description_ygq);
            }

            if (element.task.dateRedoValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateRedo)) {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            // A redo shows button_c_kan and keeps the status already set. That
                            // status is check, because this point is reached only when canReview()
                            // holds; only the guards below replace it with none.
                            description = h.c(R.string.button_c_kan);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";
                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "none";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_c_kan);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.description_ygq) : "-";
                                oneOfStatus = "none";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }
                }

            } else if (element.task.dateDoneValid()) {

                if (DateUtils.INSTANCE.isSameDay(day, element.task.dateDone)) {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_c_kan);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                // When the end date is before today only the label changes: a
                                // teacher keeps button_c_kan, others get "-", and the status stays
                                // check from the steps above.
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }

                } else {

                    description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                    oneOfStatus = element.canReview() ? "check" : "none";

                    if (element.isCheck()) {

                        description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                        oneOfStatus = element.canReview() ? "check" : "done";
                    }
                    if (element.canReview()) {
                        if (element.hasReview()) {
                            description = h.c(R.string.button_c_kan);
                            oneOfStatus = "check";
                        }
                        if (element.isRedo()) {
                            description = h.c(R.string.button_c_kan);
                            if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                                description = isTeacher ? h.c(R.string.button_c_kan) : "-";
                            } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                                description = isTeacher ? h.c(R.string.description_wks) : "-";
                                oneOfStatus = "none";
                            }
                        }
                    }
                }

            }

        } else if (dayStatus.equals("today")) {

            // Today an unstarted element keeps status none. Only the label changes: to
            // description_ygq or description_wks for a teacher when a guard fires, and it stays
            // "-" when neither does.
            if (element.taskStatus == eTaskStatus.no_start) {

                if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                    description = isTeacher ? h.c(R.string.description_ygq) : "-";
                } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                    description = isTeacher ? h.c(R.string.description_wks) : "-";
                }
            }

            if (element.taskStatus == eTaskStatus.done) {

                // A completed element offers button_c_kan with check only when canReview() holds;
                // otherwise it gets "-" with none.
                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "none";
            }

            if (element.isCheck()) {

                description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
                oneOfStatus = element.canReview() ? "check" : "done";
            }
            if (element.canReview()) {
                if (element.hasReview()) {
                    description = h.c(R.string.button_c_kan);
                    oneOfStatus = "check";
                }
                if (element.isRedo()) {
                    description = h.c(R.string.button_c_kan);
                    if (DateUtils.INSTANCE.isBeforeToday(element.task.endDate)) {
                        description = isTeacher ? h.c(R.string.description_ygq) : "-";
                        oneOfStatus = "none";
                    } else if (!DateUtils.INSTANCE.isTodayOrBefore(element.task.startDate)) {
                        description = isTeacher ? h.c(R.string.description_wks) : "-";
                        oneOfStatus = "none";
                    }
                }
            }

        }


        // This deleted-work pass matches resolveCheckDayStatus: the same reduced condition, the
        // same label and status rewrite, and the same role split on today when isAfterDay(endDate,
        // day) is false.
        if (element.isDone() && ((element.canReview() ? !element.isAnswerContentIdValid() : true) && element.canReview())) {

            if (element.task.dateRedoValid()) {
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";

            } else if (element.task.dateDoneValid()) {
                description = description.equals("-") ? "-" : h.c(R.string.description_work_deleted);
                oneOfStatus = description.equals("-") ? "none" : "delete";
            }

            if (dayStatus.equals("today")) {
                if (!DateUtils.INSTANCE.isAfterDay(element.task.endDate, day)) {
                    description = AppContext.UserRole.isTeacher() ? h.c(R.string.button_q_zuo) : h.c(R.string.description_work_deleted);
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "delete";
                }

            }
        }

        // Final future override, shared with the other action-style day resolvers.
        if (dayStatus.equals("future")) {
            description = isTeacher ? h.c(R.string.description_wks) : "-";
            oneOfStatus = "none";
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    /**
     * Date-free, action-style resolver whose role comes only from isTeacher. Only the deleted-work
     * pass reads dates, comparing element.task dates with DateUtils.today(), so element.task is
     * read only inside that pass.
     */
    public static String[] resolveTaskStatusByRole(SElement element, boolean isTeacher) {
        String[] status = new String[2];

        String description;

        description = "-";

        String oneOfStatus = "none";

        if (element.taskStatus == eTaskStatus.no_start) {
            description = isTeacher ? h.c(R.string.button_q_zuo) : "-";
            oneOfStatus = isTeacher ? "todo" : "none";
        }

        if (element.taskStatus == eTaskStatus.done) {
            description = h.c(R.string.button_j_cha);
            oneOfStatus = "check";
        }

        // Overwrite order: done gives button_j_cha with check, isCheck gives button_d_ping with
        // review, hasReview gives button_c_kan with check, and isRedo gives the role pair.
        // Example: an element that is checked and reviewed but not redone, with canReview(), ends
        // as {button_c_kan, check}.
        if (element.isCheck()) {
            description = h.c(R.string.button_d_ping);
            oneOfStatus = "review";
        }
        if (element.canReview()) {
            if (element.hasReview()) {
                description = h.c(R.string.button_c_kan);
                oneOfStatus = "check";
            }
            if (element.isRedo()) {
                description = h.c(isTeacher ? R.string.button_q_zuo : R.string.button_c_kan);
                oneOfStatus = isTeacher ? "todo" : "check";
            }
        }


        if (element.isDone() && ((element.canReview() ? !element.isAnswerContentIdValid() : true) && element.canReview())) {

            // Inside the pass, the work_deleted pair is set only when the redo date, or the done
            // date if the redo date is not valid, is the same day as today; other days keep the
            // cascade's result.
            if (element.task.dateRedoValid()) {
                if (DateUtils.INSTANCE.isSameDay(DateUtils.INSTANCE.today(), element.task.dateRedo)) {
                    description = h.c(R.string.description_work_deleted);
                    oneOfStatus = "delete";
                }

            } else if (element.task.dateDoneValid()) {
                if (DateUtils.INSTANCE.isSameDay(DateUtils.INSTANCE.today(), element.task.dateDone)) {
                    description = h.c(R.string.description_work_deleted);
                    oneOfStatus = "delete";
                }
            }

            if (!DateUtils.INSTANCE.isAfterOrSameDay(element.task.endDate, DateUtils.INSTANCE.today())) {
                description = h.c(isTeacher ? R.string.button_q_zuo : R.string.description_work_deleted);
                oneOfStatus = "todo";
            }
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    /**
     * In new mode this delegates to resolveTaskStatusByRole. Otherwise labels follow
     * AppContext.UserRole, and isTeacher only gates the button_q_zuo label.
     */
    public static String[] resolveTaskStatusWithMode(SElement element, boolean isTeacher) {
        // isNewStyle() is read on every call, so the branch taken follows the global setting at
        // call time.
        if (AppContext.isNewStyle()) {
            return resolveTaskStatusByRole(element, isTeacher);

        } else {
            String[] status = new String[2];

            String description;

            description = "-";

            String oneOfStatus = "none";

            if (element.taskStatus == eTaskStatus.no_start) {

                if (AppContext.UserRole.isTeacher()) {
                    description = isTeacher ? h.c(R.string.button_q_zuo) : "-";
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "none";
                }

            }

            if (element.taskStatus == eTaskStatus.done) {

                // Both roles get status check for a done element; only the label differs,
                // button_c_kan for the teacher role and button_j_cha otherwise.
                description = AppContext.UserRole.isTeacher() ? h.c(R.string.button_c_kan) : h.c(R.string.button_j_cha);
                oneOfStatus = AppContext.UserRole.isTeacher() ? "check" : "check";
            }

            if (element.isCheck()) {

                // Non-teacher roles get review both for isCheck and for hasReview, whereas
                // resolveTaskStatusByRole turns hasReview into check.
                description = AppContext.UserRole.isTeacher() ? h.c(R.string.button_c_kan) : h.c(R.string.button_d_ping);
                oneOfStatus = AppContext.UserRole.isTeacher() ? "check" : "review";
            }
            if (element.canReview()) {
                if (element.hasReview()) {
                    description = h.c(R.string.button_c_kan);
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "check" : "review";
                }
                if (element.isRedo()) {
                    description = h.c(AppContext.UserRole.isTeacher() && isTeacher ? R.string.button_q_zuo : R.string.button_c_kan);
                    oneOfStatus = AppContext.UserRole.isTeacher() ? "todo" : "check";
                }
            }


            // Same deleted-work pass as resolveTaskStatusByRole, except that the final label again
            // needs both the role and isTeacher to be button_q_zuo.
            if (element.isDone() && ((element.canReview() ? !element.isAnswerContentIdValid() : true) && element.canReview())) {

                if (element.task.dateRedoValid()) {
                    if (DateUtils.INSTANCE.isSameDay(DateUtils.INSTANCE.today(), element.task.dateRedo)) {
                        description = h.c(R.string.description_work_deleted);
                        oneOfStatus = "delete";
                    }

                } else if (element.task.dateDoneValid()) {
                    if (DateUtils.INSTANCE.isSameDay(DateUtils.INSTANCE.today(), element.task.dateDone)) {
                        description = h.c(R.string.description_work_deleted);
                        oneOfStatus = "delete";
                    }
                }

                if (!DateUtils.INSTANCE.isAfterOrSameDay(element.task.endDate, DateUtils.INSTANCE.today())) {
                    description = h.c(AppContext.UserRole.isTeacher() && isTeacher ? R.string.button_q_zuo : R.string.description_work_deleted);
                    oneOfStatus = "todo";
                }
            }

            status[0] = description;
            status[1] = oneOfStatus;
            return status;
        }
    }


    /**
     * Description-style labels without a day: the same cascade as resolveTaskStatus and the today
     * branch of resolveDayStatus, with the role taken from isTeacher. element.task is not read.
     */
    public static String[] resolveTaskLabelStatus(SElement element, boolean isTeacher) {
        String[] status = new String[2];

        String description;

        description = "-";

        String oneOfStatus = "none";

        if (element.taskStatus == eTaskStatus.no_start) {
            description = isTeacher ? h.c(R.string.description_wtj) : h.c(R.string.description_wwc);
            oneOfStatus = "no_start";
        }

        if (element.taskStatus == eTaskStatus.done) {
            description = isTeacher ? h.c(R.string.description_djc) : h.c(R.string.description_ywc);
            oneOfStatus = "done";
        }

        // Example: taskStatus no_start, isCheck false, canReview true and isRedo true gives
        // description_dcz with redo, because the redo step runs last.
        if (element.isCheck()) {

            description = h.c(R.string.description_yjc);
            oneOfStatus = "check";
        }
        if (element.canReview()) {
            if (element.hasReview()) {
                description = h.c(R.string.description_ydp);
                oneOfStatus = "review";
            }
            if (element.isRedo()) {
                description = h.c(R.string.description_dcz);
                oneOfStatus = "redo";
            }
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }


    // Maps a status label to its display color.
    public static int getStatusColor(String description_label) {
        // Compares the input against each R.string label on every call. description_wtj,
        // description_wwc and description_djc map to ls_new_color_yellow; description_ywc,
        // description_yjc and description_ydp map to green; description_dcz maps to red.
        if (h.c(R.string.description_wtj).equals(description_label) || h.c(R.string.description_wwc).equals(description_label)) {
            return h.a(R.color.ls_new_color_yellow);
        } else if (h.c(R.string.description_djc).equals(description_label)) {
            return h.a(R.color.ls_new_color_yellow);
        } else if (h.c(R.string.description_ywc).equals(description_label) || h.c(R.string.description_yjc).equals(description_label) || h.c(R.string.description_ydp).equals(description_label)) {
            return h.a(R.color.ls_new_color_green);
        } else if (h.c(R.string.description_dcz).equals(description_label)) {
            return h.a(R.color.ls_new_color_red);
        }
        // Anything else falls through to ls_new_color_main, including "-", the button labels and
        // description_this_day_work_done.
        return h.a(R.color.ls_new_color_main);
    }

    /**
     * Role-free, date-free variant whose result is only ever {button_c_kan, check} or {"-", none}:
     * every step that sets one value sets the matching other, and each choice turns on
     * canReview(). element.task is not read.
     */
    public static String[] resolveTaskStatusSimple(SElement element) {
        String[] status = new String[2];

        String description;

        description = "-";

        String oneOfStatus = "none";

        // Repeats the defaults, so an unstarted element returns "-" with none unless later flags
        // override it.
        if (element.taskStatus == eTaskStatus.no_start) {
            description = "-";
            oneOfStatus = "none";
        }

        if (element.taskStatus == eTaskStatus.done) {

            description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
            oneOfStatus = element.canReview() ? "check" : "none";
        }

        if (element.isCheck()) {

            description = element.canReview() ? h.c(R.string.button_c_kan) : "-";
            oneOfStatus = element.canReview() ? "check" : "none";
        }
        if (element.canReview()) {
            if (element.hasReview()) {
                description = h.c(R.string.button_c_kan);
                oneOfStatus = "check";
            }
            // Unlike the other resolvers, a redo reads the same as a review here: button_c_kan
            // with check.
            if (element.isRedo()) {
                description = h.c(R.string.button_c_kan);
                oneOfStatus = "check";
            }
        }

        status[0] = description;
        status[1] = oneOfStatus;
        return status;
    }
}
