/*
 * Backs a list of schedule days: each list entry is a date string, and its row shows that date,
 * the weekday name and a grid of the slices stored under the same key in the map. getView parses
 * the date, compares it with the current date to set the over flag, then gives the flag and that
 * day's slice list to a new GridItemAdpater for the row's ShowGridView. The over flag and both
 * parsed dates are fields, written and read within one getView call.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.bean.SliceBean;
import com.briralor.speakingenglish.R;
import com.briralor.utils.StringUtil;
import com.briralor.view.ShowGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 课表Adapter
 */
public class AllInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String>list;
	private GridItemAdpater itemadpater;
	/**
	 * The list sets row order and count, and the map is looked up by those same strings, so a
	 * row's grid is filled only when a key matches its entry exactly.
	 */
	public  AllInfoAdapter(Context context, List<String>list,Map<String, List<SliceBean>>map) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list=list;
		this.map=map;
	}
	

	private Map<String, List<SliceBean>> map;
	private boolean over=false;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Context context;
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kc_item, null);
			
		}
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_week = (TextView) convertView.findViewById(R.id.tv_week);
		ShowGridView gridView = (ShowGridView) convertView.findViewById(R.id.gv_time);
        String s_date=list.get(position); 
		if(s_date!=null&&!"".equals(s_date)){
	    	tv_time.setText(s_date);
	    	tv_week.setText(getWeek(s_date));
	    	date=StringUtil.getStr2Date(s_date);
	    	curdate=StringUtil.getStr2Date(StringUtil.getCurentDateAsString());
	    	// before is strict, so a row dated today gets over false and only earlier days count
	    	// as past.
	    	if(date.before(curdate)){
	    		over=true;	    		
	   		}else{
	     		over=false;
	   	     }
	   	     
	      }
		       
		if(map!=null){
			    // A new grid adapter is built on every bind, recycled rows included, so the grid
			    // follows the current position; map.get returns null when the date has no entry.
			    itemadpater=new GridItemAdpater(context,over, map.get(s_date));
				gridView.setAdapter(itemadpater);
				itemadpater.notifyDataSetChanged();
		}
			
		 return convertView;
	}
	
	 private Date date; 
     private Date curdate;
	    //根据日期获取是星期几 
	    private String getWeek(String pTime) {  
	  
	        String Week = "";  
	  
	        // Parses pTime as yyyy-MM-dd; if parsing fails, the stack trace is printed and c keeps
	        // the current time, so today's weekday is returned.
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
	  
	 Calendar c = Calendar.getInstance();  
	  
	 try {  
	   c.setTime(format.parse(pTime));  
	  
	 } catch (ParseException e) {  
	   e.printStackTrace();  
	 }  
	  
	        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch
	        // matches; a value of 4, for example, yields R.string.Wed.
	        if (c.get(Calendar.DAY_OF_WEEK) == 1) {  
	  
	            Week += context.getString(R.string.Sun);  
	  
	        }  
	  
	         if (c.get(Calendar.DAY_OF_WEEK) == 2) {  
	  
	            Week += context.getString(R.string.Mon);  
	  
	         }  
	  
	         if (c.get(Calendar.DAY_OF_WEEK) == 3) {  
	  
	            Week += context.getString(R.string.Tues);  
	  
	         }  
	  
	        if (c.get(Calendar.DAY_OF_WEEK) == 4) {  
	  
	            Week += context.getString(R.string.Wed);  
	  
	         }  
	  
	        if (c.get(Calendar.DAY_OF_WEEK) == 5) {  
	  
	            Week += context.getString(R.string.Thur);  

	         }  
	  
	         if (c.get(Calendar.DAY_OF_WEEK) == 6) {  
	  
	            Week += context.getString(R.string.Fri);  
	  
	         }  
	  
	        if (c.get(Calendar.DAY_OF_WEEK) == 7) {	  
	            Week += context.getString(R.string.Sat);  	  
	        }  
	        return Week;  
	    } 
}
