package com.example.administrator.speedmp3.library.view;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * First letters of a text's pinyin.
 */
public class ChineseToEnglish {

    /**
     * Each Chinese character gives the first letter of its pinyin; any other character stays as
     * it is. "周杰伦abc" gives "zjlabc".
     */
    public static String getFirstSpell(String text) {
        StringBuilder spell = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                spell.append(pinyin[0].charAt(0));
            } else {
                spell.append(c);
            }
        }
        return spell.toString();
    }
}
