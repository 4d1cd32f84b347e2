package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

public class NextLectureInfo extends ServiceResponse {
}
