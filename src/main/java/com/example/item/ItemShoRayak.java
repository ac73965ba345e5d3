/*
 * Holds one entry made of an int id, a text and four numbered choices, each with an image string
 * and a text string, set and read through plain getters and setters. Nothing checks the values:
 * every string starts null and the id 0 until set.
 */
package com.example.item;

public class ItemShoRayak {

    private int Id;
    private String Text;
    /**
     * Choices are numbered 1 to 4 in both the image and text fields; accessors drop the
     * underscore, so getImgchoice1 reads Img_choice1 and getTextchoice1 reads Text_choice1.
     */
    private String Img_choice1;
    private String Img_choice2;
    private String Img_choice3;
    private String Img_choice4;
    private String Text_choice1;
    private String Text_choice2;
    private String Text_choice3;
    private String Text_choice4;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getImgchoice1() {
        return Img_choice1;
    }

    public void setImgchoice1(String Img_choice1) {
        this.Img_choice1 = Img_choice1;
    }

    public String getImgchoice2() {
        return Img_choice2;
    }

    public void setImgchoice2(String Img_choice2) {
        this.Img_choice2 = Img_choice2;
    }

    public String getImgchoice3() {
        return Img_choice3;
    }

    public void setImgchoice3(String Img_choice3) {
        this.Img_choice3 = Img_choice3;
    }

    public String getImgchoice4() {
        return Img_choice4;
    }

    public void setImgchoice4(String Img_choice4) {
        this.Img_choice4 = Img_choice4;
    }

    public String getTextchoice1() {
        return Text_choice1;
    }

    public void setTextchoice1(String Text_choice1) {
        this.Text_choice1 = Text_choice1;
    }

    public String getTextchoice2() {
        return Text_choice2;
    }

    public void setTextchoice2(String Text_choice2) {
        this.Text_choice2 = Text_choice2;
    }

    public String getTextchoice3() {
        return Text_choice3;
    }

    public void setTextchoice3(String Text_choice3) {
        this.Text_choice3 = Text_choice3;
    }

    public String getTextchoice4() {
        return Text_choice4;
    }

    public void setTextchoice4(String Text_choice4) {
        this.Text_choice4 = Text_choice4;
    }
}
