/*
 * Declares a callback that receives two strings in one call.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

public interface StringPairCallback {
    void onResult(String first, String second);
}
