package com.quanevan.tyty.qpinst.ui.group.addUser;

import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;

/**
 * Adds nothing; all behaviour comes from AddStudentsActivity.
 */
public class AddStudentsPortActivity extends AddStudentsActivity {
}
