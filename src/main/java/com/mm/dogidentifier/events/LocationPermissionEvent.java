/*
 * An empty event object with no fields, so only its type carries meaning.
 */
package com.mm.dogidentifier.events;

public class LocationPermissionEvent {

    public LocationPermissionEvent() {

    }

}
