package com.quanevan.tyty.inst.ui.recordshow;

/**
 * Which works a production wall asks for.
 */
public class ProductionRequestHelper {

    /** The works of the stars, of the school, of growing up, the user's own, and to manage. */
    public enum ProductionType {
        star, school, growUp, mine, manager
    }
}
