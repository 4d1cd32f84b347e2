package com.quanevan.tyty.inst.activity.access;

public class ClassPermissionChecker {
}
