/*
 * Portrait entry point that keeps all of UserAgreementActivity's behavior unchanged.
 */
package com.quanevan.tyty.commonqp.activity;

import com.quanevan.tyty.common.activity.UserAgreementActivity;

public class UserAgreementPortActivity extends UserAgreementActivity {
}
