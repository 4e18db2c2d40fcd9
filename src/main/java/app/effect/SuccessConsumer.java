package app.effect;

import io.reactivex.functions.Consumer;

/**
 * Item handler for the sticker download in applySticker; items are discarded.
 */
public class SuccessConsumer implements Consumer<t.a.c.b_2> {

    private final EffectService effectService;

    public SuccessConsumer(EffectService effectService) {
        this.effectService = effectService;
    }

    @Override
    public void accept(t.a.c.b_2 ignored) throws Exception {
        // Emitted items are ignored.
    }
}
