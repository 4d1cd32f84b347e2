package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;
import java.util.List;

public class CustomNoveltyConfigResponse extends ServiceResponse {
    public CustomNoveltyConfigResponse.MainPageTemplate template;

    public static class MainPageTemplate {
        public String instName;
        public List<AreasModel> areas;
        public String getInstName() {
            return instName;
        }
    }
}
