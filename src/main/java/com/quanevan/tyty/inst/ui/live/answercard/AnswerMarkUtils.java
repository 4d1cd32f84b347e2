/*
 * Turns answer codes into display marks and joins them for the result views. toMark maps the two
 * judgement codes to a check or a cross and passes all other answers through. joinMarks maps a
 * list with toMark, sorts the copy and joins it with commas, and a null or empty list becomes a
 * dash.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnswerMarkUtils {
    private static String[] marks = {"right", "wrong"};

    /**
     * For example, "right" gives "√", "wrong" gives "×", and "B" stays "B".
     */
    public static String toMark(String val) {
        if (marks[0].equals(val)) {
            return "√";
        } else if (marks[1].equals(val)) {
            return "×";
        } else {
            return val;
        }
    }

    public static String joinMarks(List<String> answers) {
        return joinWithSeparator(markAndSortAnswers(answers), ",");
    }

    /**
     * Sorts the given list in place with natural string order and returns that same list.
     */
    public static List<String> sortAnswers(List<String> answers) {
        Collections.sort(answers, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        return answers;

    }

    /**
     * Maps into a new list, so the caller's list is not reordered; a null input stays null, which
     * joinWithSeparator shows as a dash.
     */
    public static List<String> markAndSortAnswers(List<String> answers) {
        if (answers == null) {
            return null;
        }

        List<String> newAnswer = new ArrayList<>();
        for (String answer : answers) {
            newAnswer.add(toMark(answer));
        }

        Collections.sort(newAnswer, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        return newAnswer;
    }

    /**
     * Null and empty inputs both give a dash, so the result is never an empty string.
     */
    public static String joinWithSeparator(List answers, String separator) {
        if (answers == null || answers.isEmpty()) {
            return "—";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < answers.size(); i++) {
            builder.append(answers.get(i));
            builder.append(separator);
        }

        // Drops the last character, which is the trailing separator, so this relies on a
        // one-character separator; for example, ["A", "B"] builds "A,B," and returns "A,B".
        return builder.toString().substring(0, builder.toString().length() - 1);
    }
}
