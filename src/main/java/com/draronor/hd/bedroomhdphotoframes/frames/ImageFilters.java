/*
 * Applies colour, tone and neighbourhood effects to bitmaps, and each effect returns a fresh
 * ARGB_8888 bitmap. Every effect except the reflection passes a PixelOp to map. map unpacks each
 * pixel into a three-slot double array, lets the op rewrite it, then clamps the channels and
 * repacks them with the source alpha. The convolutions read neighbours from a separate copy of the
 * source pixels, so pixels that are already filtered never feed their neighbours. The glow chains
 * filters by blurring twice before screening. The reflection builds its own taller pixel array
 * without map.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The pixel filters behind the effects gallery. Each returns a new bitmap; channels are clamped to
 * 0..255 and alpha is kept.
 */
public class ImageFilters {

    /**
     * Kernel weights run row by row from the top-left neighbour. This kernel sums to 0, so a flat
     * area gives just the offset, 127, a mid grey.
     */
    private static final double[] EMBOSS = {-1, 0, -1, 0, 4, 0, -1, 0, -1};
    /**
     * This kernel also sums to 0: only the difference between the top-left neighbour and the
     * centre survives, so flat areas come out at the offset, 95.
     */
    private static final double[] ENGRAVE = {-2, 0, 0, 0, 2, 0, 0, 0, 0};
    /**
     * Sums to 16, which matches the divisor that applyGaussianBlur passes, so a flat area keeps
     * its colour.
     */
    private static final double[] GAUSSIAN = {1, 2, 1, 2, 4, 2, 1, 2, 1};
    /**
     * Shared by every applyNoise call on this instance.
     */
    private final Random random = new Random();

    /** Changes the red, green and blue of one pixel in place. */
    private interface PixelOp {
        void apply(double[] rgb, int x, int y);
    }

