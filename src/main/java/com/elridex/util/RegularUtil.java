/*
 * Tells whether the whole string is 11 digits, starting with 1 and then 3 to 9; null or empty
 * input gives false.
 */
package com.elridex.util;

import android.text.TextUtils;

public class RegularUtil {

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }
}
