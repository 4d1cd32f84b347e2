package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

public class CustomNoveltyCommonResponse extends ServiceResponse {
}
