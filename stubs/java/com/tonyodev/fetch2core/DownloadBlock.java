// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
// Downloads run as one block here, so no block is reported.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
