package com.sq.common_module.common.utils.kt;

/**
 * MMKV keys of user settings that come with the init data.
 */
public class UserInfoManager {
    /** 1 when the return-to-foreground splash is switched on. */
    public static String BACK_TO_FRONT = "back_to_front_twice";
    public static String IS_SECONDARY_SCREEN = "is_secondary_screen";

    public static String getBACK_TO_FRONT() {
        return BACK_TO_FRONT;
    }

    public static String getIS_SECONDARY_SCREEN() {
        return IS_SECONDARY_SCREEN;
    }
}
