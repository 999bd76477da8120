package com.dj.lollipop.http.entity;

/**
 * Enumeration of allowed multipart modes.
 */
public enum HttpMultipartMode {

    /**
     * Only these two modes exist; any switch over the mode must handle both.
     */
    STRICT,

    BROWSER_COMPATIBLE

}
