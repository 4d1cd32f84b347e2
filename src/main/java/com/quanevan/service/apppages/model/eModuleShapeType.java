package com.quanevan.service.apppages.model;

public enum eModuleShapeType {
    verticalRectangle;
}
