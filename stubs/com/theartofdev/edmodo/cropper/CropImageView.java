// Small working replacement for android-image-cropper's CropImageView (not served here): the guideline setting that
// the crop screen's builder takes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * Only ON exists here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}
