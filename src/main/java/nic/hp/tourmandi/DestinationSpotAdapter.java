package nic.hp.tourmandi;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import update.Section;
import nic.hp.toursim.R;

public class DestinationSpotAdapter extends BaseExpandableListAdapter {

	private final SparseArray groups;
	private LayoutInflater inflater;
	private Activity activity;
	private int selectedGroup=-1;
	private ExpandableListView listView;

	DestinationSpotAdapter(Activity act, SparseArray groups,ExpandableListView list ) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
		listView=list;
	}

	 @Override
     public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
     }
     // keeps only one group expanded at a time
     @Override
     public void onGroupExpanded(int groupPosition) {
    	 if(groupPosition != selectedGroup){
             listView.collapseGroup(selectedGroup);
    	 }   
  		 super.onGroupExpanded(groupPosition); 
         selectedGroup=groupPosition;
 	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((Section) groups.get(groupPosition)).items.get(childPosition);
	}
	
	private Object getPlaceCode(int groupPosition, int childPosition) {
		return ((Section) groups.get(groupPosition)).tags.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String child = (String) getChild(groupPosition, childPosition);
		final String title = (String) getPlaceCode(groupPosition, childPosition);
		TextView text = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.destination_spot_row_details, null);
		}
		
		TextView titlecode = (TextView) convertView.findViewById(R.id.titleId);
		titlecode.setText(title);
		
		text = (TextView) convertView.findViewById(R.id.destination_spot_text);
		ImageView icon = (ImageView) convertView.findViewById(R.id.destination_spot_Icon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(child);
		if (child.equals("")) {
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		
			    convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) { 
						Intent intent = new Intent(view.getContext(), PlaceActivity.class);
						intent.putExtra("PlaceCode",title);
						view.getContext().startActivity(intent);
					}
				});
			 
		return convertView;
	}

	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((Section) groups.get(groupPosition)).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
		
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.destination_spot_row_group, null);
		}
		Section section = (Section) getGroup(groupPosition);
		((CheckedTextView) convertView).setText(section.name);
		((CheckedTextView) convertView).setChecked(isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
