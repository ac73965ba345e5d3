package com.example.item;

/**
 * Episode entry of a series category; show marks an episode that was already opened.
 */
public class ItemCategory {

    private int Id;
    private String VideoName;
    private boolean Show;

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

    public boolean getShow() {
        return Show;
    }

    public void setShow(boolean Show) {
        this.Show = Show;
    }
}
