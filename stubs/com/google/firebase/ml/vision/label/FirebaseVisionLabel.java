// Plain stand-in for Firebase ML Kit vision (not served here): one label found in an image.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionLabel {
    private final String label;

    FirebaseVisionLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
