package com.cyvelia.photovideomaker.datalayers.model;

/**
 * One entry of the gallery. It is either an image (id, path and selection state) or a folder tile
 * (bucket id, folder name, image count and cover path). An id of -1 marks the camera tile.
 */
public class AllImageModel {

    private int id;
    private String imagePath;
    private boolean selected;
    /**
     * How many times this image sits in the selected list; 0 means not selected.
     */
    private int selectionCount;
    /**
     * Index of the image in its bucket list, recorded when it is selected.
     */
    private int position;
    private int globalImageCount;
    private int globalVideoCount;

    private int bucketId;
    private String folderName;
    private int imageCount;
    private String coverPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGlobalImageCount(int globalImageCount) {
        this.globalImageCount = globalImageCount;
    }

    public void setGlobalVideoCount(int globalVideoCount) {
        this.globalVideoCount = globalVideoCount;
    }

    /**
     * The gallery lists images only, so every entry is a photo.
     */
    public boolean isPhoto() {
        return true;
    }

    public boolean isVideo() {
        return false;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
