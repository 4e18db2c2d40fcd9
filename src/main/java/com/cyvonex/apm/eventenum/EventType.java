package com.cyvonex.apm.eventenum;

/**
 * Constants are lower case, so name() and toString() give lowercase text.
 */
public enum EventType {

    //网络请求埋点
    network,

    //资源加载埋点
    resource,

    //性能加载埋点
    performance,

    //业务埋点
    business,
    business_err,

    //其他
    other,

}
