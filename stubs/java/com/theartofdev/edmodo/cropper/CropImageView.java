// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by the registry.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
