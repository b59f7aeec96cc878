/*
 * Plain holder pairing an int image value with a name, both set at construction and returned
 * unchanged.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.DataEpandModel;

public class ChildModel {
 int Image;
 String name;

    public ChildModel(int image, String name) {
        Image = image;
        this.name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
