package com.zenlazo.daibanbao;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: takes the place of Robolectric's TabHost shadow, so TabHost's own code builds the tab bar. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
