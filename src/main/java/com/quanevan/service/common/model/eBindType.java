/*
 * Enum of four constants with no fields or methods of its own.
 */
package com.quanevan.service.common.model;

public enum eBindType {
    Champion_Book, Hulala_Book, Public_Book, Chinese_WordsBook;
}
