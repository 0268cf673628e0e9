/*
 * Groups a theme's flag, background and frame strings with a list of PosterizeBeans; every field
 * is public and can also be replaced through setters.
 */
package com.callenia.photoframeeditor.beans;

import java.util.ArrayList;

public class ThemeBeen {
    public String Sflag,BG,Frame;
    /**
     * The list is held by reference, so changes made through the caller's list show up here.
     */
    public ArrayList<PosterizeBeans>arrayList;

    /**
     * The parameter BG shadows the field, so this.BG is needed; sflag differs from Sflag only in
     * case, so it is assigned directly.
     */
    public ThemeBeen(String sflag, String BG, String frame, ArrayList<PosterizeBeans>arrayList){
        Sflag=sflag;
        this.BG=BG;
        this.Frame=frame;
        this.arrayList=arrayList;
    }

    public ArrayList<PosterizeBeans> getArrayList() {
        return arrayList;
    }

    public String getBG() {
        return BG;
    }

    public String getFrame() {
        return Frame;
    }

    public String getSflag() {
        return Sflag;
    }

    /**
     * Swaps in the given list reference rather than copying its elements.
     */
    public void setArrayList(ArrayList<PosterizeBeans> arrayList) {
        this.arrayList = arrayList;
    }

    public void setBG(String BG) {
        this.BG = BG;
    }

    public void setFrame(String frame) {
        Frame = frame;
    }

    public void setSflag(String sflag) {
        Sflag = sflag;
    }
}
