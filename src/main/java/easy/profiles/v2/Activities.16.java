package easy.profiles.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Hosts a seven-icon top bar. The section named by ContextMenu is tinted white and the rest grey.
 * Each icon clears the bottom group when pressed and opens its section when released.
 */
public class Activities extends Activity {

    boolean refresh = false;
    ViewGroup viewGroupTop;
    ViewGroup viewGroupBottom;
    View viewTop;
    String iconColor;
    String ContextMenu;

    /*
     * Inflates the top bar in the chosen colour, tints the icon of the current
     * section white and the others grey, and wires each icon to open its section.
     */
    public void MenuTop() {
        try {
            // Clearing first keeps repeated calls from stacking one bar on another.
            viewGroupTop.removeAllViews();
            // If iconColor matches none of these names, viewTop keeps its earlier value. On the
            // first call that is null, addView throws, and the empty catch leaves the top bar
            // blank. A null iconColor or ContextMenu also ends the method quietly here or at the
            // first section check.
            if (iconColor.equals("color_red")) {
                // With a null root the layout's own root parameters are dropped, so addView
                // applies the default ones.
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_red, null);
            } else if (iconColor.equals("color_blue")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_blue, null);
            } else if (iconColor.equals("color_purple")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_purple, null);
            } else if (iconColor.equals("color_green")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_green, null);
            } else if (iconColor.equals("color_orange")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_orange, null);
            } else if (iconColor.equals("color_black")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_black, null);
            }
            // This must come before the icon lookups, but the catch covers the whole method: any
            // failure after this line leaves the bar shown with some icons untinted or unwired.
            viewGroupTop.addView(viewTop);

            // All six colour layouts must hold these seven ids. A missing one gives null and an
            // exception at its first tint, which stops the rest of the setup. The charger icon
            // uses the id ivPower.
            final ImageView ivProfiles = (ImageView) viewTop.findViewById(R.id.ivProfiles);
            final ImageView ivFastSwitch = (ImageView) viewTop.findViewById(R.id.ivFastSwitch);
            final ImageView ivCharger = (ImageView) viewTop.findViewById(R.id.ivPower);
            final ImageView ivTimers = (ImageView) viewTop.findViewById(R.id.ivTimers);
            final ImageView ivLocations = (ImageView) viewTop.findViewById(R.id.ivLocations);
            final ImageView ivCalendars = (ImageView) viewTop.findViewById(R.id.ivCalendars);
            final ImageView ivPreferences = (ImageView) viewTop.findViewById(R.id.ivPreferences);

            // Profiles
            if (ContextMenu.equals("Profiles")) {
                // Tints are ARGB ints: -1 is opaque white 0xFFFFFFFF, and -4342339 is opaque grey
                // 0xFFBDBDBD. ContextMenu must equal the section name exactly, case included, or
                // every icon stays grey.
                ivProfiles.setColorFilter(-1);
            } else {
                ivProfiles.setColorFilter(-4342339);
            }
            // The seven listeners differ only in which icon turns white, which section method runs
            // and the refresh value, so any change has to be made in all seven.
            ivProfiles.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true here is what makes the icon receive the later ACTION_UP. The
                    // pressed tint -13750738 is opaque dark grey 0xFF2E2E2E.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivProfiles.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // ACTION_UP arrives even when the finger lifts outside the icon, so the
                        // section still opens then. All seven tints are set again because the bar
                        // is not rebuilt on a switch.
                        refresh = false;
                        ivProfiles.setColorFilter(-1);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        ProfileContext();
                    } else {
                        // ACTION_CANCEL also lands here, so a cancelled press keeps the dark tint
                        // and leaves the bottom group empty.
                        return false;
                    }
                    return true;
                }
            });

            //Fast switch
            if (ContextMenu.equals("FastSwitch")) {
                ivFastSwitch.setColorFilter(-1);
            } else {
                ivFastSwitch.setColorFilter(-4342339);
            }
            ivFastSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivFastSwitch.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-1);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        FastSwitchContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            //Charger
            if (ContextMenu.equals("Chargers")) {
                ivCharger.setColorFilter(-1);
            } else {
                ivCharger.setColorFilter(-4342339);
            }
            ivCharger.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivCharger.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-1);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        ChargersContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Timers
            if (ContextMenu.equals("Timers")) {
                ivTimers.setColorFilter(-1);
            } else {
                ivTimers.setColorFilter(-4342339);
            }
            ivTimers.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivTimers.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-1);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        TimersContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Locations
            if (ContextMenu.equals("Locations")) {
                ivLocations.setColorFilter(-1);
            } else {
                ivLocations.setColorFilter(-4342339);
            }
            ivLocations.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivLocations.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Locations is the only section that sets refresh to true; every other
                        // icon clears it.
                        refresh = true;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-1);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        LocationsContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Calendars
            if (ContextMenu.equals("Calendars")) {
                ivCalendars.setColorFilter(-1);
            } else {
                ivCalendars.setColorFilter(-4342339);
            }
            ivCalendars.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivCalendars.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-1);
                        ivPreferences.setColorFilter(-4342339);
                        CalendarContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Preferences
            if (ContextMenu.equals("Preferences")) {
                ivPreferences.setColorFilter(-1);
            } else {
                ivPreferences.setColorFilter(-4342339);
            }
            ivPreferences.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivPreferences.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-1);
                        PreferencesContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });


        } catch (Exception e) {

        }
    }

    // Spinner item: the text shown and the value it stands for
    class FastSwitchMyData {
        int value;
        String spinnerText;

        /**
         * Stores the label and the value as given, with no checks.
         */
        public FastSwitchMyData(String spinnerText, int value) {
            this.spinnerText = spinnerText;
            this.value = value;
        }

        public String getSpinnerText() {
            return spinnerText;
        }

        public int getValue() {
            return value;
        }

        /**
         * An ArrayAdapter shows each item through toString, so the spinner displays the label, not
         * the value.
         */
        @Override
        public String toString() {
            return spinnerText;
        }

    }
}
