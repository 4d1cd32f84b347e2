package com.quanevan.service.common;

import java.io.Serializable;

/**
 * Base of every response: the server's result code (0 is success) and its message. Subclasses add
 * the fields of their call; Gson fills them from the same top-level JSON object.
 */
public class ServiceResponse implements Serializable {

    public int code;
    public String message;

    public boolean isSucess() {
        return code == 0;
    }
}
