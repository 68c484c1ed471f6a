// Stand-in for the image chooser's several chosen images.
package com.c.a.a;

import java.util.ArrayList;

public class d extends ArrayList<c> {
}
