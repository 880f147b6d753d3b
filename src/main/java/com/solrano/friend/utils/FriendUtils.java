/*
 * Static helpers for the UI: they show and hide the soft keyboard through InputMethodManager, show
 * a timed black tip dialog by delegating to MyBlackDialogNoBtn, build a two-button update dialog
 * from a layout, and choose the first screen at startup. The update dialog's buttons always close
 * the dialog before running the caller's listener. The startup helper compares the installed
 * version code with one saved in the "comeInGuaiding" preferences, and it opens the guide screen
 * when the two differ.
 */
package com.solrano.friend.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.friend.activity.GuaidingActivity;
import com.solrano.friend.customer_view.MyBlackDialogNoBtn;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;

/**
 * 
 * 工具类(这里面的工具可能包括部分公用并且是相对固定)
 * 
 * 
 */
public class FriendUtils {

	public static ProgressDialog pd;

	/**
	 * 
	 * 开启软键盘的调用
	 * 
	 * @param context
	 * @param mEditView
	 *            当前需要获得焦点的编辑框
	 */
	public static void showInputMethod(Context context, View mEditView) {
		// Focus is requested first because showSoftInput only attaches the keyboard to a view that
		// has input focus.
		mEditView.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditView, 0);
	}

	/**
	 * 
	 * 隐藏软键盘调用
	 * 
	 * @param activity
	 * @param mEditView
	 *            当前具有焦点的编辑框
	 */
	public static void hideInputMethod(Activity activity, View mEditView) {

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the view's window token, so any view in the focused window will do; with
		// HIDE_NOT_ALWAYS a keyboard that was shown with SHOW_FORCED stays open.
		imm.hideSoftInputFromWindow(mEditView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示黑色提示框（可指定宽、高比例）
	 * 
	 * @param context
	 * @param widthScale
	 * @param heightScale
	 * @param dismisstime
	 * @param headImgId
	 * @param titlePart
	 */
	public static void showBlackDialog(Context context, float widthScale,
			float heightScale, long dismisstime, int headImgId, String titlePart) {
		// Any exception from building or showing the dialog is printed and swallowed, so the
		// caller carries on without a tip.
		try {
			new MyBlackDialogNoBtn(context, widthScale, heightScale, dismisstime,
					headImgId, titlePart).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 把加载加载动态, 封装成一个标题+一个动态图片
	 * 
	 */
	public static void showBlackDialog(Context context, float widthScale,
			long dismisstime, int headImgId, String titlePart) {
		// This overload passes only a width scale; the dialog's height is left to that
		// constructor.
		try {
			new MyBlackDialogNoBtn(context, widthScale, dismisstime, headImgId,
					titlePart).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示自定义的更新的dialog
	 * 
	 * @param context
	 * @param posListen
	 *            确定监听
	 * @param negtiveListen
	 *            取消监听
	 * @param postiveTile
	 *            确定按钮按钮文字
	 * @param negtiveTile
	 *            取消按钮文字
	 * @param content
	 *            内容字符串
	 * @param sp
	 *            内容spannable
	 */
	public static void ShowUpdateDialog(Context context,
			final View.OnClickListener posListen,
			final View.OnClickListener negtiveListen, String postiveTile,
			String negtiveTile, String content, Spanned sp) {

		// A null context returns at once: nothing is shown and neither listener ever runs.
		if (context == null) {
			return;
		}

		LayoutInflater li = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View temView = li.inflate(
				R.layout.friend_update_version_white_dialog, null);

		// The dialog is final so that both button listeners below can dismiss it.
		final Dialog dialog = new Dialog(context, R.style.dialog);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The inflated layout is added with full width and wrapped height, inside the custom
		// dialog style.
		dialog.addContentView(temView, params);

		TextView contentView = (TextView) temView
				.findViewById(R.id.message_content);

		if (content != null) {
			contentView.setText(content);
		}

		// When both content and sp are given, sp is set second and wins; when both are null, the
		// layout's own text stays.
		if (sp != null) {
			contentView.setText(sp);
		}

		// Each button is null-checked, so a layout without one of these ids still shows the rest
		// of the dialog.
		Button posTiveView = (Button) temView.findViewById(R.id.message_yes_id);

		if (posTiveView != null) {

			if (postiveTile != null) {
				posTiveView.setText(postiveTile);
			}

			posTiveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog is dismissed before the caller's listener runs; a null listener
					// makes the button only close the dialog.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (posListen != null) {
						posListen.onClick(v);
					}
				}
			});
		}

		Button negTiveView = (Button) temView.findViewById(R.id.message_no_id);

		if (negTiveView != null) {

			if (negtiveTile != null) {
				negTiveView.setText(negtiveTile);
			}

			negTiveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (negtiveListen != null) {
						negtiveListen.onClick(v);
					}
				}
			});
		}

		// Being cancelable, the dialog can also be closed with the back key, and then neither
		// listener is called.
		dialog.setCancelable(true);

		dialog.show();

		// 重新设置dialog的宽和高
		int wighth = dialog.getWindow().getAttributes().width;
		// After show(), the window's current width and height are read back and applied again with
		// setLayout.
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);

	}

	/**
	 * 跳导游页
	 * 
	 * @param context
	 */
	public static void comeInGuaiding(Context context) {
		// The value stays -1 when the package lookup fails.
		int versionCode = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 16384);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			SharedPreferences sp = context.getSharedPreferences(
					"comeInGuaiding", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sp.edit(); // 取得编辑器

			// The default of -1 marks a first launch, when nothing has been saved yet.
			int vs = sp.getInt("versionCode", -1);
			// 如果版本号相同，直接跳過去
			if (vs != -1 && versionCode == vs) {
				Intent intent = new Intent(context,
						SolranoMainMessageActivity.class);
				context.startActivity(intent);
			} else {
				// 用editor保存东西到xml文件中。
				editor.putInt("versionCode", versionCode);
				// commit writes synchronously, so the new version is stored before the guide
				// starts.
				editor.commit();
				Intent intent = new Intent(context, GuaidingActivity.class);
				context.startActivity(intent);
			}

		} catch (Exception e) {
			// Any failure reading or writing the preferences, or starting the main screen, falls
			// back to the guide screen.
			Intent intent = new Intent(context, GuaidingActivity.class);
			context.startActivity(intent);
		}

	}
}
