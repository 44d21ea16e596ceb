package com.mm.dogidentifier.crossPromotion;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * One cross-promotion entry of the Realtime Database: the promoted app's store link and its animated image.
 */
@Getter
@NoArgsConstructor
public class NodeModel {
    /**
     * The no-argument constructor lets getValue build instances from a snapshot.
     */
    private String reference_application_link;
    private String reference_application_gif_link;
}
