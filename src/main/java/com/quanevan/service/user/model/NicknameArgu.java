/*
 * Serializable nickname update for one user; the two constructors fill disjoint fields, so a
 * caller sets either the nickname or the note and remark, and the others stay null.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class NicknameArgu implements Serializable {
    public String userId;
    public String nickname;
    public String nicknameNote;
    public String remark;

    public NicknameArgu(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public NicknameArgu(String userId, String nicknameNote, String remark) {
        this.userId = userId;
        this.nicknameNote = nicknameNote;
        this.remark = remark;
    }
}
