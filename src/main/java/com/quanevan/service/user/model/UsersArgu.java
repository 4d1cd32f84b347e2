package com.quanevan.service.user.model;

import java.io.Serializable;

public class UsersArgu implements Serializable {
}
