/*
 * Serializable bundle of one homework share's values, built in
 * ClassHomeworkSubview.openShareDetail and passed to CheckHomeworkNewActivity.start. The two
 * constructors set the same fields except teacherUserID. Neither sets startDate, which is filled
 * through setStartDate afterwards.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;

public class DataItem implements Serializable {
     public String id;
     public String title;
     public eWorkcellType workcellType;
     public String data;
     public String endDate;
     public String teacherUserName;
     public String teacherUserID;
     /**
      * Holds the start date only when the share is not ongoing and is null otherwise, while
      * startDate always holds the share's start date.
      */
     public String dateAtInit;
     public String startDate;

    public DataItem(String id, String title, eWorkcellType workcellType, String data, String endDate, String dateAtInit, String teacherUserName) {
        this.id = id;
        this.title = title;
        this.workcellType = workcellType;
        this.data = data;
        this.endDate = endDate;
        this.teacherUserName = teacherUserName;
        this.dateAtInit = dateAtInit;
    }

    public DataItem(String id, String title, eWorkcellType workcellType, String data, String endDate, String dateAtInit, String teacherUserName,String teacherUserID) {
        this.id = id;
        this.title = title;
        this.workcellType = workcellType;
        this.data = data;
        this.endDate = endDate;
        this.teacherUserName = teacherUserName;
        this.dateAtInit = dateAtInit;
        this.teacherUserID=teacherUserID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
