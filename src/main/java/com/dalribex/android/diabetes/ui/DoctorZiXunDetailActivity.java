/*
 * Shows the profile of one doctor passed in the intent extras under "doctor_zixun_data", including
 * a head image loaded through ImageLoader. The confirm button stores the doctor's name and id in
 * the DataUtil singleton, where DoctorZiXunActivity reads them: the name is shown on resume and
 * the id is required before an order is sent. It then finishes this screen and calls
 * clearAddActivitys.
 */
package com.dalribex.android.diabetes.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

public class DoctorZiXunDetailActivity extends BaseActivity {

	private ImageView img;
	private TextView name_tv;
	private TextView hospital_tv;
	private TextView pro_tv;
	private TextView price_tv;
	private TextView intro_tv;
	private Button btn;
	private View view;
	private ImageLoader imageLoader;
	private SelectDoctorData selectDoctorData;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_doctor_zixun_detail, null);
		img = (ImageView) view.findViewById(R.id.img);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
		pro_tv = (TextView) view.findViewById(R.id.pro_tv);
		price_tv = (TextView) view.findViewById(R.id.price_tv);
		intro_tv = (TextView) view.findViewById(R.id.intro_tv);
		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// selectDoctorData is only set when the intent carried extras.
				DataUtil.getInstance().setZiXunDoctor(selectDoctorData.name);
				DataUtil.getInstance().setZiXunDoctorId(selectDoctorData.id);
				finish();
				clearAddActivitys();
			}
		});
		return view;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is created before the extras are read, because the head image is requested
		// straight away.
		imageLoader = new ImageLoader(mActivity);
		Bundle bundle = getIntent().getExtras();
		// Without extras the views keep their layout defaults and selectDoctorData stays null.
		if (bundle != null) {
			selectDoctorData = (SelectDoctorData) bundle.get("doctor_zixun_data");
			// The image request is made only for a non-empty headimg, which is passed as both of
			// the first two arguments.
			if (!Utils.isEmpty(selectDoctorData.headimg)) {
				imageLoader.setImageViewBitmap(selectDoctorData.headimg, selectDoctorData.headimg, img,0,true);
			}
				name_tv.setText(selectDoctorData.name);
				// Hospital and department are joined with no separator between them.
				hospital_tv.setText(selectDoctorData.hospital + selectDoctorData.depart);
				pro_tv.setText(selectDoctorData.pro);
				price_tv.setText(selectDoctorData.price);
				// Turns "<br/>" markup into newlines, so the introduction shows line breaks in a
				// plain TextView.
				intro_tv.setText(selectDoctorData.intro.replaceAll("<br/>", "\n"));
			
		}
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.doctor_zixun_view_select_doctor_title_value);
	}

}
