package com.quanevan.service.social.model;

import java.io.Serializable;

public class SIntentionStudent implements Serializable {
}
