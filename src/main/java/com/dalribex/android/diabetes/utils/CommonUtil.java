/*
 * Builds and shows the app's modal dialogs: one- and two-button confirm prompts, a text reply box,
 * three-option choice sheets, a drug selection list, and bottom-sheet number pads that check what
 * is typed before reporting it. Each method inflates a layout into a Dialog with the CustomDialog
 * style and wires taps on its views to the caller's listeners, which are declared as interfaces at
 * the end of the class. It calls show() only while the activity is not finishing. Results go back
 * only through those callbacks, as a clicked View or as a string paired with DIALOG_TYPE_ONE.
 * Nothing is kept between calls; each call that gets past its guards builds a new Dialog.
 */
package com.dalribex.android.diabetes.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.AllDrugData;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.ui.adapter.DialogAllDrugAdapter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;

import java.util.ArrayList;

public class CommonUtil {
	/**
	 * Values for the type argument of ConfirmResultListener.onClick; every report made in this
	 * class passes DIALOG_TYPE_ONE (0).
	 */
	public static final int DIALOG_TYPE_ONE = 0;
	public static final int DIALOG_TYPE_TWO = 1;
	/**
	 * Returns the loading dialog without showing it, so the caller owns it and must call show()
	 * and later dismiss(). Unlike the other builders it has no fast-click or isFinishing check.
	 */
	public static Dialog commonAnimDialog(Activity context) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.waitting_loading);
		return dialog;
	}

	/**
	 * One-button confirm dialog. A null or empty title or message leaves the layout's own text in
	 * place. Only the OK button gets a click handler; it dismisses first and then calls
	 * confirmListener, so the callback runs after the dialog has closed. Touching outside closes
	 * the dialog with no callback.
	 */
	public static void commonConfirmDialog(Activity context,String titleMsg,
			String msg, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Utils.isFastDoubleClick gates the whole method: when it returns true the call does
		// nothing and no dialog is created.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
			if (!Utils.isEmpty(msg)) {
				contentTV.setText(msg);
			}
			if (!Utils.isEmpty(titleMsg)) {
				titleTV.setText(titleMsg);
			}
			// Lets a message longer than the TextView scroll inside it, instead of being cut off
			// by the layout's size.
			contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button okBtn = (Button) dialog.findViewById(R.id.dialog_ok);
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			okBtn.setOnClickListener(confirmOnClickListener);
			dialog.setCanceledOnTouchOutside(true);
			// show() is skipped for a finishing activity, because adding a dialog window to it can
			// fail with a bad-token error; the dialog built above is then simply dropped.
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}
	/**
	 * 显示退出确定提示框
	 * @param context
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonConfirmExitDialog(Activity context,String msg, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Two-button flow shared by several methods below: OK dismisses and then calls
		// confirmListener, while cancel calls cancelListener and then dismisses. A null listener
		// leaves its button just closing the dialog. An outside touch closes it without calling
		// either listener.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_exit_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			if (!Utils.isEmpty(msg)) {
				contentTV.setText(msg);
			}
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			
			OnClickListener cancelOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener!=null) {
						cancelListener.onClick(v);
					}
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			dialog.setCanceledOnTouchOutside(true);
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}
	/**
	 * 
	 * @param context
	 * @param msg
	 * @param ok_msg
	 * @param cancle_msg
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonConfirmCancleDialog(Activity context,String msg,String ok_msg,String cancle_msg, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Same flow as the exit dialog, with a different layout and caller-supplied captions; a
		// null or empty ok_msg or cancle_msg keeps the layout's caption for that button.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_cancle_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			if (!Utils.isEmpty(msg)) {
				contentTV.setText(msg);
			}
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			if (!Utils.isEmpty(ok_msg)) {
				ok_tv.setText(ok_msg);
			}
			if (!Utils.isEmpty(cancle_msg)) {
				cancle_tv.setText(cancle_msg);
			}
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			
			OnClickListener cancelOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener!=null) {
						cancelListener.onClick(v);
					}
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			dialog.setCanceledOnTouchOutside(true);
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}
	/**
	 * 
	 * @param context
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonConfirmDeleteDialog(Activity context, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Two-button dialog whose text all comes from its layout; the handlers keep the same
		// dismiss-then-confirm and cancel-then-dismiss order as the others.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_delete_confirm);
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			
			OnClickListener cancelOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener!=null) {
						cancelListener.onClick(v);
					}
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			dialog.setCanceledOnTouchOutside(true);
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}
	/**
	 * 更新对话框
	 * @param context
	 * @param msg
	 * @param ok_msg
	 * @param cancle_msg
	 * @param isForceUpgrade
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonConfirmUpdateCancleDialog(Activity context,String msg,String ok_msg,String cancle_msg,final String isForceUpgrade, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Reuses the layout of commonConfirmCancleDialog. When isForceUpgrade is exactly "1", back
		// and outside touches are both ignored, so only the two buttons can close the dialog. Any
		// other value, null included, gives a normally cancelable dialog.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_common_cancle_confirm);
			TextView contentTV = (TextView) dialog
					.findViewById(R.id.dialog_content);
			if (!Utils.isEmpty(msg)) {
				contentTV.setText(msg);
			}
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			if (!Utils.isEmpty(ok_msg)) {
				ok_tv.setText(ok_msg);
			}
			if (!Utils.isEmpty(cancle_msg)) {
				cancle_tv.setText(cancle_msg);
			}
			if (!Utils.isEmpty(isForceUpgrade) && isForceUpgrade.equals("1")){//强制更新
				dialog.setCancelable(false);//按返回键无响应
			}
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			
			OnClickListener cancelOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener!=null) {
						cancelListener.onClick(v);
					}
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			// Cancelling on a touch outside would make a forced upgrade's dialog cancelable again.
			dialog.setCanceledOnTouchOutside(!"1".equals(isForceUpgrade));
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 回复和建议dialog
	 * @param context
	 * @param msg
	 * @param confirmReplyResultListener
	 * @param cancelListener
	 */
	public static String commonReplyDialog(final Activity context,String msg, final ConfirmResultListener confirmReplyResultListener,final CancelListener cancelListener) {

		// Text-entry dialog with an optional title and no fast-click guard. OK hands the
		// EditText's text, untrimmed and possibly empty, to confirmReplyResultListener and then
		// dismisses; cancel reports the clicked view and then dismisses.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_reply_confirm);
		final EditText reply_context_et = (EditText) dialog
				.findViewById(R.id.reply_context_et);
		TextView reply_title_tv = (TextView) dialog.findViewById(R.id.reply_title_tv);
		TextView cancle_tv  = (TextView) dialog.findViewById(R.id.cancle_tv);
		TextView ok_tv  = (TextView) dialog.findViewById(R.id.ok_tv);
		
		if (!Utils.isEmpty(msg)) {
			reply_title_tv.setText(msg);
		}

		// The keyboard is requested from onShow, once the dialog is visible and the EditText sits
		// in a shown window that can take input; SHOW_IMPLICIT marks the request as one the user
		// did not explicitly make.
		dialog.setOnShowListener(new OnShowListener(){     
			public void onShow(DialogInterface dialog){ 
				//自动弹出键盘   
				InputMethodManager inputManager = (InputMethodManager)
						context.getSystemService(context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(reply_context_et, InputMethodManager.SHOW_IMPLICIT);
			}          
		});
        
		OnClickListener confirmOnClickListener=new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmReplyResultListener!=null) {
					// The text is read at the moment OK is tapped, so this callback is where the
					// typed reply reaches the caller.
					confirmReplyResultListener.onClick(reply_context_et.getText().toString(), CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		};
		
		OnClickListener cancelOnClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener!=null) {
					cancelListener.onClick(v);
				}
				dialog.dismiss();
			}
		};
		ok_tv.setOnClickListener(confirmOnClickListener);
		cancle_tv.setOnClickListener(cancelOnClickListener);
		//退出键被触发
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// With a cancelListener, the back key is consumed, reported once (on its release)
				// with a null view, and closes the dialog as the cancel button does. Without one,
				// back falls through to the dialog's default handling.
				if (cancelListener!=null && keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						cancelListener.onClick(null);
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
       
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
		// show() returns at once without waiting for input, so this string is whatever the field
		// holds right after showing; text typed later arrives only through
		// confirmReplyResultListener.
		return reply_context_et.getText().toString();
	}
	
	/**
	 * 
	 * @param context
	 * @param confirmSugarTypeOneListener
	 * @param confirmSugarTypeTwoListener
	 * @param confirmSugarTypeThreeListener
	 */
	public static void commonSugarDialog(final Activity context, final ConfirmSugarTypeOneListener confirmSugarTypeOneListener,final ConfirmSugarTypeTwoListener confirmSugarTypeTwoListener,final ConfirmSugarTypeThreeListener confirmSugarTypeThreeListener) {
		// Three-option sheet with no fast-click guard: each row calls its own listener with the
		// tapped row view and then dismisses, and a null listener just closes the sheet. An
		// outside touch closes it without a callback.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_sugar_confirm);
		LinearLayout type_one_ll = (LinearLayout) dialog
				.findViewById(R.id.type_one_ll);
		LinearLayout type_two_ll = (LinearLayout) dialog
				.findViewById(R.id.type_two_ll);
		LinearLayout type_three_ll  = (LinearLayout) dialog.findViewById(R.id.type_three_ll);
		
		type_one_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmSugarTypeOneListener!=null) {
					confirmSugarTypeOneListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		type_two_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmSugarTypeTwoListener!=null) {
					confirmSugarTypeTwoListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		type_three_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmSugarTypeThreeListener!=null) {
					confirmSugarTypeThreeListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Bottom-sheet number pad. Each grid position is looked up in list, so list must hold the
	 * labels in the same order the adapter shows them. The running entry lives only in numberTv,
	 * and the delete row clears it completely rather than removing one character.
	 */
	public static void commonNumberKeyBoardDialog(final BaseActivity context,  final ArrayList<String> list,DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter,final ConfirmResultListener confirmResultListener) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_keyboard_number_confirm);
		LinearLayout deleteLl = (LinearLayout) dialog.findViewById(R.id.deleteLl);
		final TextView numberTv = (TextView) dialog.findViewById(R.id.numberTv);
		GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
		//清空
		deleteLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberTv.setText("");
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The confirm key is found by comparing the label with the ok_value string
				// resource, so any list entry with that text acts as confirm wherever it sits.
				if (list.get(position).equals(context.getResources().getString(R.string.ok_value))) {
					if (Utils.isEmpty(numberTv.getText().toString().trim())) {
						Toast.makeText(context, context.getString(R.string.dialog_key_board_number_empty_value), Toast.LENGTH_SHORT).show();
					}else {
						// The trimmed entry is compared as a float: 30 is accepted, while 30.5
						// shows a toast and leaves the pad open. On success the pad is dismissed
						// before the listener gets the trimmed text.
						if (!Utils.isEmpty(numberTv.getText().toString().trim()) && Float.parseFloat(numberTv.getText().toString().trim()) > 30) {
							Toast.makeText(context, context.getString(R.string.dialog_key_board_number_error_value), Toast.LENGTH_SHORT).show();
						}else {
							dialog.dismiss();
							if (confirmResultListener!=null) {
								confirmResultListener.onClick(numberTv.getText().toString().trim(), CommonUtil.DIALOG_TYPE_ONE);
							}
						}
					}
				}else {
					// A point is dropped when the entry already has one or is still empty, so the
					// entry never starts with "." and never holds two.
					if(list.get(position).equals(".") && numberTv.getText().toString().trim().contains(".")){
						return;
					}
					if (list.get(position).equals(".") && Utils.isEmpty(numberTv.getText().toString().trim())) {
						return;
					}
					// Keeps at most one digit after the point. With "12.3" shown, pressing 4 gives
					// str "12.34", index 2, and 2+3 equals the length 5, so substring(0, 4) leaves
					// "12.3". With no point, index is -1 and str is set unchanged.
					String str = numberTv.getText().toString().trim() + list.get(position);
					int index = str.indexOf(".");
					if (index>0 && index+3 == str.length()) {
						numberTv.setText(str.substring(0, index+2));
					}else {
						numberTv.setText(str);
					}
				}
			}
		});
		// The adapter comes from the caller; its items must match list position for position,
		// since taps are decoded from list, not from the adapter.
		gridView.setAdapter(dialogKeyBoardNumberAdapter);
        // Before show(), the window is set to full width, pinned to the bottom of the screen and
        // given the mystyle animation, so the pad appears as a bottom sheet.
        Window window=dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}
	/**
	 * Same pad as commonNumberKeyBoardDialog with its own layout, an upper limit of 200 in place
	 * of 30, and an extra rule against a leading zero.
	 */
	public static void commonWeightKeyBoardDialog(final BaseActivity context,  final ArrayList<String> list,DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter,final ConfirmResultListener confirmResultListener) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_weight_keyboard_number_confirm);
		LinearLayout deleteLl = (LinearLayout) dialog.findViewById(R.id.deleteLl);
		final TextView numberTv = (TextView) dialog.findViewById(R.id.numberTv);
		GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
		//清空
		deleteLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberTv.setText("");
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (list.get(position).equals(context.getResources().getString(R.string.ok_value))) {
					if (Utils.isEmpty(numberTv.getText().toString().trim())) {
						Toast.makeText(context, context.getString(R.string.dialog_key_board_number_empty_value), Toast.LENGTH_SHORT).show();
					}else {
						// 200 itself is accepted; any larger value shows a toast and keeps the pad
						// open for editing.
						if (!Utils.isEmpty(numberTv.getText().toString().trim()) && Float.parseFloat(numberTv.getText().toString().trim()) > 200) {
							Toast.makeText(context, context.getString(R.string.weight_view_error_two_value), Toast.LENGTH_SHORT).show();
						}else {
							dialog.dismiss();
							if (confirmResultListener!=null) {
								confirmResultListener.onClick(numberTv.getText().toString().trim(), CommonUtil.DIALOG_TYPE_ONE);
							}
						}
					}
				}else {
					if(list.get(position).equals(".") && numberTv.getText().toString().trim().contains(".")){
						return;
					}
					if (list.get(position).equals(".") && Utils.isEmpty(numberTv.getText().toString().trim())) {
						return;
					}
					String str = numberTv.getText().toString().trim() + list.get(position);
					int index = str.indexOf(".");
					if (index>0 && index+3 == str.length()) {
						numberTv.setText(str.substring(0, index+2));
					}else {
						numberTv.setText(str);
					}
					// This check runs on str after the text has already been set above. Pressing 0
					// on an empty pad gives "0", which shows the toast, and removing every zero
					// from it leaves the entry empty.
					boolean isFirst = str.startsWith("0");
					if (isFirst) {
						Toast.makeText(context, context.getString(R.string.weight_view_error_three_value), Toast.LENGTH_SHORT).show();
						numberTv.setText(str.replace("0", ""));
					}
				}
			}
		});
		gridView.setAdapter(dialogKeyBoardNumberAdapter);
        Window window=dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Pad for the upper reading, titled from dialog_key_pressure_unit_high_title_value. It has no
	 * decimal-point or one-decimal rule: every key other than confirm and cancel is appended as it
	 * is.
	 */
	public static void commonHighPressureKeyBoardDialog(final BaseActivity context,  final ArrayList<String> list,DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter,final ConfirmResultListener confirmResultListener) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_pressure_confirm);
		LinearLayout deleteLl = (LinearLayout) dialog.findViewById(R.id.deleteLl);
		final TextView numberTv = (TextView) dialog.findViewById(R.id.numberTv);
		TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
		GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
		titleTv.setText(context.getString(R.string.dialog_key_pressure_unit_high_title_value));
		//清空
		deleteLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberTv.setText("");
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (list.get(position).equals(context.getResources().getString(R.string.ok_value))) {
					if (Utils.isEmpty(numberTv.getText().toString().trim())) {
						Toast.makeText(context, context.getString(R.string.dialog_key_pressure_empty_value), Toast.LENGTH_SHORT).show();
					}else {
						String str = numberTv.getText().toString().trim();
						if (!Utils.isEmpty(str)) {
							// The accepted range is 50 to 250 inclusive, and both bounds show the
							// same toast and return with the pad still open. For example, "45" is
							// refused, while "120" dismisses the pad and is reported.
							if (Float.parseFloat(str) < 50) {
								Toast.makeText(context, context.getString(R.string.dialog_key_pressure_unit_high_value), Toast.LENGTH_SHORT).show();
								return;
							}
							if (Float.parseFloat(str) > 250) {
								Toast.makeText(context, context.getString(R.string.dialog_key_pressure_unit_high_value), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						dialog.dismiss();
						if (confirmResultListener!=null) {
							confirmResultListener.onClick(numberTv.getText().toString().trim(), CommonUtil.DIALOG_TYPE_ONE);
						}
					}
				}else{
					// The key labelled with cancle_value closes the pad and reports an empty
					// string. The caller therefore gets a callback on this exit, which an outside
					// touch does not give.
					if (list.get(position).equals(context.getResources().getString(R.string.cancle_value))) {
						dialog.dismiss();
						if (confirmResultListener!=null) {
							confirmResultListener.onClick("", CommonUtil.DIALOG_TYPE_ONE);
						}
					}else{
						String str = numberTv.getText().toString().trim() + list.get(position);
						numberTv.setText(str);
					}
				}
			}
		});
		gridView.setAdapter(dialogKeyBoardNumberAdapter);
        Window window=dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	} 

	/**
	 * Pad for the lower reading, built on the same layout as the upper one. When highStr, the
	 * upper value entered before, is non-empty, it sets a further limit on what is accepted here.
	 */
	public static void commonlowPressureKeyBoardDialog(final BaseActivity context,  final ArrayList<String> list,final String highStr,DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter,final ConfirmResultListener confirmResultListener) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_pressure_confirm);
		LinearLayout deleteLl = (LinearLayout) dialog.findViewById(R.id.deleteLl);
		final TextView numberTv = (TextView) dialog.findViewById(R.id.numberTv);
		TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
		GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
		titleTv.setText(context.getString(R.string.dialog_key_pressure_unit_low_title_value));
		//清空
		deleteLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberTv.setText("");
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (list.get(position).equals(context.getResources().getString(R.string.ok_value))) {
					if (Utils.isEmpty(numberTv.getText().toString().trim())) {
						Toast.makeText(context, context.getString(R.string.dialog_key_board_number_empty_value), Toast.LENGTH_SHORT).show();
					}else {
						String str = numberTv.getText().toString().trim();
						if (!Utils.isEmpty(str)) {
							// The range is 20 to 150 inclusive, and then the value must also be
							// strictly below the upper reading. For example, with highStr "120",
							// typing "120" shows the error toast, while "80" is reported.
							if (Float.parseFloat(str) < 20) {
								Toast.makeText(context, context.getString(R.string.dialog_key_pressure_unit_low_value), Toast.LENGTH_SHORT).show();
								return;
							}
							if (Float.parseFloat(str) > 150) {
								Toast.makeText(context, context.getString(R.string.dialog_key_pressure_unit_low_value), Toast.LENGTH_SHORT).show();
								return;
							}
							if (!Utils.isEmpty(highStr) && !Utils.isEmpty(str)) {
								// The comparison with the upper reading is made on values parsed
								// with Integer.parseInt, while the range checks above use
								// Float.parseFloat.
								int high = Integer.parseInt(highStr);
								int low = Integer.parseInt(str);
								if (low >= high) {
									Toast.makeText(context, context.getString(R.string.dialog_key_pressure_unit_error_value), Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						dialog.dismiss();
						if (confirmResultListener!=null) {
							confirmResultListener.onClick(numberTv.getText().toString().trim(), CommonUtil.DIALOG_TYPE_ONE);
						}
					}
				}else{
					// The key labelled with pre_value closes this pad and reports an empty string
					// through the listener.
					if (list.get(position).equals(context.getResources().getString(R.string.pre_value))) {
						dialog.dismiss();
						if (confirmResultListener!=null) {
							confirmResultListener.onClick("", CommonUtil.DIALOG_TYPE_ONE);
						}
					}else{
						String str = numberTv.getText().toString().trim() + list.get(position);
						numberTv.setText(str);
					}
				}
			}
		});
		gridView.setAdapter(dialogKeyBoardNumberAdapter);
        Window window=dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	} 
	/**
	 * 查询所有的药物显示对话框
	 * @param context
	 * @param list
	 * @param confirmListener
	 */
	public static void commonAllDrugDialog(final BaseActivity context,  final ArrayList<AllDrugData> list,final ConfirmResultListener confirmListener,boolean isSingle) {
		// DialogAllDrugAdapter receives list and isSingle and keeps track of what is selected.
		// This method only reads getSelectList() when OK is tapped. An outside touch closes the
		// list without a callback.
		final Dialog dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_all_drug_confirm);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		TextView okTv = (TextView) dialog.findViewById(R.id.okTv);
		final DialogAllDrugAdapter dialogAllDrugAdapter = new DialogAllDrugAdapter(context,list,isSingle);
		listView.setAdapter(dialogAllDrugAdapter);
		OnClickListener confirmOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String str = "";
				// Joins the selections with commas in list order: ["A", "B", "C"] becomes "A,B,C",
				// and with nothing selected the listener receives an empty string.
				for (int i = 0; i < dialogAllDrugAdapter.getSelectList().size(); i++) {
					if (Utils.isEmpty(str)) {
						str = dialogAllDrugAdapter.getSelectList().get(i);
					}else {
						str = str + ","+dialogAllDrugAdapter.getSelectList().get(i);
					}
				}
				if (confirmListener!=null) {
					confirmListener.onClick(str, CommonUtil.DIALOG_TYPE_ONE);
				}
			}
		};
		okTv.setOnClickListener(confirmOnClickListener);
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 拨打电话提示框
	 * @param context
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonTelDialog(Activity context,String msg, final ConfirmListener confirmListener,final CancelListener cancelListener) {
		// Two-button flow like commonConfirmExitDialog with its own layout; a non-empty msg
		// replaces the text of tel_tv.
		if (!Utils.isFastDoubleClick()) {
			final Dialog dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.dialog_tel_confirm);
			TextView tel_tv = (TextView) dialog.findViewById(R.id.tel_tv);
			if (!Utils.isEmpty(msg)) {
				tel_tv.setText(msg);
			}
			TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
			TextView ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);
			
			OnClickListener confirmOnClickListener=new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener!=null) {
						confirmListener.onClick(v);
					}
				}
			};
			
			OnClickListener cancelOnClickListener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelListener!=null) {
						cancelListener.onClick(v);
					}
					dialog.dismiss();
				}
			};
			ok_tv.setOnClickListener(confirmOnClickListener);
			cancle_tv.setOnClickListener(cancelOnClickListener);
			dialog.setCanceledOnTouchOutside(true);
			if (!context.isFinishing()) {
				dialog.show();
			}
		}
	}
	/**
	 * 弹框-运动强度
	 * @param context
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonSportDialog(final Activity context, final ConfirmResultListener confirmListener,final CancelListener cancelListener) {
		// Choice sheet with no fast-click guard. The three rows report "1", "2" and "3", and the
		// tv view reports an empty string; each goes through confirmListener with DIALOG_TYPE_ONE
		// before the dialog is dismissed.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_sport_confirm);
		LinearLayout onell = (LinearLayout) dialog
				.findViewById(R.id.onell);
		LinearLayout twoll = (LinearLayout) dialog
				.findViewById(R.id.twoll);
		LinearLayout threell  = (LinearLayout) dialog.findViewById(R.id.threell);
		TextView tv = (TextView) dialog.findViewById(R.id.tv);
		
		onell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("1", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		twoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("2", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		threell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("3", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}
	/**
	 * 弹框-运动时间
	 * @param context
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonSportTimeDialog(final Activity context, final ConfirmResultListener confirmListener,final CancelListener cancelListener) {
		// Like commonSportDialog, but without the view that reports an empty result. The three
		// rows report "1", "2" and "3", and an outside touch closes the sheet without any result.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_sport_time_confirm);
		LinearLayout onell = (LinearLayout) dialog
				.findViewById(R.id.onell);
		LinearLayout twoll = (LinearLayout) dialog
				.findViewById(R.id.twoll);
		LinearLayout threell  = (LinearLayout) dialog.findViewById(R.id.threell);
		
		onell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("1", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		twoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("2", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		threell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener!=null) {
					confirmListener.onClick("3", CommonUtil.DIALOG_TYPE_ONE);
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		if (!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Receives the clicked confirm view; every confirm handler in this class calls it only after
	 * dismissing its dialog.
	 */
	public interface ConfirmListener {
		void onClick(View v);
	}
	/**
	 * The three option interfaces share one shape, but as separate types each one can only be
	 * passed in its own parameter of commonSugarDialog.
	 */
	public interface ConfirmSugarTypeOneListener {
		void onClick(View v);
	}
	public interface ConfirmSugarTypeTwoListener {
		void onClick(View v);
	}
	public interface ConfirmSugarTypeThreeListener {
		void onClick(View v);
	}
	/**
	 * Receives a string result and a type. The result may be empty: no selection in the drug list,
	 * the empty-result view of the sport sheet, or the pressure pads' exit keys.
	 */
	public interface ConfirmResultListener {
		void onClick(String result,int type);
	}
	/**
	 * Called with the clicked cancel view, or with null when commonReplyDialog is closed by the
	 * back key.
	 */
	public interface CancelListener {
		void onClick(View v);
	}
}
