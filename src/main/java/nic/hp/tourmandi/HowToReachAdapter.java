package nic.hp.tourmandi;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import update.Folder;
import nic.hp.toursim.R;

public class HowToReachAdapter extends BaseExpandableListAdapter {

	private final SparseArray groups;
	private LayoutInflater inflater;
	private Activity activity;
	private int selectedGroup=-1;
	private ExpandableListView listView;

	HowToReachAdapter(Activity act, SparseArray groups,ExpandableListView list ) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
		listView=list;
	}

	 @Override
     public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
     }
     @Override
     public void onGroupExpanded(int groupPosition) {
  		 super.onGroupExpanded(groupPosition); 
         selectedGroup=groupPosition;
 	}
	 
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((Folder) groups.get(groupPosition)).items.get(childPosition);
	}
	
	private Object getHowToReach(int groupPosition, int childPosition) {
		return ((Folder) groups.get(groupPosition)).tags.get(childPosition);
	}
	
	private Object getDistance(int groupPosition, int childPosition) {
		return ((Folder) groups.get(groupPosition)).links.get(childPosition);
	}
	

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String reachForm=(String)getChild(groupPosition,childPosition);
		
		final String howToReach=(String)getHowToReach(groupPosition,childPosition);
		final String distance=(String)getDistance(groupPosition,childPosition);
	
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.how_to_reach_list_row_details, null);
		}
		  TextView text = (TextView) convertView.findViewById(R.id.reachForm);
		 ImageView icon = (ImageView) convertView.findViewById(R.id.reachFormIcon);
		 text.setVisibility(View.VISIBLE);
		 icon.setVisibility(View.VISIBLE);
		 text.setText(reachForm);
		if(reachForm.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		text = (TextView) convertView.findViewById(R.id.howToReach);
		icon = (ImageView) convertView.findViewById(R.id.howToReachIcon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(howToReach);
		if(howToReach.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		text = (TextView) convertView.findViewById(R.id.distance);
		icon = (ImageView) convertView.findViewById(R.id.distanceIcon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(distance);
		if(distance.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
			    convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
				{ 
					
					}
				});
			   
		return convertView;
	}
	
	

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((Folder) groups.get(groupPosition)).items.size();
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
			convertView = inflater.inflate(R.layout.how_to_reach_row_group, null);
		}
		Folder folder = (Folder) getGroup(groupPosition);
		((CheckedTextView) convertView).setText(folder.name);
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
