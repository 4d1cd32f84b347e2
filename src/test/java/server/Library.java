package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.StartTour;

/** The platform's content as the tests put it into the stand-in (the real server is given it elsewhere). */
public final class Library {

    private Library() {
    }

    private static JsonObject add(String collection, JsonObject item) {
        TestData.add(StartTour.backend(), collection, item);
        return item;
    }

    /** A category of the platform's books (a series when paidBookType is given); answers its id. */
    public static String category(String title, String paidBookType) {
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        if (paidBookType != null) {
            c.addProperty("paidBookType", paidBookType);
        }
        return add("categories", c).get("id").getAsString();
    }

    /** A picture book in the category, one lesson of two pages per title; answers its media id. */
    public static String book(String title, String categoryId, String... lessons) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("contentType", "EduBook");
        b.addProperty("categoryId", categoryId);
        b.addProperty("lessonCount", lessons.length);
        add("papers", b);
        String media = b.get("contentId").getAsString();
        b.addProperty("mediaId", media);
        for (String lesson : lessons) {
            JsonObject l = new JsonObject();
            l.addProperty("title", lesson);
            l.addProperty("contentType", "EduBook");
            l.addProperty("mediaId", media);
            l.addProperty("hasPhoto", true);
            JsonArray pages = new JsonArray();
            pages.add(lesson + "-1.png");
            pages.add(lesson + "-2.png");
            l.add("pictures", pages);
            add("SSimpleLesson", l).addProperty("lessonId", l.get("id").getAsString());
        }
        return media;
    }

    /** A word book of the type (one unit holding the words); answers its id. */
    public static String wordBook(String title, String type, String... words) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("contentType", "WordBook");
        b.addProperty("wordBookType", type);
        add("papers", b);
        String id = b.get("contentId").getAsString();
        JsonObject wordBook = new JsonObject();
        wordBook.addProperty("id", id);
        b.add("wordBook", wordBook);
        JsonObject unit = new JsonObject();
        unit.addProperty("title", title + " Unit 1");
        unit.addProperty("mediaId", id);
        add("SSimpleLesson", unit).addProperty("lessonId", unit.get("id").getAsString());
        for (String word : words) {
            JsonObject w = new JsonObject();
            w.addProperty("word", word);
            w.addProperty("lessonId", unit.get("id").getAsString());
            add("Word", w);
        }
        return id;
    }

    /** A type of word books the platform offers. */
    public static void wordBookType(String title, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("wordBookType", type);
        add("WordBookType", t);
    }
}
