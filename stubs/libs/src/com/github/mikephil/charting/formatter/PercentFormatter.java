// Stand-in for MPAndroidChart: the library is served only from JitPack, which this build cannot reach.
package com.github.mikephil.charting.formatter;

/**
 * Only handed to PieData, which draws no value labels here.
 */
public class PercentFormatter {
}
