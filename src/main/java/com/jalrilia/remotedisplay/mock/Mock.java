/*
 * Supplies a fixed sample list of Video entries.
 */
package com.jalrilia.remotedisplay.mock;

import com.jalrilia.remotedisplay.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock-class providing a sample video list.
 *
 */
public class Mock {

    /**
     * Builds a new ArrayList of three Video entries on each call, so callers can add or remove
     * items without affecting later calls.
     */
    public static List<Video> getMockVideoList(){
        List<Video> videoList = new ArrayList<>();
        videoList.add(new Video("video01", "Quiet ride in Central park", "https://media.example/videos/k6fs7p_1080.mp4"));
        videoList.add(new Video("video02", "Arch ground St Louis", "https://media.example/videos/3mudpv_1080.mp4"));
        videoList.add(new Video("video03", "Good Morning around the reef", "https://media.example/videos/t4wrmv_1080.mp4"));
        return videoList;
    }
}
