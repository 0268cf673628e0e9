/*
 * Holds a frame category's name, number and colour as strings, stored by the constructor and read
 * back through getters.
 */
package com.callenia.photoframeeditor.beans;

public class FramesCategoryBean {

    /**
     * Number and colour are kept as text; nothing here parses or checks them.
     */
    public String catname, catno,catcolor;

    public FramesCategoryBean(String catname, String catno,String catcolor){
        this.catname=catname;
        this.catno=catno;
        this.catcolor=catcolor;
    }

    public String getCatcolor() {
        return catcolor;
    }

    public String getCatname() {
        return catname;
    }

    public String getCatno() {
        return catno;
    }
}
