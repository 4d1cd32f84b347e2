/*
 * Sends a course and its price edits to the course service. prepareArgu compares the edited price
 * list with the course's current prices and splits it into insert, update and delete lists.
 * addCourse or modifyCourse then submits the course, and a result helper reports success or
 * failure through the FinishCallback.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CoursePriceSubmitter {
    /**
     * create course + price
     */
    public static void createCourse(SCourseArgu courseArgu, List<CoursePrice> insertCoursePrices, final FinishCallback finishCallback) {
        ServiceApi.courseService.addCourse(prepareArgu(courseArgu, insertCoursePrices), (response, exp) -> {
            notifyResult(finishCallback, response, exp);
        });

    }

    /**
     * Reports true only when ResponseChecker accepts the response and the exception, passing the
     * tst_x_gai string as its message. Every other outcome reports false.
     */
    private static void notifyResult(FinishCallback finishCallback, CourseDetailResponse response, Exception exp) {
        if (ResponseChecker.check(response, exp, h.c(R.string.tst_x_gai))) {
            finishCallback.onFinish(true);
        } else {
            finishCallback.onFinish(false);
        }
    }

    /**
     * update course + prices
     */
    public static void updateCourse(SCourseArgu courseArgu, List<CoursePrice> coursePrices, final FinishCallback finishCallback) {
        ServiceApi.courseService.modifyCourse(prepareArgu(courseArgu, coursePrices), (response, exp) -> {
            notifyResultStrict(finishCallback, response, exp);
        });

    }

    /**
     * Same as notifyResult, except that it passes two extra false arguments to the checker.
     */
    private static void notifyResultStrict(FinishCallback finishCallback, CourseDetailResponse response, Exception exp) {
        if (ResponseChecker.check(response, exp, h.c(R.string.tst_x_gai), false, false)) {
            finishCallback.onFinish(true);
        } else {
            finishCallback.onFinish(false);
        }
    }

    /**
     * Changes the given object in place and returns it. A price with no id is new. A price with an
     * id is an update, and its id is kept. Any old price whose id is not among the kept ids is
     * deleted. Example: old [a, b] with input [a edited, new n] gives insert [n], update [a],
     * delete [b].
     */
    public static SCourseArgu prepareArgu(SCourseArgu courseArgu, List<CoursePrice> inputPrices) {
        if (courseArgu == null) {
            return null;
        }
        List<CoursePrice> oldPrices = courseArgu.coursePrices;
        List<CoursePrice> createPrices = new ArrayList<>();
        List<CoursePrice> updatePrices = new ArrayList<>();
        List<SCourseArgu.CoursePricesId> deletePrices = new ArrayList<>();

        // split to create/update
        List<String> ids = new ArrayList<>();
        if (inputPrices != null && inputPrices.size() > 0) {
            for (CoursePrice price : inputPrices) {
                if (TextUtils.isEmpty(price.getId())) {
                    createPrices.add(price);
                } else {
                    updatePrices.add(price);
                    ids.add(price.getId());
                }
            }
        }
        // find delete items
        if (oldPrices != null && oldPrices.size() > 0) {
            for (CoursePrice origin : oldPrices) {
                if (!ids.contains(origin.getId())) {
                    deletePrices.add(new SCourseArgu.CoursePricesId(origin.getId()));
                }
            }
        }

        courseArgu.insertCoursePrices = createPrices;
        courseArgu.updateCoursePrices = updatePrices;
        courseArgu.deleteCoursePrices = deletePrices;
        // Cleared after the comparison, so a second call on the same object finds no old prices
        // and lists no deletions.
        courseArgu.coursePrices = null;
        return courseArgu;
    }

}
