package com.quanevan.service.social;

import com.quanevan.service.apppages.model.Template;
import com.quanevan.service.apppages.model.TemplateListResponse;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "templateApi" (reached as ServiceApi.templateApi). Each method is one call through {@link Rpc}.
 */
public class TemplateApi {

    public void changeTemplate(Template selectedTemplate, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("templateApi", "changeTemplate", ServiceResponse.class, callback, "selectedTemplate", selectedTemplate);
    }

    public void getTemplates(int arg0, int arg1, ServiceCallback<? super TemplateListResponse> callback) {
        Rpc.call("templateApi", "getTemplates", TemplateListResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }
}
