/*
 * Logo click types no and custom; valueOf matches only these exact lowercase names.
 */
package com.quanevan.service.user.model;

public enum eLogoClickType {
    no, custom;
}
