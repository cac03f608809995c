/*
 * Shows a three-page swipe guide with indicator dots and then opens MainActivity. newContentView
 * inflates the host layout and the three page layouts and finds the pager and the dots. onCreate
 * hides the header, gives the pages to MyViewPagerAdapter and moves the checked dot as pages
 * change. The guide is left either by tapping the image on the third page or by flinging left on
 * the last page, which dispatchTouchEvent routes to GuideViewTouch before normal dispatch. Either
 * way MainActivity starts and this screen finishes.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.diabetes.R;

import java.util.ArrayList;

public class SplishActivity extends BaseActivity {

	private View view ;
	private View one_view ;
	private View two_view ;
	private View three_view ;
	private ImageView one_img ;
	private ImageView two_img ;
	private ImageView three_img ;
	private ViewPager viewpager ;
	/**
	 * Holds the three pages, but the adapter reads only its size. Pages are added and removed
	 * through the one_view, two_view and three_view fields.
	 */
	private ArrayList<View> views = new ArrayList<View>(); 
	
	private GestureDetector gestureDetector;
	/**
	 * Set in onPageSelected, and onFling acts only while it is 2, the last page.
	 */
	private int currentItem;
	
	/**
	 * Minimum horizontal fling distance; for example, a 1080 px wide screen gives 180 px.
	 */
	private int flaggingWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dissHeaderView() ;
		
		gestureDetector = new GestureDetector(new GuideViewTouch());  
		//获取屏幕参数信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		flaggingWidth = dm.widthPixels / 6;  //计算手指滑动屏幕的距离
		
		// one_view, two_view and three_view are filled in newContentView and must be set by now,
		// or the pager receives null pages.
		views.add(one_view);
		views.add(two_view);
		views.add(three_view);
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// Every dot is reset to normal, then only the selected page's dot is checked. Any
				// position other than 0 or 1 checks the third dot.
				one_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_normal));
				two_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_normal));
				three_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_normal));
				if(position == 0){
					one_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_checked));
				}else if(position == 1){
					two_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_checked));
				}else{
					three_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_point_checked));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// The image on the third page; the three_img field is the third indicator dot.
		ImageView page_three_img = (ImageView) three_view.findViewById(R.id.three_img);
		page_three_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SplishActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			//如果当前是最后一个图片且手指是向左滑动时，进入主界面
			if(currentItem == 2 ){  
				// Horizontal travel must exceed vertical travel. Then e1 at x 900 and e2 at x 600
				// gives 300, which is at least 180, so a leftward fling leaves. A rightward fling
				// of -300 passes the outer test but not the inner one and returns false.
				if(Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())){  
					if(e1.getX() - e2.getX() <= -flaggingWidth || e1.getX() - e2.getX() >= flaggingWidth){  //手指滑动距离达到flaggingWidth
						if(e1.getX() - e2.getX() >= flaggingWidth){ //向左滑动
							Intent intent = new Intent(SplishActivity.this,MainActivity.class);
							startActivity(intent);
							finish();
							return true;  
						}  
					}  
				}  
			}  
			return false;  
		}
	};
	
	public class MyViewPagerAdapter extends PagerAdapter{
		
		private ArrayList<View> mListViews;
		
		public MyViewPagerAdapter(ArrayList<View> mListViews) {
			this.mListViews = mListViews;
		}
		
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(position == 0){
				container.removeView(one_view);
			}else if(position == 1){
				container.removeView(two_view) ;
			}else {
				container.removeView(three_view) ;
			}
		}
		
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns null only when position exceeds the list size. Positions 0 and 1 map to the
			// first two pages and any other to the third, each inserted at index 0.
			if(mListViews.size() < position){
				return null ;
			}
			if(position == 0){
				container.addView(one_view,0);
				return one_view ;
			}else if(position == 1){
				container.addView(two_view,0) ;
				return two_view ;
			}else {
				container.addView(three_view,0) ;
				return three_view ;
			}
		}		
		
		@Override
		public int getCount() {
			return mListViews.size();
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, since instantiateItem returns the view itself.
			return (view == object);
		}

	}
	

	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before the children. When it reports a handled fling, the
        // event is still passed on, but as a cancel.
        if(gestureDetector != null){
           if ( gestureDetector.onTouchEvent(event) ){
              //手势已被处理时取消该事件，不再向下传递
              event.setAction(MotionEvent.ACTION_CANCEL);
           }
        }
        return super.dispatchTouchEvent(event);
    }
	/**
	 * 初始化视图
	 */
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_splish, null) ;
		one_view = getLayoutInflater().inflate(R.layout.view_splish_one, null);
		two_view = getLayoutInflater().inflate(R.layout.view_splish_two, null);
		three_view = getLayoutInflater().inflate(R.layout.view_splish_three, null);
		one_img = (ImageView) view.findViewById(R.id.one_img);
		two_img = (ImageView) view.findViewById(R.id.two_img);
		three_img = (ImageView) view.findViewById(R.id.three_img);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		return view;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told of resume here and of pause in onPause, which keeps the two calls paired.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This only asks the VM to collect garbage; it does not force collection.
		System.gc();
	}
	
}
