/*
 * Checks that RedirectActivity, as soon as it is created, starts MainActivity with the incoming
 * intent's data URI as the "url" extra and then finishes itself.
 */
package com.selritor.sofatv.GetLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.selritor.sofatv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {

    @Test
    public void aLinkStartsMainActivityWithItAndFinishes() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://openload.co/embed/abc"));
        // Only create() is driven, so the forwarding and finish happen during onCreate.
        ActivityController<RedirectActivity> controller = Robolectric.buildActivity(RedirectActivity.class, view).create();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://openload.co/embed/abc", started.getStringExtra("url"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutDataTheUrlIsEmpty() {
        RedirectActivity activity = Robolectric.buildActivity(RedirectActivity.class, new Intent()).create().get();

        // An intent with no data still starts MainActivity, with the empty string as its url
        // rather than null.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
