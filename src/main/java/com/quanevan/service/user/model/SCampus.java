/*
 * A campus as a title and an institution id, together with its list of subjects.
 */
package com.quanevan.service.user.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class SCampus implements Serializable {
    public List<SSubject> courses;
    public String instId;
    public String title;

    public SCampus() {
    }

    /**
     * The Context argument is ignored; only courses is stored, so instId and title stay null.
     */
    public SCampus(Context context, List<SSubject> courses) {
        this.courses = courses;
    }
}
