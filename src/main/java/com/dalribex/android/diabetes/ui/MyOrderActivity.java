/*
 * Hosts a two-page order screen: a ViewPager holding a MyOrderingView and a MyOrderedView, two tab
 * labels, and a cursor image that slides under the selected tab. newContentView inflates the
 * layout, wires the labels and measures the cursor. start then builds the pages, the adapter and
 * the page listener, which reads those measurements. Tapping a label or swiping a page updates
 * currIndex and the static index_view, recolors the labels and moves the cursor. A swipe also
 * broadcasts "my_ordering_view_receive" or "my_ordered_view_receive" for the page now shown.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements INetAsyncTask{

	private View view;
	public ViewPager viewpager;
	private TextView tab_item_tv_one,tab_item_tv_two;
	private ImageView cursor_img;
	/**
	 * Cursor width, set to half the screen width in InitImageView.
	 */
	public int bmpW;
	private boolean isStop;
	/**
	 * The tab shown; static, so the order views can read it. Each new screen starts on tab 0.
	 */
	public static int index_view = 0;

	private MyOrderingView myOrderingView;
	private MyOrderedView myOrderedView;

	/**
	 * The adapter uses only its size, for the page count; instantiateItem creates fresh page
	 * views.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ViewPagerAdapter viewPagerAdapter;

	//偏移量
	public int offset = 0;
	//默认页面
	public int currIndex = 0;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_my_order, null);
		viewpager = (ViewPager)view.findViewById(R.id.viewpager);
		tab_item_tv_one = (TextView) view.findViewById(R.id.tab_item_tv_one);
		tab_item_tv_two = (TextView) view.findViewById(R.id.tab_item_tv_two);
		cursor_img = (ImageView)view.findViewById(R.id.cursor_img);

		tab_item_tv_one.setOnClickListener(clickListener);
		tab_item_tv_two.setOnClickListener(clickListener);

		InitImageView();
		return view;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// one is the cursor's travel from tab 0 to tab 1; with offset 0 and bmpW 540 it is 540
			// pixels.
			int one = offset * 2 + bmpW;// 页面1  到页面2 的偏移量    
			if(v.getId() == R.id.tab_item_tv_one){
				viewpager.setCurrentItem(0);
				currIndex = 0;
				index_view = 0;
				// animation starts and ends at one*currIndex, so the cursor is placed at the tab
				// rather than sliding there.
				animation(one,currIndex);
				leftTextColor();
			}else if(v.getId() == R.id.tab_item_tv_two){
				viewpager.setCurrentItem(1);
				currIndex = 1;
				index_view = 1;
				animation(one,currIndex);
				rightTextColor();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
	}
	
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		// Resetting the static index here stops a value left by an earlier screen from carrying
		// over.
		index_view = 0;
		myOrderingView = new MyOrderingView(this);
		myOrderedView = new MyOrderedView(this);

		views.add(myOrderingView);
		views.add(myOrderedView);

		viewPagerAdapter = new ViewPagerAdapter(views);
		viewpager.setAdapter(viewPagerAdapter);
		//设置当前显示哪个页面
		viewpager.setCurrentItem(0);
		//监听viewPager
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Computed once, when the listener is made, from offset and bmpW as InitImageView set
			// them, so those must already hold their values when start runs.
			private int one = offset * 2 + bmpW;// 页面1  到页面2 的偏移量

			/**
			 * state滑动中的状态 有三种状态（0，1，2）<br/>
			 * 1：正在滑动<br/>
			 * 2：滑动完毕<br/>
			 * 0：什么都没做。<br/>
			 */
			@Override
			public void onPageScrollStateChanged(int state) {}

			/**
			 * position :当前页面，及你点击滑动的页面<br/>
			 * positionOffset:当前页面偏移的百分比<br/>
			 * positionOffsetPix:当前页面偏移的像素位置<br/>
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			//position 为选中的页码，光标从当前页移动到选中页
			@Override
			public void onPageSelected(int position) {
				// The start point uses currIndex before it is overwritten. Moving from page 0 to
				// page 1 with one = 540 slides the cursor from 0 to 540 pixels, and moving back
				// slides it from 540 to 0.
				Animation animation = new TranslateAnimation(one*currIndex, one*position, 0, 0);
				currIndex = position;
				index_view = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(200);
				cursor_img.startAnimation(animation);
				//viewpager滑动时，切换文本颜色
				if (currIndex == 0) {
					leftTextColor();
					
					// Each page switch notifies the page now shown through that page's broadcast
					// action.
					sendBroadcast(new Intent("my_ordering_view_receive"));
				} else {
					rightTextColor();
					sendBroadcast(new Intent("my_ordered_view_receive"));
				}
			}
		});
	}

	public void leftTextColor(){
		tab_item_tv_one.setTextColor(getResources().getColor(R.color.blue));
		tab_item_tv_two.setTextColor(getResources().getColor(R.color.grey_height));
	}
	
	public void rightTextColor(){
		tab_item_tv_one.setTextColor(getResources().getColor(R.color.grey_height));
		tab_item_tv_two.setTextColor(getResources().getColor(R.color.blue));
	}

	private void InitImageView() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: on a display 1080 pixels wide in both measurements, bmpW is 540 and offset is
		// (540 - 540) / 2 = 0, so the cursor starts at the left edge.
		bmpW = wm.getDefaultDisplay().getWidth()/2;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//获取分辨率宽度    
		int screenW = dm.widthPixels;
		offset = ((screenW/2 - bmpW)/2);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		cursor_img.setImageMatrix(matrix);// 设置动画初始位置
	}

	public void animation(int one,int position){
		Animation animation = new TranslateAnimation(one*position, one*position, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		cursor_img.startAnimation(animation);
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			// Removes whichever view the field currently holds for that position, which
			// instantiateItem has replaced with its newest instance.
			if(position == 0){
				container.removeView(myOrderingView);
			}else{
				container.removeView(myOrderedView);
			}
		}
		
		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, because instantiateItem returns the very view it
			// added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call makes a new page view and stores it in the matching field, replacing the
			// one made in start. Position 0 is added at child index 0, and any other position at
			// index 1.
			View view = null;
			if(position == 0){
				myOrderingView = new MyOrderingView(MyOrderActivity.this);
				container.addView(myOrderingView, 0);
				view = myOrderingView;
			}else{
				myOrderedView = new MyOrderedView(MyOrderActivity.this);
				container.addView(myOrderedView, 1);
				view = myOrderedView;
			}
			return view;
		}
	}
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();  
		viewpager.destroyDrawingCache();
	}  
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.order_view_title_value);
	}

}
