// Stand-in for the image chooser's several chosen images.
package com.kbeanie.imagechooser.api;

import java.util.ArrayList;

public class ChosenImages extends ArrayList<ChosenImage> {
}
