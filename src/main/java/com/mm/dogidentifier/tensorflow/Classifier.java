package com.mm.dogidentifier.tensorflow;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * A classifier that recognizes what an image shows.
 */
public interface Classifier {

    /**
     * One result of a classification: what was recognized, how confident the classifier is, and
     * where in the image it was found.
     */
    class Recognition {
        private final String id;
        private final String title;
        /**
         * Boxed, so a result may carry no confidence.
         */
        private final Float confidence;
        /**
         * Nothing here rejects null, so callers must allow a missing location.
         */
        private final RectF location;

        public Recognition(final String id, final String title, final Float confidence, final RectF location) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return location;
        }
    }

    /**
     * One list per bitmap. The order and length are left to the implementation.
     */
    List<Recognition> recognizeImage(Bitmap bitmap);

    /**
     * Releases the classifier's resources. Do not use it afterwards.
     */
    void close();
}
