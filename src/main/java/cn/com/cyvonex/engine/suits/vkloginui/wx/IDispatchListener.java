/*
 * Callback contract whose single method receives a JSON string for handling.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

public interface IDispatchListener {
    //处理数据
    void dispatchData(String json);
}
