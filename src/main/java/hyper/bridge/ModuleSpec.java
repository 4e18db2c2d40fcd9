/*
 * Names a bridge module and carries an enabled flag that defaults to true; create builds one with
 * only the name set.
 */
package hyper.bridge;

public class ModuleSpec {

    public String name;
    public boolean enabled = true;

    public static ModuleSpec create(String name) {
        final ModuleSpec ret = new ModuleSpec();
        ret.setName(name);
        return ret;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }
}
