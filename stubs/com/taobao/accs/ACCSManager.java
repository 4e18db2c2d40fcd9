/* Stand-in for the ACCS push SDK's request type (see ACCSClient). */
package com.taobao.accs;

import java.net.URL;

public class ACCSManager {
    public static class AccsRequest {
        public String userId, serviceId, dataId, target, targetServiceName, businessId, tag;
        public byte[] data;
        public URL host;
        public int timeout;
        public boolean isUnitBusiness;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }
}
