/*
 * Eleven media query kinds, ranging from product and dubbing to examinationPaper.
 */
package com.quanevan.service.social.model;

public enum eQueryMeidaType {
    product, dubbing, story, show, solvent, all, workcell, book, show_lesson_agc, unaudited, examinationPaper
}
