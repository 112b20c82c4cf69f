/*
 * Sorts patients by the pinyin initial of each character of their display names, and groups a
 * sorted list by the first character's initial. getInitialChar maps a Chinese character to the
 * upper-case first letter of its first reading and folds Latin letters to upper case. It keeps
 * space, '!' and backslash, and maps every other character to '['. Both the comparator and
 * isNewGroup go through that mapping, so lists sorted here split into groups consistently.
 */
package com.sellarel.doctor.util;

import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PatientPinyinUtil {

    private static PatientNameComparator comparator=new PatientNameComparator();

    private static class PatientNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePatients((Patient) o1, (Patient) o2);
        }

        /**
         * Walks both display names by initial. Where one name's initials are a prefix of the
         * other's, the shorter comes first. "ab" vs "abc" finishes the loop at 0 and returns -1,
         * and "abc" vs "ab" returns 1 from the length check.
         */
        int comparePatients(Patient o1, Patient o2) {
            int result = 0;
            String c1 = o1.getDisplayName();
            String c2 = o2.getDisplayName();
            for (int i = 0; i < c1.length(); i++) {
                if (i >= c2.length()) {
                    result = 1;
                    break;
                }
                char c1s = getInitialChar(c1.charAt(i));
                char c2s = getInitialChar(c2.charAt(i));
                if (c1s > c2s) {
                    result = 1;
                    break;
                } else if (c1s < c2s) {
                    result = -1;
                    break;
                }
            }
            if (result == 0 && c1.length() != c2.length()) {
                result = -1;
            }
            return result;
        }
    }

    public static List<Patient> sortByPinyin(List<Patient> list){
        // Returns a separate sorted list and leaves the input order alone.
        List<Patient> dest = new ArrayList<>(list);
        dest.clear();
        dest.addAll(list);
        Collections.sort(dest,comparator);
        return dest;
    }

    /**
     * An empty name gives "", which is the group key isNewGroup compares.
     */
    public static String getInitialString(String s) {
        if (s.length() == 0) {
            return "";
        }
        return String.valueOf(getInitialChar(s.charAt(0)));
    }

    public static char getInitial(String s) {
        if (s.length() == 0) {
            return 0;
        }
        return getInitialChar(s.charAt(0));
    }

    private static char getInitialChar(char c) {
        String[] parray = PinyinHelper.toHanyuPinyinStringArray(c);
        // Space (32) and '!' (33) keep their codes and so sort ahead of 'A' (65). Backslash (92)
        // sorts just after '['.
        if(c==' ' || c=='!' || c=='\\'){
            return c;
        }else if (parray == null) {
            if (c >= 'a' && c <= 'z') {
                c = (char) (c - ('a' - 'A'));
            }
            if (c < 'A' || c > 'Z') {
                // Anything that is not a letter or a Chinese character becomes '[' (91), right
                // after 'Z' (90), so all such names group at the end.
                c = '[';
            }
        } else {
            // The lower-case first letter of the reading minus 32 is its upper-case form, e.g. 'w'
            // (119) becomes 'W' (87).
            c = (char) (parray[0].charAt(0) - 32);//大写首拼
        }
        return c;
    }

    /**
     * Meant for a list already in sortByPinyin order. The first row always opens a group, and each
     * later row opens one when its initial differs from the row above.
     */
    public static boolean isNewGroup(int position, List<Patient> list) {
        if (position == 0) {
            return true;
        } else {
            return !getInitialString(list.get(position - 1).getDisplayName()).equals(getInitialString(list.get(position).getDisplayName()));
        }
    }

}
