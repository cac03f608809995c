/*
 * Shows inspection records as list rows with a record time, a picture count and up to three
 * thumbnails, and handles two actions per row. Tapping the delete area asks for confirmation,
 * shows a waiting dialog, and sends a delete request with the record id and session token; a true
 * status in the response removes the row and refreshes the list. Tapping a thumbnail opens a
 * dialog whose ViewPager pages over full-size images of that record, starting at the tapped slot.
 * Row positions reach the click handlers through view tags, while the chosen row and start page
 * pass through the index and showIndex fields shared by all rows.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.InspectionData;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.CommonUtil;

import java.util.ArrayList;

public class InspectionAdapter extends BaseAdapter{
	private BaseActivity mcontent;
	private ArrayList<InspectionData> list;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	/**
	 * Holder of the row being bound right now; reassigned on each getView call.
	 */
	ViewHolder holder = null;
	private Dialog waittingDialog;
	/**
	 * Position of the row whose delete area was last tapped; it is read again when the delete
	 * response arrives to choose the entry to remove.
	 */
	private int index = 0;
	 private ViewPager viewPager;
	/**
	 * Full-size image views of the record shown in the image dialog, rebuilt on each showDiaglog
	 * call.
	 */
	private ImageView[] mImageViews;
	/**
	 * Page the image dialog opens at: 0, 1 or 2, set by the thumbnail tapped just before
	 * showDiaglog runs.
	 */
	private int showIndex = 0;
	/**
	 * The image dialog currently open, if any; showDiaglog dismisses it before building a new one.
	 */
	private Dialog dialog;
	
	
	
	public InspectionAdapter(BaseActivity content,ArrayList<InspectionData> mlist){
		// One loader per adapter, shared by the row thumbnails and the dialog pages.
		this.imageLoader = new ImageLoader(content);
		this.mcontent = content;
		this.list = mlist;
		this.inflater = LayoutInflater.from(content);
		
	}
	@Override
	public int getCount() {
		return (list!=null&&list.size()>0)?list.size():0;
	}
	@Override
	public Object getItem(int arg0) {
		return (list!=null&&list.size()>arg0)?list.get(arg0):null;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_inspection_item, null);
			holder.timeTv = (TextView)convertView.findViewById(R.id.timeTv);
			holder.numberTv = (TextView)convertView.findViewById(R.id.numberTv);
			holder.delete_ll = (LinearLayout)convertView.findViewById(R.id.delete_ll);
			holder.oneImg = (ImageView)convertView.findViewById(R.id.oneImg);
			holder.twoImg = (ImageView)convertView.findViewById(R.id.twoImg);
			holder.threeImg = (ImageView)convertView.findViewById(R.id.threeImg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Positions are written into tags on every bind, not only on inflate, so the listeners of
		// a recycled row read its current position.
		holder.delete_ll.setTag(position);
		// Thumbnails use keyed tags with their own view id as key, and their click handlers read
		// the tags back by that same key.
		holder.oneImg.setTag(R.id.oneImg,position);
		holder.twoImg.setTag(R.id.twoImg,position);
		holder.threeImg.setTag(R.id.threeImg,position);
		InspectionData iv = list.get(position);
		
		holder.timeTv.setText(iv.recordtime);
		// The count line is a formatted resource that takes the record's number of pictures as its
		// argument, e.g. 4 pictures fill that string with 4.
		holder.numberTv.setText(mcontent.getString(R.string.inspection_view_one_value, iv.picurl.size()));
		holder.delete_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the clicked view's tag and is kept in a field so that
				// the delete callback below can use it.
				index = (Integer) v.getTag();
				CommonUtil.commonConfirmDeleteDialog(BaseActivity.mActivity, new CommonUtil.ConfirmListener() {
			   		 @Override
					public void onClick(View v) {
			   			showWaittingDialog();
			   			// The record id is taken from list.get(index) at the moment the request is
			   			// sent, using the field that was just set.
			   			MainPresenter.deleteCheckPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			   				  
							@Override
							public boolean onPreRun() {
								return false;
							}
							
							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								// A failed request, with no NormalRes, says the network is
								// unavailable.
								if(params[0] instanceof NormalRes){
									NormalRes res = (NormalRes)params[0];
									Toast.makeText(mcontent, res.msg, Toast.LENGTH_SHORT).show();
									// The server message is toasted in both cases; only a true
									// status removes the row, and notifyDataSetChanged rebinds the
									// list so the positions in the tags shift down.
									if(res.status){
									list.remove(index);
									notifyDataSetChanged();
									}
								}else{
									mcontent.dispatchErrorNetWorkView();
								}
							}
							
							@Override
							public void onFailUI(Object... params) {
							}
						}, list.get(index).id, SessionManager.getInstance(mcontent).loadToken());
			   		}
			    }, null);
			}
		});
		
		// Visibility is set in every branch because a recycled row may still show images from a
		// row with more pictures. With three or more pictures only the first three thumbnails are
		// shown, and with none no thumbnail.
		if(iv.picurl.isEmpty()){
			holder.oneImg.setVisibility(View.GONE);
			holder.twoImg.setVisibility(View.GONE);
			holder.threeImg.setVisibility(View.GONE);
		}else if(iv.picurl.size() == 1){
			holder.oneImg.setVisibility(View.VISIBLE);
			holder.twoImg.setVisibility(View.GONE);
			holder.threeImg.setVisibility(View.GONE);
			// Thumbnails load from thumbimg, while showDiaglog loads the same pictures from img.
			imageLoader.setImageViewBitmap(iv.picurl.get(0).thumbimg, iv.picurl.get(0).thumbimg, holder.oneImg, 0, false);
		}else if(iv.picurl.size() == 2){
			holder.oneImg.setVisibility(View.VISIBLE);
			holder.twoImg.setVisibility(View.VISIBLE);
			holder.threeImg.setVisibility(View.GONE);
			imageLoader.setImageViewBitmap(iv.picurl.get(0).thumbimg, iv.picurl.get(0).thumbimg, holder.oneImg, 0, false);
			imageLoader.setImageViewBitmap(iv.picurl.get(1).thumbimg, iv.picurl.get(1).thumbimg, holder.twoImg, 0, false);
		}else{
			holder.oneImg.setVisibility(View.VISIBLE);
			holder.twoImg.setVisibility(View.VISIBLE);
			holder.threeImg.setVisibility(View.VISIBLE);
			imageLoader.setImageViewBitmap(iv.picurl.get(0).thumbimg, iv.picurl.get(0).thumbimg, holder.oneImg, 0, false);
			imageLoader.setImageViewBitmap(iv.picurl.get(1).thumbimg, iv.picurl.get(1).thumbimg, holder.twoImg, 0, false);
			imageLoader.setImageViewBitmap(iv.picurl.get(2).thumbimg, iv.picurl.get(2).thumbimg, holder.threeImg, 0, false);
		}
		
		// Each thumbnail sets the start page to its own slot before opening the dialog, so tapping
		// the third thumbnail of row 5 opens row 5 at page 2.
		holder.oneImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIndex = 0;
				showDiaglog((Integer) v.getTag(R.id.oneImg));
			}
		});
		
		
		holder.twoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIndex = 1;
				showDiaglog((Integer) v.getTag(R.id.twoImg));
			}
		});
		
		holder.threeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIndex = 2;
				showDiaglog((Integer) v.getTag(R.id.threeImg));
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds and shows the full-size image dialog for the record at the given position. Any open
	 * image dialog is dismissed first; then one center-cropped ImageView per picture is created
	 * and loaded, and the ViewPager in dialog_show_image_confirm pages over them, starting at
	 * showIndex, which the caller sets beforehand. A tap outside the dialog closes it.
	 */
	public void showDiaglog(Integer index){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		    dialog = null;
		}
		InspectionData temp = list.get(index);
		// The array length equals the picture count, so a record with 5 pictures gets 5 pages even
		// though its row shows only 3 thumbnails.
		mImageViews = new ImageView[temp.picurl.size()];
		
		for(int i=0;i<temp.picurl.size();i++){
			ImageView itemView = new ImageView(mcontent);
			itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = itemView;
			imageLoader.setImageViewBitmap(temp.picurl.get(i).img, temp.picurl.get(i).img, mImageViews[i], 0, false);
		}
		
		dialog = new Dialog(BaseActivity.mActivity, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_show_image_confirm);
		viewPager = (ViewPager)dialog.findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyAdapter(mImageViews));
		viewPager.setCurrentItem(showIndex);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		
	}
	
	/**
	 * Pages over a fixed array of image views, each page's key object being the view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	class MyAdapter extends PagerAdapter{
		  
		 ImageView[] mImageView;
		    public MyAdapter(ImageView[] mImageViews){
		     mImageView = mImageViews;
		    }
		 @Override
		 public int getCount() {
		  return mImageView.length;
		 }
		  
		 @Override
		 public boolean isViewFromObject(View view, Object object) {
		  return view == object;
		 }
		  
		 /**
		  * Removes the same view that instantiateItem added, so it can be added again when the
		  * user swipes back to that page.
		  */
		 @Override
		 public void destroyItem(View container, int position, Object object) {
		  ((ViewPager) container).removeView(mImageView[position]);//\u5220\u9664\u9875\u5361
		 }
		  
		  
		 @Override
		 public Object instantiateItem(View container, int position) { //\u8FD9\u4E2A\u65B9\u6CD5\u7528\u6765\u5B9E\u4F8B\u5316\u9875\u5361
		  ((ViewPager) container).addView(mImageView[position], 0);//\u6DFB\u52A0\u9875\u5361
		  return mImageView[position];
		 }
	}
	  
	/**
	 * Views of one inflated row, kept as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView  timeTv;//时间
		TextView  numberTv;//张数
		LinearLayout delete_ll;//删除
		ImageView oneImg,twoImg,threeImg;
	}
	
	/**
	 * While one is showing, it serves the new request too; else a new dialog from CommonUtil
	 * replaces the field and is shown.
	 */
	public void showWaittingDialog(){
				if(waittingDialog!=null&&waittingDialog.isShowing()){
					return;
				}
				waittingDialog = CommonUtil.commonAnimDialog(BaseActivity.mActivity);
				if(waittingDialog!=null&&!waittingDialog.isShowing()){
					waittingDialog.show();
				}
	}
	/**
	 * Dismisses only a dialog that exists and is showing. The reference is kept, and because it is
	 * no longer showing, the next showWaittingDialog replaces it.
	 */
	public void dissWaittingDialog(){
		if(waittingDialog!=null){
			if(waittingDialog.isShowing()){
				waittingDialog.dismiss();
			}
		}
	}
	
}
