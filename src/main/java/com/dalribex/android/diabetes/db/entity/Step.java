/*
 * ORMLite entity for the step table: each row holds a date string and a step count.
 */
package com.dalribex.android.diabetes.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Steps counted on one day.
 */
@DatabaseTable(tableName = "step")
public class Step {

	/**
	 * ORMLite fills this in when the row is inserted, so it is null on a new object.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * The day, unpadded "yyyy-M-d", e.g. "2024-3-7".
	 */
	@DatabaseField(columnName = "createTime")
	private String createTime;

	@DatabaseField(columnName = "stepCount")
	private int stepCount;

	/**
	 * ORMLite builds rows from query results through this no-argument constructor.
	 */
	public Step() {
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}
}
