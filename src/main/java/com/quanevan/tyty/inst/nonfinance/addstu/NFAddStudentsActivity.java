package com.quanevan.tyty.inst.nonfinance.addstu;

import android.os.Bundle;

import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity;

/**
 * Adding students to one class ("groupId" extra) in the non-finance edition: the new add-students
 * screen without the tab of students who bought the course (nothing is sold there).
 */
public class NFAddStudentsActivity extends AddStudentsNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowBuyStu", false);
        super.onCreate(savedInstanceState);
    }
}
