/*
 * Replaces Robolectric's TabHost shadow with one that implements nothing, so the real framework
 * TabHost code runs and tab indicators are genuine TabWidget children.
 */
package isi.technology.buffalotransportation;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The framework's own TabHost in place of Robolectric's ShadowTabHost, which keeps the tab specs
 * itself and puts their indicator views beside the TabWidget instead of in it: with these
 * shadows, which implement nothing, every call runs the framework's code, so that the tabs are
 * the TabWidget's children (TabWidget.getChildTabViewAt) and a tap on one switches to it, as on
 * a device. robolectric.properties gives them to every test.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /**
     * The same empty shadow for TabSpec, so specs are built by the framework's own code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
