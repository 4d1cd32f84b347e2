package com.quanevan.service.apppages.model;

public interface iMainCustomConfigInterface {
}
