/*
 * Response listing SRecommendRemark categories in a field spelled remarkCategorys.
 */
package com.quanevan.service.social.model.remark;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class RecommendRemarkListResponse extends ServiceResponse implements Serializable {
    public List<SRecommendRemark> remarkCategorys;
}
