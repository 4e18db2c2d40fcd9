package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

/**
 *
 * @brief 装载数据的结构体
 */
public class StructData{
    /**状态码*/
    public DataStatus status;
    /**数据*/
    public byte[] data;
    /**json数据*/
    public JSONObject json;

    /**
     * @brief 装载数据
     *
     * @param status    状态码
     * @param data    数据
     * @param json    json数据
     */
    public StructData(DataStatus status,byte[] data,JSONObject json){
        this.status = status;
        this.data = data;
        this.json = json;
    }

    /**
     * @brief 状态码
     */
    public enum DataStatus{
        init,
        voice,
        last,
        clear;
    }
}
