/*
 * Answers tips queries from static state kept between calls: setTypeAndGradeToTips stores the
 * request, setBaseInfoToTips stores the profile, and getAdviceFromJni builds English text from
 * fixed tables only when its argument equals the stored type. The Robolectric resetter clears that
 * state between tests. openTipsFile only checks that the path names an existing file and reads
 * nothing from it, getTipsVersion gives a fixed string, and setOpenLogFlg ignores its flag. For
 * the list line (type 15), grade 0x0302 splits into item 3 and grade 2 and gives "Red areas fair:
 * a soothing, fragrance-free cream."
 */
package org.hwmirror.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Stand-in for the native tips library libSkinTips behind com.huawei.mirror.jni.GetTipsJNI (not to be
 * had here). Composes the advice for the type and grade last set, fitted to the base info last set
 * (sex, age, skin type, sensitivity), and answers it as GBK bytes of
 * {"err_code":0,"advice":[{"type_id":..,"content":..},...]}: for an item type, id 1 the summary and id 2 the
 * care; for the day (7) and evening (8) routines, one entry per care-step key (3..11); for the weather types
 * (9..12), id 14; for the list line (15, item in the high byte of the grade), id 1. Any other type than the one
 * last set answers err_code 1.
 */
@Implements(className = "com.huawei.mirror.jni.GetTipsJNI", isInAndroidSdk = false)
public class ShadowGetTipsJNI {
    private static final String[] ITEMS = {"", "pores", "black heads", "red areas", "spots", "eye wrinkles",
        "forehead lines", "daily care", "nasolabial folds", "dark circles", "acne", "eye bags"};

    private static final String[] CARE = {"", "a gentle cleanser twice a day",
        "a clay mask once a week on the nose", "a soothing, fragrance-free cream",
        "sunscreen every morning and a vitamin C serum", "an eye cream morning and night",
        "a moisturiser with peptides on the forehead", "", "a firming serum along the folds",
        "enough sleep and a cooling eye pad", "a salicylic acid spot treatment",
        "less salt in the evening and a light eye gel"};

    /** Care-step keys as the report reads them: 3 remove make-up ... 7 and 9 moisturise (day, evening) ... 11 eye cream. */
    private static final String[] STEPS = {"", "", "", "Remove make-up", "Cleanse", "Tone", "Serum",
        "Moisturise", "Sunscreen", "Moisturise", "Mask", "Eye cream"};

    private static final String[] PRODUCTS = {"", "", "", "make-up remover", "cleanser", "toner", "serum",
        "moisturiser", "sunscreen", "night moisturiser", "mask", "eye cream"};

    private static int type;
    private static int grade;
    private static int sex;
    private static int age;
    private static int skinType;
    private static int sensitivity;

