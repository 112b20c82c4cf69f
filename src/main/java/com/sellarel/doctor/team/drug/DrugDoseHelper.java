/*
 * Static lookup tables and formatters for medication schedules. The frequency tables map localized
 * frequency names to ids 1 to 18 and back, and the unit table maps localized unit names to icon
 * drawables. Each table is filled from string resources on first use, whenever the getter finds it
 * empty. buildDoseTimes turns a frequency name into default dose slots. formatDrugSchedule turns a
 * Medicine's frequency id and settings into one display line, choosing per-dose or per-weekday
 * wording from the first setting's week value.
 */
package com.sellarel.doctor.team.drug;

import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用药帮助类
 */
public class DrugDoseHelper {
    /**
     * 服药频率
     */
    public final static Map<String, Integer> frequencyIds = new HashMap<>();
    /**
     * Inverse of frequencyIds (id to localized name), rebuilt from it in initFrequencies, so both
     * maps always come from the same resource strings.
     */
    public final static Map<Integer, String> frequencyNames = new HashMap<>();
    /**
     * Keyed by the unit names as resolved when the map is first filled; filled only once, by
     * initUnitIcons.
     */
    public final static Map<String, Integer> unitIcons = new HashMap<>();

    /**
     * Position i-1 holds the code for frequency id i, e.g. id 3 reads frequencyCodes[2] = "TID";
     * the order must stay aligned with the ids in initFrequencies.
     */
    public static String[] frequencyCodes = new String[]{
            "QD", "BID", "TID", "QID", "QOD", "Q1H", "Q2H", "Q3H", "Q4H", "Q6H", "Q8H", "Q12H", "QW", "BIW", "TIW", "QOW", "3W", "4W"
    };
    /**
     * Filled with keys 1 to 18 in initFrequencies; put overwrites the same keys on each rebuild,
     * so it never grows past 18 entries.
     */
    public final static Map<Integer, String> frequencyCodeMap = new HashMap<>();

