/*
 * Holds one category entry with an int id, name, section, image url, image link and enable text,
 * each set and read through a getter and setter pair. Unlike Pojo, it keeps the category id as an
 * int and has no vid or row id.
 */
package com.example.item;

public class ItemAllVideos {

    private int CategoryId;
    private String CategoryName;
    private String CategorySection;
    private String CategoryImageUrl;
    private String CategoryImageLink;
    private String Enable;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategorySection() {
        return CategorySection;
    }

    public void setCategorySection(String CategorySection) {
        this.CategorySection = CategorySection;
    }

    /**
     * Accessor names spell url in lower case while the field uses Url.
     */
    public String getCategoryImageurl() {
        return CategoryImageUrl;
    }

    public void setCategoryImageurl(String CategoryImageUrl) {
        this.CategoryImageUrl = CategoryImageUrl;
    }

    public String getCategoryImageLink() {
        return CategoryImageLink;
    }

    public void setCategoryImageLink(String CategoryImageLink) {
        this.CategoryImageLink = CategoryImageLink;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String Enable) {
        this.Enable = Enable;
    }
}
