/*
 * Portrait entry point that keeps all of PrivacyActivity's behavior unchanged.
 */
package com.quanevan.tyty.commonqp.activity;

import com.quanevan.tyty.common.activity.PrivacyActivity;

public class PrivacyPortActivity extends PrivacyActivity {

}
