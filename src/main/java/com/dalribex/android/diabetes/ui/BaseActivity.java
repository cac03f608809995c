/*
 * Abstract base for the app's screens: onCreate builds a shared layout with a title bar, a content
 * frame filled by the subclass's newContentView, and a loading view laid over that content and
 * driven by a LoadAndRetryController. Title-bar button clicks are turned into synthetic menu items
 * and routed through onOptionsItemSelected. Static lists record live activities so groups of them
 * can be finished together, or the whole process killed. mActivity points at the most recently
 * created or resumed instance. Observers for login state, activity results and resume are created
 * in init, before the view is built.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.anim.ViewAnimDecorator;
import com.dalribex.android.diabetes.app.AppObserver;
import com.dalribex.android.diabetes.app.IActivityAppObserver;
import com.dalribex.android.diabetes.app.IActivityObserver;
import com.dalribex.android.diabetes.app.IAppContextObservable;
import com.dalribex.android.diabetes.app.ITitleBar;
import com.dalribex.android.diabetes.app.Observer;
import com.dalribex.android.diabetes.app.SimpleMenuItem;
import com.dalribex.android.diabetes.app.net.ILoadAndRetryController;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.app.net.INetViewBuilder;
import com.dalribex.android.diabetes.app.net.LoadAndRetryController;
import com.dalribex.android.diabetes.db.DataHelper;
import com.dalribex.android.diabetes.image.utils.ImageMemoryCache;
import com.dalribex.android.diabetes.threadpool.AbsThreadPool;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.DrugUtilData;
import com.dalribex.android.diabetes.utils.MeasureTimeWheelData;
import com.dalribex.android.diabetes.utils.YearWheelData;
import com.dalribex.android.diabetes.utils.ZiXunMeasureTimeWheelData;

import java.util.LinkedList;

/**
 * 框架所有activity的基类，包含了显示header的views, title bar的views
 *
 */
