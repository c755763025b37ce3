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

import update.Category;
import nic.hp.toursim.R;

public class ContactListAdapter extends BaseExpandableListAdapter {

	private final SparseArray groups;
	private LayoutInflater inflater;
	private Activity activity;
	private int selectedGroup=-1;
	private ExpandableListView listView;

	ContactListAdapter(Activity act, SparseArray groups,ExpandableListView list ) {
		this.activity = act;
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
		return ((Category) groups.get(groupPosition)).mobiles.get(childPosition);
	}
	private Object getName(int groupPosition, int childPosition) {
		return ((Category) groups.get(groupPosition)).names.get(childPosition);
	}
	 
	private Object getEmail(int groupPosition, int childPosition) {
		return ((Category) groups.get(groupPosition)).emails.get(childPosition);
	}
	private Object getOfficePhone(int groupPosition, int childPosition) {
		return ((Category) groups.get(groupPosition)).officePhones.get(childPosition);
	}
	private Object getResidencePhone(int groupPosition, int childPosition) {
		return ((Category) groups.get(groupPosition)).residencePhones.get(childPosition);
		
	}
	
	
	 
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		final String personName=(String)getName(groupPosition,childPosition);
		final String mobileNumber = (String) getChild(groupPosition, childPosition);
		final String officePhone = (String) getOfficePhone(groupPosition, childPosition);
		final String residencePhone = (String) getResidencePhone(groupPosition, childPosition);
		final String email = (String) getEmail(groupPosition, childPosition);
		if (convertView == null) {
			 convertView = inflater.inflate(R.layout.contact_list_row_details, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.contactPerson);
		TextView text = (TextView) convertView.findViewById(R.id.mobileNumber);
		ImageView icon = (ImageView) convertView.findViewById(R.id.cmobileNumberIcon);
		icon.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		text.setText(mobileNumber);
		nameView.setVisibility(View.VISIBLE);
		nameView.setText(personName);
		
		if(mobileNumber==null || mobileNumber.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		text = (TextView) convertView.findViewById(R.id.phoneOffice);
		icon = (ImageView) convertView.findViewById(R.id.cphoneOfficeIcon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(officePhone);
		if(officePhone==null || officePhone.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		text = (TextView) convertView.findViewById(R.id.phoneResidence);
		icon = (ImageView) convertView.findViewById(R.id.cphoneResidenceIcon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(residencePhone);
		if(residencePhone==null || residencePhone.equals(""))
		{
			text.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		text = (TextView) convertView.findViewById(R.id.eMail);
		icon = (ImageView) convertView.findViewById(R.id.cemailIcon);
		text.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		text.setText(email);
		if(email==null || email.equals(""))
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
		return ((Category) groups.get(groupPosition)).mobiles.size();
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
			convertView = inflater.inflate(R.layout.conatct_row_group, null);
		}
		Category category = (Category) getGroup(groupPosition);
		((CheckedTextView) convertView).setText(category.name);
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
