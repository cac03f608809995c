/*
 * Lets the user attach up to three pictures, taken with the camera or picked from the gallery,
 * then choose a check date on year, month and day wheels and upload the pictures with that date.
 * Pictures are saved as timestamp-named PNGs in Utils.getMsgImgDir(). Their names go into
 * bitmapName in slot order, while tempList records which of the three slots are filled, and the
 * delete buttons rely on both lists staying in step. The next button opens the date dialog. Its OK
 * button builds a date string and sends the files and session token through
 * MainPresenter.addCheckListPresenter. On success it broadcasts "check_detail_receive" and
 * finishes.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.utils.ImageUtils;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.utils.YearWheelData;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class AddInspectionActivity extends BaseActivity implements OnWheelChangedListener{
	
	private View view;
	private RelativeLayout oneRl,twoRl,threeRl;
	private ImageView addImg,oneImg,twoImg,threeImg,deleteOneImg,deleteTwoImg,deleteThreeImg;
	private Button btn_next;
	private Bitmap bitmap;
	/**
	 * Set just before the camera or gallery Intent is started, because both use request code 1 and
	 * onActivityResult can tell them apart only by this flag.
	 */
	private boolean isCamera;
	/**
	 * Millisecond timestamps that become file names: oldTime names the camera capture file, time
	 * names a saved gallery picture.
	 */
	private long oldTime,time;
	/**
	 * Saved file names of the shown pictures, ordered by slot (one, two, three) among the filled
	 * slots; the upload sends these files in this order.
	 */
	private ArrayList<String> bitmapName=new ArrayList<String>();
	/**
	 * Holds one "upfile" entry per added picture; entries are removed alongside bitmapName so both
	 * lists keep the same size.
	 */
	private ArrayList<String> bitmapKey=new ArrayList<String>();
	/**
	 * Tags ("1", "2", "3") of the slots that currently hold a picture; used to find the first free
	 * slot and the list index a delete must remove.
	 */
	private ArrayList<String> tempList=new ArrayList<String>();
	
	private Dialog dialog;
	
	
	private WheelView year_wheel,month_wheel,day_wheel;
	private TextView date_cancle_tv,date_ok_tv;
	private Dialog yearDialog;
	/**
	 * Captured once in onCreate, so the "today" limits on the date wheels use the time the
	 * activity was created.
	 */
	private Calendar cal;
	private ArrayWheelAdapter<String> yearAdapter;
	private ArrayWheelAdapter<String> monthAdapter;
	private ArrayWheelAdapter<String> dayAdapter;
	/**
	 * Date sent with the upload, built from the wheel selections when OK is pressed.
	 */
	private String timeStr;
	
	
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view=getLayoutInflater().inflate(R.layout.activity_add_inspection, null);
		oneRl=(RelativeLayout) view.findViewById(R.id.oneRl);
		twoRl=(RelativeLayout) view.findViewById(R.id.twoRl);
		threeRl=(RelativeLayout) view.findViewById(R.id.threeRl);
		oneImg=(ImageView) view.findViewById(R.id.oneImg);
		twoImg=(ImageView) view.findViewById(R.id.twoImg);
		threeImg=(ImageView) view.findViewById(R.id.threeImg);
		deleteOneImg=(ImageView) view.findViewById(R.id.deleteOneImg);
		deleteTwoImg=(ImageView) view.findViewById(R.id.deleteTwoImg);
		deleteThreeImg=(ImageView) view.findViewById(R.id.deleteThreeImg);
		addImg=(ImageView) view.findViewById(R.id.addImg);
		btn_next=(Button) view.findViewById(R.id.btn_next);
		
		
		// These tags are the values stored in tempList to mark each slot as taken.
		oneImg.setTag("1");
		twoImg.setTag("2");
		threeImg.setTag("3");
		addImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The date dialog, and from it the upload, opens only when at least one picture
				// was added; otherwise a toast is shown.
				if(bitmapName!=null&&bitmapName.size()>0){
					showYearDialog();
				}else{
					Toast.makeText(mActivity, getString(R.string.dialog_picture_error_value), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		deleteOneImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Slot one is always first among the filled slots, so its name sits at index 0.
				bitmapName.remove(0);
				bitmapKey.remove(0);
				tempList.remove("1");
				oneRl.setVisibility(View.GONE);
				showAddImg();
			}
		});
		
		deleteTwoImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Slot two's name is at index 1 only when slot one is also filled; with one
				// picture left, or slot one empty, it is at index 0.
				if(bitmapName.size()==1){
					bitmapName.remove(0);
					bitmapKey.remove(0);
					
				}else{
					if(tempList.contains("1")){
						bitmapName.remove(1);	
						bitmapKey.remove(1);
					}else{
						bitmapName.remove(0);	
						bitmapKey.remove(0);
					}
				}
				tempList.remove("2");
				twoRl.setVisibility(View.GONE);
				showAddImg();
			}
		});
		
		deleteThreeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Slot three is always the last filled slot, so its name is at index size-1: 0, 1
				// or 2 for one, two or three pictures.
				if(bitmapName.size()==1){
					bitmapName.remove(0);
					bitmapKey.remove(0);
					
				}else if(bitmapName.size()==2){
					bitmapName.remove(1);
					bitmapKey.remove(1);
					
				}else{
					bitmapName.remove(2);
					bitmapKey.remove(2);
				}
				tempList.remove("3");
				threeRl.setVisibility(View.GONE);
				showAddImg();
			}
		});
		
		return view;
	}
	
	/**
	 * Brings back the add button after a delete; it is hidden in onActivityResult once three
	 * pictures are present.
	 */
	public void showAddImg(){
		if(bitmapName.size()<3){
			addImg.setVisibility(View.VISIBLE);
		}
	}

	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Year data is built here so the date dialog has lists ready; onDestroy clears it again.
		cal=Calendar.getInstance();
		yearWheelData=YearWheelData.getInstance();
		yearWheelData.initDate();
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.inspection_view_title_add_value);
	}
	
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Records the newly selected index of whichever wheel moved and recolours that wheel so
		// the centred entry is highlighted.
		if(wheel==year_wheel){
			selectYear=newValue;
			setYearColor(yearWheelData.mYearDatas[newValue], yearAdapter); 
		}else if(wheel==month_wheel){
			selectMonth=newValue;
			setMonthColor(yearWheelData.mMonthDatas[newValue], monthAdapter); 
		}else if(wheel==day_wheel){
			selectDay=newValue;
			setDayColor(yearWheelData.mDayDatas[newValue], dayAdapter); 
		}
	}
	/**
	 * 根据年份更新月份
	 */
	public void updateMonth(int year,boolean selectCurrent){
		// Limits the months to those not after today: in the current year with Calendar.MONTH 4
		// the wheel shows 5 entries ("1"..."5" plus the month suffix), in any other year all 12.
		int size=12;
		int currentyear=cal.get(Calendar.YEAR);
		yearWheelData.mMonthDatas=null;
		if(year==currentyear){
			size=cal.get(Calendar.MONTH)+1;
			yearWheelData.mMonthDatas=new String[size];
		}else{
			yearWheelData.mMonthDatas=new String[size];
		}
		for (int i = 0; i < size; i++) {
			yearWheelData.mMonthDatas[i] = (i + 1)+  BaseApplictaion.getInstance().getString(R.string.month_value);
		}
		monthAdapter=new ArrayWheelAdapter<String>(this, yearWheelData.mMonthDatas);
		if(selectCurrent){
			// Only when opening the dialog is the adapter given the preset selected index;
			// rebuilds after scrolling pass false.
			monthAdapter.currentIndex=selectMonth;
			monthAdapter.currentStr="monthAdapter";
		}
		month_wheel.setViewAdapter(monthAdapter);
	}
	
	/**
	 * 根据月份更新天
	 */
	public void updateDays(int year,int month,boolean selectCurrent){
		// Month here is 1-based; in the current month of the current year the day count is cut to
		// today's day, so the 17th gives 17 entries and no future day can be picked.
		int size=Utils.getInstance().getDays(year, month);
		int currentMonth=cal.get(Calendar.MONTH)+1;
		int currentyear=cal.get(Calendar.YEAR);
		yearWheelData.mDayDatas=null;
		if(month==currentMonth&&year==currentyear){
			size=cal.get(Calendar.DAY_OF_MONTH);
			yearWheelData.mDayDatas=new String[size];
		}else{
			yearWheelData.mDayDatas=new String[size];
		}
		for (int i = 0; i < size; i++) {
			yearWheelData.mDayDatas[i] = (i + 1)+ BaseApplictaion.getInstance().getString(R.string.day_value);
		}
		dayAdapter=new ArrayWheelAdapter<String>(this, yearWheelData.mDayDatas);
		if(selectCurrent){
			dayAdapter.currentIndex=selectDay;
			dayAdapter.currentStr="dayAdapter";
		}
		day_wheel.setViewAdapter(dayAdapter);
	}
	
	
	/**
	 * 设置选中项的字体颜色
	 */
	public void setYearColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		
		// Compares each item view's text with the selected entry's text: a match gets the
		// highlight colour, every other view gets the grey colour.
		ArrayList<View> arrayList = adapter.getYearListView();
		int size = arrayList.size();		
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);//选中项颜色
			} else {
				textvew.setTextColor(0xFF585858);
			} 
        } 
	}
	
	/**
	 * 设置选中项的字体颜色
	 */
	public void setMonthColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		
		ArrayList<View> arrayList = adapter.getMonthListView();
		int size = arrayList.size();		
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);//选中项颜色
			} else {
				textvew.setTextColor(0xFF585858);
			} 
        } 
	}
	
	/**
	 * 设置选中项的字体颜色
	 */
	public void setDayColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		
		ArrayList<View> arrayList = adapter.getDayListView();
		int size = arrayList.size();		
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);//选中项颜色
			} else {
				textvew.setTextColor(0xFF585858);
			} 
        } 
	}
	
	/**
	 * 选择检查日期
	 */
	public void showYearDialog(){
		// Ignores a rapid second tap so two dialogs are not stacked.
		if(Utils.isFastDoubleClick()){
			return;
		}
		// Rebuilds the shared year data if onDestroy or anything else cleared it before the dialog
		// is opened again.
		if(yearWheelData==null||yearWheelData.mYearDatas==null||yearWheelData.mMonthDatas==null||yearWheelData.mDayDatas==null){
			yearWheelData=YearWheelData.getInstance();
			yearWheelData.initDate();
		}
		// The dialog starts on today: the last year entry, the current month (Calendar.MONTH is
		// already 0-based) and the current day minus one as a 0-based index.
		selectYear=yearWheelData.mYearDatas.length-1;
		selectMonth=cal.get(Calendar.MONTH);
		selectDay=cal.get(Calendar.DAY_OF_MONTH)-1;
		
		yearDialog=new Dialog(this, R.style.CustomDialog);
		yearDialog.setContentView (R.layout.dialog_year_confirm);
		date_cancle_tv=(TextView) yearDialog.findViewById(R.id.date_cancle_tv);
		date_ok_tv=(TextView) yearDialog.findViewById(R.id.date_ok_tv);
		TextView date_title_tv=(TextView) yearDialog.findViewById(R.id.date_title_tv);
		year_wheel=(WheelView) yearDialog.findViewById(R.id.year_wheel);
		month_wheel=(WheelView) yearDialog.findViewById(R.id.month_wheel);
		day_wheel=(WheelView) yearDialog.findViewById(R.id.day_wheel);
		
		date_title_tv.setText(getString(R.string.inspection_dialog_view_title_add_value));
		date_cancle_tv.setOnClickListener(dialogClickListener);
		date_ok_tv.setOnClickListener(dialogClickListener);
		
		year_wheel.addChangingListener(this);
		month_wheel.addChangingListener(this);
		day_wheel.addChangingListener(this);
		
		yearAdapter= new ArrayWheelAdapter<String>(this, yearWheelData.mYearDatas);
		yearAdapter.currentIndex=selectYear;
		yearAdapter.currentStr="yearAdapter";
		year_wheel.setViewAdapter(yearAdapter);
		
		// Month and day lists are built for the current year and month to match the preset
		// selection; selectMonth+1 turns the 0-based index into the month number updateDays
		// expects.
		updateMonth(cal.get(Calendar.YEAR),true);
		updateDays(cal.get(Calendar.YEAR), selectMonth+1,true);
		
		year_wheel.setVisibleItems(5);
		month_wheel.setVisibleItems(5);
		day_wheel.setVisibleItems(5);
		year_wheel.setCurrentItem(selectYear);
		month_wheel.setCurrentItem(selectMonth);
		day_wheel.setCurrentItem(selectDay);
		
		
		
		year_wheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView year_wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView year_wheel) {
				// Once the year wheel stops, all three wheels are recoloured and the month and day
				// lists rebuilt for the chosen year. The year number is recovered by removing the
				// year suffix string from the entry text and parsing the rest.
				String currentTextYear=yearWheelData.mYearDatas[selectYear]; 
				String currentTextMonth=yearWheelData.mMonthDatas[selectMonth]; 
				String currentTextDay=yearWheelData.mDayDatas[selectDay]; 
				setYearColor(currentTextYear, yearAdapter);
				setMonthColor(currentTextMonth, monthAdapter);
				setDayColor(currentTextDay, dayAdapter);
				
			
				updateMonth(Integer.parseInt(yearWheelData.mYearDatas[selectYear].replaceAll(getString(R.string.year_value), "")), false);
				updateDays(Integer.parseInt(yearWheelData.mYearDatas[selectYear].replaceAll(getString(R.string.year_value), "")), Integer.parseInt(yearWheelData.mMonthDatas[selectMonth].replaceAll(getString(R.string.month_value), "")), false);
				
			}
		});
		
		
		month_wheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView month_wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView month_wheel) {
				
			
				// A month change only affects the day list, so just months and days are recoloured
				// and the days rebuilt for the chosen year and month.
				String currentTextMonth=yearWheelData.mMonthDatas[selectMonth]; 
				String currentTextDay=yearWheelData.mDayDatas[selectDay]; 
				setMonthColor(currentTextMonth, monthAdapter);
				setDayColor(currentTextDay, dayAdapter);
				
				updateDays(Integer.parseInt(yearWheelData.mYearDatas[selectYear].replaceAll(getString(R.string.year_value), "")), Integer.parseInt(yearWheelData.mMonthDatas[selectMonth].replaceAll(getString(R.string.month_value), "")), false);
			}
		});
		
		
		day_wheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView day_wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView day_wheel) {
				
			
				// The day wheel has no dependent wheel, so only its colouring is refreshed.
				String currentText=yearWheelData.mDayDatas[selectDay]; 
				setDayColor(currentText, dayAdapter);
			}
		});
		
		
		// Shows the dialog as a full-width sheet at the bottom of the screen with the custom
		// animation; the picture-source dialog uses the same setup.
		Window window =yearDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		yearDialog.setCanceledOnTouchOutside(true);
		yearDialog.show();
	}
	
	
	public void disYearDialog(){
		// The reference is cleared only when the dialog was showing, so a later call does nothing.
		if(yearDialog!=null){
			if(yearDialog.isShowing()){
				yearDialog.dismiss();
				yearDialog=null;
			}
		}
	}
	
	OnClickListener dialogClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.date_cancle_tv){
				disYearDialog();
			}else if(v.getId()==R.id.date_ok_tv){
				disYearDialog();
				// Each suffix is replaced with a dash or removed: a year entry Y with month 5 and
				// day 7 yields "Y-5-7", with no zero padding.
				String year=yearWheelData.mYearDatas[selectYear].replace(getString(R.string.year_value), "-");
				String month=yearWheelData.mMonthDatas[selectMonth].replace(getString(R.string.month_value), "-");
				String day=yearWheelData.mDayDatas[selectDay].replace(getString(R.string.day_value), "");
				
				timeStr=year+month+day;
				if(bitmapName!=null&&bitmapName.size()>0){
					// Each name is resolved against getMsgImgDir(), where onActivityResult saved
					// it, and every file is sent under the form key "upfile[]".
					File[] fileName=new File[bitmapName.size()];
					String[] fileKey=new String[bitmapName.size()];
					for (int i = 0; i < fileName.length; i++) {
						fileName[i]=new File(Utils.getInstance().getMsgImgDir(),bitmapName.get(i));
						fileKey[i]="upfile[]";
					}
					showWaittingDialog();	
					// The waiting dialog shown just before is closed in onPostRun, once the
					// request returns.
					MainPresenter.addCheckListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return false;
						}

						@Override
						public void onPostRun(Object... values) {
							dissWaittingDialog();
							// A NormalRes result shows its message; only a true status notifies
							// listeners of "check_detail_receive" and closes the screen, while any
							// other result shows the network error view.
							if(values[0]instanceof NormalRes){
								NormalRes normalRes=(NormalRes) values[0];
								Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
								if(normalRes.status){
									sendBroadcast(new Intent("check_detail_receive"));
									finish();
								}
							}else{
								dispatchErrorNetWorkView();
							}
						}

						@Override
						public void onFailUI(Object... errNo) {
							
						}
						
					}, timeStr, SessionManager.getInstance(mActivity).loadToken(),fileName,fileKey);
					
				}
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared wheel selections and clears the year data so a later dialog starts
		// fresh.
		selectYear=0;
		selectMonth=0;
		selectDay=0;
		yearWheelData.clearData();
	}

	
	
	
	
	
	public void showDialog(){
		dialog=new Dialog(this, R.style.CustomDialog);
		dialog.setContentView (R.layout.dialog_camera_confirm);
		TextView camera_tv=(TextView) dialog.findViewById(R.id.camera_tv);
		TextView photo_tv=(TextView) dialog.findViewById(R.id.photo_tv);
		TextView cancle_tv=(TextView) dialog.findViewById(R.id.cancle_tv);
		camera_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//先处理外部存储的路径
				oldTime=	System.currentTimeMillis();
				// The capture file is named by the click time; its directory is created first so
				// the camera app can write to it through EXTRA_OUTPUT.
				File photoFile = new File(Utils.getInstance().getMsgImgDir()+File.separator+oldTime+".png");
				if(!photoFile.getParentFile().exists()){
					photoFile.getParentFile().mkdirs();
				}
				
				disDialog();
				isCamera=true;
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				// Request code 1 is shared with the gallery pick; isCamera, set above, decides how
				// the result is read.
				startActivityForResult(intent, 1);
			}
		});
		
		photo_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the name is fixed here; the picked image is saved under this timestamp
				// after it returns.
				time=	System.currentTimeMillis();
				disDialog();
				isCamera=false;
				Intent getAlbum = new Intent();
				getAlbum.setType("image/*");
				// ACTION_GET_CONTENT with an image MIME type lets the user choose any image
				// provider; the result Uri is read in onActivityResult.
				getAlbum.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(getAlbum, 1); 
			}
		});
		
		cancle_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disDialog();
			}
		});
		
		Window window =dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	@Override
	public void onActivityResult( int requestCode,  int resultCode, Intent data) {
		if (requestCode == 1) {	
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){
					
					if(isCamera){
						// The camera wrote its capture to the file named by oldTime, so the bitmap
						// is loaded from that path rather than from the returned Intent.
						bitmap=ImageUtils.getSdBitmap(Utils.getInstance().getMsgImgDir()+File.separator+oldTime+".png", oneImg, bitmap);
					}else{
						if (data != null) {
							  Uri uri = data.getData();  
							  ContentResolver cr = this.getContentResolver();  
							try {  
								// A bitmap in the "data" extra is re-decoded through a byte round
								// trip; without one, the image is decoded from the content Uri.
								// Any failure is only printed.
								if(null!= data.getExtras())
									{
									  bitmap = (Bitmap) data.getExtras().get("data");
										if (bitmap != null) {

											bitmap = ImageUtils.uriToBitmap(Utils.getInstance().
													BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)));
										} else {
											bitmap = ImageUtils.uriToBitmap(cr.openInputStream(uri));
										}
									}else{
										bitmap = ImageUtils.uriToBitmap(cr.openInputStream(uri));
									}
						        } catch (Exception e) {  
						        	e.printStackTrace();
						        }  
						}
					}
				}else{
				// With no Intent returned, a camera capture is still read from the file passed as
				// EXTRA_OUTPUT.
				if(isCamera){
					bitmap=ImageUtils.getSdBitmap(Utils.getInstance().getMsgImgDir()+File.separator+oldTime+".png", oneImg, bitmap);
				}
				}
				Drawable drawable=new BitmapDrawable(bitmap);
				if(drawable!=null){
					// Pictures fill the first free slot in the order one, two, three; a slot's tag
					// in tempList marks it as taken. The name goes in at the slot's place among the
					// filled slots, which is the index the delete buttons remove.
					int index=bitmapName.size();
					if(tempList.size()==0){
						oneRl.setVisibility(View.VISIBLE);
						oneImg.setBackgroundDrawable(drawable);
						tempList.add((String) oneImg.getTag());
					}else{
						if(!tempList.contains((String) oneImg.getTag())){
							index=0;
							oneRl.setVisibility(View.VISIBLE);
							oneImg.setBackgroundDrawable(drawable);
							tempList.add((String) oneImg.getTag());
						}else if(!tempList.contains((String) twoImg.getTag())){
							index=1;
							twoRl.setVisibility(View.VISIBLE);
							twoImg.setBackgroundDrawable(drawable);
							tempList.add((String) twoImg.getTag());
						}else if(!tempList.contains((String) threeImg.getTag())){
							threeRl.setVisibility(View.VISIBLE);
							threeImg.setBackgroundDrawable(drawable);
							tempList.add((String) threeImg.getTag());
						}
					}
					
					try {
						if(isCamera){
							// The raw capture file is deleted and the decoded bitmap is written
							// back under the same timestamp name, so the uploaded file is the
							// saved bitmap.
							File oldFile=new File(Utils.getInstance().getMsgImgDir(),oldTime+".png");
							if(oldFile.exists()){
								oldFile.delete();
							}
							bitmapName.add(index,oldTime+".png");
							Utils.getInstance().saveFile(bitmap, oldTime+"");
						}else{
							
							bitmapName.add(index,time+".png");
							Utils.getInstance().saveFile(bitmap, time+"");
							
						}
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Appended at the end instead of at index, since every entry is the same
					// "upfile" value and only the count must match bitmapName.
					bitmapKey.add("upfile");
				}
			// With all three slots filled there is no free slot left, so the add button is hidden
			// until a delete calls showAddImg.
			if(bitmapName.size()==3){
				addImg.setVisibility(View.GONE);
			}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	
	}

	
	/**
	 * Closes the picture-source dialog before a chooser opens or when cancel is tapped.
	 */
	public void disDialog(){
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
				dialog=null;
			}
		}
	}
}
