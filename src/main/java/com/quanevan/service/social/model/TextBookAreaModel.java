package com.quanevan.service.social.model;

import java.io.Serializable;

public class TextBookAreaModel implements Serializable {
}
