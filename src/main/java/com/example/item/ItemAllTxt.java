/*
 * Holds a category's int id and name, read and written through getter and setter pairs, alongside
 * image and enable string fields.
 */
package com.example.item;

public class ItemAllTxt {

    private int CategoryId;
    private String CategoryName;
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
}
