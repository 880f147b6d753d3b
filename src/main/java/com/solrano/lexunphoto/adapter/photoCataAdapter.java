/*
 * Lists photo directories (CPicdir) as rows showing a thumbnail, the short directory name and a
 * bracketed count. Tapping a row opens PhotoMulSelectAct for that directory, and resetlist
 * replaces the shown directories in place.
 */
package com.solrano.lexunphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunphoto.PhotoMulSelectAct;
import com.solrano.lexunphoto.R;
import com.solrano.lexunphoto.bean.CPicdir;
import com.solrano.lexunphoto.config.CPhone;

import java.util.List;

public class photoCataAdapter extends BaseAdapter{
    private final Context mContext;
    /**
     * This is the caller's list object, so resetlist's clear and addAll also change the list
     * passed to the constructor.
     */
    public List<CPicdir> list;
    public  LayoutInflater linflater;
    private final int ScreenWidth;
    
    public photoCataAdapter(Context c, List<CPicdir> ainfoList,int screenwidth) {
		mContext = c;
		list = ainfoList;
		ScreenWidth = screenwidth;
		linflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
    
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
		// The row id is just its position and does not identify the directory.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
    		// This read sits outside the try, so an out-of-range position throws to the caller
    		// instead of being swallowed.
    		final CPicdir tinfo = list.get(position); 
    		try{
	    		Holder holder = null;
	    		// every row is inflated fresh; no tag is ever set on the view
	    		if (true) {
	    			holder = new Holder();  
	    			try{
	    				convertView = linflater.inflate(R.layout.chose_photos_list, null);
		    			holder.imageview = (ImageView) convertView.findViewById(R.id.eg_pic);
		    			holder.mTitle=(TextView)convertView.findViewById(R.id.photos_01);
		    			holder.mNum=(TextView)convertView.findViewById(R.id.room_tent);
		    			int h = CPhone.ScreenWith/8;
		    			holder.imageview.setAdjustViewBounds(true);
		    			holder.imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    			}catch (Exception e) {
	    				// If view lookup fails, the freshly inflated row is returned with no data
	    				// bound and no click listener.
	    				return convertView;
					}
	    		}
	    		else{
	    			holder = (Holder) convertView.getTag();
	    		}
	    		// The image is set only when a bitmap exists; a new row without one shows whatever
	    		// the layout provides.
	    		if( tinfo.mbitmap != null){
	    			holder.imageview.setImageBitmap(tinfo.mbitmap); 
	    		}
	    		
	    		holder.mTitle.setText(tinfo.dirshortname);
	    		// For example, a count of 12 is shown as "[12]".
	    		holder.mNum.setText("["+Integer.toString(tinfo.nums)+"]");
	    		// tinfo is final, so each row's listener opens its own directory.
	    		convertView.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent=new Intent(mContext,PhotoMulSelectAct.class);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				// PhotoMulSelectAct receives the full directory path plus the short name
	    				// for its header.
	    				intent.putExtra("dirpath", tinfo.dirpath);
	    				intent.putExtra("headtext", tinfo.dirshortname);
		    			mContext.startActivity(intent);
	    			}
	    		});
    		}catch (Exception e) {
			}
    		return convertView;
    }
    
    public void addList(List<CPicdir> alist){
    	notifyDataSetChanged();
    }
    
	public void resetlist(List<CPicdir> alist){
		list.clear();
		list.addAll(alist);
		notifyDataSetChanged();
	}
	
	public void add(CPicdir o){
		notifyDataSetChanged();
	}



	/**
	 * Holds the three views found in each inflated row.
	 */
	class Holder{
		public ImageView imageview;
		public TextView mTitle;
		public TextView mNum;
	}

}
