/*
 * Console log adapter that formats through the given FormatStrategy and keeps a public reference
 * to the DiskLogger it was built with.
 */
package app.logging2;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

/**
 * DiskLogger's console adapter.
 */
public class PrettyLogAdapter extends AndroidLogAdapter {
    public final DiskLogger logger;

    public PrettyLogAdapter(DiskLogger logger, FormatStrategy formatStrategy) {
        super(formatStrategy);
        this.logger = logger;
    }
}
