/*
 * Mutable bundle of output file and duration bounds for RecordedActivity.startActivity.
 */
package video.recorder;

import java.io.File;

public class RecordParams {

    public File outputFile;
    public long minDuration;
    public long maxDuration;
}
