/*
 * Contract for turning a URL string, version and base URL into a RouterModule.
 */
package cn.com.cyvonex.libs.milelia.mapping;

import milelia.router.RouterModule;

public interface IUrlMapping {

    public RouterModule parse(String urlString, String version, String baseUrl);

}
