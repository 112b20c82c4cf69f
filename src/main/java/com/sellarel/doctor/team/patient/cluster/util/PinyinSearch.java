/*
 * Turns a label into every spelling it can be typed as, for pinyin search. Each character maps to
 * candidate strings: pinyin4j readings for CJK, the character itself for ASCII letters, digits and
 * '*', and a placeholder otherwise. combinations then joins one candidate per character in every
 * possible way, so a label with heteronyms yields several spellings. toSet drops duplicates, such
 * as readings that differ only in tone.
 */
package com.sellarel.doctor.team.patient.cluster.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinSearch {

    /**
     * CJK characters (U+4E00–U+9FA5) contribute all their readings. ASCII letters, digits and '*'
     * are kept as they are. Any other character, or a CJK character with no reading, becomes the
     * literal "null!".
     */
    public static Set<String> toFullPinyinSet(String s) {
        char[] charArr = s.toCharArray();
        String[][] charInitialsArr = new String[s.length()][];
        for (int i = 0; i < charArr.length; i++) {
            char c = charArr[i];
            if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {
                String[] initialArr = PinyinHelper.toHanyuPinyinStringArray(c);
                if (initialArr == null) {
                    initialArr = new String[]{"null!"};
                }
                charInitialsArr[i] = new String[initialArr.length];
                for (int j = 0; j < initialArr.length; j++) {
                    // pinyin4j readings end in a tone digit, which is removed here.
                    charInitialsArr[i][j] = initialArr[j].replaceAll("\\d", "");
                }
            } else if ((c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z')
                    || (c >= '0' && c <= '9')
                    || c == '*') {
                charInitialsArr[i] = new String[]{String.valueOf(charArr[i])};
            } else {
                charInitialsArr[i] = new String[]{"null!"};
            }
        }
        return toSet(combinations(charInitialsArr));
    }

    /**
     * Uses the same mapping as toFullPinyinSet, except that each CJK reading contributes only its
     * first letter; a CJK character with no reading still becomes the whole "null!" string.
     */
    public static Set<String> toInitialsSet(String s) {
        char[] charArr = s.toCharArray();
        String[][] charInitialsArr = new String[s.length()][];
        for (int i = 0; i < charArr.length; i++) {
            char c = charArr[i];
            if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {
                String[] initialArr = PinyinHelper.toHanyuPinyinStringArray(c);
                if (initialArr == null) {
                    charInitialsArr[i] = new String[]{"null!"};
                    continue;
                }
                charInitialsArr[i] = new String[initialArr.length];
                for (int j = 0; j < initialArr.length; j++) {
                    // Takes the reading's first letter, so readings that share an initial collapse
                    // later in toSet.
                    charInitialsArr[i][j] = initialArr[j].substring(0, 1);
                }
            } else if ((c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z')
                    || (c >= '0' && c <= '9')
                    || c == '*') {
                charInitialsArr[i] = new String[]{String.valueOf(charArr[i])};
            } else {
                charInitialsArr[i] = new String[]{"null!"};
            }
        }
        return toSet(combinations(charInitialsArr));
    }

    /**
     * Cartesian product of the per-character candidates, kept in order. Its size is the product of
     * the row lengths. For rows [a,b], [c], [d,e], totalCount is 4, and the index i / (totalCount
     * / consequent) % length gives acd, ace, bcd, bce. An empty input gives one empty string.
     */
    private static String[] combinations(String[][] arr) {
        int totalCount = 1;
        for (int i = 0; i < arr.length; i++) {
            totalCount *= arr[i].length;
        }

        String[] combinations = new String[totalCount];

        for (int i = 0; i < totalCount; i++) {
            int consequent = 1;
            String conbination = "";
            for (int j = 0; j < arr.length; j++) {
                consequent *= arr[j].length;
                conbination += arr[j][i / (totalCount / consequent) % arr[j].length];
            }
            combinations[i] = conbination;
        }
        return combinations;
    }

    /**
     * Copies the array into a new HashSet, so order is lost and equal strings collapse.
     */
    public static <T> Set<T> toSet(T[] strings) {
        return new HashSet<>(Arrays.asList(strings));
    }

}
