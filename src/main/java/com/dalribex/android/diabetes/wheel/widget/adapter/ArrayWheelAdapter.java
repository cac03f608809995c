package com.dalribex.android.diabetes.wheel.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items of a wheel. Each item is a TextView, made once and kept, so a text colour set on it shows
 * on the wheel. The row at currentIndex starts in the selected colour.
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private T[] items;
	private ArrayList<View> listView;
	/** Row shown in the selected colour when the rows are made. */
	public int currentIndex;
	public String currentStr;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index) {
		return getListView().get(index);
	}

	public ArrayList<View> getYearListView() {
		return getListView();
	}

	public ArrayList<View> getMonthListView() {
		return getListView();
	}

	public ArrayList<View> getDayListView() {
		return getListView();
	}

	private ArrayList<View> getListView() {
		if (listView == null) {
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			listView = new ArrayList<View>();
			for (int i = 0; i < items.length; i++) {
				TextView textView = new TextView(context);
				textView.setText(items[i].toString());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, padding, 0, padding);
				textView.setTextColor(i == currentIndex ? 0xFF3ABFEE : 0xFF585858);
				listView.add(textView);
			}
		}
		return listView;
	}
}
