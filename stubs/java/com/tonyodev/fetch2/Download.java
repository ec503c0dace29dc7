// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

import android.net.Uri;

public interface Download {
    int getId();

    String getTag();

    Status getStatus();

    /** Percent done, -1 while the size is unknown. */
    int getProgress();

    /** Size in bytes, -1 while unknown. */
    long getTotal();

    Uri getFileUri();
}
