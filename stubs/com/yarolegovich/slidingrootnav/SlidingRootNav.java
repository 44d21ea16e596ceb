// Replacement for the sliding-root-nav library's SlidingRootNav (not served here): the type only, as nothing calls it.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
}
