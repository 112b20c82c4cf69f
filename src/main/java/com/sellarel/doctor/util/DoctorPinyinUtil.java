/*
 * Sorts doctors by the pinyin initial of each character of their names, and groups a sorted list
 * by the initial of the first character. getInitialChar turns a Chinese character into the
 * upper-case first letter of its first pinyin reading and folds Latin letters to upper case. It
 * keeps space, '!' and backslash, and turns everything else into '['. The comparator and
 * isNewGroup both use that mapping, so a list sorted by sortByPinyin groups the same way
 * isNewGroup reads it.
 */
package com.sellarel.doctor.util;

import com.sellarel.doctor.bean.Doctor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class DoctorPinyinUtil {

    private static DoctorNameComparator comparator=new DoctorNameComparator();

    private static class DoctorNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareDoctors((Doctor) o1, (Doctor) o2);
        }

        /**
         * Compares initials position by position. When one name's initials are a prefix of the
         * other's, the shorter sorts first. "ab" vs "abc" ends the loop at 0 and gets -1, while
         * "abc" vs "ab" hits the length check and gets 1.
         */
        int compareDoctors(Doctor o1, Doctor o2) {
            int result = 0;
            String c1 = o1.name;
            String c2 = o2.name;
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

    public static List<Doctor> sortByPinyin(List<Doctor> list){
        // Sorts a new list, so the caller's list keeps its order.
        List<Doctor> dest = new ArrayList<>(list);
        dest.clear();
        dest.addAll(list);
        Collections.sort(dest,comparator);
        return dest;
    }

    public static char getInitial(String s) {
        if (s.length() == 0) {
            return 0;
        }
        return getInitialChar(s.charAt(0));
    }

    private static char getInitialChar(char c) {
        String[] parray = PinyinHelper.toHanyuPinyinStringArray(c);
        // These three keep their own codes: space (32) and '!' (33) sort before every letter, and
        // backslash (92) sorts after '['.
        if(c==' ' || c=='!' || c=='\\'){
            return c;
        }else if (parray == null) {
            if (c >= 'a' && c <= 'z') {
                c = (char) (c - ('a' - 'A'));
            }
            if (c < 'A' || c > 'Z') {
                // Digits and other symbols all become '[' (91), one past 'Z' (90). They share one
                // group that sorts after every letter.
                c = '[';
            }
        } else {
            // Subtracting 32 upper-cases the first letter of the reading: a reading starting with
            // 'z' (122) gives 'Z' (90).
            c = (char) (parray[0].charAt(0) - 32);//大写首拼
        }
        return c;
    }


    /**
     * Expects a list in sortByPinyin order. Position 0 always starts a group, and an empty name
     * maps to the group "".
     */
    public static boolean isNewGroup(int position, List<Doctor> list) {
        if (position == 0) {
            return true;
        } else {
            return !getInitialString(list.get(position - 1).name).equals(getInitialString(list.get(position).name));
        }
    }

    public static String getInitialString(String s) {
        if (s.length() == 0) {
            return "";
        }
        return String.valueOf(getInitialChar(s.charAt(0)));
    }

}
