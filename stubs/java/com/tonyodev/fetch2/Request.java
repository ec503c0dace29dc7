// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private final String url;
    private final String file;
    private final Map<String, String> headers = new HashMap<>();
    private String tag;
    private int groupId;
    private boolean downloadOnEnqueue = true;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** As in Fetch2: made from the url and the file, so the same pair is the same download. */
    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean getDownloadOnEnqueue() {
        return downloadOnEnqueue;
    }

    public void setPriority(Priority priority) {
    }

    public void setNetworkType(NetworkType networkType) {
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setDownloadOnEnqueue(boolean downloadOnEnqueue) {
        this.downloadOnEnqueue = downloadOnEnqueue;
    }
}
