package com.telnotia.legal_swip;

public class Constant {
	public static String PREF_NAME = "Legal_Swipe";
	public static String LANGUAGE = "Language";
	public static String REGION = "Region";
	public static String LAW = "AreaLow";
	public static String appLanguage = "appLanguage";
	public static String appLanguageFull = "appLanguageFull";
	public static String IS_LAUNCH_FIRSTTIME = "is_launch_firstTime";

	/**
	 * This flag starts true, while LegalSwipe.isDrawerOpenFlag starts false; they are separate
	 * fields.
	 */
	public static boolean isDrawerOpenFlag = true;
}
