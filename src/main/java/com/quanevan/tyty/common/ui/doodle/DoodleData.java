package com.quanevan.tyty.common.ui.doodle;

import java.io.Serializable;

/**
 * What the drawing board starts from and gives back. In: the photo to draw on and an earlier
 * drawing over it (both null for a blank board). Out: the same two files as saved, the photo and
 * drawing mixed into one image, the rendered image, the canvas size, the stroke data and the
 * background the board drew on.
 */
public class DoodleData implements Serializable {

    /** The photo under the drawing (null: none). */
    public String photoPath;
    /** The drawing layer alone, as a transparent image file. */
    public String drawPath;
    /** The photo and the drawing mixed into one image. */
    public String mixPath;
    /** The image the board rendered (what is shown or uploaded). */
    public String imagePath;
    public int canvasWidth;
    public int canvasHeight;
    /** The strokes, as the board stores them (to draw them again). */
    public String data;
    /** The background the board drew on (a colour or an image). */
    public String background;

    public DoodleData(String photoPath, String drawPath) {
        this.photoPath = photoPath;
        this.drawPath = drawPath;
    }
}
