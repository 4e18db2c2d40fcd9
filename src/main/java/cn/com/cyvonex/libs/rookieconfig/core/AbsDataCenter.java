package cn.com.cyvonex.libs.rookieconfig.core;

import com.taobao.accs.base.TaoBaseService;

/**
 * Keeps the messages of one kind by data id, from their sending to their answer.
 */
public abstract class AbsDataCenter<T> {
    public abstract void updateWhenReceiveDownData(String serviceId, String dataId, String userId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    public abstract boolean contains(String dataId);

    public abstract T insertWhenSend(String dataId);

    public abstract void updateAfterSend(String dataId, int code);

    public abstract void updateWhenResponse(String dataId, int code, byte[] data);
}
