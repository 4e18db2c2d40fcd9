/*
 * Callback that receives a list of RouterModule results in one onResult call.
 */
package cn.com.cyvonex.libs.milelia.mapping;

import milelia.router.RouterModule;

import java.util.List;

public interface QueryCallback {

    public void onResult(List<RouterModule> results);
}
