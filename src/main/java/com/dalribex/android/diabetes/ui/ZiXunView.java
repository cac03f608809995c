/*
 * Panel for the consulting tab: a WebView showing a remote page, plus an auto-scrolling banner
 * gallery with a dot indicator. The constructor only builds views and listeners. onCreate creates
 * the main-thread handler and starts a 3-second timer before requesting the network task, and
 * start() fetches the banners. A successful fetch fills readGallyList, sets the dot count and sets
 * mSubjectActivityTotalNum, which tells the timer runnable whether to advance, wait or stop.
 * onDestroy cancels the timer before releasing the gallery.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.model.ConsultAdData;
import com.dalribex.android.diabetes.http.model.ConsultAdRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.ConsultGallyAdapter;
import com.dalribex.android.diabetes.widget.DotProgressBar;
import com.dalribex.android.diabetes.widget.ReaderGallery;

import java.util.ArrayList;

public class ZiXunView extends BasePanelView implements INetAsyncTask {

	private BaseActivity mActivity;
	private WebView webView;
	private Button btn;
	/**
	 * Tracks the shown banner; the timer increments it and onItemSelected overwrites it with the
	 * gallery's real position.
	 */
	private int readerGalleryIndex; // 第几个滚动活动
	private LinearLayout head_right_ll;
	private ReaderGallery readerGallery;
	private DotProgressBar dotProgressBar;
	private RelativeLayout subject_activity_fl;
	private Handler mHandler;
	/**
	 * Stays at -1 until a successful load. While it is -1 the timer runnable only reschedules
	 * itself; at 0 it does nothing and does not reschedule itself.
	 */
	private int mSubjectActivityTotalNum = -1;
	private ConsultGallyAdapter readGallyAdapter;
	private ArrayList<ConsultAdData> readGallyList = new ArrayList<ConsultAdData>();
	private boolean isStop;

	public ZiXunView(BaseActivity context) {
		super(context);
		this.mActivity = context;
		LayoutInflater.from(context).inflate(R.layout.view_zixun, this, true);
		btn = (Button) findViewById(R.id.btn);
		webView = (WebView) findViewById(R.id.webView);
		head_right_ll = (LinearLayout) findViewById(R.id.head_right_ll);
		readerGallery = (ReaderGallery) findViewById(R.id.subject_activity_rg);
		dotProgressBar = (DotProgressBar) findViewById(R.id.subject_activity_num_tv);
		subject_activity_fl = (RelativeLayout) findViewById(R.id.subject_activity_fl);
		// The adapter holds this list object itself, so start() fills it in place and then calls
		// notifyDataSetChanged.
		readGallyAdapter = new ConsultGallyAdapter(mActivity, readGallyList);
		readerGallery.setAdapter(readGallyAdapter);
		webView.loadUrl(BaseHttpUrl.doctorZiXunH5Url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Returning true after loading the URL here keeps clicked links inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DoctorZiXunActivity.class);
				mActivity.startActivity(intent);
			}
		});

		readerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
				readerGalleryIndex = position;
				// Keeps the dot indicator on the same banner as the gallery.
				if (dotProgressBar != null) {
					dotProgressBar.setCurIndex(readerGalleryIndex);
				}
			}
		});
		readerGallery.setOnReStartListener(new ReaderGallery.OnReStartListener() {
			@Override
			public void reStart() {
				// Removing first leaves at most one pending tick, so the 3-second wait restarts
				// from the gallery's restart; mHandler exists only after onCreate.
				mHandler.removeCallbacks(mGalleryChangeRunnable);
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			}

		});
		head_right_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ProtocolActivity.class);
				intent.putExtra("Url", BaseHttpUrl.doctorZiXunDetailH5Url);
				intent.putExtra("title", mActivity.getString(R.string.doctor_zixun_view_detail_value));
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate() {
		// The timer is posted before the fetch, so it runs with the total at -1 and only waits
		// until banners arrive.
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.removeCallbacks(mGalleryChangeRunnable);
		mHandler.postDelayed(mGalleryChangeRunnable, 3000);
		tryStartNetTack(this);
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer first stops any tick from calling moveNext on a gallery that is
		// being released.
		mHandler.removeCallbacks(mGalleryChangeRunnable);
		readerGallery.releaseRes();
		readGallyList.clear();
		System.gc();
		removeAllViews();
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
		showLoadingView();
		MainPresenter.outConsultShufflingImgPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... objs) {
				hideLoadAndRetryView();
				if (objs[0] instanceof ConsultAdRes) {
					ConsultAdRes res = (ConsultAdRes) objs[0];
					if (res.status) {
						// New banners are appended to whatever the list already holds.
						if (res.data != null)
							if (res.data.size() > 0)
								readGallyList.addAll(res.data);
						// With no banners both the container and the gallery are hidden.
						if (readGallyList.size() == 0) {
							subject_activity_fl.setVisibility(View.GONE);
							readerGallery.setVisibility(View.GONE);
						} else {
							subject_activity_fl.setVisibility(View.VISIBLE);
							readerGallery.setVisibility(View.VISIBLE);
						}
						readGallyAdapter.notifyDataSetChanged();
						dotProgressBar.setDotNum(readGallyList.size());
						// A total of 0 here ends the timer loop; any positive total lets it start
						// advancing.
						mSubjectActivityTotalNum = readGallyList.size();
					}
				}
			}

			@Override
			public void onFailUI(Object... objs) {

			}

			@Override
			public boolean onPreRun() {
				return false;
			}
		});
	}

	// Advances the banner gallery every 3 seconds unless the user is touching it
	private Runnable mGalleryChangeRunnable = new Runnable() {

		@Override
		public void run() {
			if (mSubjectActivityTotalNum > 0) {
				if (!readerGallery.isTouchNow()) {
					readerGalleryIndex++;
					// With 4 banners the index goes 3, then 4, which wraps to 0.
					if (readerGalleryIndex >= mSubjectActivityTotalNum) {
						readerGalleryIndex = 0;
					}
					// moveNext is called whatever the index is; the index is only kept for the
					// indicator.
					readerGallery.moveNext();
				} else {
					// A touch skips one advance and clears the flag, so scrolling resumes on the
					// next tick if the user lets go.
					readerGallery.setTouchNow(false);
				}
				// Reposting only happens while there are items or the banners have not come yet,
				// so the loop ends once the total is 0.
				mHandler.removeCallbacks(mGalleryChangeRunnable);
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			} else if (mSubjectActivityTotalNum < 0) {
				// Banners have not loaded yet, so this only waits another 3 seconds.
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			}
		}
	};
}
