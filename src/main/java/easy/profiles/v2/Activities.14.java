package easy.profiles.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Builds the bottom menu bar for several screens. Each builder inflates the same menu_bottom
 * layout, so every button or separator it does not use is hidden with GONE.
 */
public class Activities extends Activity {

    boolean MenuBottomIsVisible = false;
    /**
     * Must be set before any MenuBottom method runs, because a null value throws on equals(). Only
     * the six color_* values pick a tab_menu drawable; any other value keeps the layout's own
     * background.
     */
    String iconColor;

    View viewBottom;
    /**
     * Holds at most one inflated menu: each builder clears it first, and each menu button clears
     * it again before leaving.
     */
    ViewGroup viewGroupBottom;

    public void MenuBottomFastSwitch(){

        // Any exception thrown below is caught, so the method returns quietly. By then
        // MenuBottomIsVisible may already be true and the menu only partly set up.
        try {
            MenuBottomIsVisible = true;
            viewGroupBottom.removeAllViews();
            // With a null parent, the layout_* attributes on the root of menu_bottom are not
            // applied. addView then gives it the group's default layout params.
            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);
            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            Button btMenuBottom2;
            View vwMenuBottom1;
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
                    // The flag is cleared and the menu removed before the help opens, so the help
                    // never shows over a stale menu.
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    FastSwitchHelp();
                }
            });

            vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom1);
            vwMenuBottom1.setVisibility(View.GONE);

            btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            btMenuBottom2.setVisibility(View.GONE);
            // The variable is reused for the second separator. This method leaves only the first
            // button visible, with both separators and the other two buttons hidden.
            vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom2);
            vwMenuBottom1.setVisibility(View.GONE);

            // The variable is reused to hide the third button.
            btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            btMenuBottom2.setVisibility(View.GONE);

        } catch (Exception e) {}

    }

    /**
     * Shows two buttons: add rule (first) and help (third). The second button and the first
     * separator are hidden; the second separator is left as the layout defines it.
     */
    public void MenuBottomCharger() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);
        Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        Button btMenuBottom2;
        Button btMenuBottom3;
        View vwMenuBottom1;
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
                ChargerDialog0();
            }
        });

        vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom1);
        vwMenuBottom1.setVisibility(View.GONE);
        btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        btMenuBottom2.setVisibility(View.GONE);

        // The third button gets the same color drawable as the first, so both visible buttons
        // match.
        btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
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
                ChargerHelp();
            }
        });

    }

    /**
     * Builds the same two-button menu as MenuBottomCharger. Add rule opens TimerAddDialog1 and
     * help opens TimerHelp. Nothing here catches exceptions, so a null iconColor or a missing view
     * id fails the caller.
     */
    public void MenuBottomTimers() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);
        Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        Button btMenuBottom2;
        Button btMenuBottom3;
        View vwMenuBottom1;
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
                TimerAddDialog1();
            }
        });

        vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom1);
        vwMenuBottom1.setVisibility(View.GONE);
        btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        btMenuBottom2.setVisibility(View.GONE);

        btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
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
                TimerHelp();
            }
        });

    }

}
