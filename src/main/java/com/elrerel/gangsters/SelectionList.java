package com.elrerel.gangsters;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list screen like DoubleTapOptions for one setting: a row for each value with its title and
 * icon, a mark on the stored value, and a tap that stores the value and closes the screen. The
 * first value is the default.
 */
public abstract class SelectionList extends ListActivity {

	private final String key;
	private final String[] values;
	private final String[] titles;
	private final int[] icons;
	private String selected;

	protected SelectionList(String key, String[] values, String[] titles, int[] icons) {
		this.key = key;
		this.values = values;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_selection);
		selected = getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, MODE_PRIVATE).getString(key, values[0]);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_layout, R.id.title, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_layout, parent, false);
				}
				((TextView) convertView.findViewById(R.id.title)).setText(titles[position]);
				((ImageView) convertView.findViewById(R.id.img)).setImageResource(icons[position]);
				((ImageView) convertView.findViewById(R.id.iconSelected)).setImageResource(
						values[position].equals(selected) ? R.drawable.icon_selected : R.drawable.empty_img);
				return convertView;
			}
		});
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		SharedPreferences.Editor settingsEditor = getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, MODE_PRIVATE).edit();
		settingsEditor.putString(key, values[position]);
		settingsEditor.commit();
		finish();
	}
}
