package com.quanevan.service.social.model;

import java.io.Serializable;

/** A row of the intention-student lists: an intention student. */
public class SIntentionStudent extends SIntendUser implements Serializable {
}
