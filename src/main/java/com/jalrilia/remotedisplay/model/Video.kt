package com.jalrilia.remotedisplay.model

/**
 * A sample video for the remote display: id, title and media URL.
 */
class Video(val id: String, val name: String, val url: String)
