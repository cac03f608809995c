/*
 * Shows today's step count from the local Step table next to a sport summary fetched from the
 * server, and lets the user add a sport record. onCreate fixes the date key and reads the step row
 * once. It also registers a receiver whose broadcasts make mHandler re-read that row. The activity
 * hands itself to tryStartNetTack as the INetAsyncTask whose start() shows the loading view and
 * calls loadData for the summary. Adding a record goes through two dialogs that set strong and
 * type before showTimeDialog, and setResultClick sends those two with timeStr and the session
 * token.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.db.entity.Step;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.SportRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.sql.SQLException;
import java.util.Calendar;

public class SportActivity extends BaseRecordUnitActivity implements INetAsyncTask {
	private TextView stepTv,resultTv,oneTv,twoTv,threeTv,resultOneTv;
	private Button btn,btn_detail;
	private View view;
	private View headView;
	private TextView right_tv;
	/**
	 * Taken once in onCreate and joined without zero padding into the createTime key, so month 3,
	 * day 5 gives a key ending in "3-5"; the key does not move on while the activity lives.
	 */
	private int year,  day,month;// 现在日期
	private Calendar cal;
	private BroadcastReceiver mBroadcastReceiver = null;
	/**
	 * Never assigned in this class, so it stays false and isStop() below returns true.
	 */
	private boolean isStop;
	/**
	 * Set in onCreate from the application's helper; it stays null if that lookup throws, and
	 * mHandler then does nothing.
	 */
	private Dao<Step, Integer> stepDao = null;
	/**
	 * strong and type hold the choices from the two add-record dialogs and are sent by
	 * setResultClick.
	 */
	private String strong;
	private String type;
	
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, and
	 * overriding dispatchMessage makes every message re-read the step row, whatever its what
	 * value.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (stepDao != null) {
				try {
					// Only the first row matching the date key is shown; with no match the text
					// view keeps its previous value.
					Step step= stepDao.queryForFirst(stepDao.queryBuilder().where().eq("createTime", year+"-"+month+"-"+day).prepare());
					if (step!=null) {
						stepTv.setText(step.getStepCount()+"");
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sport, null);
		// The header holds right_tv, which onCreate hands to setRightView.
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		stepTv= (TextView) view.findViewById(R.id.stepTv);
		resultTv= (TextView) view.findViewById(R.id.resultTv);
		oneTv= (TextView) view.findViewById(R.id.oneTv);
		twoTv= (TextView) view.findViewById(R.id.twoTv);
		threeTv= (TextView) view.findViewById(R.id.threeTv);
		resultOneTv= (TextView) view.findViewById(R.id.resultOneTv);
		btn=  (Button) view.findViewById(R.id.btn);
		btn_detail=  (Button) view.findViewById(R.id.btn_detail);
		
		right_tv=(TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		// The three clickable views share the listener ol, which branches on the view id.
		right_tv.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		btn_detail.setOnClickListener(ol);
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonEnabled(true);
		setRightView(headView);
		tryStartNetTack(this);
		cal= Calendar.getInstance();
		year= cal.get(Calendar.YEAR);     
		day= cal.get(Calendar.DATE);    
		// Calendar.MONTH is zero-based, so +1 makes it match the stored key.
		month= cal.get(Calendar.MONTH)+1;
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					
					// The broadcast's contents are not read; it only wakes mHandler to query the
					// database again.
					mHandler.sendEmptyMessage(0);
					
				};

			};
			// The null check keeps the receiver from being registered twice; onDestroy unregisters
			// it.
			registerReceiver(mBroadcastReceiver, new IntentFilter("sport_step_receive"));
		}
		if (stepDao == null) {
			try {
				stepDao = BaseApplictaion.getInstance().getHelper().getStepDao();
				
				// Reads the row directly once, so the count shows before any broadcast arrives.
				Step step= stepDao.queryForFirst(stepDao.queryBuilder().where().eq("createTime", year+"-"+month+"-"+day).prepare());
				if (step!=null) {
					stepTv.setText(step.getStepCount()+"");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		// The advice line comes from the text just set: 0 hides it, 1 to 8999 shows the second
		// message and 9000 or more the first, so 4500 gives the second. It is judged only here;
		// the handler updates just the count.
		if (!Utils.isEmpty(stepTv.getText().toString().trim())) {
			int step_value= Integer.parseInt(stepTv.getText().toString().trim());
			if (step_value==0) {
				resultTv.setVisibility(View.INVISIBLE);
			}else if (step_value>0&&step_value<9000) {
				resultTv.setVisibility(View.VISIBLE);
				resultTv.setText(getString(R.string.sport_view_result_two_value));
			}else if (step_value>=9000) {
				resultTv.setVisibility(View.VISIBLE);
				resultTv.setText(getString(R.string.sport_view_result_one_value));
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		showNumber=1;
	}
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.right_tv) {
				// An empty choice in the first dialog opens SportStrongActivity instead of the
				// time dialog. A non-empty one is kept as strong, and the time dialog's choice
				// then becomes type before showTimeDialog.
				CommonUtil.commonSportDialog(SportActivity.this, new CommonUtil.ConfirmResultListener() {
					
					@Override
					public void onClick(String parma, int position) {
						if (!Utils.isEmpty(parma)) {
							strong=parma;
							CommonUtil.commonSportTimeDialog(SportActivity.this, new CommonUtil.ConfirmResultListener() {
								
								@Override
								public void onClick(String parma, int position) {
									type=parma;
									showTimeDialog();
								}
							}, null);
						}else{
							Intent intent=new Intent(SportActivity.this, SportStrongActivity.class);
							mActivity.startActivity(intent);
							
						}
					}
				}, null);
			} else if (v.getId() == R.id.btn) {
				Intent intent=new Intent(SportActivity.this, SportTargetActivity.class);
				mActivity.startActivity(intent);
			} else if (v.getId() == R.id.btn_detail) {
				Intent intent=new Intent(SportActivity.this, SportDetailActivity.class);
				mActivity.startActivity(intent);
			} 
		}
	};
	@Override
	public void setResultClick() {
		// The server message is toasted whether or not the add succeeded; only success opens the
		// detail list, and a result of another type just closes the waiting dialog.
		showWaittingDialog();
		MainPresenter.addSportProPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... parma) {
				dissWaittingDialog();
				if (parma[0] instanceof NormalRes) {
					NormalRes normalRes = (NormalRes) parma[0];
					if (normalRes.status) {
						Intent intent=new Intent(SportActivity.this, SportDetailActivity.class);
						startActivity(intent);
					}
					Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailUI(Object... param) {
				
			}
			@Override
			public boolean onPreRun() {
				return false;
			}
			
		}, strong,type,timeStr,SessionManager.getInstance(mActivity).loadToken());
	}
	
	@Override
	public boolean isNeedReStart() {
		return false;
	}
	@Override
	public boolean isStop() {
		// Inverts the field, which is never set here, so this returns true.
		return !isStop;
	}
	@Override
	public void start() {
		showLoadingView();
		loadData();
	}
	
	public void loadData() {
		MainPresenter.getSportPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... parma) {
				hideLoadAndRetryView();
				if (parma[0] instanceof SportRes) {
					SportRes sportRes = (SportRes) parma[0];
					if (sportRes.status) {//成功
						// avgstep, standard and total are shown as returned; standard is then
						// parsed as an int to pick the second advice line.
						oneTv.setText(sportRes.data.avgstep);
						twoTv.setText(sportRes.data.standard);
						threeTv.setText(sportRes.data.total);
						if (!Utils.isEmpty(sportRes.data.standard)) {
							// 0 hides resultOneTv, 1 to 4 shows the second message and 5 or more
							// the first, so "3" gives the second.
							int step_value_store= Integer.parseInt(sportRes.data.standard);
							if (step_value_store==0) {
								resultOneTv.setVisibility(View.INVISIBLE);
							}else if (step_value_store>0&&step_value_store<5) {
								resultOneTv.setVisibility(View.VISIBLE);
								resultOneTv.setText(getString(R.string.sport_view_result_two_value));
							}else if (step_value_store>=5) {
								resultOneTv.setVisibility(View.VISIBLE);
								resultOneTv.setText(getString(R.string.sport_view_result_one_value));
							}
						}
					}else {
						Toast.makeText(mActivity, sportRes.msg, Toast.LENGTH_SHORT).show();
						// After the toast, this code pauses briefly and then opens the login
						// screen through startAddLoginActivity.
						if (sportRes.code.equals("10029")) {
							//10029：用户未登录
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent=new Intent(SportActivity.this, LoginActivity.class);
							startAddLoginActivity(SportActivity.this, intent);
						}
					}
				}
			}
			
			@Override
			public void onFailUI(Object... param) {			
			}
			@Override
			public boolean onPreRun() {
				return false;
			}
			
		}, SessionManager.getInstance(mActivity).loadToken());
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.sport_view_title_value);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null makes any later pass here skip unregisterReceiver.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
