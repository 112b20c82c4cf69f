/*
 * Checks the account inputs of the login, registration and profile screens. The composite methods
 * run the single checks in a fixed order and stop at the first non-zero code, so the user sees one
 * message at a time and that order decides which one. Phone and e-mail matching trims the input
 * first, while the empty checks look at the raw string. The ID card part validates a number and
 * also reads its birthday and sex, and the validation itself relies on the birthday reader.
 */
package com.sellarel.cloud.base.account;

import android.text.TextUtils;

import com.sellarel.LoginPreferences;

import java.util.regex.Pattern;

/**
 * 账号相关输入的校验。
 * <p>
 * The check* and validate* methods answer 0 when the input is good, else the error code that the code tables
 * (module 10 login, 15 settings) turn into a message. The is* methods answer true when the input is good.
 * Lengths are counted as the app's messages state them: a Chinese character counts 2, any other character 1
 * ("2-16个汉字或4-32个英文字母").
 */
public final class AccountValidator {

    /**
     * Eleven digits starting with 1, with nothing before or after, since matches() must cover the
     * whole string.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * The CJK range these patterns use runs from U+4E00 to U+9FA5; full-width punctuation and
     * other characters outside it fail all four patterns.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern CHINESE_OR_LETTER = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+$");
    private static final Pattern CHINESE_LETTER_OR_DIGIT = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    /**
     * Only the nickname pattern allows the underscore, and none of the patterns allows a space.
     */
    private static final Pattern NICKNAME = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
    /**
     * Weights for the first 17 digits of an 18-digit number; checkIdCard takes the weighted sum
     * modulo 11 as an index into ID_CHECK_CHARS.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private AccountValidator() {
    }

    // ------------------------------------------------------------------ phone, e-mail

    public static boolean isValidPhone(String phone) {
        // Trims before matching, so a phone with blanks around it still passes.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isPhone(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return isValidEmail(email);
    }

    /**
     * 手机号校验：10050 为空，10051 格式不正确。
     */
    public static int checkPhone(String phone) {
        // A blank-only phone is not empty here; isValidPhone trims it, rejects it, and so it gets
        // 10051.
        if (TextUtils.isEmpty(phone)) {
            return 10050;
        }
        return isValidPhone(phone) ? 0 : 10051;
    }

    public static int validatePhone(String phone) {
        return checkPhone(phone);
    }

    /**
     * Whether the phone belongs to an account that has logged in on this device.
     */
    public static boolean isPhoneRegistered(String phone) {
        // Compares the trimmed phone with the last login target stored on this device.
        return !TextUtils.isEmpty(phone)
                && TextUtils.equals(phone.trim(), LoginPreferences.getInstance().getLastLoginTarget());
    }

    // ------------------------------------------------------------------ password, codes

    /**
     * 4 to 16 characters, no blanks.
     */
    public static boolean isPasswordValid(String password) {
        // Any whitespace anywhere, including tabs or newlines, makes it invalid; the length counts
        // chars, not the doubled count that measureLength gives.
        return password != null && password.length() >= 4 && password.length() <= 16
                && !password.matches(".*\\s.*");
    }