    /**
     * 初始化单位图标
     */
    private static void initUnitIcons() {
        // The emptiness check makes this a one-time fill. Several units share an icon: mg, ug and
        // g use one drawable, ml and l use another, and unit and iu use a third.
        if (unitIcons.isEmpty()) {
            unitIcons.put(getResourceString(R.string.medication_dose_unit_pill), R.drawable.home_drug_icon_unit_slice);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_grain), R.drawable.home_drug_icon_unit_particle);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_branch), R.drawable.home_drug_icon_unit_bottle);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_unit), R.drawable.home_drug_icon_unit_u);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_ml), R.drawable.home_drug_icon_unit_ml);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_pills), R.drawable.home_drug_icon_unit_pill);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_drop), R.drawable.home_drug_icon_unit_drop);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_bag), R.drawable.home_drug_icon_unit_bag);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_spoon), R.drawable.home_drug_icon_unit_spoon);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_stick), R.drawable.home_drug_icon_unit_piece);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_cup), R.drawable.home_drug_icon_unit_cup);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_spray), R.drawable.home_drug_icon_unit_spray);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_mg), R.drawable.home_drug_icon_unit_g);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_ug), R.drawable.home_drug_icon_unit_g);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_g), R.drawable.home_drug_icon_unit_g);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_l), R.drawable.home_drug_icon_unit_ml);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_dose), R.drawable.home_drug_icon_unit_ji);
            unitIcons.put(getResourceString(R.string.medication_dose_unit_iu), R.drawable.home_drug_icon_unit_u);
        }
    }

    /**
     * 获取指定单位对应的icon
     *
     * @return 图标id
     */
    public static int getUnitIcon(String unit) {
        // Unknown units and a null unit (HashMap accepts a null key) both miss the map and fall
        // back to the slice icon.
        initUnitIcons();
        Integer icon = unitIcons.get(unit);
        return icon != null ? icon : R.drawable.home_drug_icon_unit_slice;
    }

    /**
     * Clears both name maps before refilling, so a repeated call rebuilds them instead of keeping
     * stale keys. If two resource strings were equal, the later put would replace the earlier key,
     * leaving one id without a name.
     */
    private static void initFrequencies() {
        frequencyIds.clear();
        frequencyNames.clear();

        frequencyIds.put(getResourceString(R.string.every_day_one_second), 1);
        frequencyIds.put(getResourceString(R.string.every_day_two_second), 2);
        frequencyIds.put(getResourceString(R.string.every_day_three_second), 3);
        frequencyIds.put(getResourceString(R.string.every_day_four_second), 4);
        frequencyIds.put(getResourceString(R.string.every_other_day), 5);
        frequencyIds.put(getResourceString(R.string.evary_hour_one_time), 6);
        frequencyIds.put(getResourceString(R.string.evary_two_hour_one_time), 7);
        frequencyIds.put(getResourceString(R.string.evary_three_hour_one_time), 8);
        frequencyIds.put(getResourceString(R.string.evary_four_hour_one_time), 9);
        frequencyIds.put(getResourceString(R.string.evary_six_hour_one_time), 10);
        frequencyIds.put(getResourceString(R.string.evary_eight_hour_one_time), 11);
        frequencyIds.put(getResourceString(R.string.evary_twelve_hour_one_time), 12);
        frequencyIds.put(getResourceString(R.string.every_week_one_second), 13);
        frequencyIds.put(getResourceString(R.string.every_week_two_second), 14);
        frequencyIds.put(getResourceString(R.string.every_week_three_second), 15);
        frequencyIds.put(getResourceString(R.string.every_other_week), 16);
        frequencyIds.put(getResourceString(R.string.every_three_weeks_once), 17);
        frequencyIds.put(getResourceString(R.string.every_four_weeks_once), 18);

        // Builds the reverse map by swapping each key and value.
        for (Map.Entry<String, Integer> item : frequencyIds.entrySet()) {
            frequencyNames.put(item.getValue(), item.getKey());
        }

        // The bound 18 matches both the length of frequencyCodes and the highest id put above.
        for (int i = 1; i <= 18; i++) {
            frequencyCodeMap.put(i, frequencyCodes[i - 1]);
        }
    }

    /**
     * 根据frequencyId获取频率的名称
     *
     * @param value frequencyId，频率的值
     * @return 频率名称
     */
    public static String getFrequencyName(int value) {
        // getFrequencyName initialises the tables itself, as do getFrequencyId and
        // buildDoseTimes.
        if (frequencyNames.isEmpty()) {
            initFrequencies();
        }
        // Returns null for any id outside 1 to 18.
        return frequencyNames.get(value);
    }

    /**
     * Boxed return: null means the name matched none of the 18 frequency strings, so callers must
     * check before unboxing.
     */
    public static Integer getFrequencyId(String name) {
        if (frequencyIds.isEmpty()) {
            initFrequencies();
        }
        return frequencyIds.get(name);
    }

    /**
     * Resolves through the application object, so the tables hold whatever language the strings
     * had when they were filled.
     */
    private static String getResourceString(int id) {
        return CloudApplication.getStringRes(id);
    }

    /**
     * 根据用药频率获取默认的每次用药时间
     */
    public static List<Medicine.MedicineSetting> buildDoseTimes(String name) {
        if (frequencyIds.isEmpty()) {
            initFrequencies();
        }
        // The lookup is by the displayed name, so callers must pass exactly the localized string
        // used as the key.
        Integer frequencyId = frequencyIds.get(name);
        if (frequencyId == null) {
            // An unknown name yields null, whereas every known id 1 to 18 yields a non-empty list
            // below.
            return null;
        }

        // The first constructor argument is -1 for daily and hourly frequencies, and a weekday
        // number for weekly ones; formatDrugSchedule tests the first setting's week against 0 to
        // tell the two apart. The second argument is the hour times 100, e.g. 8 * 100 = 800.
        List<Medicine.MedicineSetting> settings = new ArrayList<>();
        switch (frequencyId) {
            case 1:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                break;
            case 2:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 16 * 100));
                break;
            case 3:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 12 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 18 * 100));
                break;
            case 4:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 12 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 16 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 20 * 100));
                break;
            // Every other day gets the same single 800 slot as once daily; the list itself does
            // not encode the skipped day.
            case 5:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                break;
            case 6:
                // Hourly: i runs 1 to 24, giving 100, 200, ..., 2400, so the last slot is 2400
                // rather than 0.
                for (int i = 1; i <= 24; i++)
                    settings.add(new Medicine.MedicineSetting(-1, i * 100));
                break;
            case 7:
                // Every two hours: i * 2 * 100 gives 200, 400, ..., 2400, twelve slots.
                for (int i = 1; i <= 12; i++)
                    settings.add(new Medicine.MedicineSetting(-1, i * 2 * 100));
                break;
            case 8:
                for (int i = 1; i <= 8; i++)
                    settings.add(new Medicine.MedicineSetting(-1, i * 3 * 100));
                break;
            case 9:
                for (int i = 1; i <= 6; i++)
                    settings.add(new Medicine.MedicineSetting(-1, i * 4 * 100));
                break;
            case 10:
                for (int i = 1; i <= 4; i++)
                    settings.add(new Medicine.MedicineSetting(-1, i * 6 * 100));
                break;
            // Every eight hours uses the fixed times 600, 1400 and 2200 rather than multiples of 8
            // from a loop.
            case 11:
                settings.add(new Medicine.MedicineSetting(-1, 6 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 14 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 22 * 100));
                break;
            case 12:
                settings.add(new Medicine.MedicineSetting(-1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(-1, 20 * 100));
                break;
            // Weekly frequencies put a weekday number in the first argument, all at 800; twice
            // weekly uses days 1 and 4, three times weekly uses days 1, 3 and 5.
            case 13:
                settings.add(new Medicine.MedicineSetting(1, 8 * 100));
                break;
            case 14:
                settings.add(new Medicine.MedicineSetting(1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(4, 8 * 100));
                break;
            case 15:
                settings.add(new Medicine.MedicineSetting(1, 8 * 100));
                settings.add(new Medicine.MedicineSetting(3, 8 * 100));
                settings.add(new Medicine.MedicineSetting(5, 8 * 100));
                break;
            // Every other week and every three or four weeks all yield one day-1 slot at 800; the
            // interval lives only in the frequency id.
            case 16:
            case 17:
            case 18:
                settings.add(new Medicine.MedicineSetting(1, 8 * 100));
                break;
        }

        return settings;
    }

    /**
     * Returns 0 both for a match at index 0 and for no match at all, so callers cannot tell the
     * two apart. TextUtils.equals treats two nulls as equal.
     */
    public static int indexOfString(String[] dataArray, String value) {
        for (int i = 0; i < dataArray.length; i++) {
            if (TextUtils.equals(value, dataArray[i]))
                return i;
        }
        return 0;
    }

    /**
     * 格式化用药计划
     */
    public static String formatDrugSchedule(Medicine drug) {
        // Stays empty when the drug has no settings, so the schedule line is blank rather than
        // showing a bare frequency name.
        String text = "";
        // A null unit becomes "" so that "null" never appears in the dose text.
        String unit = drug.unit == null ? "" : drug.unit;
        List<Medicine.MedicineSetting> doseTimes = drug.settings;
        if (doseTimes != null && !doseTimes.isEmpty()) {
            String frequency = DrugDoseHelper.getFrequencyName(drug.frequency);
            // week < 0 为按天或按小时的频率，否则为按周的频率
            if (doseTimes.get(0).week < 0)
                text = frequency + "," + formatDoseSummary(doseTimes, unit);
            else
                text = frequency + "," + formatDoseTimes(doseTimes, unit);
        }

        return text;
    }

    /**
     * Weekly layout: if every setting has the same dose it prints one "every time" phrase;
     * otherwise it prints weekday name + dose + unit for each setting, joined by commas.
     */
    private static String formatDoseTimes(List<Medicine.MedicineSetting> settings, String unit) {
        if (settings == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder("");
        boolean isSameDose = true;

        // A single setting needs no comparison and takes the same "every time" wording as equal
        // doses.
        if (settings.size() == 1) {
            return formatEveryTime(settings.get(0).getNumText(), unit);
        }

        for (int i = 1; i < settings.size(); i++) {
            Medicine.MedicineSetting prev = settings.get(i - 1);
            Medicine.MedicineSetting next = settings.get(i);
            // Compares the string forms of num, so any two values that print the same count as the
            // same dose.
            if (!TextUtils.equals(prev.num + "", next.num + "")) {
                isSameDose = false;
                break;
            }
        }

        if (isSameDose) {
            return formatEveryTime(settings.get(0).getNumText(), unit);
        }

        for (int i = 0; i < settings.size(); i++) {
            sb.append(formatDoseTime(settings.get(i), unit));
            sb.append(",");
        }

        String result = sb.toString();
        // Drops the comma appended after the last entry.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private static String formatDoseTime(Medicine.MedicineSetting doseTime, String unit) {
        String timeAndDose = concatText(doseTime.getNumText(), unit);
        // E.g. week 1 with dose text 2 and unit "pill" gives dayNames[1] followed by "2pill".
        return getWeekdayName(doseTime.week) + timeAndDose;
    }

    private static String concatText(String number, String unit) {
        return number + unit;
    }

    private static String getWeekdayName(int dayOfWeek) {
        String[] dayNames = CloudApplication.getInstance().getResources()
                .getStringArray(R.array.every_week_list);
        // The modulo wraps 7 to index 0, so 0 and 7 read the same array entry.
        return dayNames[dayOfWeek % 7];
    }

    private static String formatEveryTime(String time, String unit) {
        // The every_time_dose format string receives the dose text and the unit as its two
        // arguments.
        return CloudApplication.getInstance().getString(R.string.every_time_dose, time, unit);
    }

    /**
     * Daily or hourly layout: the same equal-dose shortcut as formatDoseTimes, but unequal doses
     * are labelled by ordinal ("time 1", "time 2"...) instead of by weekday.
     */
    private static String formatDoseSummary(List<Medicine.MedicineSetting> settings, String unit) {
        if (settings == null || settings.isEmpty()) {
            return "";
        }

        if (settings.size() == 1) {
            return formatEveryTime(settings.get(0).getNumText(), unit);
        }

        boolean isSameDose = true;
        for (int i = 1; i < settings.size(); i++) {
            Medicine.MedicineSetting prev = settings.get(i - 1);
            Medicine.MedicineSetting next = settings.get(i);
            if (!TextUtils.equals(prev.num + "", next.num + "")) {
                isSameDose = false;
                break;
            }
        }

        if (isSameDose) {
            return formatEveryTime(settings.get(0).getNumText(), unit);
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < settings.size(); i++) {
            // E.g. three settings with doses 1, 2 and 1 produce three how_many_times phrases
            // numbered 1, 2 and 3.
            String toAppend = formatTimesCount(i, settings.get(i).
                    getNumText(), unit);
            sb.append(toAppend);
            sb.append(",");
        }

        String result = sb.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private static String formatTimesCount(int position, String dose, String unit) {
        // Converts the 0-based list index into the 1-based count shown to the user.
        return CloudApplication.getInstance().getString(R.string.how_many_times,
                (position + 1) + "", dose + "", unit);
    }
}
