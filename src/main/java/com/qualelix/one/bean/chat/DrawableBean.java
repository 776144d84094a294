/*
 * Pairs a name with a drawable and an int for emoji and panel entries. Identity rests on the name
 * alone, so collections and lookups treat any two beans with the same name as one entry.
 */
package com.qualelix.one.bean.chat;

import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * An emoji or a "more" panel entry; equal when the names are equal, so a face[...] token finds its
 * emoji.
 */
public class DrawableBean {

    private String name;
    private Drawable drawable;
    private int drawableInts;

    public DrawableBean() {
    }

    public DrawableBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getDrawableInts() {
        return drawableInts;
    }

    public void setDrawableInts(int drawableInts) {
        this.drawableInts = drawableInts;
    }

    /**
     * Compares only name. Drawable and drawableInts are ignored, and two beans whose names are
     * both null count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrawableBean that = (DrawableBean) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
