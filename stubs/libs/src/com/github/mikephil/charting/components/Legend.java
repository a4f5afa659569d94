// Stand-in for MPAndroidChart: the library is served only from JitPack, which this build cannot reach.
package com.github.mikephil.charting.components;

/**
 * Only switched off by the caller; PieChart draws no Legend.
 */
public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
