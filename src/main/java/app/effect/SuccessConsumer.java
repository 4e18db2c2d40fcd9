/*
 * Receives each File emitted by the sticker download and ignores it. The sticker path is set only
 * by SendFileAction, when the download completes.
 */
package app.effect;

import io.reactivex.functions.Consumer;

import java.io.File;

public class SuccessConsumer implements Consumer<File> {

    private final EffectService effectService;

    public SuccessConsumer(EffectService effectService) {
        this.effectService = effectService;
    }

    @Override
    public void accept(File ignored) throws Exception {
        // Emitted items are ignored.
    }
}
