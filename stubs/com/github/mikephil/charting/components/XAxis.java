package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (the library is not served by any registry). */
public class XAxis extends AxisBase {
}
