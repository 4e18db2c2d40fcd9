/*
 * Collects the options for one evaluation run. An instance is built from the reference text and
 * then adjusted through setters. The defaults are adult mode, normal text mode, rank 100, no MP3,
 * no fed audio and VAD off. Three derived queries classify the run: isVadType, isRealTimeType and
 * isConstantType, which is true when either of the first two holds.
 */
package com.cyvonex.libraryeva.model;

import androidx.annotation.Keep;

@Keep
public class EvaluateParam {

    /**
     * evaluate mode CHILD
     * @deprecated
     */

    @Deprecated
    public final static int EVALUATE_MODE_CHILD = 0;

    /**
     * evaluate mode ADULT
     * @deprecated
     */
    @Deprecated
    public final static int EVALUATE_MODE_ADULT = 1;

    /**
     * textMode offers only these two values, 0 and 3. setTextMode does not check its argument
     * against them.
     */
    public final static int TEXT_MODE_NORMAL = 0;
    public final static int TEXT_MODE_CUSTOM = 3;

    /**
     * setRank accepts any int. These two constants are the named choices.
     */
    public final static int RANK_4 = 4;
    public final static int RANK_100 = 100;

    public String refText;
    public int evaluateMode = EVALUATE_MODE_ADULT;
    public int textMode = TEXT_MODE_NORMAL;
    public int rank = RANK_100;
    public String keyWords;
    public boolean useMp3 = false;
    public String userId;
    /**
     * Null by default, so the derived type queries are false unless useVAD is set.
     */
    public RefTextType refTextType;

    public long maxRecordTime;
    public boolean needSensitiveFilter;
    public boolean willFeedAudio = false;

    public boolean useVAD = false;
    public long vadSensivity;
    public long vadDuration;
    /**
     * These three values are set only together through setVadParams. There are no individual
     * setters.
     */
    public long vadMaxRecordDuration;

    public EvaluateParam(String refText) {
        this.refText = refText;
    }

    @Deprecated
    public int getEvaluateMode() {
        return evaluateMode;
    }

    @Deprecated
    public void setEvaluateMode(int evaluateMode) {
        this.evaluateMode = evaluateMode;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isUseMp3() {
        return useMp3;
    }

    public void setUseMp3(boolean useMp3) {
        this.useMp3 = useMp3;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public boolean isVadType()
    {
        // True for RefTextType.vad or when useVAD is set. For example, en_sentence with useVAD
        // true gives true.
        return (RefTextType.vad == refTextType) || isUseVAD();
    }

    public boolean isRealTimeType()
    {
        // A null refTextType gives false without an exception, because it is compared with ==.
        return (RefTextType.en_rt_recognition == refTextType) || (RefTextType.cn_rt_recognition == refTextType);
    }

    public boolean isConstantType()
    {
        // For example, cn_rt_recognition gives isVadType false and isRtType true, so the result is
        // true.
        boolean isVadType = isVadType();
        boolean isRtType = isRealTimeType();
        return isVadType || isRtType;
    }

    public boolean isNeedSensitiveFilter() {
        return needSensitiveFilter;
    }

    public void setNeedSensitiveFilter(boolean needSensitiveFilter) {
        this.needSensitiveFilter = needSensitiveFilter;
    }

    public boolean isWillFeedAudio() {
        return willFeedAudio;
    }

    public void setWillFeedAudio(boolean willFeedAudio) {
        this.willFeedAudio = willFeedAudio;
    }

    public void setUseVAD(boolean useVAD){
        this.useVAD=useVAD;
    }

    public boolean isUseVAD(){
        return useVAD;
    }

    public long getVadSensivity() {
        return vadSensivity;
    }

    public long getVadDuration() {
        return vadDuration;
    }

    public long getVadMaxRecordDuration() {
        return vadMaxRecordDuration;
    }

    /**
     * The third argument goes into vadMaxRecordDuration, not into the maxRecordTime field.
     */
    public void setVadParams(long sensivity, long duration, long maxRecordTime){
        vadSensivity=sensivity;
        vadDuration=duration;
        vadMaxRecordDuration=maxRecordTime;
    }
}