    @Resetter
    public static void reset() {
        type = 0;
        grade = 0;
        sex = 0;
        age = 0;
        skinType = 0;
        sensitivity = 0;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected static void setOpenLogFlg(boolean isOpenLogLevel) {
    }

    @Implementation
    protected static boolean openTipsFile(String path) {
        return new File(path).isFile();
    }

    @Implementation
    protected static String getTipsVersion() {
        return "1.0.0";
    }

    @Implementation
    protected static synchronized void setTypeAndGradeToTips(int newType, int newGrade) {
        type = newType;
        grade = newGrade;
    }

    @Implementation
    protected static synchronized void setBaseInfoToTips(int newSex, int newAge, int newSkinType,
        int newSensitivity) {
        sex = newSex;
        age = newAge;
        skinType = newSkinType;
        sensitivity = newSensitivity;
    }

    @Implementation
    protected static synchronized byte[] getAdviceFromJni(int queueNum) {
        JSONObject answer = new JSONObject();
        try {
            JSONArray advice = new JSONArray();
            if (queueNum != type) {
                answer.put("err_code", 1);
                return answer.toString().getBytes(Charset.forName("GBK"));
            }
            switch (queueNum) {
                case 7:
                case 8:
                    for (int id = 3; id <= 11; id++) {
                        advice.put(entry(id, step(id, queueNum == 8)));
                    }
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    advice.put(entry(14, weather(queueNum, grade)));
                    break;
                case 15:
                    advice.put(entry(1, listLine(grade >> 8, grade & 0xff)));
                    break;
                default:
                    int item = itemOf(queueNum);
                    advice.put(entry(1, summary(item, grade)));
                    advice.put(entry(2, care(item, grade)));
                    break;
            }
            answer.put("err_code", 0);
            answer.put("advice", advice);
        } catch (JSONException e) {
            return "{\"err_code\":1}".getBytes(Charset.forName("GBK"));
        }
        return answer.toString().getBytes(Charset.forName("GBK"));
    }

    /** Tips type to item index: 1..6 as they are, 21 folds, 22 dark circles, 23 acne, 31 eye bags. */
    private static int itemOf(int tipsType) {
        switch (tipsType) {
            case 21:
                return 8;
            case 22:
                return 9;
            case 23:
                return 10;
            case 31:
                return 11;
            default:
                return tipsType >= 1 && tipsType <= 6 ? tipsType : 7;
        }
    }

    private static JSONObject entry(int id, String content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type_id", id);
        json.put("content", content);
        return json;
    }

    private static String state(int itemGrade) {
        switch (itemGrade) {
            case 1:
                return "in good shape";
            case 2:
                return "fair";
            default:
                return "in need of care";
        }
    }

    private static String summary(int item, int itemGrade) {
        return "【" + capital(ITEMS[item]) + "】 Your " + ITEMS[item] + " are " + state(itemGrade) + ".";
    }

    private static String care(int item, int itemGrade) {
        String base = itemGrade <= 1 ? "Keep your routine; " : itemGrade == 2 ? "Add to your routine " : "Start now with ";
        return "@" + capital(ITEMS[item]) + "@" + base + CARE[item] + ". " + profile();
    }

    private static String profile() {
        String type = skinType == 1 ? "oily" : skinType == 2 ? "dry" : skinType == 3 ? "combination" : "normal";
        String text = "For " + type + " skin";
        if (sensitivity == 1) {
            text += " that is sensitive, test new products on a small patch first";
        } else {
            text += ", choose light textures in summer and richer ones in winter";
        }
        if (age >= 30) {
            text += "; at " + age + ", add an antioxidant serum";
        }
        return text + (sex == 1 ? "; shave with a soothing gel." : ".");
    }

    private static String listLine(int item, int itemGrade) {
        if (item <= 0 || item >= ITEMS.length || item == 7) {
            return (age > 0 ? "At " + age + ", k" : "K")
                + "eep cleansing, moisturising and protecting your skin from the sun.";
        }
        return capital(ITEMS[item]) + " " + state(itemGrade) + ": " + CARE[item] + ".";
    }

    private static String step(int id, boolean evening) {
        if (id == 8 && evening) {
            return "Sunscreen: not needed in the evening.";
        }
        String how = skinType == 1 ? "an oil-free " : skinType == 2 ? "a rich " : "a light ";
        return STEPS[id] + ": " + how + PRODUCTS[id] + (evening ? " before bed." : " after waking.");
    }

    private static String weather(int kind, int weatherGrade) {
        switch (kind) {
            case 9:
                return weatherGrade >= 3 ? "Strong UV today: sunscreen SPF 50 and a hat." : "Mild UV: a light sunscreen is enough.";
            case 10:
                return weatherGrade >= 6 ? "Hot day: cleanse gently and keep skin hydrated."
                    : weatherGrade <= 2 ? "Cold day: protect your skin with a richer cream." : "Mild temperature: keep your usual care.";
            case 11:
                return weatherGrade == 1 ? "Dry air: use a hydrating mist." : weatherGrade == 3 ? "Humid air: choose light textures." : "Comfortable humidity.";
            default:
                return weatherGrade >= 4 ? "Poor air: cleanse thoroughly in the evening." : "Good air today.";
        }
    }

    private static String capital(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
