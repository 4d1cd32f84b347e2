package com.quanevan.service.apppages.model;

/**
 * The user's custom configuration of the main page, of either kind (novelty template or modules).
 */
public interface iMainCustomConfigInterface {
}
