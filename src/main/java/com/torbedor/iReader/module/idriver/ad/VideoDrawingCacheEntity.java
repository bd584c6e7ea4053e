/*
 * Carries a video ad's bitmap and drawing values back from the ad manager, which returns it
 * through AdUtil.getAdVideoDrawingCache. The fields are public and also wrapped by getters and
 * setters, so both kinds of access read and write the same state.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.graphics.Bitmap;

/**
 * Description : 广告渲染实体类
 */
public class VideoDrawingCacheEntity {

    /**
     * Null until set; the setter stores the reference it is given, so the holder shares the
     * caller's bitmap.
     */
    public Bitmap  videoBitmap;
    public int     x;
    public int     y;
    /**
     * The four corner values default to 0 and are stored as given, with no range check.
     */
    public int     leftTopCorner;
    public int     rightTopCorner;
    public int     leftBottomCorner;
    public int     rightBottomCorner;
    /**
     * Defaults to false; the setter drops the is prefix that the getter keeps.
     */
    public boolean isDrawDefaultRect;

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLeftTopCorner() {
        return leftTopCorner;
    }

    public void setLeftTopCorner(int leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
    }

    public int getRightTopCorner() {
        return rightTopCorner;
    }

    public void setRightTopCorner(int rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }

    public int getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public void setLeftBottomCorner(int leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
    }

    public int getRightBottomCorner() {
        return rightBottomCorner;
    }

    public void setRightBottomCorner(int rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
    }

    public boolean isDrawDefaultRect() {
        return isDrawDefaultRect;
    }

    public void setDrawDefaultRect(boolean drawDefaultRect) {
        isDrawDefaultRect = drawDefaultRect;
    }
}