    /**
     * Row-major ARGB ints with a stride equal to the width, so pixel (x, y) sits at y * width + x.
     */
    private static int[] pixels(Bitmap b) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return pixels;
    }

    /**
     * Rounds half up, then limits the result to a channel byte: 12.5 gives 13, 300 gives 255 and
     * -3 gives 0.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * One rgb array is reused for every pixel, so an op must set each slot it changes on every
     * call and must not keep a reference to the array.
     */
    private static Bitmap map(Bitmap b, PixelOp op) {
        int width = b.getWidth();
        int[] pixels = pixels(b);
        double[] rgb = new double[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = Color.red(p);
            rgb[1] = Color.green(p);
            rgb[2] = Color.blue(p);
            // Recovers the coordinates from the flat index: with width 4, index 9 is x 1, y 2.
            op.apply(rgb, i % width, i / width);
            // Alpha comes from the source pixel untouched; only red, green and blue pass through
            // clamp.
            pixels[i] = Color.argb(Color.alpha(p), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
        }
        return Bitmap.createBitmap(pixels, width, b.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** A 3x3 convolution, edges repeated: each channel is the weighted sum / divisor + offset. */
    private static Bitmap convolve(Bitmap b, final double[] kernel, final double divisor, final double offset) {
        final int width = b.getWidth();
        final int height = b.getHeight();
        // Neighbours come from this copy, not from map's array, because map overwrites its array
        // as it goes. Reading that array would mix filtered pixels into later sums.
        final int[] source = pixels(b);
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                double[] sum = new double[3];
                for (int k = 0; k < 9; k++) {
                    // k % 3 - 1 and k / 3 - 1 walk the offsets -1..1 across and then down, so k 5
                    // is one pixel right on the same row. Clamping to the border repeats edge
                    // pixels: x 0 with offset -1 reads x 0 again.
                    int sx = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
                    int sy = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
                    int p = source[sy * width + sx];
                    sum[0] += kernel[k] * Color.red(p);
                    sum[1] += kernel[k] * Color.green(p);
                    sum[2] += kernel[k] * Color.blue(p);
                }
                for (int c = 0; c < 3; c++) {
                    // The incoming rgb values are ignored; the result comes only from the
                    // neighbourhood sum.
                    rgb[c] = sum[c] / divisor + offset;
                }
            }
        });
    }

    private static double luminance(double[] rgb) {
        // The weights sum to 1, so white stays 255 and any grey stays the same grey.
        return 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2];
    }

    /** Turns the pixel's colour in HSV space: hue in degrees added, saturation multiplied. */
    private static void hsv(double[] rgb, float hueDegrees, float saturationFactor) {
        float[] hsv = new float[3];
        // The casts truncate the doubles, so a fractional channel such as 99.7 counts as 99.
        Color.RGBToHSV((int) rgb[0], (int) rgb[1], (int) rgb[2], hsv);
        // Wraps any shift into 0..360, negatives included: hue 10 shifted by -30 gives -20, which
        // becomes 340.
        hsv[0] = ((hsv[0] + hueDegrees) % 360 + 360) % 360;
        // Saturation is capped at 1; a factor of 0 leaves a grey.
        hsv[1] = Math.min(1f, hsv[1] * saturationFactor);
        int color = Color.HSVToColor(hsv);
        rgb[0] = Color.red(color);
        rgb[1] = Color.green(color);
        rgb[2] = Color.blue(color);
    }

    /** A soft light glow: the picture screened with a blurred copy of itself. */
    public Bitmap applyHighlight(Bitmap b) {
        // Two blur passes widen the glow. The blurred copy has the same size as b, so the same
        // index addresses the same pixel in both.
        final int[] blurred = pixels(applyGaussianBlur(applyGaussianBlur(b)));
        final int width = b.getWidth();
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                int p = blurred[y * width + x];
                int[] glow = {Color.red(p), Color.green(p), Color.blue(p)};
                for (int c = 0; c < 3; c++) {
                    // A screen blend with the glow halved: channel 100 under glow 200 gives 255 -
                    // 155 * 155 / 255, about 160.8. A glow of 0 leaves the channel unchanged.
                    rgb[c] = 255 - (255 - rgb[c]) * (255 - glow[c] / 2.0) / 255;
                }
            }
        });
    }

    /** Raises one channel, 1 red, 2 green or 3 blue, by the percentage. */
    public Bitmap boost(Bitmap b, final int type, final float percent) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // type selects the array slot, so it must be 1, 2 or 3 or the index is out of
                // range. Type 2 with percent 50 multiplies green by 1.5, so 200 becomes 300 and is
                // clamped to 255.
                rgb[type - 1] *= 1 + percent / 100;
            }
        });
    }

    public Bitmap applyBrightness(Bitmap b, final int value) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    // Negative values darken. The sum is clamped per channel, so 250 plus 20 stops
                    // at 255.
                    rgb[c] += value;
                }
            }
        });
    }

    /** Keeps each channel in proportion to the given level out of 255. */
    public Bitmap applyColorFilter(Bitmap b, final double red, final double green, final double blue) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // Level 255 keeps the channel and 0 removes it; channel 200 at level 128 gives
                // about 100.4, stored as 100.
                rgb[0] *= red / 255;
                rgb[1] *= green / 255;
                rgb[2] *= blue / 255;
            }
        });
    }

    /** Rounds each channel to the nearest multiple of the step. */
    public Bitmap decreaseColorDepth(Bitmap b, final int step) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    // The division is done in doubles, so step 64 maps 100 (1.56 steps) to 128,
                    // and 255 to 256, which is then clamped to 255.
                    rgb[c] = Math.round(rgb[c] / step) * step;
                }
            }
        });
    }

    public Bitmap applyContrast(Bitmap b, double value) {
        // A squared scale around mid grey: value 0 gives factor 1 and no change, and 100 gives
        // factor 4. Value -100 gives 0, turning every channel to 127.5, stored as 128.
        final double factor = Math.pow((100 + value) / 100, 2);
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    // Works on the 0..1 range: with factor 4, channel 160 becomes about 1.008,
                    // which is 257 before clamping.
                    rgb[c] = ((rgb[c] / 255 - 0.5) * factor + 0.5) * 255;
                }
            }
        });
    }

    public Bitmap applyEmboss(Bitmap b) {
        return convolve(b, EMBOSS, 1, 127);
    }

    public Bitmap applyEngrave(Bitmap b) {
        return convolve(b, ENGRAVE, 1, 95);
    }

    public Bitmap applyGaussianBlur(Bitmap b) {
        return convolve(b, GAUSSIAN, 16, 0);
    }

    public Bitmap applyGamma(Bitmap b, double red, double green, double blue) {
        final double[] gamma = {red, green, blue};
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    // The exponent is 1 over gamma, so a gamma above 1 lifts the midtones: gamma 2
                    // turns 64 into about 128. The values 0 and 255 stay fixed.
                    rgb[c] = 255 * Math.pow(rgb[c] / 255, 1 / gamma[c]);
                }
            }
        });
    }

    public Bitmap applyGreyscale(Bitmap b) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // All three channels get the same weighted mean before clamping.
                rgb[0] = rgb[1] = rgb[2] = luminance(rgb);
            }
        });
    }

    public Bitmap applyInvert(Bitmap b) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    rgb[c] = 255 - rgb[c];
                }
            }
        });
    }

    /** Adds random noise of up to 16 times the level to each channel. */
    public Bitmap applyNoise(Bitmap b, final int level) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                for (int c = 0; c < 3; c++) {
                    // Each channel draws its own offset in -16 * level..16 * level, so the noise
                    // is coloured, not grey. Level 2 moves a channel by up to 32.
                    rgb[c] += (random.nextDouble() * 2 - 1) * 16 * level;
                }
            }
        });
    }

    public Bitmap applySepia(Bitmap b) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // The originals are copied first because each new channel needs all three old
                // values.
                double r = rgb[0];
                double g = rgb[1];
                double bl = rgb[2];
                // The rows weigh more than 1 in total: white gives about 344, 307 and 239, so the
                // first two clamp to 255.
                rgb[0] = 0.393 * r + 0.769 * g + 0.189 * bl;
                rgb[1] = 0.349 * r + 0.686 * g + 0.168 * bl;
                rgb[2] = 0.272 * r + 0.534 * g + 0.131 * bl;
            }
        });
    }

    /** Turns dark pixels, a channel mean under 64, black. */
    public Bitmap applyBlackFilter(Bitmap b) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // Compares the sum against 192 instead of dividing; this is the same test as a
                // mean under 64.
                if (rgb[0] + rgb[1] + rgb[2] < 3 * 64) {
                    rgb[0] = rgb[1] = rgb[2] = 0;
                }
            }
        });
    }

    /** Darkens towards the corners, by up to 80% times the strength. */
    public Bitmap applyVignette(Bitmap b, final double strength) {
        final double cx = b.getWidth() / 2.0;
        final double cy = b.getHeight() / 2.0;
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // The squared distance is scaled by the squared half-diagonal, giving 0 at the
                // centre and 1 at each corner.
                double distance = (Math.pow(x - cx, 2) + Math.pow(y - cy, 2)) / (cx * cx + cy * cy);
                for (int c = 0; c < 3; c++) {
                    // At strength 1 a corner keeps 20 percent. From strength 1.25 up the corners
                    // reach 0, and max stops the factor going negative.
                    rgb[c] *= Math.max(0, 1 - 0.8 * strength * distance);
                }
            }
        });
    }

    /** The grey level plus depth times each channel's factor. */
    public Bitmap applyToning(Bitmap b, final int depth, final double red, final double green, final double blue) {
        final double[] factor = {red, green, blue};
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                double grey = luminance(rgb);
                for (int c = 0; c < 3; c++) {
                    // Every channel starts from the same grey: depth 20 with factors 1, 0.5 and 0
                    // turns grey 100 into 120, 110 and 100.
                    rgb[c] = grey + depth * factor[c];
                }
            }
        });
    }

    /** Each pixel ANDed with the colour. */
    public Bitmap applyShading(Bitmap b, final int color) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // Works bitwise on the truncated channel: 200 AND 0xF0 keeps the top bits, giving
                // 192.
                rgb[0] = (int) rgb[0] & Color.red(color);
                rgb[1] = (int) rgb[1] & Color.green(color);
                rgb[2] = (int) rgb[2] & Color.blue(color);
            }
        });
    }

    /** Raises the saturation by the percentage. */
    public Bitmap applySaturation(Bitmap b, final double level) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // Level 50 gives factor 1.5; level -100 gives 0, which makes the picture grey.
                hsv(rgb, 0, (float) (1 + level / 100));
            }
        });
    }

    public Bitmap applyHue(Bitmap b, final float degrees) {
        return map(b, new PixelOp() {
            @Override
            public void apply(double[] rgb, int x, int y) {
                // Turns the hue only; a saturation factor of 1 leaves saturation as it was.
                hsv(rgb, degrees, 1);
            }
        });
    }

    /** The picture over its mirror image, half as tall, fading from half opacity to none. */
    public Bitmap applyReflection(Bitmap b) {
        int width = b.getWidth();
        int height = b.getHeight();
        // Integer half: a height of 10 or 11 adds 5 rows, and a height of 1 adds none.
        int mirror = height / 2;
        int[] source = pixels(b);
        int[] pixels = new int[width * (height + mirror)];
        // The first height rows are the source as it is, since source.length is width * height.
        System.arraycopy(source, 0, pixels, 0, source.length);
        for (int y = 0; y < mirror; y++) {
            // Opacity falls linearly: the first mirrored row gets half the source alpha, and the
            // fifth of five gets 0.1 of it.
            double fade = 0.5 * (1 - (double) y / mirror);
            for (int x = 0; x < width; x++) {
                // Row height + y mirrors source row height - 1 - y, so the reflection starts with
                // the bottom row.
                int p = source[(height - 1 - y) * width + x];
                pixels[(height + y) * width + x] = Color.argb(clamp(Color.alpha(p) * fade), Color.red(p), Color.green(p), Color.blue(p));
            }
        }
        return Bitmap.createBitmap(pixels, width, height + mirror, Bitmap.Config.ARGB_8888);
    }
}
