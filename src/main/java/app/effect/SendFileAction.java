/*
 * Runs when the sticker download completes. It finds the downloaded file from the url through
 * FileMapper and sets it as the sticker path on the service's current engine.
 */
package app.effect;

import app.rx.mapper.FileMapper;

import io.reactivex.functions.Action;
import vision.engine.EffectEngine;

import java.io.File;

public class SendFileAction implements Action {

    private final EffectService effectService;
    private final String url;

    public SendFileAction(EffectService effectService, String url) {
        this.effectService = effectService;
        this.url = url;
    }

    @Override
    public void run() throws Exception {
        File file = FileMapper.toFile(url);
        EffectEngine engine = EffectService.engineOf(effectService);
        // Both checks matter: release may have nulled the engine while the download ran, and
        // toFile can return null.
        if (file != null && engine != null) {
            engine.setStickerPath(file.getAbsolutePath());
        }
    }
}
