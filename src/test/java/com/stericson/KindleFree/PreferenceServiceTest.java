/*
 * Round-trips settings through PreferenceService: a string and an int are saved and read back,
 * then a key is removed.
 */
package com.stericson.KindleFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.stericson.KindleFree.services.PreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceServiceTest {

    @Test
    public void storesEncryptedReadsBackAndRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceService preferences = new PreferenceService(context);
        // put and removePreference return the service, so calls chain up to commit.
        preferences.put("server", "http://example.invalid/").put("count", 3).commit();

        // Reads the raw shared preferences named KindleFree to confirm that the saved string
        // differs from the value given.
        String raw = context.getSharedPreferences("KindleFree", 0).getString("server", null);
        assertNotEquals("http://example.invalid/", raw);
        // A new instance reads the value back, so it comes from storage rather than from a single
        // object.
        assertEquals("http://example.invalid/", new PreferenceService(context).get("server", "x"));
        assertEquals(3, preferences.get("count", 0));
        assertEquals("plain default", preferences.get("missing", "plain default"));
        // A missing key gives back the default, including null.
        assertNull(preferences.get("missing", null));

        assertTrue(preferences.hasPreference("server"));
        preferences.removePreference("server").commit();
        assertFalse(preferences.hasPreference("server"));
    }
}
