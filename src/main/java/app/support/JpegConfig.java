/*
 * Controls progressive JPEG decoding for the pipeline. Only every second scan is decoded, and a
 * scan counts as good enough from scan 5 onwards, with none marked final.
 */
package app.support;

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;


public class JpegConfig implements ProgressiveJpegConfig {

    public final ImageConfig owner;

    public JpegConfig(ImageConfig owner) {
        this.owner = owner;
    }

    @Override
    public QualityInfo getQualityInfo(int scanNumber) {
        boolean isGoodEnough = scanNumber >= 5;
        return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
    }

    @Override
    public int getNextScanNumberToDecode(int lastScanNumberDecoded) {
        // For example, after scan 1 the next decodes are scans 3, 5, 7 and so on.
        return lastScanNumberDecoded + 2;
    }
}
