/*
 * Immutable value object carrying a name, an int image value and an int position, each fixed by
 * the constructor and exposed only through getters.
 */
package com.ralvitix.vgld.Model.Activity.Home;

public class ElementModel {

    private final String name;
    private final int image;
    private final int position;

    public ElementModel(String name, int image, int position) {
        this.name = name;
        this.image = image;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

}
