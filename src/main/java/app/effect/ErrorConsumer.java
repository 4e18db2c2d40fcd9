/*
 * Receives the error from the sticker download and discards it. SendFileAction then never runs, so
 * the sticker path stays as it was.
 */
package app.effect;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

    private final EffectService effectService;

    public ErrorConsumer(EffectService effectService) {
        this.effectService = effectService;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Errors are ignored.
    }
}
