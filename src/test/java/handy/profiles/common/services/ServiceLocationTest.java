/*
 * Runs ServiceLocation once under Robolectric, with a faked device position and a faked address
 * lookup, and checks what it leaves in the default shared preferences. The nested shadow replaces
 * Geocoder for the whole class through @Config, so every address lookup returns the single line
 * "Main Street 1". The test plants a last known network fix, starts the service with one command
 * and polls until it stops itself. It then reads back the stored position text and address text.
 */
package handy.profiles.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceLocationTest.OneAddressGeocoder.class)
public class ServiceLocationTest {

	/** The geocoding service of a device: every position has one address. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * Reports a geocoder as available, so code that checks Geocoder.isPresent() goes on to a
		 * lookup instead of skipping it.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores the coordinates and maxResults: each call yields a one-element list whose only
		 * address line, at index 0, is "Main Street 1".
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "Main Street 1");
			return Collections.singletonList(address);
		}
	}

	// One pass stores the rounded network position and its address, then the service stops itself.
	@Test
	public void onePassStoresPositionAndStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(50.0871);
		location.setLongitude(14.4213);
		// The service gets its position only through this last known fix of the network provider;
		// no live location updates are fed.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

		// startCommand(0, 1) delivers one start with flags 0 and start id 1.
		ServiceLocation service = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1).get();
		// Waits at most 100 × 50 ms = 5 s, leaving as soon as the service has stopped itself; if
		// it never does, the assertion below fails.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(50);

		assertTrue(shadowOf(service).isStoppedBySelf());
		// The coordinates are kept to two decimals by cutting: 50.0871 becomes 50.08, not 50.09,
		// and 14.4213 becomes 14.42.
		assertEquals("Lat: 50.08, Lon: 14.42", PreferenceManager.getDefaultSharedPreferences(app).getString("currentLatLon", ""));
		// The expected address is the single address line followed by one trailing space.
		assertEquals("Main Street 1 ", PreferenceManager.getDefaultSharedPreferences(app).getString("currentAddress", ""));
	}
}
