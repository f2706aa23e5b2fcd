package com.brabeza.spv;

import java.util.Locale;

/**
 * The locales the program knows: the groups of its translations (Japanese, Chinese, Korean), the
 * locale a tag file can ask for instead, and the groups whose fonts it lists.
 */
public class LocaleConstants {
    public static final Locale FIRST_GROUP_MAIN = Locale.JAPAN;
    public static final Locale FIRST_GROUP_VARIANT = Locale.JAPANESE;
    public static final Locale FIRST_GROUP_REGIONAL = new Locale("ja", "JP", "JP");
    public static final Locale SECOND_GROUP_MAIN = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_GROUP_VARIANT = Locale.TRADITIONAL_CHINESE;
    public static final Locale THIRD_GROUP_MAIN = Locale.KOREA;
    public static final Locale TAGGED_ALTERNATE = Locale.US;

    public static final Locale FIRST_FONT_GROUP_MAIN = Locale.JAPAN;
    public static final Locale FIRST_FONT_GROUP_VARIANT = Locale.JAPANESE;
    public static final Locale SECOND_FONT_GROUP_MAIN = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_FONT_GROUP_VARIANT = Locale.CHINESE;
    public static final Locale SECOND_FONT_GROUP_REGIONAL = new Locale("zh", "SG");
    public static final Locale THIRD_FONT_GROUP_MAIN = Locale.TRADITIONAL_CHINESE;
    public static final Locale THIRD_FONT_GROUP_VARIANT = new Locale("zh", "HK");
    public static final Locale FOURTH_FONT_GROUP_MAIN = Locale.KOREA;
    public static final Locale FOURTH_FONT_GROUP_VARIANT = Locale.KOREAN;
}
