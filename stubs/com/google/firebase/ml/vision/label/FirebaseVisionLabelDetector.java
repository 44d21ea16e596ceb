// Plain stand-in for Firebase ML Kit vision (not served here): there is no labelling model on this machine, so the
// detector finds no label in any image; its task completes with an empty list.
package com.google.firebase.ml.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.Collections;
import java.util.List;

public class FirebaseVisionLabelDetector {
    private final FirebaseVisionLabelDetectorOptions options;

    public FirebaseVisionLabelDetector(FirebaseVisionLabelDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionLabel>> detectInImage(FirebaseVisionImage image) {
        return Tasks.forResult(Collections.<FirebaseVisionLabel>emptyList());
    }
}
