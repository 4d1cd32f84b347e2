package com.quanevan.tyty.inst.activity.review;

public class ReviewCommentsHelper {
}
