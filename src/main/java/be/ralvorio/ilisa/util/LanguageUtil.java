/*
 * Maps the one language value in the string resource R.string.language to one of three enums: a
 * letter code, a letter code in a second scheme, or an English language name. Each lookup method
 * reads that resource again and compares it against the LanguageCode letters, so LanguageCode is
 * the matching key for all three. Any value that matches no letter falls back to English.
 */
package be.ralvorio.ilisa.util;

import android.content.Context;

import be.ralvorio.ilisa.R;

public class LanguageUtil {

    /**
     * Returns DUTCH for "D", GERMAN for "G" and FRENCH for "F". Every other value, "E" included,
     * yields ENGLISH.
     */
    public static LanguageCode getLanguageCode(final Context context) {
        LanguageCode code;
        String modelLang = context.getString(R.string.language);
        if (LanguageCode.DUTCH.getCode().equals(modelLang)) {
            code = LanguageCode.DUTCH;
        } else if (LanguageCode.GERMAN.getCode().equals(modelLang)) {
            code = LanguageCode.GERMAN;
        } else if (LanguageCode.FRENCH.getCode().equals(modelLang)) {
            code = LanguageCode.FRENCH;
        } else {
            code = LanguageCode.ENGLISH;
        }
        return code;
    }

    /**
     * Matching still uses the LanguageCode letters, and only the result is translated. A resource
     * value of "D" yields MilanLanguageCode.DUTCH, whose code is "N", and "G" yields GERMAN, whose
     * code is "D".
     */
    public static MilanLanguageCode getMilanLanguageCode(final Context context) {
        MilanLanguageCode code;
        String modelLang = context.getString(R.string.language);
        if (LanguageCode.DUTCH.getCode().equals(modelLang)) {
            code = MilanLanguageCode.DUTCH;
        } else if (LanguageCode.GERMAN.getCode().equals(modelLang)) {
            code = MilanLanguageCode.GERMAN;
        } else if (LanguageCode.FRENCH.getCode().equals(modelLang)) {
            code = MilanLanguageCode.FRENCH;
        } else {
            code = MilanLanguageCode.ENGLISH;
        }
        return code;
    }

    /**
     * Same matching as above. For example, "F" yields FRENCH, whose getFullName() is "French".
     */
    public static LanguageFullName getLanguageFullName(final Context context) {
        LanguageFullName code;
        String modelLang = context.getString(R.string.language);
        if (LanguageCode.DUTCH.getCode().equals(modelLang)) {
            code = LanguageFullName.DUTCH;
        } else if (LanguageCode.GERMAN.getCode().equals(modelLang)) {
            code = LanguageFullName.GERMAN;
        } else if (LanguageCode.FRENCH.getCode().equals(modelLang)) {
            code = LanguageFullName.FRENCH;
        } else {
            code = LanguageFullName.ENGLISH;
        }
        return code;
    }

    public enum LanguageCode {
        ENGLISH("E"), GERMAN("G"), FRENCH("F"), DUTCH("D");

        private final String code;

        private LanguageCode(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum LanguageFullName {
        ENGLISH("English"), GERMAN("German"), FRENCH("French"), DUTCH("Dutch");

        private final String code;

        private LanguageFullName(final String code) {
            this.code = code;
        }

        public String getFullName() {
            return code;
        }
    }

    /**
     * The German and Dutch letters differ from LanguageCode, so the codes of the two enums must
     * not be swapped for each other.
     */
    public enum MilanLanguageCode {
        ENGLISH("E"), GERMAN("D"), FRENCH("F"), DUTCH("N");

        private final String code;

        private MilanLanguageCode(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

}
