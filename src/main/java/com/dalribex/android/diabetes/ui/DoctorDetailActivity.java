/*
 * Shows one doctor's profile, passed in the intent extras under my_doctor_detail_receiver, above a
 * paged list of that doctor's problems. start fills the header and calls loadData, which requests
 * the current page through UserPresenter.problemListPresenter. Each reply appends to list,
 * advances pageNum and sets isMore, which decides whether the footer stays and whether scrolling
 * to the bottom asks for the next page. isRefersh blocks a second scroll-triggered request while
 * one is pending. A main_problem_receiver broadcast clears the list and starts again from page 1,
 * and the button opens SubmitProblemActivity for this doctor.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.http.model.ProblemData;
import com.dalribex.android.diabetes.http.model.ProblemRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.adapter.DoctorDetailAdapter;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.widget.CustomImageView;

import java.util.ArrayList;

public class DoctorDetailActivity extends BaseActivity implements INetAsyncTask {

	/** 医生圆形头像imageview */
	private CustomImageView img;
	/** 医生名字 */
	private TextView nameTv;
	/** 医生级别 */
	private TextView proTv;
	/** 医生所在医院 科室 */
	private TextView hospitalTv;
	/** 医生简介（收起时） */
	private TextView introTv;
	/** 医生详细简介（展开时） */
	private TextView introDetailTv;
	/** 空的提示 */
	private TextView empty;
	/** 医生简介的展开 和收起箭头 */
	private ImageView detailImg;
	/** 提交问题的按钮 */
	private Button btn;
	/** 列表 */
	private ListView listView;
	/** 内容的界面 */
	private View view;
	/** 底部的界面 */
	private View footView;
	/** 图片管理工具 */
	private ImageLoader imageLoader;
	/** 上推或者是下拉 */
	private boolean isPull;
	/** 当前加载到第几页 */
	private int pageNum = 1;
	/**
	 * Index of the last visible row, updated on every scroll and used to reposition the list when
	 * a load starts.
	 */
	private int mLastItem;
	/**
	 * True while another page may exist; a reply shorter than ten items, or one with a false
	 * status, sets it false.
	 */
	private boolean isMore = true;
	private DoctorDetailAdapter doctorDetailAdapter;
	private ArrayList<ProblemData> list = new ArrayList<ProblemData>();
	/** 提交完成广播 */
	private BroadcastReceiver mBroadcastReceiver = null;
	/**
	 * Set when the scroll trigger starts a load and cleared by a successful or null reply, so
	 * repeated idle scrolls at the bottom do not stack requests.
	 */
	private boolean isRefersh;
	private boolean isStop;
	/** 医生详细数据 */
	private SelectDoctorData selectDoctorData;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays null when no extras arrive; the header is then left unfilled, but loadData and
			// the submit button still read its id.
			selectDoctorData = (SelectDoctorData) bundle.getSerializable("my_doctor_detail_receiver");
		}

		view = getLayoutInflater().inflate(R.layout.activity_doctor_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		img = (CustomImageView) view.findViewById(R.id.img);
		nameTv = (TextView) view.findViewById(R.id.nameTv);
		proTv = (TextView) view.findViewById(R.id.proTv);
		hospitalTv = (TextView) view.findViewById(R.id.hospitalTv);
		introTv = (TextView) view.findViewById(R.id.introTv);
		introDetailTv = (TextView) view.findViewById(R.id.introDetailTv);
		empty = (TextView) view.findViewById(R.id.empty);

		detailImg = (ImageView) view.findViewById(R.id.detailImg);
		btn = (Button) view.findViewById(R.id.btn);
		listView = (ListView) view.findViewById(R.id.listView);

		doctorDetailAdapter = new DoctorDetailAdapter(this, list, selectDoctorData);
		// Added before setAdapter; it is the loading row that later code removes and adds again.
		listView.addFooterView(footView);
		listView.setAdapter(doctorDetailAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so the condition holds once the footer row is
				// visible while the list is idle.
				if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (!isRefersh) {
						isRefersh = true;
						loadData();
						// Scrolls to one row above the last visible row recorded by onScroll; with
						// rows 12 to 19 visible, mLastItem is 19 and the selection becomes row 18.
						listView.setSelection(mLastItem - 1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has ended, the footer is removed here on each scroll as well as in
				// the reply handler.
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}
		});
		// Lets the expanded intro scroll inside its own view.
		introDetailTv.setMovementMethod(new ScrollingMovementMethod());
		detailImg.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		tryStartNetTack(this);
		// The receiver is built and registered once; onDestroy unregisters it and sets it back to
		// null.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Resets paging to its first state: footer removed, list emptied, page 1, then
					// a reload. The reply adds the footer back because the footer count is then
					// zero.
					listView.removeFooterView(footView);
					isMore = true;
					isRefersh = false;
					list.clear();
					doctorDetailAdapter.notifyDataSetChanged();
					pageNum = 1;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("main_problem_receiver"));
		}
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	/**
	 * Fills the header from selectDoctorData when present and shows the loading view that the
	 * reply hides, then requests the current page.
	 */
	@Override
	public void start() {
		showLoadingView();
		if (selectDoctorData != null) {
			imageLoader.setCustomImageViewBitmap(selectDoctorData.headimg, selectDoctorData.headimg, img, R.drawable.view_doctor_img_head_default, true);
			nameTv.setText(selectDoctorData.name);
			proTv.setText(selectDoctorData.pro);
			// 所在医院
			hospitalTv.setText(selectDoctorData.hospital + "  " + selectDoctorData.depart);
			introTv.setText(selectDoctorData.intro);
			introDetailTv.setText(selectDoctorData.intro);
		}
		loadData();
	}

	/**
	 * Requests page pageNum for the doctor's id; pageNum advances only when the reply's status is
	 * true.
	 */
	public void loadData() {
		UserPresenter.problemListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... param) {
				hideLoadAndRetryView();
				// The page number is sent as a string. A null response (no answer) only lets the
				// next scroll ask again.
				if (param[0] instanceof ProblemRes) {
					ProblemRes res = (ProblemRes) param[0];
					if (res != null) {
						// On success more pages are assumed until the size check below; a null
						// data list adds nothing and leaves isMore true.
						if (res.status) {
							isMore = true;
							isRefersh = false;
							if (res.data != null) {
								list.addAll(res.data);
							}
							doctorDetailAdapter.notifyDataSetChanged();
							pageNum++;
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footView);
							}
							// A page shorter than ten items ends paging: seven items set isMore
							// false and drop the footer, while exactly ten keep it, and the next
							// bottom scroll asks for pageNum, now one higher.
							if (res.data != null && res.data.size() < 10) {
								isMore = false;
								listView.removeFooterView(footView);
							}

							// 医生简介的是否展开或者收缩
							if (!Utils.isEmpty(selectDoctorData.intro)) {
								// The arrow is shown when the collapsed view is no wider than the
								// intro's length times Utils.px2dip(mActivity, 26). If that call
								// returns 13 and the intro has 20 characters, the limit is 260, so
								// a 300-wide view hides the arrow and a 250-wide one shows it.
								if (introTv.getWidth() <= ((selectDoctorData.intro.length() * Utils.px2dip(mActivity, 26)))) {
									detailImg.setVisibility(View.VISIBLE);
								} else {
									detailImg.setVisibility(View.INVISIBLE);
								}
							} else {
								detailImg.setVisibility(View.INVISIBLE);
							}
							// Swaps the list for the empty hint when no problems have been loaded
							// at all.
							if ((list != null && list.size() <= 0) || list == null) {
								empty.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								empty.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}
						} else {
							// A false status ends paging. isRefersh stays set, so only the
							// broadcast's reset lets the list load again.
							isMore = false;
							listView.removeFooterView(footView);
						}
					}
				} else {
					isRefersh = false;
				}

			}

			@Override
			public void onFailUI(Object... param) {

			}
		}, pageNum + "", selectDoctorData.id);
	}

	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.detailImg) {
				// Each tap flips between the collapsed intro and the scrollable full one, and
				// swaps the arrow image to match.
				isPull = !isPull;
				if (isPull) {
					introTv.setVisibility(View.GONE);
					introDetailTv.setVisibility(View.VISIBLE);
					detailImg.setImageResource(R.drawable.view_doctor_arrow_pull_up);
				} else {
					introTv.setVisibility(View.VISIBLE);
					introDetailTv.setVisibility(View.GONE);
					detailImg.setImageResource(R.drawable.view_doctor_arrow_pull_down);
				}
			} else if (v.getId() == R.id.btn) {
				Intent intent = new Intent(DoctorDetailActivity.this, SubmitProblemActivity.class);
				// The doctor's id is passed under main_problem_id to the submission screen.
				intent.putExtra("main_problem_id", selectDoctorData.id);
				startActivity(intent);
			}

		}
	};

	@Override
	protected String getContentTitle() {
		return getString(R.string.doctor_view_title_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isMore = true;
		isRefersh = false;
		pageNum = 1;
		// Removes the receiver registered in onCreate; setting it to null keeps a second pass from
		// unregistering it twice.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

}
