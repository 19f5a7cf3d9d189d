/*
 * Checks how NativeUtils picks the device country and language. A SIM country from
 * TelephonyManager wins, and with an empty SIM country both values come from the default locale,
 * upper-cased. setUp forces the locale and starts DelegateActivity; tearDown restores the original
 * locale.
 */
package com.drarania.unity.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalriren.unity.delegate.unity.DelegateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {

    private Locale locale;
    private DelegateActivity activity;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Locale keeps the language as "pt" and upper-cases the country to "BR". The expected "PT"
        // therefore shows that NativeUtils upper-cases the language itself.
        Locale.setDefault(new Locale("pt", "br"));
        activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void countryComesFromTheSimUpperCased() {
        // The shadow of the activity's TelephonyManager is what NativeUtils is expected to read.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        assertEquals("FR", NativeUtils.getDeviceCountry());
    }

    @Test
    public void withoutSimCountryAndLanguageComeFromTheLocaleUpperCased() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        assertEquals("BR", NativeUtils.getDeviceCountry());
        assertEquals("PT", NativeUtils.getDeviceLanguage());
    }
}
