/*
 * The content calls of the stand-in backend (see StandInServer) that need code rather than a table
 * row: the institution's own categories apart from the platform's (public and paid series), the
 * caller's own papers and creations, the books a category holds, and the lessons of a book. What a book holds is
 * what earlier calls and the tests stored; nothing here unlocks a paid book.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Call;

final class Contents {

    private final StandInServer server;
    private final Store store;

    Contents(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Bespoke b) {
        b.on(this::categories, "categoryService.getCategories", "socialService.getCategories");
        b.on(this::categoryPapers, "paperService.getPapers", "paperService.searchPapers");
        b.on(this::myPapers, "paperService.queryPapers");
        b.on(this::coursewares, "socialService.getCoursewares");
        b.on(this::lessons, "mediaService.getLessonsByMedia");
        b.on(this::readLesson, "recordService.addReadRecord");
        b.on(this::readRecords, "recordService.getRecords", "bookmarkService.getRecords");
        b.on(this::deleteRecords, "recordService.deleteRecord", "bookmarkService.deleteRecord", "recordService.clearRecords",
                "bookmarkService.clearAll");
        b.on(this::favourites, "enshrineService.getEnshrine", "enshrineService.addEnshrine", "enshrineService.removeEnshrine",
                "mediaService.collect", "collectService.collect", "mediaService.removeFavorite", "favoriteService.remove",
                "socialService.removeFavorite");
        b.on(this::myMedias, "mediaService.queryMyMedias");
        b.on(this::wordBooksOfType, "wordBookApi.getWordBooksByType");
        b.on(this::myWordBooks, "wordBookApi.getWordBooks");
        b.on(this::addWordBooks, "wordBookApi.addWordBooks");
        b.on(this::learningWordBook, "wordBookApi.getLearningWord");
        b.on(this::growthDiaries, "growthDiaryService.getGrowthDiaries");
        b.on(this::shares, "categoryService.queryShares", "categoryService.getShares");
        b.on(this::shareOption, "categoryService.share", "categoryService.shareContent");
        b.on(this::addStars, "categoryService.addStarShares");
        b.on(this::stars, "categoryService.getStoryShares");
    }

    private static String s(JsonElement e) {
        return Store.str(e);
    }

    /**
     * getCategories(offset, limit, x): x false asks for the categories the user's institution made;
     * otherwise x names a series of the platform (paidBookType; null: the free public books).
     */
    private JsonObject categories(Call c) {
        JsonElement x = c.arg(2);
        boolean own = x != null && x.isJsonPrimitive() && x.getAsJsonPrimitive().isBoolean();
        String series = own || x == null || x.isJsonNull() ? "" : x.getAsString();
        String inst = c.user == null ? "" : s(c.user.get("instId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("categories")) {
            boolean platform = !it.has("instId");
            if (own ? !platform && inst.equals(s(it.get("instId"))) : platform && series.equals(s(it.get("paidBookType")))) out.add(it);
        }
        out.sort((a, b) -> Integer.compare(a.has("index") ? a.get("index").getAsInt() : 0, b.has("index") ? b.get("index").getAsInt() : 0));
        return server.listAnswer(c, "categories", out, "categories");
    }

    /** The caller's own papers and Agc creations (queryPapers(start, count, keyword, queryType): the creation page's list). */
    private JsonObject myPapers(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("papers")) {
            if (c.user != null && c.userId().equals(s(it.get("userId")))) out.add(it);
        }
        for (JsonObject it : store.coll("SAgcContent")) {
            if (c.user != null && c.userId().equals(s(it.get("creatorId"))) && "Agc".equals(s(it.get("contentType")))) {
                JsonObject paper = it.deepCopy(); // a creation is a paper of its own id
                paper.add("contentId", it.get("id"));
                out.add(paper);
            }
        }
        return server.listAnswer(c, "papers", out, "papers");
    }

    /**
     * getCoursewares(sourceId, searchKeyword, skip, count): a user's coursewares are the papers that user made (as
     * queryPapers lists them); any other source's are the coursewares kept for it, as the table's list found them.
     */
    private JsonObject coursewares(Call c) {
        String source = c.str(0, "sourceId");
        if (source == null || store.user(source) == null) return server.listAnswer(c, "coursewares", server.filtered(c, "coursewares"), "coursewares");
        String keyword = c.str(1, "searchKeyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("papers")) {
            if (source.equals(s(it.get("userId"))) && (keyword == null || keyword.isEmpty() || StandInServer.containsText(it, keyword))) out.add(it);
        }
        return server.listAnswer(c, "coursewares", out, "papers");
    }

    /** The books of a category (getPapers(categoryKey, page, size, keyword), searchPapers(type, categoryId, keyword, ..)). */
    private JsonObject categoryPapers(Call c) {
        String category = c.str(-1, "categoryKey", "categoryId");
        String keyword = c.str(-1, "keyword", "searchKeyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("papers")) {
            if ((category == null || category.isEmpty() || category.equals(s(it.get("categoryId"))))
                    && (keyword == null || keyword.isEmpty() || StandInServer.containsText(it, keyword))) out.add(it);
        }
        return server.listAnswer(c, "papers", out, "papers");
    }

    /** The lessons of a book, in the order they were stored. */
    private JsonObject lessons(Call c) {
        String media = c.str(0, "contentId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("SSimpleLesson")) {
            if (media != null && media.equals(s(it.get("mediaId")))) out.add(it);
        }
        return server.listAnswer(c, "simpleLessons", out, "SSimpleLesson");
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonObject it : store.coll(coll)) {
            if (value != null && value.equals(s(it.get(key)))) return it;
        }
        return null;
    }

    /** A lesson was opened: the user's record of its book now names this lesson (the newest record comes last). */
    private JsonObject readLesson(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        JsonObject lesson = find("SSimpleLesson", "lessonId", c.str(0, "lessonId"));
        if (lesson == null) return StandInServer.fail(-404, "no such lesson");
        String media = s(lesson.get("mediaId"));
        JsonObject book = find("papers", "mediaId", media);
        JsonObject record = null;
        for (JsonObject it : store.coll("records")) {
            if (c.userId().equals(s(it.get("userId"))) && media.equals(s(it.get("mediaId")))) record = it;
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", c.userId());
            record.addProperty("mediaId", media);
            store.add("records", record);
        }
        store.coll("records").remove(record);
        store.coll("records").add(record);
        record.add("lessonId", lesson.get("lessonId"));
        record.add("lessonTitle", lesson.get("title"));
        record.addProperty("contentType", book != null && book.has("contentType") ? s(book.get("contentType")) : s(lesson.get("contentType")));
        if (book != null) {
            record.add("mediaTitle", book.get("title"));
            for (String f : new String[]{"paidBookType", "openType", "lessonCount"}) {
                if (book.has(f)) record.add(f, book.get(f));
            }
            if (book.has("snapshotUrl")) record.add("mediaCover", book.get("snapshotUrl"));
        }
        record.addProperty("modifyDate", Store.now());
        return StandInServer.ok();
    }

    /** The user's reading records, the latest first. */
    private JsonObject readRecords(Call c) {
        String user = c.str(0, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("records")) {
            if (user != null && user.equals(s(it.get("userId")))) out.add(0, it);
        }
        return server.listAnswer(c, "records", out, "records");
    }

    /** Deletes the user's record of one book, or (no book named) all of the user's records. */
    private JsonObject deleteRecords(Call c) {
        String user = c.str(0, "userId");
        String media = c.str(-1, "mediaId");
        store.coll("records").removeIf(it -> user != null && user.equals(s(it.get("userId")))
                && (media == null || media.equals(s(it.get("mediaId")))));
        return StandInServer.ok();
    }

    /** The user's favourite of a book, or null. */
    private JsonObject favourite(Call c, String media) {
        for (JsonObject it : store.coll("favorites")) {
            if (c.userId().equals(s(it.get("userId"))) && media != null && media.equals(s(it.get("mediaId")))) return it;
        }
        return null;
    }

    /**
     * The user's favourite books: marked in the viewer (enshrine), collected from a list (collect),
     * removed (removeEnshrine, removeFavorite, remove); getEnshrine answers whether a book is one.
     */
    private JsonObject favourites(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        String media = c.str(0, "mediaId", "sbookId", "bookId", "coursewareId");
        JsonObject mark = favourite(c, media);
        JsonObject o = StandInServer.ok();
        if (c.method.equals("getEnshrine")) {
            o.addProperty("hasEnshrine", mark != null);
        } else if (c.method.startsWith("remove")) {
            if (mark != null) store.coll("favorites").remove(mark);
        } else if (mark == null) {
            if (find("papers", "mediaId", media) == null && find("papers", "contentId", media) == null) return StandInServer.fail(-404, "no such book");
            mark = new JsonObject();
            mark.addProperty("userId", c.userId());
            mark.addProperty("mediaId", media);
            mark.addProperty("dateCreated", Store.now());
            store.add("favorites", mark);
        }
        return o;
    }

    /** The user's books of a kind (queryMyMedias): favourites, the latest first. */
    private JsonObject myMedias(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        List<JsonObject> out = new ArrayList<>();
        if ("favorites".equals(c.str(1, "myMediaQueryType"))) {
            for (JsonObject it : store.coll("favorites")) {
                JsonObject book = c.userId().equals(s(it.get("userId"))) ? find("papers", "mediaId", s(it.get("mediaId"))) : null;
                if (book == null && c.userId().equals(s(it.get("userId")))) book = find("papers", "contentId", s(it.get("mediaId")));
                if (book != null) out.add(0, book);
            }
        }
        return server.listAnswer(c, "medias", out, "papers");
    }

    // ---------------------------------------------------------------- word books

    /** A word book of the platform (a paper with a wordBook): by its word book id or its content id. */
    private JsonObject wordBook(String id) {
        for (JsonObject it : store.coll("papers")) {
            JsonElement wb = it.get("wordBook");
            if (wb != null && wb.isJsonObject() && (id.equals(s(wb.getAsJsonObject().get("id"))) || id.equals(s(it.get("contentId"))))) return it;
        }
        return null;
    }

    private JsonObject wordBooksAnswer(Call c, List<JsonObject> books) {
        JsonObject o = server.listAnswer(c, "papers", books, "papers");
        o.addProperty("count", books.size());
        return o;
    }

    /** The word books of one type (wordBookType), as the platform lists them. */
    private JsonObject wordBooksOfType(Call c) {
        String type = c.str(0, "wordBookType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("papers")) {
            if (it.has("wordBook") && type != null && type.equals(s(it.get("wordBookType")))) out.add(it);
        }
        return wordBooksAnswer(c, out);
    }

    /** The word books the user took up, in the order taken. */
    private List<JsonObject> takenWordBooks(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("WordBook")) {
            JsonObject book = c.user != null && c.userId().equals(s(it.get("userId"))) ? wordBook(s(it.get("wordBookId"))) : null;
            if (book != null) out.add(book);
        }
        return out;
    }

    private JsonObject myWordBooks(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        return wordBooksAnswer(c, takenWordBooks(c));
    }

    /** The user takes up word books (their ids) for reciting; the last one taken is the one being learnt. */
    private JsonObject addWordBooks(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        for (String id : c.strings(0)) {
            if (wordBook(id) == null) return StandInServer.fail(-404, "no such word book " + id);
            store.coll("WordBook").removeIf(it -> c.userId().equals(s(it.get("userId"))) && id.equals(s(it.get("wordBookId"))));
            JsonObject taken = new JsonObject();
            taken.addProperty("userId", c.userId());
            taken.addProperty("wordBookId", id);
            store.add("WordBook", taken);
        }
        return StandInServer.ok();
    }

    /** The word book the user is learning (the last taken up), with whether it has a single unit; none is an error. */
    private JsonObject learningWordBook(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        List<JsonObject> taken = takenWordBooks(c);
        if (taken.isEmpty()) {
            // onlyOne here: the platform offers a single word book, which the app takes up by itself
            JsonObject none = StandInServer.fail(-1, "no word book is being learnt");
            int books = 0;
            for (JsonObject it : store.coll("papers")) {
                if (it.has("wordBook")) books++;
            }
            none.addProperty("onlyOne", books == 1);
            return none;
        }
        JsonObject book = taken.get(taken.size() - 1);
        int units = 0;
        for (JsonObject it : store.coll("SSimpleLesson")) {
            if (s(book.get("contentId")).equals(s(it.get("mediaId")))) units++;
        }
        JsonObject o = StandInServer.ok();
        o.add("papers", store.view("papers", book, c.user));
        o.addProperty("onlyOne", units == 1);
        return o;
    }

    /** The user's growth diary: its days (categoryDate, each with its records), the latest day first. */
    private JsonObject growthDiaries(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("GrowthDiaryGroupDet")) {
            if (c.userId().equals(s(it.get("userId")))) out.add(it);
        }
        out.sort((a, b) -> s(b.get("categoryDate")).compareTo(s(a.get("categoryDate"))));
        return server.listAnswer(c, "result", out, "GrowthDiaryGroupDet");
    }

    // ---------------------------------------------------------------- works shown

    /** The kind of work a share shows (eQueryMeidaType): as stored, else by its content. */
    private static String mediaType(JsonObject share) {
        if (share.has("mediaType")) return s(share.get("mediaType"));
        String content = s(share.get("contentType"));
        return content.equals("Dubbing") ? "dubbing" : content.equals("EduShow") ? "show" : "product";
    }

    /**
     * The works shared in the user's institution, the newest first: of one kind (mediaType; all: any),
     * to a crowd (crowdScope group: by the members of the class queryKey names; all: the whole
     * institution; students: by students; friends: none kept here), and those whose title holds the
     * search text (queryShares' queryKey outside a class).
     */
    private JsonObject shares(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        JsonElement first = c.arg(0);
        if (c.size() == 3 && first != null && first.isJsonPrimitive() && first.getAsJsonPrimitive().isNumber()) {
            // getShares(start, count, status): the homework the caller gave to classes, of one status (ongoing, publishing, done, expired)
            String status = c.str(2, "reqCount");
            List<JsonObject> given = new ArrayList<>();
            for (JsonObject it : store.coll("shares")) {
                if (!it.has("groupWorkcellId") || !s(it.get("userId")).equals(s(c.user.get("userId")))) continue;
                if (status == null || status.equals(s(store.view("shares", it, c.user).get("workcellStatus")))) given.add(0, it);
            }
            int start = Math.min(given.size(), Math.max(0, c.intArg(0))), count = c.intArg(1);
            return server.listAnswer(c, "shares", given.subList(start, count <= 0 ? given.size() : Math.min(given.size(), start + count)), "shares");
        }
        if (c.indexOf("filterKey") >= 0) {
            // queryShares(id, queryMeidaType, page, total, filterKey, workcellType): the homework given to the class id, of one status (filterKey) and type
            String status = c.str(-1, "filterKey"), type = c.str(-1, "workcellType");
            List<JsonObject> given = new ArrayList<>();
            for (JsonObject it : store.coll("shares")) {
                if (!it.has("groupWorkcellId") || !s(it.get("groupId")).equals(c.str(0, "id"))) continue;
                if (type != null && !type.equals(s(it.get("workcellType")))) continue;
                if (status == null || status.equals(s(store.view("shares", it, c.user).get("workcellStatus")))) given.add(0, it);
            }
            return server.listAnswer(c, "shares", given, "shares");
        }
        String kind = c.str(0, "mediaType", "finalMediaType");
        String crowd = c.str(-1, "crowdScope");
        String key = c.str(-1, "queryKey");
        JsonObject group = "group".equals(crowd) ? store.find("groups", key) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("shares")) {
            JsonObject owner = store.user(s(it.get("userId")));
            if (owner == null || !s(owner.get("instId")).equals(s(c.user.get("instId")))) continue;
            if (kind != null && !kind.equals("all") && !kind.equals(mediaType(it))) continue;
            if ("friends".equals(crowd)) continue;
            if ("students".equals(crowd) && !"groupMember".equals(s(owner.get("role")))) continue;
            if ("group".equals(crowd) && (group == null || Store.roleIn(group, s(owner.get("userId"))) == null)) continue;
            if (!"group".equals(crowd) && key != null && !key.isEmpty() && !StandInServer.containsText(it, key)) continue;
            out.add(0, it);
        }
        return server.listAnswer(c, "shares", out, "shares");
    }

    /** addStarShares(shares, x): the stored shares named become star works, the latest on top; an unknown one adds none. */
    private JsonObject addStars(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        JsonElement list = c.named("list");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list == null || !list.isJsonArray() ? new com.google.gson.JsonArray() : list.getAsJsonArray()) {
            JsonObject share = e.isJsonObject() ? store.find("shares", s(e.getAsJsonObject().get("shareId"))) : null;
            if (share == null) return StandInServer.fail(-4, "no such share");
            found.add(share);
        }
        if (found.isEmpty()) return StandInServer.fail(-3, "no shares");
        for (JsonObject share : found) share.addProperty("starred", Long.parseLong(store.newId()));
        return StandInServer.ok();
    }

    /** getStoryShares(mediaType, newest, start, count): the star works of the user's institution of one kind, newest star first. */
    private JsonObject stars(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        String kind = c.str(0, "mediaType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : store.coll("shares")) {
            JsonObject owner = store.user(s(it.get("userId")));
            if (!it.has("starred") || owner == null || !s(owner.get("instId")).equals(s(c.user.get("instId")))) continue;
            if (kind == null || kind.equals("all") || kind.equals(mediaType(it))) out.add(it);
        }
        out.sort((a, b) -> Long.compare(b.get("starred").getAsLong(), a.get("starred").getAsLong()));
        return server.listAnswer(c, "shares", out, "shares");
    }

    /**
     * share(option), shareContent(option): every share is kept; a content shared to a class (shareType group,
     * destId the class) joins the class's coursewares, the list of the class's materials.
     */
    private JsonObject shareOption(Call c) {
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        JsonElement arg = c.named("shareOption");
        if (arg == null || !arg.isJsonObject()) return StandInServer.fail(-3, "no share option");
        JsonObject option = arg.getAsJsonObject().deepCopy();
        store.add(c.rowStr("coll"), option);
        String media = s(option.get("mediaId"));
        if ("group".equals(s(option.get("shareType"))) && store.find("groups", s(option.get("destId"))) != null) {
            JsonObject paper = store.find("papers", media);
            JsonObject item = new JsonObject();
            item.add("contentType", option.get("contentType"));
            item.add("title", paper == null ? null : paper.get("title"));
            item.add("snapshotUrl", paper == null ? null : paper.get("snapshotUrl"));
            item.addProperty("groupId", s(option.get("destId")));
            item.addProperty("userId", c.userId());
            item.addProperty("date", Store.now());
            store.add("coursewares", item).addProperty("contentId", media);
        }
        return StandInServer.ok();
    }
}
