package com.quanevan.tyty.inst.activity.helper;

public class ReviewCommentsHelper {
}
