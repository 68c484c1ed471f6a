// Stand-in for the image chooser's listener: told of several images, one image, or a failure.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImagesChosen(ChosenImages images);

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
