/*
 * Describes one folder entry by its index, its name and its file count, as a mutable holder filled
 * through the constructor and changed through setters.
 */
package com.samsung.speaker.bean;

public class FolderBean {

    private int index;
    private String folderName;
    /**
     * No check is made on this value; any int, including a negative one, is stored as given.
     */
    private int fileNumber;

    public FolderBean(int index, String folderName, int fileNumber) {
        this.index = index;
        this.folderName = folderName;
        this.fileNumber = fileNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }
}
