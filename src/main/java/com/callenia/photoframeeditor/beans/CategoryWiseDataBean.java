/*
 * Carries one category's id, name, directory and two flags as strings, stored by the constructor
 * and read back through getters.
 */
package com.callenia.photoframeeditor.beans;

public class CategoryWiseDataBean {

    /**
     * The fields are public and non-final, so callers can change them after construction even
     * though only getters are offered.
     */
    public String Id;
    public String CategoryName;
    public String DirName;
    public String LockFlag;
    public String DownloadFlag;

    /**
     * Each argument is stored as given, with no null or format check, so the flags keep whatever
     * text the caller passes.
     */
    public CategoryWiseDataBean(String id, String categoryName, String dirName, String lockFlag, String downloadFlag) {

        Id = id;
        CategoryName = categoryName;
        DirName=dirName;
        LockFlag=lockFlag;
        DownloadFlag=downloadFlag;

    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public String getDownloadFlag() {
        return DownloadFlag;
    }

    public String getId() {
        return Id;
    }

    public String getLockFlag() {
        return LockFlag;
    }
}
