package com.mm.dogidentifier.utils;

public class Utils {

    /**
     * Upper-cases the first letter only ("golden retriever" gives "Golden retriever"), the form
     * in which the folders under assets/images are named.
     */
    public static String toUpperCaseFirstLetter(String text) {
        // substring(0, 1) would throw on an empty string.
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Upper-cases the first letter of every word ("golden retriever" gives "Golden Retriever").
     */
    public static String convertFirstLetterToUpper(String text) {
        // Limit -1 keeps empty words, so repeated and trailing spaces survive the join: "a  b "
        // gives "A  B ".
        String[] words = text.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            words[i] = toUpperCaseFirstLetter(words[i]);
        }
        return String.join(" ", words);
    }

    /**
     * Replaces digits of other scripts (Arabic-Indic, Persian, ...) by 0-9 so that the text can
     * be parsed as a number.
     */
    public static String replaceNonstandardDigits(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Character.digit reads any Unicode decimal digit, so an Arabic-Indic three becomes
            // '3'; other characters pass unchanged.
            builder.append(Character.isDigit(c) ? Character.forDigit(Character.digit(c, 10), 10) : c);
        }
        return builder.toString();
    }
}
