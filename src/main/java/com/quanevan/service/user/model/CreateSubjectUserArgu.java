package com.quanevan.service.user.model;

import java.io.Serializable;

public class CreateSubjectUserArgu implements Serializable {
}
