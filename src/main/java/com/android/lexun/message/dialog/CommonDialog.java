/*
 * Provides static builders that inflate a layout into a Dialog, size and place its window, wire
 * its views, show it, and return it. A null context returns null and shows nothing.
 * showSystemDialog shows the recording layout centred and plays its frame animation.
 * showVideoDialog and showVideoDialog2 show the same video layout at the bottom, the first as a
 * plain Dialog with fixed heights and the second as an AlertDialog whose height wraps its content.
 * The caller holds the returned dialog.
 */
package com.android.lexun.message.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.solrano.message.mainframe.R;

public class CommonDialog {
		
	/**
	 * The window is set to 360 by 360 pixels, not density-independent units, so its apparent size
	 * varies with screen density.
	 */
	public static Dialog showSystemDialog(Context context){
		Dialog dialog = null;
		
		if(context != null){
			LayoutInflater temInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View temView = temInflater.inflate(R.layout.message_record_dialog, null);
			dialog = new Dialog(context,R.style.message_record_dialog);
			ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(temView, l);
			dialog.getWindow().setLayout(360, 360);
			dialog.getWindow().setGravity(Gravity.CENTER);
			final ImageView view = (ImageView)temView.findViewById(R.id.id_delete_logo);
			final ImageView img = (ImageView)temView.findViewById(R.id.id_record_anim);
			// The cast requires the image's background in the layout to be an AnimationDrawable,
			// or this throws ClassCastException.
			final AnimationDrawable frameanim = (AnimationDrawable)img.getBackground();
			
			// The animation is started from a pre-draw listener, so start() runs once the view is
			// about to draw rather than before the window exists. The listener stays registered,
			// so it is called on every pre-draw pass, and returning true lets each draw go ahead.
			ViewTreeObserver vto = img.getViewTreeObserver();  
			ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {  
				@Override  
				public boolean onPreDraw() {  
					frameanim.start();
					return true;  
				}  
			};  
			vto.addOnPreDrawListener(onPreDrawListener);  
			
			// Cancelable: the back key closes the dialog.
			dialog.setCancelable(true);
			dialog.show();
		}
		
		return dialog;
	}
	
	public static Dialog showVideoDialog(Context context){
		Dialog dialog = null;
		
		if(context != null){
			LayoutInflater temInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View temView = temInflater.inflate(R.layout.message_video_dialog, null);
			dialog = new Dialog(context,R.style.message_video_dialog);
			// The content is 400 pixels high inside a window of full width and 410 pixels, both
			// fixed pixel values.
			ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,400);
			dialog.addContentView(temView, l);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, 410);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			
			// A final copy lets the anonymous click listeners dismiss this dialog.
			final Dialog dialog1 = dialog;
			Button btn_takeVideo = (Button)temView.findViewById(R.id.id_btn_takevideo);
			Button btn_fromphoto = (Button)temView.findViewById(R.id.id_btn_fromphoto);
			Button btn_cancel = (Button)temView.findViewById(R.id.id_btn_cancel);
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			
			// Both the cancel and the from-photo buttons only dismiss the dialog.
			btn_fromphoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			
			btn_takeVideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
			dialog.setCancelable(true);
			dialog.show();
		}
		
		return dialog;
	}
	
	public static Dialog showVideoDialog2(Context context){
		Dialog dialog = null;
		
		if(context != null){
			LayoutInflater temInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View temView = temInflater.inflate(R.layout.message_video_dialog, null);
			// The AlertDialog builder hosts the layout here, and the window below fills the width
			// with wrap-content height instead of the fixed 410 pixels used in showVideoDialog.
			dialog = new AlertDialog.Builder(context)
				.setView(temView).create();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			
			final Dialog dialog1 = dialog;
			Button btn_takeVideo = (Button)temView.findViewById(R.id.id_btn_takevideo);
			Button btn_fromphoto = (Button)temView.findViewById(R.id.id_btn_fromphoto);
			Button btn_cancel = (Button)temView.findViewById(R.id.id_btn_cancel);
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			
			btn_fromphoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			
			// In this variant all three buttons dismiss the dialog.
			btn_takeVideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			
			dialog.setCancelable(true);
			dialog.show();
		}
		
		return dialog;
	}
}
