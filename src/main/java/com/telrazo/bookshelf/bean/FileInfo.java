/*
 * Holds one row of FILE_INFO: filePath is the text primary key, fileName may be null, and fileSize
 * stays 0 until it is set.
 */
package com.telrazo.bookshelf.bean;

/**
 * A downloaded file, keyed by its path.
 */
public class FileInfo {
    private String fileName;
    private long fileSize;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
