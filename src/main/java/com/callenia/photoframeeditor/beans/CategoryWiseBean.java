/*
 * Holds a list of category entries in a public field, exposed through a getter and a setter.
 */
package com.callenia.photoframeeditor.beans;

import java.util.ArrayList;

public class CategoryWiseBean {

    /**
     * Stays null until the setter runs or the field is assigned directly.
     */
    public ArrayList<CategoryWiseDataBean> categorydata;

    public ArrayList<CategoryWiseDataBean> getCategoryWiseDataBeans() {
        return categorydata;
    }

    public void setCategoryWiseDataBeans(ArrayList<CategoryWiseDataBean> categorydata) {
        this.categorydata = categorydata;
    }
}
