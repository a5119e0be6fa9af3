package easy.profiles.v2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bottom menus for each section of the app, plus handling of the MENU, BACK and HOME keys. All
 * menus share viewGroupBottom and the menu_bottom layout with buttons btMenuBottom1 to
 * btMenuBottom3.
 */
public class Activities extends Activity {

    /**
     * This flag decides what BACK does. When true, BACK only closes the menu; when false, BACK
     * finishes the activity. Every menu builder sets it to true, and every button handler sets it
     * to false before clearing the views.
     */
    boolean MenuBottomIsVisible = false;

    /**
     * The Preferences menu shows only the first button, which opens help. Buttons 2 and 3 and both
     * dividers are hidden.
     */
    public void MenuBottomPreferences() {
        try {
            MenuBottomIsVisible = true;
            // The container is cleared first so that pressing MENU again replaces the menu instead
            // of stacking another row.
            viewGroupBottom.removeAllViews();

            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            // Only these six values change the background. Any other iconColor keeps the
            // background set by the layout, and a null iconColor throws.
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.MenuBottomHelp));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    PreferencesHelp();
                }
            });

            viewBottom.findViewById(R.id.vwMenuBottom1).setVisibility(View.GONE);
            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);
            btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            btDefault.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * The Locations menu has two rows. The first row has the auto-catch toggles for Cell, WiFi and
     * Both. The second row has Add Rule (only when there is a position to save), show or hide the
     * location window, and help. Unlike the other builders, this one is not wrapped in a try, so
     * exceptions reach the caller.
     */
    public void MenuBottomLocations() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();

        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);

        Button btMenuBottom4 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        if (iconColor.equals("color_red")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btMenuBottom4.setText(R.string.ActivityLocationAutoCatchCell);
        btMenuBottom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // Pressing the button toggles the mode. If it is running, it stops with nothing
                // else changed; if not, it starts with a new end time.
                if (defaultPrefsGet.getBoolean("PositionAutoCatchCell", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", false);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, R.string.ActivityLocationAutoCatchCellStoped, Toast.LENGTH_LONG).show();
                } else {

                    // Hour and minute are both formatted from this single Date, so they cannot
                    // come from two different minutes.
                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    // The end time is one hour from now, wrapping past midnight while the minutes
                    // stay as they are. For example, 14:25 gives 15:25 and 23:40 gives 0:40. The
                    // date is not stored, so only the hour and minute mark when catching ends.
                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    // The Cell, WiFi and Both buttons all write the same end-time keys, so
                    // starting one mode resets the end time for any mode already running.
                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);

                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", true);
                    defaultPrefsPut.commit();

                    // The hour is shown without padding, while the minutes come from the "mm"
                    // formatter and always have two digits. For example, 9:05 plus one hour shows
                    // as "10:05", and 23:07 shows as "0:07".
                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchCellStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        btMenuBottom4 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        if (iconColor.equals("color_red")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btMenuBottom4.setText(R.string.ActivityLocationAutoCatchWiFi);
        btMenuBottom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                if (defaultPrefsGet.getBoolean("PositionAutoCatchWiFi", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", false);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, R.string.ActivityLocationAutoCatchWiFiStoped, Toast.LENGTH_LONG).show();
                } else {

                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);

                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", true);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchWifiStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        btMenuBottom4 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom4.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btMenuBottom4.setText(R.string.ActivityLocationAutoCatchBoth);
        btMenuBottom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // The Both button stops catching only when Cell and WiFi are both on. If just one
                // is on, the else branch turns both on and restarts the end time.
                if (defaultPrefsGet.getBoolean("PositionAutoCatchCell", false) && defaultPrefsGet.getBoolean("PositionAutoCatchWiFi", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", false);
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", false);
                    defaultPrefsPut.commit();
                    Toast.makeText(context, R.string.ActivityLocationAutoCatchBothStoped, Toast.LENGTH_LONG).show();
                } else {

                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);

                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", true);
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", true);
                    defaultPrefsPut.commit();
                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchBothStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        // A divider and a second menu_bottom row are appended below the first. viewBottom is
        // reassigned, so every findViewById after this point targets the second row. The first
        // row's buttons must therefore be wired before this line.
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
        viewGroupBottom.addView(viewBottom);

        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);

        // These are reread from preferences each time the menu opens, so the Add Rule check uses
        // the latest stored position rather than values held in the fields.
        currentAddress = defaultPrefsGet.getString("currentAddress", "");
        currentLatLon = defaultPrefsGet.getString("currentLatLon", "");
        currentCell = defaultPrefsGet.getString("currentCell", "");

        // An airplane-mode setting that is missing counts as off, because the default is 0.
        APMisEnabled = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

        // Because && binds tighter than ||, this reads (not airplane mode and a stored address or
        // cell) or WiFi enabled. With WiFi on, Add Rule is shown even in airplane mode or with
        // nothing stored.
        if (!APMisEnabled && (currentAddress.length() > 0 || currentCell.length() > 0) || wifiManager.isWifiEnabled()) {

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    LocationsSave();
                }
            });
        } else {
            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom1).setVisibility(View.GONE);
        }

        Button btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        if (iconColor.equals("color_red")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_black);
        }
        // The label follows the stored WindowLocationShow flag, which is treated as true when the
        // key is absent.
        if (defaultPrefsGet.getBoolean("WindowLocationShow", true))
            btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationHide));
        else
            btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationShow));


        btMenuBottom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // The flag is flipped and committed before LocationsContext() runs, so the redrawn
                // screen sees the new value.
                if (defaultPrefsGet.getBoolean("WindowLocationShow", true)) {
                    btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationHide));

                    defaultPrefsPut.putBoolean("WindowLocationShow", false);
                    defaultPrefsPut.commit();

                    LocationsContext();
                } else {

                    btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationShow));

                    defaultPrefsPut.putBoolean("WindowLocationShow", true);
                    defaultPrefsPut.commit();

                    LocationsContext();
                }
            }
        });

        Button btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
        btMenuBottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                LocationsHelp();
            }
        });
    }

    /**
     * The Calendars menu has Add Rule on button 1 and help on button 3. Button 2 and its divider
     * are hidden, while the first divider stays visible.
     */
    public void MenuBottomCalendars() {
        try {
            MenuBottomIsVisible = true;
            viewGroupBottom.removeAllViews();

            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    CalendarAddWord1();
                }
            });

            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);


            btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            if (iconColor.equals("color_red")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btDefault.setText(getResources().getString(R.string.MenuBottomHelp));
            btDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    CalendarHelp();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * This must be set before MENU is pressed, since equals is called on it. Values that match no
     * branch show no menu.
     */
    String ContextMenu;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // After a menu is built, control falls through to return false.
        if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            if (ContextMenu.equals("Profiles"))
                MenuBottomProfiles();
            else if (ContextMenu.equals("FastSwitch"))
                MenuBottomFastSwitch();
            else if (ContextMenu.equals("Chargers"))
                MenuBottomCharger();
            else if (ContextMenu.equals("Timers"))
                MenuBottomTimers();
            else if (ContextMenu.equals("Locations"))
                MenuBottomLocations();
            else if (ContextMenu.equals("Calendars"))
                MenuBottomCalendars();
            else if (ContextMenu.equals("Preferences"))
                MenuBottomPreferences();

        } else if (keyCode == KeyEvent.KEYCODE_BACK && MenuBottomIsVisible) {
            // While a menu is open, BACK closes it and the activity stays open.
            MenuBottomIsVisible = false;
            viewGroupBottom.removeAllViews();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !MenuBottomIsVisible) {

            // This is reset to "Profiles" before finishing, so the next MENU press without another
            // assignment opens the Profiles menu.
            ContextMenu = "Profiles";

            finish();
            return super.onKeyDown(keyCode, event);

        } else if ((keyCode == KeyEvent.KEYCODE_HOME)) {

            ContextMenu = "Profiles";

            finish();
            return super.onKeyDown(keyCode, event);

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    SharedPreferences defaultPrefsGet;
    SharedPreferences.Editor defaultPrefsPut;
    Context context;

    boolean finish = true;

    ViewGroup viewGroupBottom;
    View viewBottom;

    boolean APMisEnabled = false;

    String currentLatLon = "";
    String currentAddress = "";
    String currentCell = "";

    String iconColor;
    WifiManager wifiManager;

    /**
     * The click handlers declare locals with these same names, so these fields are not written by
     * them.
     */
    Date anotherCurDate;
    SimpleDateFormat formatter;
    int HH = 0;
    int MM = 0;
}
