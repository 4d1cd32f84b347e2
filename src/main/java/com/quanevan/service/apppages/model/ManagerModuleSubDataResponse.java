/*
 * An answer carrying a list of main page items as SubassemblyBean objects.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class ManagerModuleSubDataResponse extends ServiceResponse {
    public List<SubassemblyBean> subassemblys;
}
