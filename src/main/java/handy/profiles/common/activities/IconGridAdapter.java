/*
 * Each cell's listener captures its position, which doubles as the icon index. A tap saves it in
 * the profile's icon column, copies it to CurrentProfileIcon and refreshes the status when this
 * profile is the current one, then closes the screen. The image comes from the colour array named
 * by iconColor.
 */
package handy.profiles.common.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import easy.profiles.v2.R;

import handy.profiles.common.classes.ProfileHelper;

/**
 * The 39 icons of ActivityProfilesIcon's grid in the chosen colour; a click stores the icon for the profile and closes the screen.
 */
public class IconGridAdapter extends BaseAdapter
{
	ActivityProfilesIcon activity;
	Context context;

	public IconGridAdapter(ActivityProfilesIcon activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public int getCount()
	{
		// Positions 0 to 38 index straight into the ClassIcons colour arrays.
		return 39;
	}

	public Object getItem(int position)
	{
		// No item object is exposed; the position alone identifies the icon.
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Listener and image are set only while inflating a new cell.
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.layout_inflater_icons, null);

			ImageView imageView = (ImageView)convertView.findViewById(R.id.ivIcons);
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Tapping the tenth cell stores 9, the same index used into the colour
						// arrays.
						activity.profileDb.saveProfileCustomInteger(activity.profileId, "icon", position);
						// The status bar and widgets show the current profile's icon.
						if(activity.prefs.getInt("CurrentProfileId", 0) == activity.profileId)
						{
							activity.prefsEditor.putInt("CurrentProfileIcon", position);
							activity.prefsEditor.commit();
							ProfileHelper.refreshStatus(context);
						}
					}
					catch(Exception e)
					{
						ProfileHelper.logError(context, "IconGridAdapter(onClick)" + e.toString());
					}
					// Outside the try, so the screen closes after a tap even when saving fails.
					activity.finish();
				}
			});

			// color_black maps to the grey array; a value matching none of the six sets no image.
			if(activity.iconColor.equals("color_red"))
				imageView.setImageResource(activity.iconSets.red[position]);
			else if(activity.iconColor.equals("color_blue"))
				imageView.setImageResource(activity.iconSets.blue[position]);
			else if(activity.iconColor.equals("color_purple"))
				imageView.setImageResource(activity.iconSets.purple[position]);
			else if(activity.iconColor.equals("color_green"))
				imageView.setImageResource(activity.iconSets.green[position]);
			else if(activity.iconColor.equals("color_orange"))
				imageView.setImageResource(activity.iconSets.orange[position]);
			else if(activity.iconColor.equals("color_black"))
				imageView.setImageResource(activity.iconSets.grey[position]);
		}

		return convertView;
	}
}
