// Plain stand-in for Firebase ML Kit vision (not served here): hands out the on-device image labeller.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetector;
import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetectorOptions;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionLabelDetector getVisionLabelDetector(FirebaseVisionLabelDetectorOptions options) {
        return new FirebaseVisionLabelDetector(options);
    }
}
