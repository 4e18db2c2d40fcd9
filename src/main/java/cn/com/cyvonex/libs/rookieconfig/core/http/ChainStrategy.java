/*
 * Holds the parameters that govern switching between long and short links, built through the
 * nested Builder with its defaults. Builder setters return the builder for chaining. build copies
 * the current values into a new instance, so later builder changes do not alter strategies already
 * built. HttpEngine.initEngine hands the result to SmartSelector.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import androidx.annotation.FloatRange;

/**
 * 切换长链短链逻辑的策略
 *
 */
public final class ChainStrategy {

    public int groupCount;
    public float longChainScale;
    public int thawTimeMinute;
    public float errorLimitScale;
    public float chainMinScale;
    public float unThawScale;

    public float getChainMinScale() {
        return chainMinScale;
    }

    public float getErrorLimitScale() {
        return errorLimitScale;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public float getLongChainScale() {
        return longChainScale;
    }

    public int getThawTimeMinute() {
        return thawTimeMinute;
    }

    public float getUnThawScale() {
        return unThawScale;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private ChainStrategy(int groupCount, float longChainScale, int thawTimeMinute, float errorLimitScale, float chainMinScale, float unThawScale) {
        this.groupCount = groupCount;
        this.longChainScale = longChainScale;
        this.thawTimeMinute = thawTimeMinute;
        this.errorLimitScale = errorLimitScale;
        this.chainMinScale = chainMinScale;
        this.unThawScale = unThawScale;
    }

    /**
     * Defaults are 10 groups, long-chain scale 0.3, thaw time 5 minutes, error limit 0.9, minimum
     * scale 0.1 and un-thaw scale 0.1. A Builder used without setters builds exactly these values.
     */
    public static class Builder {

        public int groupCount = 10;
        public float longChainScale = 0.3f;
        public int thawTimeMinute = 5;
        public float errorLimitScale = 0.9f;
        public float chainMinScale = 0.1f;
        public float unThawScale = 0.1f;

        public ChainStrategy build() {
            return new ChainStrategy(groupCount, longChainScale,
                    thawTimeMinute, errorLimitScale, chainMinScale, unThawScale);
        }

        /**
         * The FloatRange of 0.1 to 0.9 is an androidx lint annotation and is not checked at run
         * time, so out-of-range values are stored unchanged.
         */
        public Builder chainMinScale(@FloatRange(from = 0.1, to = 0.9) float chainMinScale) {
            this.chainMinScale = chainMinScale;
            return this;
        }

        public Builder errorLimitScale(@FloatRange(from = 0.1, to = 0.9) float errorLimitScale) {
            this.errorLimitScale = errorLimitScale;
            return this;
        }

        /**
         * No range is enforced; zero or negative counts are stored as given.
         */
        public Builder groupCount(int groupCount) {
            this.groupCount = groupCount;
            return this;
        }

        public Builder longChainScale(@FloatRange(from = 0.1, to = 0.9) float longChainScale) {
            this.longChainScale = longChainScale;
            return this;
        }

        /**
         * The setter named thrwTimeMinute writes thawTimeMinute.
         */
        public Builder thrwTimeMinute(int thawTimeMinute) {
            this.thawTimeMinute = thawTimeMinute;
            return this;
        }

        public Builder unThawScale(@FloatRange(from = 0.1, to = 0.9) float unThawScale) {
            this.unThawScale = unThawScale;
            return this;
        }
    }
}
