/*
 * Lets the user pick what a double tap on the wallpaper does, from three rows with icons, and
 * stores the choice under the doubleTapOptions key of the shared preferences the wallpaper service
 * reads. onCreate loads the saved value, builds one RowData per label and hands them to
 * CustomAdapter, whose getView marks the saved row with a check icon. Tapping a row writes its
 * value and closes the screen. The labels, the imgid icons and both position switches must keep
 * the same order: position 0 is open_settings, 1 is center_camera and 2 is do_nothing.
 */
package com.elrerel.gangsters;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class DoubleTapOptions extends ListActivity{
	
	RelativeLayout layr1;
	String[] doubleTapList;	
	int pos=1;
	/**
	 * Saved double-tap value; it is read only once in onCreate, which is enough because choosing a
	 * row finishes the activity.
	 */
	String doubleTapOptionSelected = "open_settings";
	
	private LayoutInflater mInflater;
	private Vector<RowData> data;
	RowData rd;	
	CustomAdapter adapter;
	
	/**
	 * Row icons indexed by list position, so this array's length must match doubleTapList.
	 */
	private Integer[] imgid={R.drawable.settings,R.drawable.center,R.drawable.do_nothing};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_selection);	
		doubleTapList = new String[] {
			    "Open Settings",
			    "Center Camera",
			    "Do Nothing",
			  };		
		
		SharedPreferences prefs = getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, MODE_PRIVATE);	       
		// Defaults to open_settings, the same default the wallpaper service uses when the key is
		// absent.
		doubleTapOptionSelected = prefs.getString("doubleTapOptions", "open_settings");
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		for (int i=0; i<doubleTapList.length;i++){
			try {
					rd = new RowData(i, doubleTapList[i]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				data.add(rd);
		}		
		
		adapter = new CustomAdapter(this,R.layout.list_layout,R.id.title,data);
		setListAdapter(adapter);	
		getListView().setTextFilterEnabled(true);
		}
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {	
		SharedPreferences settings = getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		
		// commit writes synchronously before finish, and the wallpaper service's preference
		// listener reloads its doubleTap field on the change. A position outside 0 to 2 writes
		// nothing and leaves the screen open.
		switch (position){
		case 0:
			settingsEditor.putString("doubleTapOptions", "open_settings");
			settingsEditor.commit();
			finish();
			break;
		case 1:
			settingsEditor.putString("doubleTapOptions", "center_camera");
			settingsEditor.commit();
			finish();
			break;
		case 2:
			settingsEditor.putString("doubleTapOptions", "do_nothing");
			settingsEditor.commit();
			finish();
			break;		
		}		
	}
	
	private class CustomAdapter extends ArrayAdapter<RowData> {
		public CustomAdapter(Context ctx, int resource, int textViewResourceId,
				List<RowData> objects) {
			super(ctx, resource, textViewResourceId, objects);
			}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			RowData rowData = getItem(position);
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so view lookups are only
			// done for freshly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			}else
				holder = (ViewHolder) convertView.getTag();
			
			TextView title = holder.getTitle();
			title.setText(rowData.mTitle);
			
			ImageView imageIcon = holder.getImage();	
			imageIcon.setImageResource(imgid[position]);				
			
			// Mark the row of the currently selected option
			switch(position){
			case 0:
				if("open_settings".equals(doubleTapOptionSelected))
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
				else
					holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
				break;
			case 1:
				if("center_camera".equals(doubleTapOptionSelected))
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
				else
					holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
				break;
			case 2:
				if("do_nothing".equals(doubleTapOptionSelected))
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
				else
					holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
				break;
			}				
			
			return convertView;
			}

		/**
		 * Caches each child view of one row on first request, so repeated binds of a recycled row
		 * skip findViewById.
		 */
		private class ViewHolder {
			private View mRow;
			private ImageView image = null;
			private TextView title = null;
			private ImageView selectedIcon = null;
			public ViewHolder(View row) {
				mRow = row;
			}
			
			public TextView getTitle() {
				if (title == null) {
					title = mRow.findViewById(R.id.title);
				}
				return title;
			}	
			
			public ImageView getImage(){
				if (image==null){
					image = mRow.findViewById(R.id.img);
				}
				return image;
			}
			
			public ImageView getSelectedIcon(){
				if(selectedIcon == null){
					selectedIcon = mRow.findViewById(R.id.iconSelected);
				}
				return selectedIcon;
			}
			}
}
	/**
	 * Pairs a row's position with its label; getView sets the title from mTitle directly, so
	 * toString, which yields for example "1 Center Camera", is not what the rows display.
	 */
	private class RowData {
		protected int mId;
		protected String mTitle;

		RowData(int id, String title) {
			mId = id;
			mTitle = title;
			}
		
		@Override
		public String toString() {
			return mId + " " + mTitle;
			}
		}
}
