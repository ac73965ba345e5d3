/*
 * Data holder for one film of a cinema category. It holds an id, a title, an image given as a
 * server file name or a full link, an enable flag and a video id, each in a private field behind
 * accessors.
 */
package com.example.item;

/**
 * Film entry of a cinema category; the image is a file name on the server or a full link.
 */
public class ItemCategoryMov {

    private int Id;
    private String VideoName;
    private String ImageUrl;
    private String ImageLink;
    /**
     * The enable flag is kept as text, not as a boolean.
     */
    private String Enable;
    private String VideoId;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String VideoName) {
        this.VideoName = VideoName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageLink() {
        return ImageLink;
    }

    public void setImageLink(String ImageLink) {
        this.ImageLink = ImageLink;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String Enable) {
        this.Enable = Enable;
    }

    public String getVideoId() {
        return VideoId;
    }
}
