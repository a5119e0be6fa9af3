package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * This activity lists location rules in viewGroupMiddle and opens dialogs to assign profiles, set
 * titles and delete rules. Each method swallows every exception, so a null context, db,
 * defaultPrefsGet or iconColor silently ends it.
 */
public class Activities extends Activity {

	ImageView iv;

	Context context;
	ClassBasic bc = new ClassBasic();
	ClassIcons icons = new ClassIcons();

	ClassDatabase db;
	Cursor c;
	
	String iconColor;
	SharedPreferences defaultPrefsGet;


	View view;

	View viewMiddle;
	ViewGroup viewGroupMiddle;

	TextView tv;

	/**
	 * This field is shared across methods and listeners; see LocationsSetTitle before reusing it.
	 */
	String text = "";
	String ContextMenu;

	public void LocationsContext() {
			try {
				ContextMenu = "Locations";
				setTitle(getResources().getString(R.string.TitleLocations));
				
				viewGroupMiddle.removeAllViews();
				

				// The double negation reduces to "WindowLocationShow is true", so the
				// current-location block is shown when the preference is unset.
				if (!defaultPrefsGet.getBoolean("WindowLocationShow", true) == false) LocationsCurrent();

				
				db.openRO();
				// The columns arrive as one comma-separated string, and the getInt/getString
				// indices below depend on its order: 0 _id, 1 position, 2 positionType, 4 title, 5
				// address, 6 profile, 7 whatNext, 8 wnProfile, 9 enabled.
				c = db.readLocationsCustom(new String[] { "_id,position,positionType,address,title,address,profile,whatNext,wnProfile,enabled" });
				// When the app is expired, the rules are not listed and the info blocks below are
				// shown instead, as for an empty table.
				if (c.moveToFirst() && bc.appExpired() == false) {
					do {
						viewMiddle = LayoutInflater.from(getBaseContext())
								.inflate(R.layout.layout_inflater_locations,
										null);
						viewGroupMiddle.addView(viewMiddle);
						// The row's view id is the rule's _id, so the context menu registered next
						// can tell which rule was pressed.
						viewMiddle.setId(c.getInt(0));
						registerForContextMenu(viewMiddle);

						final int locationId = c.getInt(0);
						final int profileIdI = c.getInt(6);
						final int profileIdO = c.getInt(7);

						final int enabled = c.getInt(9);


						tv = (TextView) viewMiddle.findViewById(R.id.tvTitle2);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
						if (c.getInt(6) == 0) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("In: "+getResources().getString(R.string.ActivityLocationNotAssigned));
						} else {
							Cursor ic = db.readProfileCustom(c.getInt(6),new String[] { "profileName,icon" });
							if (ic.moveToFirst()) {
								tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
								tv.setText("In: "+ic.getString(0));
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile1);
								// The stored icon value is an index into the icons arrays. An
								// out-of-range value throws, and the catch ends the whole rebuild,
								// leaving only the rows added so far.
								iv.setImageResource(icons.grey[ic.getInt(1)]);
							}
							ic.close();
						}
						// The whatNext codes are the ones LocationsAssignOut writes. 0 and 1 are
						// fixed actions; only 2 uses a profile, whose id is in wnProfile (column
						// 8).
						if (c.getInt(7) == 0) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("Out: "+getResources().getString(R.string.ContextMenuLocationA));
						} else if (c.getInt(7) == 1) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("Out: "+getResources().getString(R.string.ContextMenuLocationB));
						} else if (c.getInt(7) == 2) {
							Cursor ic = db.readProfileCustom(c.getInt(8),new String[] { "profileName,icon" });
							if (ic.moveToFirst()) {
								tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
								tv.setText("Out: "+ic.getString(0));
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile2);
								iv.setImageResource(icons.grey[ic.getInt(1)]);
							}
							ic.close();
						}

						// This highlights the rule that activated the current profile. It needs
						// both the matching rule id and the "Location" source, because ids of
						// other rule kinds can collide with this one.
						if ((defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0)) && (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Location"))) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle2);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);

							Cursor ic = db.readProfileCustom(c.getInt(6), new String[] { "icon" });
							if (ic.moveToFirst()) {
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile1);
								if (iconColor.equals("color_red")) iv.setImageResource(icons.red[ic.getInt(0)]);
								else if (iconColor.equals("color_blue")) iv.setImageResource(icons.blue[ic.getInt(0)]);
								else if (iconColor.equals("color_purple")) iv.setImageResource(icons.purple[ic.getInt(0)]);
								else if (iconColor.equals("color_green")) iv.setImageResource(icons.green[ic.getInt(0)]);
								else if (iconColor.equals("color_orange")) iv.setImageResource(icons.orange[ic.getInt(0)]);
								else if (iconColor.equals("color_black")) iv.setImageResource(icons.red[ic.getInt(0)]);
							}
							ic.close();
						}

						tv = (TextView) viewMiddle.findViewById(R.id.tv);

						text = "";
						if (c.getString(4).length() > 0) {
							text += getResources().getString(R.string.ActivityLocationTitle) + " " + c.getString(4);
						} else {
							text += getResources().getString(R.string.ActivityLocationTitle) + " " + getResources().getString(R.string.ActivityLocationNotSet);
						}
						// For example, this yields "Title Home (ID 3)" followed by a newline.
						text += " (ID " + c.getString(0)+")" + "\n";

						// Only positionType 1, 2 and 3 get a label here and an icon further down;
						// any other value shows just the position.
						if (c.getInt(2) == 1) {
							text += getResources().getString(R.string.ActivityLocationPositionGoogle) + " ";
						} else if (c.getInt(2) == 2) {
							text += getResources().getString(R.string.ActivityLocationPositionWifi) + " ";
						} else if (c.getInt(2) == 3) {
							text += getResources().getString(R.string.ActivityLocationPositionCell) + " ";
						}

						text += c.getString(1) + "\n";

						if (c.getString(5).length() > 0) {
							text += getResources().getString(R.string.ActivityLocationAddress) + " " + c.getString(5);
						} else {
							text += getResources().getString(R.string.ActivityLocationAddress) + " " + getResources().getString(R.string.ActivityLocationNotAvailable);
						}
						
						tv.setText(text);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11));
						// Disabled rules keep the layout's default text colour.
						if (enabled == 1) tv.setTextColor(Color.WHITE);

						// Tapping a rule toggles it; a rule with no profile assigned can only be disabled
						viewMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// profileIdO holds whatNext, not wnProfile, so any non-zero out
								// action counts as assigned. Clicking a disabled rule with nothing
								// assigned writes 0 again and shows the "disabled" toast.
								if ((enabled == 0) && ((profileIdI != 0) || (profileIdO != 0))){
									db.openRW();
									db.updateLocationStatus(locationId,1);
									db.close();
									Toast.makeText(context,R.string.ToastRuleHasBeenEnabled, Toast.LENGTH_SHORT).show();
								} else {
									db.openRW();
									db.updateLocationStatus(locationId,0);
									db.close();
									Toast.makeText(context,R.string.ToastRuleHasBeenDisabled, Toast.LENGTH_SHORT).show();
								}
								// The list is rebuilt from the database so that the captured
								// `enabled` value matches the stored status on the next tap.
								Activities.this.LocationsContext();
							}
						});
						
						if (c.getInt(9) == 1) {
							iv = (ImageView) viewMiddle.findViewById(R.id.enabled);
							if (iconColor.equals("color_red")) iv.setImageResource(R.drawable.icon_72_onoff_red);
							else if (iconColor.equals("color_blue")) iv.setImageResource(R.drawable.icon_72_onoff_blue);
							else if (iconColor.equals("color_purple")) iv.setImageResource(R.drawable.icon_72_onoff_purple);
							else if (iconColor.equals("color_green")) iv.setImageResource(R.drawable.icon_72_onoff_green);
							else if (iconColor.equals("color_orange")) iv.setImageResource(R.drawable.icon_72_onoff_orange);
							else if (iconColor.equals("color_black")) iv.setImageResource(R.drawable.icon_72_onoff_red);
						}

						if (c.getInt(2) == 1) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_position_grey);
						} else if (c.getInt(2) == 2) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_wifi_grey);
						} else if (c.getInt(2) == 3) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_tower_grey);
						}

					} while (c.moveToNext());

					// The separator line is appended only after a non-empty list.
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
					viewGroupMiddle.addView(viewMiddle);
				} else {
					// With no rules, three info blocks are shown in a fixed 12sp size instead of
					// the FontSize1 preference.
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText("\n"+getResources().getString(R.string.ActivityInfo1));
					
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText("\n"+getResources().getString(R.string.ActivityLocationsInfo)+"\n");

					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText(getResources().getString(R.string.ActivityInfo2));
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	public void LocationsAssignIn(final int id) {
			try {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_assign_profile);
				dialog.setCancelable(true);
				// The dialog is shown before the profiles are read. With no profiles it is
				// dismissed again and a toast explains why.
				dialog.show();
				final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
				// Two separator lines sit above the choices in both assign dialogs.
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);

				db.openRO();
				c = db.readProfilesCustom(new String[] { "profileName,_id" });
				if (c.moveToFirst()) {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							db.openRW();
							// The first entry, labelled ContextMenuLocationA, writes zeros for
							// both the profile and the status, so the rule can no longer be
							// re-enabled until something is assigned.
							db.updateLocationForProfileAndStatus(id, 0,0);
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					});

					tv = (TextView) view.findViewById(R.id.tv);
					tv.setBackgroundColor(0xffd8d8d8);
					tv.setText(getResources().getString(R.string.ContextMenuLocationA));

					do {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						// The id and name are copied into finals because the shared cursor is
						// closed before any click happens.
						final int fId = c.getInt(1);
						final String fProfileName = c.getString(0);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								db.updateLocationForProfile(id,fId);
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});

						tv = (TextView) view.findViewById(R.id.tv);
						tv.setText(fProfileName);

					} while (c.moveToNext());
				} else {
					dialog.dismiss();
					Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	public void LocationsAssignOut(final int id) {
			try {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_assign_profile);
				dialog.setCancelable(true);
				dialog.show();
				final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);

				db.openRO();
				c = db.readProfilesCustom(new String[] { "profileName,_id" });
				if (c.moveToFirst()) {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							db.openRW();
							// Choosing ContextMenuLocationA clears the out action and also
							// disables the rule.
							db.saveLocationCustomString(id, "whatNext", "0");
							db.saveLocationCustomString(id, "wnProfile", "0");
							db.saveLocationCustomString(id, "enabled", "0");
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					});

					tv = (TextView) view.findViewById(R.id.tv);
					tv.setBackgroundColor(0xffd8d8d8);
					tv.setText(getResources().getString(R.string.ContextMenuLocationA));

					// The second choice is only offered when an "In" profile is assigned
					Cursor ic = db.readLocationCustom(id, new String[] { "profile" });
					
					if (ic.moveToFirst() && ic.getInt(0) != 0) {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								// Code 1 does not use wnProfile, so it is reset to "0".
								db.saveLocationCustomString(id, "whatNext", "1");
								db.saveLocationCustomString(id, "wnProfile", "0");
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});
	
						tv = (TextView) view.findViewById(R.id.tv);
						tv.setBackgroundColor(0xffd8d8d8);
						tv.setText(getResources().getString(R.string.ContextMenuLocationB));
					}

					do {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						// The id is read as a string because saveLocationCustomString stores text
						// values.
						final String fId = c.getString(1);
						final String fProfileName = c.getString(0);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								// Code 2 means "switch to wnProfile"; LocationsContext reads it
								// back from column 8.
								db.saveLocationCustomString(id, "whatNext", "2");
								db.saveLocationCustomString(id, "wnProfile", fId);
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});

						tv = (TextView) view.findViewById(R.id.tv);
						tv.setText(fProfileName);

					} while (c.moveToNext());
				} else {
					dialog.dismiss();
					Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	public void LocationsSetTitle(final int id) {
			try {
				text = "";
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_edit_text);
				dialog.show();

				tv = (TextView) dialog.findViewById(R.id.DialogTitle);
				
				tv.setText(getResources().getString(R.string.ActivityLocationTitleForLocation));
				if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
				else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
				else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
				else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
				else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
				else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_black);

				db.openRO();
				c = db.readLocationCustom(id, new String[] { "title" });
				// The row is assumed to exist. If it is missing, getString throws, and the catch
				// leaves the dialog shown without its button handlers.
				c.moveToFirst();
				text = c.getString(0);
				c.close();
				db.close();

				final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
				if (text.length() > 0) {
					DialogEditText.setText(text);
				}
				DialogEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// `text` is also LocationsContext's scratch buffer, which overwrites it.
						// It holds the edited title only once this watcher has fired.
						text = DialogEditText.getText().toString();
					}
				});

				Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
				DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
				DialogButtonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (text.length() > 0) {
							// Only the first character is upper-cased and the rest lowered. For
							// example, "hOME office" becomes "Home office". The length check keeps
							// substring(0, 1) in range.
							text=text.substring(0, 1).toUpperCase() + text.substring(1, text.length()).toLowerCase();
							db.openRW();
							db.saveLocationCustomString(id, "title",text);
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					}
				});

				// This rebuild runs while the dialog is still open and reassigns `text`, `c` and
				// the shared views.
				LocationsContext();
			} catch (Exception e) {
			}

	}

	/**
	 * The list is rebuilt after the delete so that the removed row disappears.
	 */
	public void LocationsDelete(final int id) {
			try {
				db.openRW();
				db.deleteLocation(id);
				db.close();
				this.LocationsContext();
			} catch (Exception e) {
			}
	}
	
}
