/*
 * The live classes' calls of the stand-in backend (see StandInServer): the live service's room of a lecture (opened
 * when its teacher enters, closed when the teacher leaves: the lecture is done and keeps the room's recording, a file
 * that names the room and its times, since no picture is carried) and the answer cards of a room (a card's question
 * as the teacher published it, the answers the class's devices gave, the result counted from them).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import server.StandInServer.Call;

final class LiveRooms {

    private final Store store;

    LiveRooms(StandInServer server) {
        this.store = server.store;
    }

    void register(Bespoke b) {
        b.on(this::openRoom, "liveService.openRoom");
        b.on(this::closeRoom, "liveService.closeRoom");
        b.on(this::publish, "answerCardService.publishQuestion");
        b.on(this::check, "answerCardService.checkQuestion");
        b.on(this::end, "answerCardService.endQuestion");
        b.on(this::submit, "answerCardService.submitAnswer");
        b.on(this::result, "answerCardService.getAnswerResult");
    }

    private static String s(JsonElement e) {
        return Store.str(e);
    }

    /** The lecture whose room the token's user holds (its teacher), or null. */
    private JsonObject heldLecture(Call c) {
        JsonObject l = store.find("lectures", c.str(0, "lectureId"));
        return l == null || c.user == null || !s(c.user.get("userId")).equals(s(l.get("teacherId"))) ? null : l;
    }

    private JsonObject openRoom(Call c) {
        JsonObject l = heldLecture(c);
        if (l == null) return StandInServer.fail(-1, "only the lecture's teacher opens its room");
        l.addProperty("liveOpenTime", Store.now());
        return StandInServer.ok();
    }

    /** The room closes: the lecture is done and keeps the room's recording (from its opening until now). */
    private JsonObject closeRoom(Call c) {
        JsonObject l = heldLecture(c);
        if (l == null || !l.has("liveOpenTime")) return StandInServer.fail(-1, "the room is not open");
        String text = "Recording of the live room of lecture " + s(l.get("id")) + " (" + s(l.get("title")) + "), held by "
                + s(c.user.get("nickname")) + " from " + s(l.remove("liveOpenTime")) + " to " + Store.now()
                + ". The live engine's stand-in carries no picture or sound.";
        String url = store.putFile("record-" + s(l.get("id")) + ".txt", text.getBytes(StandardCharsets.UTF_8));
        JsonArray records = l.has("records") && l.get("records").isJsonArray() ? l.getAsJsonArray("records") : new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("videoUrl", url);
        record.addProperty("lessonId", s(l.get("id")));
        records.add(record);
        l.add("records", records);
        l.addProperty("lectureStatus", "done");
        return StandInServer.ok();
    }

    private JsonObject questionOf(String cardId) {
        for (JsonObject q : store.coll("Question")) if (s(q.get("cardId")).equals(cardId)) return q;
        return null;
    }

    /** The options a question offers: right/wrong for a judgement, else A, B, ... up to its option count. */
    private static List<String> options(JsonObject q) {
        List<String> out = new ArrayList<>();
        if ("judgement".equals(s(q.get("questionType")))) {
            out.add("right");
            out.add("wrong");
        } else {
            for (int i = 0; i < q.get("optionCount").getAsInt(); i++) out.add(String.valueOf((char) ('A' + i)));
        }
        return out;
    }

    /** The answers given as a sorted set of options, or null when one is not an option or a one-answer question has more. */
    private static TreeSet<String> picked(JsonObject q, JsonElement given) {
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) return null;
        TreeSet<String> out = new TreeSet<>();
        for (JsonElement e : given.getAsJsonArray()) out.add(s(e));
        if (!options(q).containsAll(out)) return null;
        return out.size() > 1 && !"multipleChoice".equals(s(q.get("questionType"))) ? null : out;
    }

    /** publishQuestion(argu): the card's question; one published again replaces it and its answers. */
    private JsonObject publish(Call c) {
        JsonElement a = c.named("argu");
        if (c.user == null || a == null || !a.isJsonObject()) return StandInServer.fail(-1, "no question");
        JsonObject argu = a.getAsJsonObject();
        String type = s(argu.get("questionType"));
        if (s(argu.get("cardId")).isEmpty() || !(type.equals("judgement") || type.equals("singleChoice") || type.equals("multipleChoice"))) {
            return StandInServer.fail(-1, "no card or question type");
        }
        JsonObject q = new JsonObject();
        q.addProperty("cardId", s(argu.get("cardId")));
        q.addProperty("questionType", type);
        q.addProperty("optionCount", type.equals("judgement") ? 2 : Math.max(1, Math.min(26, argu.has("optionCount") ? argu.get("optionCount").getAsInt() : 4)));
        TreeSet<String> right = picked(q, argu.get("rightAnswer"));
        if (right == null) return StandInServer.fail(-1, "the right answer is not one of the options");
        JsonArray rightAnswer = new JsonArray();
        for (String r : right) rightAnswer.add(r);
        q.add("rightAnswer", rightAnswer);
        q.addProperty("publisherId", s(c.user.get("userId")));
        q.addProperty("publishTime", Store.now());
        q.addProperty("ended", false);
        q.add("answers", new JsonArray());
        JsonObject old = questionOf(s(argu.get("cardId")));
        if (old != null) store.coll("Question").remove(old);
        store.add("Question", q);
        return StandInServer.ok();
    }

    /** checkQuestion(cardId): whether the card has a question still open. */
    private JsonObject check(Call c) {
        JsonObject q = questionOf(c.str(0, "cardId"));
        JsonObject o = StandInServer.ok();
        o.addProperty("hasQuestion", q != null && !q.get("ended").getAsBoolean());
        return o;
    }

    private JsonObject end(Call c) {
        JsonObject q = questionOf(c.str(0, "cardId"));
        if (q == null || q.get("ended").getAsBoolean()) return StandInServer.fail(-1, "the card has no open question");
        q.addProperty("ended", true);
        return StandInServer.ok();
    }

    /**
     * submitAnswer(cardId, answer): a class member's answer (what a student's device sends), while the question is open;
     * a second answer of the same user replaces the first. Its time is counted from the publishing.
     */
    private JsonObject submit(Call c) {
        JsonObject q = questionOf(c.str(0, "cardId"));
        if (c.user == null) return StandInServer.fail(-1, "not logged in");
        if (q == null || q.get("ended").getAsBoolean()) return StandInServer.fail(-1, "the card has no open question");
        TreeSet<String> answer = picked(q, c.named("answer"));
        if (answer == null) return StandInServer.fail(-1, "the answer is not one of the options");
        JsonArray answers = q.getAsJsonArray("answers");
        String userId = s(c.user.get("userId"));
        for (int i = answers.size() - 1; i >= 0; i--) {
            if (s(answers.get(i).getAsJsonObject().get("userId")).equals(userId)) answers.remove(i);
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("nickname", s(c.user.get("nickname")));
        a.addProperty("userAnswer", String.join(",", answer));
        a.addProperty("duration", String.valueOf(seconds(s(q.get("publishTime")), Store.now())));
        a.addProperty("flowers", 0);
        a.addProperty("right", String.join(",", answer).equals(join(q.getAsJsonArray("rightAnswer"))));
        answers.add(a);
        return StandInServer.ok();
    }

    /** getAnswerResult(cardId, offset, count): the question, its counts and a page of the answers, first answered first. */
    private JsonObject result(Call c) {
        JsonObject q = questionOf(c.str(0, "cardId"));
        if (q == null) return StandInServer.fail(-1, "the card has no question");
        JsonArray answers = q.getAsJsonArray("answers");
        int right = 0;
        for (JsonElement a : answers) if (a.getAsJsonObject().get("right").getAsBoolean()) right++;
        int from = Math.max(0, c.intArg(1)), count = c.intArg(2);
        JsonArray page = new JsonArray();
        for (int i = from; i < answers.size() && (count <= 0 || i < from + count); i++) page.add(answers.get(i));
        JsonObject o = StandInServer.ok();
        o.add("questionType", q.get("questionType"));
        o.add("rightAnswer", q.get("rightAnswer"));
        o.addProperty("totalSubmit", answers.size());
        o.addProperty("rightAnswerNumbers", right);
        o.add("userListAnswer", page);
        return o;
    }

    private static String join(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(s(e));
        return String.join(",", out);
    }

    private static long seconds(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
