package com.quanevan.service.apppages.model;

/**
 * Shape of an item's card on the main page, in the order of the item view types 1 to 4.
 */
public enum eModuleShapeType {
    square, verticalRectangle, horizontalRectangle, areaTitle;
}
