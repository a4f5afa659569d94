// Stand-in for MPAndroidChart: the library is served only from JitPack, which this build cannot reach.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
