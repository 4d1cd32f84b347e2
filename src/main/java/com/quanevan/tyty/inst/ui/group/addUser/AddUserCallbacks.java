/*
 * Holds the package-private OnHelpListener that CourseStudentPickPage's help button calls.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

public class AddUserCallbacks {
    interface OnHelpListener {
        void onHelp();
    }

}
