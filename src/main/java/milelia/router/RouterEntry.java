/*
 * Holds the router_entry table's name, columns, create and drop SQL, and query column list. Each
 * row links a module name to one origin URL and its target URL, with no key or constraint.
 */
package milelia.router;

import cn.com.cyvonex.libs.milelia.mapping.IDataBaseEntry;

/**
 * 路由item
 */
public final class RouterEntry implements IDataBaseEntry {

    // ---Database Entry Information---
    public static final String TABLE_NAME = "router_entry";
    public static final String COL_MODULE_NAME = "module_name";
    public static final String COL_ORIGIN_URL = "origin_url";
    public static final String COL_TARGET_URL = "target_url";
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + COL_MODULE_NAME + " text," + COL_ORIGIN_URL + " text," + COL_TARGET_URL + " text" + ")";
    public static final String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
    public static final String[] COLUMNS = new String[]{
            COL_MODULE_NAME,
            COL_ORIGIN_URL,
            COL_TARGET_URL
    };

}
