package com.quanevan.tyty.common.model.material.library;

/* generated-by-core */
public class MaterialLibrary {
}
