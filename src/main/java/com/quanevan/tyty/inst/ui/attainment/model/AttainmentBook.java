package com.quanevan.tyty.inst.ui.attainment.model;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * One book of the attainment book grid: either a paid book series (a category, which has a detail
 * view) or a single paper.
 */
public class AttainmentBook {

    public LSCategory paidBookInfo;
    public Paper paper;
    /** The key the series' detail is looked up by. */
    public String categoryKey;
    public boolean detailVisible;

    public static List<AttainmentBook> fromCategories(List<LSCategory> categories) {
        List<AttainmentBook> books = new ArrayList<>();
        if (categories != null) {
            for (LSCategory category : categories) {
                AttainmentBook book = new AttainmentBook();
                book.paidBookInfo = category;
                book.categoryKey = category.paidBookTypeKey;
                book.detailVisible = true;
                books.add(book);
            }
        }
        return books;
    }

    public static List<AttainmentBook> fromPapers(List<Paper> papers) {
        List<AttainmentBook> books = new ArrayList<>();
        if (papers != null) {
            for (Paper paper : papers) {
                AttainmentBook book = new AttainmentBook();
                book.paper = paper;
                books.add(book);
            }
        }
        return books;
    }
}
