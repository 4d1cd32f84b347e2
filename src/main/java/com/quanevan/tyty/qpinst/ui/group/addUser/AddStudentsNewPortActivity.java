package com.quanevan.tyty.qpinst.ui.group.addUser;

import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity;

/**
 * Adds nothing; all behaviour comes from AddStudentsNewActivity.
 */
public class AddStudentsNewPortActivity extends AddStudentsNewActivity {
}
