/*
 * Carries one favorite entry between the database handler and its callers: string fields for vid,
 * category id, name, section, image url and link and an enable value, plus an int row id. The
 * handler fills rows through the no-argument constructor and setters, while the other constructors
 * set some or all string fields at once.
 */
package com.example.favorite;

public class Pojo {


    private String CategoryImageUrl;
    private String CategoryImageLink;
    private String CategorySection;
    private String CategoryName;
    private String CategoryId;
    private String vid;
    private String Enable;
    /**
     * Stays 0 unless setId is called; reads set it from the table key, but inserts never store it.
     */
    private int id;

    public Pojo() {
    }

    public Pojo(String vid) {
        this.vid = vid;
    }

    /**
     * Arguments come in a different order from the fields: vid, category id, name (title), image
     * url, link, section, then enable; id stays 0.
     */
    public Pojo(String vid, String cat_id, String title, String imgurl, String link, String section, String enable) {

        this.vid = vid;
        this.CategoryName = title;
        this.CategoryImageUrl = imgurl;
        this.CategoryImageLink = link;
        this.CategoryId = cat_id;
        this.CategorySection = section;
        this.Enable = enable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessors use VId while the field is vid.
     */
    public String getVId() {
        return vid;
    }

    public void setVId(String vid) {
        this.vid = vid;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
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