    /**
     * 密码校验：10060 为空，10206 超过16位，10061 非法。
     */
    private static int checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return 10060;
        }
        // Tested before isPasswordValid so that a too-long password gets its own code; a password
        // that is too short or contains blanks falls through to 10061.
        if (password.length() > 16) {
            return 10206;
        }
        return isPasswordValid(password) ? 0 : 10061;
    }

    /**
     * 验证码校验：10213 为空，10214 超过15位。
     */
    private static int checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return 10213;
        }
        // Only empty and over-length codes are rejected; the characters themselves are not
        // checked.
        return code.length() > 15 ? 10214 : 0;
    }

    /**
     * 登录输入：账号（手机号或电子邮箱）、密码，及需要时的验证码（null 表示不需要）。
     * 10045 账号为空，10046 账号不正确，然后为密码、验证码的结果。
     */
    public static int validate(String account, String password, String code) {
        if (TextUtils.isEmpty(account)) {
            return 10045;
        }
        // Either form is accepted; the empty check above sees the raw string, so a blank-only
        // account reaches this test and gets 10046.
        if (!isValidPhone(account) && !isValidEmail(account)) {
            return 10046;
        }
        int result = checkPassword(password);
        // A null code skips the code check, but an empty one still gives 10213; the code is only
        // checked once the password is good.
        if (result == 0 && code != null) {
            result = checkCode(code);
        }
        return result;
    }

    /**
     * 手机号与验证码。
     */
    public static int validateAccount(String phone, String code) {
        int result = checkPhone(phone);
        return result != 0 ? result : checkCode(code);
    }

    /**
     * 手机号、图形验证码、短信验证码。
     */
    public static int checkPhoneAndCodes(String phone, String picCode, String smsCode) {
        int result = checkPhone(phone);
        if (result == 0) {
            result = checkCode(picCode);
        }
        // Phone, then picture code, then SMS code: the first failure wins, so an empty picture
        // code gives 10213 even when the SMS code is empty as well.
        return result != 0 ? result : checkCode(smsCode);
    }

    /**
     * 注册输入：手机号、图形验证码、短信验证码、密码。
     */
    public static int checkRegisterInput(String phone, String picCode, String smsCode, String password) {
        int result = checkPhoneAndCodes(phone, picCode, smsCode);
        return result != 0 ? result : checkPassword(password);
    }

    // ------------------------------------------------------------------ names, profile

    /**
     * 昵称校验：10070 为空，10072 超过20位，10071 含非法字符。
     */
    public static int checkNickName(String name) {
        // A blank-only name counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return 10070;
        }
        // Uses the doubled count: ten Chinese characters make 20 and pass, eleven make 22 and give
        // 10072.
        if (measureLength(name) > 20) {
            return 10072;
        }
        // The pattern runs on the untrimmed name, so leading or inner spaces give 10071.
        return NICKNAME.matcher(name).matches() ? 0 : 10071;
    }

    /**
     * 资料：昵称、生日、性别；10001 表示生日或性别未填。
     */
    public static int validateProfile(String nickname, String birthday, String gender) {
        int result = checkNickName(nickname);
        if (result != 0) {
            return result;
        }
        // Birthday and gender are only tested for emptiness; their format is not checked.
        return TextUtils.isEmpty(birthday) || TextUtils.isEmpty(gender) ? 10001 : 0;
    }

    /**
     * 资料及密码，两次输入的密码须一致（10073）。
     */
    public static int validateRegistration(String nickname, String birthday, String gender,
                                           String password, String passwordAgain) {
        int result = validateProfile(nickname, birthday, gender);
        if (result == 0) {
            result = checkPassword(password);
        }
        // Compared only when everything before has passed; TextUtils.equals accepts null, and a
        // differing second entry gives 10073.
        if (result == 0 && !TextUtils.equals(password, passwordAgain)) {
            result = 10073;
        }
        return result;
    }

    /**
     * A head portrait is sent as the new picture's data; an empty value or the address of the one already
     * stored (http..., a file path) is not a picture to send.
     */
    public static boolean isInvalidHeadPortrait(String headPortrait) {
        if (TextUtils.isEmpty(headPortrait) || TextUtils.isEmpty(headPortrait.trim())) {
            return true;
        }
        String value = headPortrait.trim().toLowerCase();
        return value.startsWith("http://") || value.startsWith("https://") || value.startsWith("file:")
                || value.startsWith("/");
    }

    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    public static boolean isChineseOrLetter(String text) {
        return text != null && CHINESE_OR_LETTER.matcher(text).matches();
    }

    public static boolean isChineseLetterOrDigit(String text) {
        return text != null && CHINESE_LETTER_OR_DIGIT.matcher(text).matches();
    }

    /**
     * The length of the text with each Chinese (non-ASCII) character counted 2: "张三" is 4, "Tom" 3.
     */
    public static int measureLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0x7F counts 2, not only those in the CJK range of the patterns above,
            // so an accented letter counts 2 and a character outside the BMP, being two chars,
            // counts 4.
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    public static int getLength(String text) {
        return measureLength(text);
    }

    public static int getStringWidth(String text) {
        return measureLength(text);
    }

    public static int getTextLength(String text) {
        return measureLength(text);
    }

    // ------------------------------------------------------------------ ID card

    /**
     * 身份证号校验：13128 为空，13108 非法（长度、字符、出生日期或18位号码的校验位不对）。
     */
    public static int checkIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(idCard.trim())) {
            return 13128;
        }
        // Upper-casing lets a lower-case x as the last character match both the pattern and the
        // check table.
        String id = idCard.trim().toUpperCase();
        if (!id.matches("^\\d{15}$") && !id.matches("^\\d{17}[\\dX]$")) {
            return 13108;
        }
        // Rejects numbers whose birth-date digits are not a real date, are earlier than 1900, or
        // lie in the future.
        if (getBirthdayByIdCard(id) == null) {
            return 13108;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Only the first 17 characters are weighted, and the pattern above guarantees that
                // they are digits.
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // For example, a weighted sum with remainder 0 requires a final '1', and remainder 2
            // requires a final 'X'.
            if (ID_CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
                return 13108;
            }
        }
        return 0;
    }

    public static int checkIdCode(String idCard) {
        return checkIdCard(idCard);
    }

    /**
     * The sequence digit (the 17th of 18, the last of 15) is odd for a man.
     */
    public static boolean isMaleByIdCard(String idCard) {
        String id = idCard.trim();
        // An 18-digit number uses its 17th character and a 15-digit one its last.
        char digit = id.length() == 18 ? id.charAt(16) : id.charAt(id.length() - 1);
        return (digit - '0') % 2 == 1;
    }

    /**
     * The birthday the number holds, as yyyy-MM-dd, or null when it holds no real date.
     */
    public static String getBirthdayByIdCard(String idCard) {
        String id = idCard.trim();
        String date;
        if (id.length() == 18) {
            date = id.substring(6, 14);
        } else if (id.length() == 15) {
            // A 15-digit number holds only a two-digit year, which is read as 19xx: "850312"
            // becomes 19850312.
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(4, 6));
            int day = Integer.parseInt(date.substring(6, 8));
            java.util.Calendar c = java.util.Calendar.getInstance();
            // Non-lenient mode rejects a day that does not exist, such as month 2 day 30, instead
            // of rolling it into March; the catch below turns that into null.
            c.setLenient(false);
            c.clear();
            c.set(year, month - 1, day);
            // Forces the fields to be computed, which is the point where the non-lenient calendar
            // throws for an impossible date.
            c.getTime();
            // Compared with the current moment, so a birthday today is accepted and any later one
            // is not.
            if (year < 1900 || c.after(java.util.Calendar.getInstance())) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        // Built from the digit string, not from the calendar, so leading zeros are kept: 19850312
        // gives 1985-03-12.
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }
}
