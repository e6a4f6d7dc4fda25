package com.zenlazo.daibanbao;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: takes the place of Robolectric's TabSpec shadow, so a tab keeps its real indicator. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
