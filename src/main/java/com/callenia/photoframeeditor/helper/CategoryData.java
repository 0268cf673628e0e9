/*
 * Defines the ten home-grid categories as one static list, built once when the class loads.
 * CategoryNames copies their names from it in the same order.
 */
package com.callenia.photoframeeditor.helper;

import com.callenia.photoframeeditor.beans.FramesCategoryBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home grid's cells, in the order CategoryClickListener maps them.
 */
public class CategoryData {

    /**
     * Position i holds a two-digit code equal to i+1; for example, index 4 is "05" Classic. The
     * ArrayList copy is mutable, but CategoryNames reads it only once, in its static block.
     */
    public static final ArrayList<FramesCategoryBean> categories = new ArrayList<>(Arrays.asList(
            new FramesCategoryBean("Magic Frames", "01", "#E91E63"),
            new FramesCategoryBean("Photo Frames", "02", "#3F51B5"),
            new FramesCategoryBean("Bokeh Frames", "03", "#009688"),
            new FramesCategoryBean("Creative Mask", "04", "#FF5722"),
            new FramesCategoryBean("Classic", "05", "#795548"),
            new FramesCategoryBean("Normal", "06", "#607D8B"),
            new FramesCategoryBean("Primed", "07", "#9C27B0"),
            new FramesCategoryBean("Light", "08", "#FFC107"),
            new FramesCategoryBean("3D", "09", "#4CAF50"),
            new FramesCategoryBean("My Creation", "10", "#2196F3")));
}
