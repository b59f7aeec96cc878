/*
 * Holds a media item's name, description and priority as public fields, which callers may read or
 * write directly or through the accessors; no value is checked.
 */
package com.ralronia.aegis.core.model;

public class MediaDescriptor {

    public String name;
    public String description;
    public Integer priority;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
