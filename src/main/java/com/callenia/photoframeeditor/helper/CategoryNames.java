package com.callenia.photoframeeditor.helper;

import com.callenia.photoframeeditor.beans.FramesCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid screens' header texts: the home grid's names, by the same position.
 */
public class CategoryNames {

    public static final List<String> names = new ArrayList<>();

    static {
        for (FramesCategoryBean category : CategoryData.categories) {
            names.add(category.getCatname());
        }
    }
}
