/*
 * RxJava consumer that shows its fixed message as a toast through ToastUtils each time a value
 * arrives. The Long it receives is ignored.
 */
package app.util;

import com.cyvonex.study.utils.ToastService;

import io.reactivex.functions.Consumer;

public class ToastConsumer implements Consumer<Long> {
    public final ToastService service;
    public final String message;

    public ToastConsumer( ToastService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        ToastUtils.showTextToastNoContext(message);
    }
}
