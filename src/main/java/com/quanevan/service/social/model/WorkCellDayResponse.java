/*
 * Response carrying a list of integer days beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class WorkCellDayResponse extends ServiceResponse implements Serializable {
    public ArrayList<Integer> days;
}
