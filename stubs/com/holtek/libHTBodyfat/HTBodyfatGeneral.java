// Stand-in for the Holtek body-fat library's com.holtek.libHTBodyfat.HTBodyfatGeneral (scale vendor library, not
// served): body composition from weight, height, sex, age and the scale's impedance, with common published
// estimates (BMI; Deurenberg body fat; Mifflin-St Jeor BMR; lean-mass shares for muscle and bone).
package com.holtek.libHTBodyfat;

public class HTBodyfatGeneral {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_INPUT = 1;

    private final float weightKg, heightCm, impedance;
    private final int sex, age, peopleType;

    public float htBMI;
    public int htBMR;
    public int htVFAL;
    public float htBoneKg;
    public float htBodyfatPercentage;
    public float htMusclePercentage;
    public float htMuscleKg;

    /** sex: 1 male, 0 female; peopleType: the scale's person flag (1 athlete). */
    public HTBodyfatGeneral(float weightKg, int heightCm, int sex, int age, int peopleType, int impedance) {
        this.weightKg = weightKg;
        this.heightCm = heightCm;
        this.sex = sex;
        this.age = age;
        this.peopleType = peopleType;
        this.impedance = impedance;
    }

    /** Works the figures out; gives ERROR_INPUT when an input is out of range (BMI is still given when it can be). */
    public int getBodyfatParameters() {
        if (weightKg <= 0 || heightCm <= 0) return ERROR_INPUT;
        float h = heightCm / 100f;
        htBMI = weightKg / (h * h);
        if (age <= 0 || impedance <= 0) return ERROR_INPUT;
        // In this stub impedance only gates the input check. The vendor library uses it to
        // estimate body fat.
        float fat = 1.2f * htBMI + 0.23f * age - 10.8f * (sex == 1 ? 1 : 0) - 5.4f;
        if (peopleType == 1) fat *= 0.85f;
        htBodyfatPercentage = Math.max(3f, Math.min(60f, fat));
        float lean = weightKg * (1 - htBodyfatPercentage / 100f);
        htBoneKg = lean * 0.05f;
        htMuscleKg = lean - htBoneKg;
        htMusclePercentage = htMuscleKg / weightKg * 100f;
        htBMR = Math.round(10 * weightKg + 6.25f * heightCm - 5 * age + (sex == 1 ? 5 : -161));
        htVFAL = Math.max(1, Math.round(htBodyfatPercentage / 3f - (sex == 1 ? 2 : 4)));
        return ERROR_NONE;
    }
}
