package app.support;

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.QualityInfo;

import f.c.j.h.f_2;

public class JpegConfig implements ProgressiveJpegConfig {

    public final ImageConfig owner;

    public JpegConfig(ImageConfig owner) {
        this.owner = owner;
    }

    @Override
    public QualityInfo getQualityInfo(int scanNumber) {
        boolean isGoodEnough = scanNumber >= 5;
        return f_2.a(scanNumber, isGoodEnough, false);
    }

    @Override
    public int getNextScanNumberToDecode(int lastScanNumberDecoded) {
        return lastScanNumberDecoded + 2;
    }
}
