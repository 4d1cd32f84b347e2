/*
 * Area types of the main page; isMiddleArea counts all but top as middle.
 */
package com.quanevan.service.apppages.model;

public enum eAreaType {
    schoolMaterial, MyMaterial, mySchool, schoolManagement, top;
}
