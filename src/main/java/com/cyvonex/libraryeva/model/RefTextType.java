/*
 * Lists the kinds of evaluation content, each with a fixed int code: English kinds 0–3 and
 * 100–101, Chinese kinds 10–12 and 110–111, and voice-activity detection 200.
 */
package com.cyvonex.libraryeva.model;

import androidx.annotation.Keep;

@Keep
public enum  RefTextType {
    en_word(0),
    en_sentence(1),
    en_chapter(2),
    ai_talk(3),
    cn_word(10),
    cn_sentence(11),
    cn_chapter(12),
    en_recognition(100),
    en_rt_recognition(101),//实时评测
    cn_recognition(110),//中文识别
    cn_rt_recognition(111),//中文实时评测
    vad(200)
    ;

    public int value;

    private RefTextType(int value) {
        this.value = value;
    }

    /**
     * Returns the same code as the public value field.
     */
    public int value() {
        return value;
    }

}