public abstract class BaseActivity extends Activity implements ITitleBar, Observer, ILoadAndRetryController,
		IAppContextObservable {

	/**
	 * Created in resetView, so the net and loading methods that delegate to it throw
	 * NullPointerException if they run before onCreate has built the view.
	 */
	private LoadAndRetryController mLoadAndRetryController;

	/**
	 * Static, so one list is shared by every screen in the process; each BaseActivity adds itself
	 * in onCreate and removes itself in onDestroy.
	 */
	public static LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();
	/**
	 * Filled only by startAddActivity, which records the calling activity rather than the one it
	 * starts; emptied by clearAddActivitys.
	 */
	public static LinkedList<Activity> sActivitys = new LinkedList<Activity>();
	/**
	 * Filled by startAddLoginActivity with the calling activity; emptied by clearLoginActivitys,
	 * which exitApp also calls.
	 */
	public static LinkedList<Activity> sLoginActivitys = new LinkedList<Activity>();

	/** title center content lay */
	private ViewGroup mTitleCenterLay;

	/** title center content lay title, only can be a TextView type */
	private TextView mTitleTV;

	/** left button icon */
	private ImageView mLeftIv;

	/** right button icon */
	private ImageView mRightIv;

	/**
	 * Holds the subclass body first and the loading view second, so the loading view is drawn on
	 * top of the content.
	 */
	private FrameLayout contentFrameLayout;

	/**
	 * Inflated without a parent and then added to contentFrameLayout; onShowLoadingView and
	 * onHideLoadAndRetryView show and hide it.
	 */
	private View loadingView;

	/**
	 * The header_lay view of the common layout; dissHeaderView and showHeaderView toggle it
	 * between GONE and VISIBLE.
	 */
	private View headerView;

	/**
	 * Inflated from R.layout.header separately from the window layout and returned by
	 * getHeader_bar.
	 */
	private LinearLayout header_bar;

	/**
	 * Clickable container around mLeftIv; a click on it becomes a MENU_ITEM_ID_LEFT_BUTTON item
	 * passed to onOptionsItemSelected.
	 */
	private ViewGroup mLeftBut;

	private ViewGroup mRightBut;

	/**
	 * Progress view inside loadingView, looked up in resetView.
	 */
	private View mProgress;

	/** app observer */
	private AppObserver appObserver;

	/** activity observers */
	private IActivityAppObserver iActivityappObserver;

	/** current activity */
	public static BaseActivity mActivity;

	/** wait dialog */
	private Dialog waittingDialog;

	/**
	 * Filled lazily by getHelper on its first call.
	 */
	private DataHelper databaseHelper = null;

	
	public static YearWheelData yearWheelData;
	public static MeasureTimeWheelData measureTimeWheelData;
	public static ZiXunMeasureTimeWheelData ziXunMeasureTimeWheelData;
	public static DrugUtilData drugUtilData;
	
	/**
	 * Static date state shared across screens; the fields start at 0 and the code here does not
	 * change them.
	 */
	public static int selectYear = 0;
	public static int selectMonth = 0;
	public static int selectDay = 0;
	
	

	/**
	 * The order matters: init creates the observers the later steps use, and setFullScreen must
	 * run before resetView calls setContentView. When DataUtil reports an update, the screen shows
	 * a toast and finishes, but it has already been registered, so it leaves sAllActivitys only in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setFullScreen();
		resetView(savedInstanceState);
		sAllActivitys.add(BaseActivity.this);
		mActivity = this;
		
		if (DataUtil.getInstance().isUpdate()) {
			Toast.makeText(this, getString(R.string.dialog_update_content_value), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * return the header bar
	 * @return
	 */
	public LinearLayout getHeader_bar() {
		return header_bar;
	}

	/**
	 * Registers this activity with appObserver and then, through initBoardcastReceiver, dispatches
	 * a login-state change through it straight away.
	 */
	protected void init() {
		this.appObserver = new AppObserver();
		this.appObserver.registerObserver(this);
		this.iActivityappObserver = new IActivityAppObserver();
		this.initBoardcastReceiver();
	}

	/**
	 * dispatches the login state change, can be overridden
	 */
	public void initBoardcastReceiver() {
		dispatchLoginStateChange();

	}

	/*
	 * register an activity observer(non-Javadoc)
	 * @see com.dalribex.android.diabetes.app.IAppContextObservable#registerContextObservable(com.dalribex.android.diabetes.app.IActivityObserver)
	 */
	@Override
	public void registerContextObservable(IActivityObserver observer) {
		this.iActivityappObserver.registerObserver(observer);
	}

	/*
	 * unregister an activity observer(non-Javadoc)
	 * @see com.dalribex.android.diabetes.app.IAppContextObservable#unregisterContextObservable(com.dalribex.android.diabetes.app.IActivityObserver)
	 */
	@Override
	public void unregisterContextObservable(IActivityObserver observer) {
		this.iActivityappObserver.unregisterObserver(observer);
	}

	/**
	 * start an activity for result
	 * @param intent
	 * @param requestCode
	 */
	public void setAcitvityResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * obtain post message after misson is finished
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called; the result goes only to the observers registered
		// through registerContextObservable.
		dispatchActivityResult(requestCode, resultCode, data);
	}

	/**
	 * to call the activity of onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		return this.iActivityappObserver.dispatchonActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logged in / out differentcallback method, both can be used
	 */
	public void dispatchLoginStateChange() {
		this.appObserver.dispatchLoginStateChange();
	}

	/**
	 * hide the window title
	 */
	protected void setFullScreen() {
		// requestWindowFeature works only before content is set, which is why onCreate calls this
		// before resetView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * set TitleBackBtnEnabled
	 * @return
	 */
	protected boolean isTitleBackBtnEnabled() {
		return true;
	}

	/**
	 * set the content view
	 */
	@Override
	public void setTitleView(View contentView) {
		// A null view, or one that already has a parent, is ignored and the current title content
		// is kept.
		if (contentView != null) {
			if (contentView.getParent() == null) {
				this.mTitleCenterLay.removeAllViews();
				this.mTitleCenterLay.addView(contentView);
			}
		}
	}

	/**
	 * set title string value
	 */
	@Override
	public void setTitleContent(String titleStr) {
		// A null or empty string leaves the previous title text in place.
		if (!TextUtils.isEmpty(titleStr)) {
			this.mTitleTV.setText(titleStr);
		}
	}

	/**
	 * set left button view
	 */
	public void setLeftView(View leftBut) {
		// As with the title view, a null view or one that already has a parent leaves the left
		// slot unchanged.
		if (leftBut != null) {
			if (leftBut.getParent() == null) {
				this.mLeftBut.removeAllViews();
				this.mLeftBut.addView(leftBut);
			}
		}
	}

	/**
	 * set button src
	 */
	@Override
	public void setLeftButton(String tip, int src) {
		// A src of 0 or below clears the icon; for example resetTitleBar passes 0 to empty it.
		if (src > 0) {
			this.mLeftIv.setImageResource(src);
		} else {
			this.mLeftIv.setImageBitmap(null);
		}
	}

	/**
	 * set right button view
	 */
	public void setRightView(View rightButView) {
		// A null view, or one that already has a parent, leaves the right slot unchanged.
		if (rightButView != null) {
			if (rightButView.getParent() == null) {
				this.mRightBut.removeAllViews();
				this.mRightBut.addView(rightButView);
			}
		}
	}

	/**
	 * set button src
	 */
	@Override
	public void setRightButton(String tip, int src) {
		if (src > 0) {
			this.mRightIv.setImageResource(src);
		} else {
			this.mRightIv.setImageBitmap(null);
		}
	}

	/**
	 * set left button
	 */
	@Override
	public void setLeftButtonEnabled(boolean flag) {
		// INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
		if (flag) {
			this.mLeftBut.setVisibility(View.VISIBLE);
		} else {
			this.mLeftBut.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * set right button
	 */
	@Override
	public void setRightButtonEnabled(boolean flag) {
		if (flag) {
			this.mRightBut.setVisibility(View.VISIBLE);
		} else {
			this.mRightBut.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * reset tittle bar
	 */
	@Override
	public void resetTitleBar() {
		// Restores the default bar: the text title goes back in the centre, the right button is
		// hidden and emptied, and the left button either shows the back icon or is hidden. The tag
		// on mLeftIv records that the back icon is showing; onOptionsItemSelected checks that tag
		// before treating a left click as a back press.
		this.mTitleCenterLay.removeAllViews();
		this.mTitleCenterLay.addView(mTitleTV);
		setRightButtonEnabled(false);
		setRightButton("", 0);
		if (isTitleBackBtnEnabled()) {
			setLeftButtonEnabled(true);
			setLeftButton(null, R.drawable.btn_back_bg);
			this.mLeftIv.setTag(Integer.valueOf(R.drawable.btn_back_bg));
		} else {
			setLeftButton("", 0);
			setLeftButtonEnabled(false);
			this.mLeftIv.setTag(null);
		}
	}

	public TextView getmTitleTV() {
		return mTitleTV;
	}

	/**
	 * Return true to have a back click call leftBackClick instead of finishing the activity.
	 */
	protected boolean onClickBackBtn() {
		return false;

	};

	/**
	 * dispacher return button click
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Acts only when the superclass did not handle the item. A left click with the back-icon
		// tag finishes the activity unless onClickBackBtn returns true, in which case
		// leftBackClick runs. Right-button items get no default action here. The method returns
		// false in every case.
		if (!super.onOptionsItemSelected(item)) {
			if (ITitleBar.MENU_ITEM_ID_LEFT_BUTTON == item.getItemId()) { // 返回按钮
				if (Integer.valueOf(R.drawable.btn_back_bg).equals(this.mLeftIv.getTag())) {
					if (!onClickBackBtn()) {
						finish();
					} else {
						leftBackClick();
					}
				}
			}
		}
		return false;
	}

	protected void leftBackClick() {

	};

	/**
	 * 返回该Activity的标题内容
	 * 
	 * @return 该view的标题
	 */
	protected String getContentTitle() {
		return null;
	}

	protected void dissHeaderView() {
		this.headerView.setVisibility(View.GONE);
	}

	protected void showHeaderView() {
		this.headerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Supplies the screen body; it may return null, which leaves only the loading view in the
	 * frame.
	 */
	protected abstract View newContentView(Bundle savedInstanceState);

	/**
	 * detach all view from the layout and re-attach to it
	 * @param savedInstanceState
	 */
	protected void resetView(Bundle savedInstanceState) {
		// setContentView has to come first so the findViewById calls below can find their views.
		// The content is added before loadingView so the loading overlay sits on top of it.
		setContentView(R.layout.common_activity_layout);
		this.contentFrameLayout = (FrameLayout) findViewById(R.id.activity_content_lay);
		View contentView = newContentView(savedInstanceState);
		if (contentView != null) {
			contentFrameLayout.addView(contentView);
		}
		loadingView = LayoutInflater.from(this).inflate(R.layout.load_and_retry_lay, null);
		headerView = findViewById(R.id.header_lay);
		header_bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header, null).findViewById(R.id.header_bar);
		this.mProgress = loadingView.findViewById(R.id.load_and_retry_loading_v);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentFrameLayout.addView(loadingView, layoutParams);
		this.mTitleCenterLay = (ViewGroup) findViewById(R.id.body_title_center_lay);
		this.mLeftBut = (ViewGroup) findViewById(R.id.body_title_left_but);
		this.mLeftIv = (ImageView) findViewById(R.id.body_title_left_iv);
		this.mRightBut = (ViewGroup) findViewById(R.id.body_title_right_but);
		this.mRightIv = (ImageView) findViewById(R.id.body_title_right_iv);
		this.mTitleTV = (TextView) findViewById(R.id.body_title);
		mLeftBut.setOnClickListener(new View.OnClickListener() {

			// Created on the first click and reused for every later click.
			MenuItem item;

			@Override
			public void onClick(View v) {
				if (null == this.item) {
					this.item = new SimpleMenuItem(ITitleBar.MENU_ITEM_ID_LEFT_BUTTON);
				}
				onOptionsItemSelected(this.item);
			}
		});
		mRightBut.setOnClickListener(new View.OnClickListener() {

			MenuItem item;

			@Override
			public void onClick(View v) {
				if (null == this.item) {
					this.item = new SimpleMenuItem(ITitleBar.MENU_ITEM_ID_RIGHT_BUTTON);
				}
				onOptionsItemSelected(this.item);
			}
		});
		// A title from getContentTitle replaces the layout's text only when it is non-empty.
		final String titleStr = getContentTitle();
		if (!TextUtils.isEmpty(titleStr)) {
			this.mTitleTV.setText(titleStr);
		}
		// The controller calls back through this builder into the overridable methods below, so a
		// subclass changes the loading and error display by overriding onShowLoadingView,
		// onHideLoadAndRetryView or onDispatchErrorNetWorkView.
		this.mLoadAndRetryController = new LoadAndRetryController(this, new INetViewBuilder() {

			@Override
			public void onShowLoadingView() {
				BaseActivity.this.onShowLoadingView();
			}

			@Override
			public void onHideLoadAndRetryView(int lastLoadViewType) {
				BaseActivity.this.onHideLoadAndRetryView(lastLoadViewType);

			}

			@Override
			public void onErrorNetWorkView() {
				BaseActivity.this.onDispatchErrorNetWorkView();

			}
		});
		// Runs last because it needs every title view found above.
		resetTitleBar();
	}

	protected void onHideLoadAndRetryView(int lastLoadViewType) {
		ViewAnimDecorator.hideView(loadingView);
	}

	protected void onShowLoadingView() {
		ViewAnimDecorator.showView(loadingView, false);
	}

	@Override
	public boolean tryStartNetTack(INetAsyncTask tack) {
		return mLoadAndRetryController.tryStartNetTack(tack);
	}

	@Override
	public void dispatchNetworkChange(boolean isNetWorkOff) {
		mLoadAndRetryController.dispatchNetworkChange(isNetWorkOff);
	}

	@Override
	public void showLoadingView() {
		mLoadAndRetryController.showLoadingView();
	}

	@Override
	public void hideLoadAndRetryView() {
		mLoadAndRetryController.hideLoadAndRetryView();

	}

	public void onDispatchErrorNetWorkView() {
		dispatchErrorNetWorkView();
	}

	@Override
	public void dispatchErrorNetWorkView() {
		Toast.makeText(this, getResources().getString(R.string.conection_unavailable), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result of super is not used; this method returns false for every key.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backKeyCallBack();
			break;

		case KeyEvent.KEYCODE_MENU:
			menuKeyCallBack();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * The default back-key action is to finish; override it to change what the back key does.
	 */
	protected void backKeyCallBack() {
		finish();

	}

	protected void menuKeyCallBack() {

	};

	/**
	 * clear all activitys
	 */
	public void clearAllActivitys() {
		// If an exception is thrown, only the current activity is finished, and the list is
		// cleared either way.
		try {
			for (Activity activity : sAllActivitys) {
				if (activity != null) {
					if (activity.getClass().getName() != null) {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		sAllActivitys.clear(); // 清空所有保存的activity
	}

	/**
	 * 用于存放登陆后所需登陆权限的activity
	 * 
	 * @param acitivity
	 * @param intent
	 */
	public void startAddLoginActivity(BaseActivity acitivity, Intent intent) {
		// Records the caller, not the activity the intent starts.
		acitivity.startActivity(intent);
		sLoginActivitys.add(acitivity);
	}

	/**
	 * clear all loging activitys
	 */
	public void clearLoginActivitys() {
		try {
			for (Activity activity : sLoginActivitys) {
				if (activity != null) {
					if (activity.getClass().getName() != null) {
						// MainActivity instances are not finished here, unlike in
						// clearAllActivitys.
						if (!(activity instanceof MainActivity) && !activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		sLoginActivitys.clear(); // 清空所有保存的activity
	}

	/**
	 * 用于存放所需权限的activity，这里用到登陆后有权限的页面，可视具体情况去使用，只坐定义使用
	 * 
	 * @param acitivity
	 * @param intent
	 */
	public void startAddActivity(BaseActivity acitivity, Intent intent) {
		acitivity.startActivity(intent);
		sActivitys.add(acitivity);
	}

	/**
	 * clear all added activities
	 */
	public void clearAddActivitys() {
		try {
			for (Activity activity : sActivitys) {
				if (activity != null) {
					if (activity.getClass().getName() != null) {
						if (!(activity instanceof MainActivity) && !activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		sActivitys.clear(); // 清空所有保存的activity
	}

	/**
	 * exit application
	 */
	public void exitApp() {
		// Finishes this screen and every tracked one, clears the lists, and releases the image
		// cache and thread pools before killing the process.
		finish();
		for (Activity activity : sAllActivitys) {
			if (activity != null) {
				if (activity.getClass().getName() != null) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			}
		}
		sAllActivitys.clear();
		clearLoginActivitys();
		ImageMemoryCache.getInstance().clear();
		AbsThreadPool.releaseAllPools();

		// kill the process
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting mActivity on resume keeps it pointing at the screen in the foreground before
		// the resume observers are notified.
		mActivity = BaseActivity.this;
		dispatchOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void dispatchOnResume() {
		this.iActivityappObserver.dispatchonResume();
	}

	/**
	 * release memory
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Releases both observers and removes this screen from sAllActivitys, matching what init
		// and onCreate set up.
		this.appObserver.release();
		this.iActivityappObserver.release();
		sAllActivitys.remove(this);
	}

	/**
	 * close virtual keyboard
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first touch-down hides the keyboard, and it reads focus from mActivity rather
		// than from this instance.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {//如果是第一次触碰屏幕,则隐藏软件盘  
			if (mActivity.getCurrentFocus()!=null&&mActivity.getCurrentFocus().getWindowToken() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							mActivity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软件盘
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * close input method if input Method is opened
	 */
	public void hideKeyBoard() {
		// Works on mActivity's focus and input service, so it acts on the last created or resumed
		// screen.
		if (mActivity.getCurrentFocus()!=null) {
				((InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * show wait dialog
	 */
	public void showWaittingDialog() {
		// While one is showing, it serves the new request too, so dissWaittingDialog always
		// dismisses the dialog that shows.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			return;
		}
		// commonAnimDialog may return null, and in that case no dialog is shown.
		waittingDialog = CommonUtil.commonAnimDialog(BaseActivity.this);
		if (waittingDialog != null) {
			if (!waittingDialog.isShowing()) {
				waittingDialog.show();
			}
		}
	}

	/**
	 * cancel wait dialog
	 */
	public void dissWaittingDialog() {
		// Does nothing if no dialog was ever created or the dialog is already hidden.
		if (waittingDialog != null) {
			if (waittingDialog.isShowing()) {
				waittingDialog.dismiss();
			}
		}
	}

	/**
	 * get a database connection
	 * @return
	 */
	protected DataHelper getHelper() {
		// The helper is fetched from OpenHelperManager once for each activity and then reused.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return databaseHelper;
	}
	
	

}
