/*
 * Holds one menu entry for display: a name, a position string, an id, a Drawable icon and a check
 * flag. Each has a plain getter and setter and no validation.
 */
package com.app.suvidhagps.model;

import android.graphics.drawable.Drawable;

public class MenuListModel {
    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }


    String menuname;
    String positon;

    public String getPositon() {
        return positon;
    }

    public void setPositon(String positon) {
        this.positon = positon;
    }
    public  boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Defaults to false, so a new entry starts unchecked until setCheck(true) is called.
     */
    boolean check = false;

    public  Drawable getMenuicon() {
        return menuicon;
    }

    public void setMenuicon(Drawable menuicon) {
        this.menuicon = menuicon;
    }

    Drawable menuicon;

    public  String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String id;
}
