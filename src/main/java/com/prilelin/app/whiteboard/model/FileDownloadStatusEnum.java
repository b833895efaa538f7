/*
 * A two-valued status. There is no in-between state such as in progress.
 */
package com.prilelin.app.whiteboard.model;

/**
 * Whether a courseware's page images are on this device yet.
 */
public enum FileDownloadStatusEnum {
    NotDownload, DownLoaded
}
