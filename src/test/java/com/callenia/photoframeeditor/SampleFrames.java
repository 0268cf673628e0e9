/*
 * Builds sample frames on disk in the layout the frames server serves. write makes the category
 * folder, writes a preview JPEG beside the zip, then streams each zip entry through put. Image
 * entries are drawn with AWT by solid or frame and stored as Base64 text of a PNG by base64Png.
 * Both definition files, when asked for, carry the same THEMES text, and every file it names (bg,
 * frame, m1, m2, s1) is written into the zip.
 */
package com.callenia.photoframeeditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Makes sample frames as the frames server serves them: <Category>/<Name>.zip with a preview
 * <Category>/<Name>.jpg beside it. The zip holds <Name>/<Name>.jpg, pdef.json and/or sdef.json,
 * and every image they name as Base64 text of a PNG: solid shapes in distinct colours. The mask
 * m1 is opaque on its left half only.
 */
public class SampleFrames {

    /**
     * One theme whose BG and Frame name .txt entries of the zip. Mask m1 carries blur and two
     * blend settings whose DefaultFile is s1, while m2 carries none. All values are JSON strings,
     * numbers included.
     */
    static final String THEMES = "{\"THEMES\":[{\"BG\":\"bg.txt\",\"flag\":\"1\",\"Frame\":\"frame.txt\",\"Masks\":["
            + "{\"MaskName\":\"m1\",\"Blur\":{\"Status\":\"ON\",\"Value\":\"5\"},"
            + "\"BlendScreen\":{\"Status\":\"ON\",\"Opacity\":\"128\",\"DefaultFile\":\"s1\"},"
            + "\"BlendDodge\":{\"Status\":\"ON\",\"Opacity\":\"128\",\"DefaultFile\":\"s1\"}},"
            + "{\"MaskName\":\"m2\"}]}]}";

    /**
     * mkdirs' result is ignored, so an existing category folder is reused. Files already there are
     * overwritten.
     */
    public static void write(File folder, String category, String name, boolean pdef, boolean sdef) throws IOException {
        File dir = new File(folder, category);
        dir.mkdirs();
        ImageIO.write(solid(40, 30, Color.ORANGE, false), "jpg", new File(dir, name + ".jpg"));
        // Closing the ZipOutputStream through try-with-resources writes the zip's central
        // directory, and without it the archive would not open.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")))) {
            ByteArrayOutputStream preview = new ByteArrayOutputStream();
            ImageIO.write(solid(40, 30, Color.ORANGE, false), "jpg", preview);
            put(zip, name + "/" + name + ".jpg", preview.toByteArray());
            if (pdef) {
                put(zip, name + "/pdef.json", THEMES.getBytes(StandardCharsets.UTF_8));
            }
            if (sdef) {
                put(zip, name + "/sdef.json", THEMES.getBytes(StandardCharsets.UTF_8));
            }
            // Every image inside the zip is 50x70, so background, frame, masks and blend image
            // line up pixel for pixel.
            put(zip, name + "/bg.txt", base64Png(solid(50, 70, Color.BLUE, false)));
            put(zip, name + "/frame.txt", base64Png(frame(50, 70)));
            // leftHalfOnly makes m1 opaque on columns 0 to 24 only, since 50 / 2 = 25.
            put(zip, name + "/m1.txt", base64Png(solid(50, 70, Color.BLACK, true)));
            put(zip, name + "/m2.txt", base64Png(solid(50, 70, Color.BLACK, false)));
            put(zip, name + "/s1.txt", base64Png(solid(50, 70, Color.GREEN, false)));
        }
    }

    /**
     * Each entry is closed before the next putNextEntry, so its bytes end up under the right name.
     */
    private static void put(ZipOutputStream zip, String entry, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(bytes);
        zip.closeEntry();
    }

    /**
     * Returns the Base64 bytes of the encoded PNG rather than the PNG itself, matching the .txt
     * entries.
     */
    static byte[] base64Png(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encode(png.toByteArray());
    }

    /** A solid image; with leftHalfOnly, its right half is transparent. */
    static BufferedImage solid(int width, int height, Color color, boolean leftHalfOnly) {
        // Only the half-filled image needs an alpha channel. A new ARGB image starts fully
        // transparent, so the unfilled right half stays clear, while TYPE_INT_RGB is filled across
        // its full width anyway.
        BufferedImage image = new BufferedImage(width, height,
                leftHalfOnly ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, leftHalfOnly ? width / 2 : width, height);
        g.dispose();
        return image;
    }

    /** A red border around a transparent middle. */
    static BufferedImage frame(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, width, height);
        // The Clear composite erases the inner rectangle to transparent, leaving a 5-pixel red
        // border. For 50x70 the hole is 40x60 at (5,5).
        g.setComposite(java.awt.AlphaComposite.Clear);
        g.fillRect(5, 5, width - 10, height - 10);
        g.dispose();
        return image;
    }
}
