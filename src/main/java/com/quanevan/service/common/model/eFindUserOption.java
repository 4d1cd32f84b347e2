/*
 * Single-constant enum, nickname, with no fields or methods.
 */
package com.quanevan.service.common.model;

public enum eFindUserOption {
    nickname;
}
