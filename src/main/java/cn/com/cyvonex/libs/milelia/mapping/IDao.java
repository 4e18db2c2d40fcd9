/*
 * Empty marker interface with no methods for implementers to provide.
 */
package cn.com.cyvonex.libs.milelia.mapping;

public interface IDao {
}
