package app.effect;

import app.rx.mapper.FileMapper;

import io.reactivex.functions.Action;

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
        if (file != null && EffectService.engineOf(effectService) != null) {
            EffectService.engineOf(effectService).setStickerPath(file.getAbsolutePath());
        }
    }
}
