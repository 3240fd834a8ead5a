package com.tortemex.hxedu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tortemex.hxedu.ui.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app at its launcher, as the device would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashShowsTheManifestVersion() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        assertEquals("v1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
    }
}
