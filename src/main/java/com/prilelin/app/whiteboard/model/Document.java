/*
 * Pairs a courseware record with a map of strings keyed by int and a download status, and sets
 * that status once at construction by looking for a file in the writable file storage area. The
 * file name joins the courseware name with its page count. The status can be replaced later
 * through its setter, since nothing here checks the disk again.
 */
package com.prilelin.app.whiteboard.model;

import android.util.SparseArray;

import com.prilelin.generatedAPI.API.model.Courseware;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.Serializable;

public class Document implements Serializable {
    private Courseware courseware;
    private SparseArray<String> pathMap = new SparseArray<>();

    private FileDownloadStatusEnum fileDownloadStatusEnum;

    public Document(Courseware courseware) {
        this.courseware = courseware;
        pathMap = new SparseArray<>();
        // The courseware must be non-null, because the check reads its name and pages.
        fileDownloadStatusEnum = checkLocalFileHasDownload(courseware) ? FileDownloadStatusEnum.DownLoaded
                : FileDownloadStatusEnum.NotDownload;
    }

    public Courseware getCourseware() {
        return courseware;
    }

    public void setCourseware(Courseware courseware) {
        this.courseware = courseware;
    }

    public SparseArray<String> getPathMap() {
        return pathMap;
    }

    public void setPathMap(SparseArray<String> pathMap) {
        this.pathMap = pathMap;
    }

    public FileDownloadStatusEnum getFileDownloadStatusEnum() {
        return fileDownloadStatusEnum;
    }

    public void setFileDownloadStatusEnum(FileDownloadStatusEnum fileDownloadStatusEnum) {
        this.fileDownloadStatusEnum = fileDownloadStatusEnum;
    }

    // 判断本地文件是否存在
    private boolean checkLocalFileHasDownload(Courseware courseware) {
        // A courseware named Intro with 12 pages looks for a file called Intro12.
        final String filePath = StorageUtil.getWritePath(courseware.getName() + courseware.getPages(),
                StorageType.TYPE_FILE);
        // Any exception while probing is printed and counts as not downloaded.
        try {
            File f = new File(filePath);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
