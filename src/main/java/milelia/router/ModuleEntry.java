/*
 * Describes the module_entry table: its name, its column names, the create and drop SQL, and the
 * column list used by queries. It is also a plain holder for one row, which RouterManager builds
 * from a RouterModule and ModuleDao writes.
 */
package milelia.router;

import cn.com.cyvonex.libs.milelia.mapping.IDataBaseEntry;

/**
 * module基本信息
 */
public final class ModuleEntry implements IDataBaseEntry {

    // ---Database Entry Information---
    public static final String TABLE_NAME = "module_entry";
    public static final String COL_MODULE_NAME = "module_name";
    public static final String COL_MODULE_VERSION = "module_version";
    public static final String COL_MODULE_BASE_URL = "module_base_url";
    public static final String COL_MODULE_BASE_STATIC_URL = "module_base_static_url";
    /**
     * All four columns are plain text with no key or constraint, so keeping one row per module
     * name depends on ModuleDao deleting before it inserts.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + COL_MODULE_NAME + " text," + COL_MODULE_VERSION + " text," + COL_MODULE_BASE_URL + " text," + COL_MODULE_BASE_STATIC_URL + " text" + ")";
    public static final String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;
    public static final String[] COLUMNS = new String[]{
            COL_MODULE_NAME,
            COL_MODULE_VERSION,
            COL_MODULE_BASE_URL,
            COL_MODULE_BASE_STATIC_URL
    };

    public String moduleName;
    public String moduleVersion;
    public String moduleBaseUrl;
    public String moduleBaseStaticUrl;

    /**
     * Parameters map to the columns in order: name, version, base URL, static base URL.
     */
    public ModuleEntry(String moduleName, String version, String baseUrl, String baseStaticUrl) {
        this.moduleName = moduleName;
        this.moduleVersion = version;
        this.moduleBaseUrl = baseUrl;
        this.moduleBaseStaticUrl = baseStaticUrl;
    }

}
