/*
 * Reads the last network location, turns it into an address and a rounded latitude/longitude key,
 * and stores both in the service's preferences. When the key differs from the stored one, the
 * coordinate rules are checked: entering a rule's area applies its profile, otherwise leaving the
 * previous area follows that rule's exit mode. A profile started by calendar, temporary or charger
 * activation is not overridden; the chosen profile is parked in ThenApplyProfile instead. The
 * service stops itself when the pass ends, even after an exception.
 */
package handy.profiles.common.services;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import handy.profiles.common.classes.ProfileHelper;

import java.util.List;
import java.util.Locale;

/**
 * One pass of the coordinate rules (as ServicePernament.Locations) over ServiceLocation's fields, then stops the service.
 */
public class LocationWorker implements Runnable
{
  ServiceLocation service;

  public LocationWorker(ServiceLocation service)
  {
    this.service = service;
  }

  public void run()
  {
    Context context = service.context;
    try
    {
      boolean profileActivated = false;
      int currentProfileId = service.preferences.getInt("CurrentProfileId", -1);
      String activatedBy = service.preferences.getString("ProfileActivatedBy", "");
      String previousLatLon = service.preferences.getString("currentLatLon", "");
      // With no last known network fix only currentAddress is cleared; currentLatLon keeps its old
      // value, so the next fix is still compared against it.
      Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if (location == null)
      {
        service.editor.putString("currentAddress", "");
        service.editor.commit();
      }
      else
      {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        String address = "";
        // Any exception from the geocoder or from reading its first result leaves address empty,
        // which is handled like having no address.
        try
        {
          List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
          if (addresses != null)
          {
            Address returnedAddress = addresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder("");
            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
            {
              // Address lines are joined with a space after each, so the string ends in a space.
              strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
            }
            address = strReturnedAddress.toString();
          }
        }
        catch (Exception e)
        {
        }
        if (address.length() == 0)
        {
          service.editor.putString("currentAddress", "");
          service.editor.commit();
        }
        else
        {
          // Same rounding and padding as ServicePernament: the string is also the database key.
          latitude = (int) (100 * latitude) / 100.0;
          longitude = (int) (100 * longitude) / 100.0;
          String lat = Double.toString(latitude);
          String lon = Double.toString(longitude);
          // Truncation keeps two decimals (48.157 becomes 48.15) and the padding adds up to two
          // zeros: 9.5 stays 9.5, its string "9.5" has length 3 and becomes "9.50" and then
          // "9.500".
          if (lat.length() < 5) { lat = lat + "0"; }
          if (lat.length() < 5) { lat = lat + "0"; }
          if (lon.length() < 5) { lon = lon + "0"; }
          if (lon.length() < 5) { lon = lon + "0"; }
          String currentLatLon = "Lat: " + lat + ", Lon: " + lon;
          service.editor.putString("currentLatLon", currentLatLon);
          service.editor.putString("currentAddress", address);

          // An empty previous key means a first fix: it is only recorded, and no rule is checked.
          if (!currentLatLon.equals(previousLatLon) && previousLatLon.length() > 0)
          {
            service.database.openRO();
            // Column 0 is the profile to enter and column 1 the rule id; a zero profile counts as
            // no match, so the exit check below runs.
            Cursor cursor = service.database.readLocationsType1In(currentLatLon);
            if (cursor.moveToFirst() && cursor.getInt(0) != 0)
            {
              profileActivated = true;
              // A calendar, temporary or charger profile is not overridden: the choice waits in ThenApplyProfile.
              if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary") || activatedBy.equals("Charger"))
                service.editor.putInt("ThenApplyProfile", cursor.getInt(0));
              else if (cursor.getInt(0) != currentProfileId)
                ProfileHelper.applyProfile(context, cursor.getInt(0), "Location", cursor.getInt(1), true, false, true);
            }
            if (!profileActivated)
            {
              cursor.close();
              // The exit lookup uses the previous key, the area just left; column 0 is the mode,
              // column 1 a profile and column 2 the rule id.
              cursor = service.database.readLocationsType1Ot(previousLatLon);
              if (cursor.moveToFirst())
              {
                // Mode 1 goes back to the pending profile, mode 2 applies the profile in column 1.
                if (cursor.getInt(0) == 1)
                {
                  if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary") || activatedBy.equals("Charger"))
                    service.editor.putInt("ThenApplyProfile", cursor.getInt(1));
                  else if (cursor.getInt(1) != currentProfileId)
                    ProfileHelper.applyProfile(context, service.thenApplyProfile, "Location", cursor.getInt(2), true, false, true);
                }
                else if (cursor.getInt(0) == 2)
                {
                  if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary") || activatedBy.equals("Charger"))
                    service.editor.putInt("ThenApplyProfile", cursor.getInt(1));
                  else if (cursor.getInt(1) != currentProfileId)
                    ProfileHelper.applyProfile(context, cursor.getInt(1), "Location", cursor.getInt(2), true, false, true);
                }
              }
            }
            cursor.close();
            service.database.close();
          }
          // Saves currentLatLon, currentAddress and any ThenApplyProfile set above in one commit,
          // whether or not a rule matched.
          service.editor.commit();
        }
      }
    }
    catch (Exception e)
    {
      ProfileHelper.logError(context, "ServiceLocation(Locations)" + e.toString());
    }
    // Placed outside the try, so the service stops after every pass, failed or not.
    service.stopSelf();
  }
}
