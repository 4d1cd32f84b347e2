/*
 * Query choices all, shared and task_record; name() yields these exact spellings.
 */
package com.quanevan.service.user.model;

public enum eQueryOpusParam {
    all, shared, task_record;
}
