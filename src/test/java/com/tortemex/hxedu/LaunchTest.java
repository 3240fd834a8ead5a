package com.tortemex.hxedu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tortemex.hxedu.ui.ActSplash;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app at its launcher, as the device would, against the stand-in server. */
public class LaunchTest extends StubTest {
    @Test
    public void splashShowsTheManifestVersion() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        assertEquals("v1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
    }
}
