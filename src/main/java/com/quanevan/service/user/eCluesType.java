/*
 * Two clue destinations that SClueRuleConfigs uses for new and recycled clues.
 */
package com.quanevan.service.user;

public enum eCluesType {
    allTheClues, publicPond;
}
