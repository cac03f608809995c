/*
 * A lazily built singleton of plain fields that screens read and write directly through getters
 * and setters. There is no validation, conversion or locking on the fields, so the last setter
 * call wins.
 */
package com.dalribex.android.diabetes.utils;

/**
 * The signed-in user's data, held in memory only. It is filled from the login and user info
 * replies and from the profile and doctor screens.
 */
public class DataUtil {

	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static DataUtil instance;

	/**
	 * Every field below is null until its setter runs.
	 */
	private String id;
	private String username;
	private String sex;// 1 = male
	private String birthday;// yyyy-m-d
	private String height;// "" or "0" until the profile is filled in
	private String weight;
	private String issmoke;
	private String diabetestype;
	private String diabetesname;
	private String headimg;// avatar URL
	private String mobile;
	private String doctor;// bound doctor's name
	private String doctorId;
	private String ziXunDoctor;// doctor chosen for a consultation
	private String ziXunDoctorId;
	/**
	 * Set when the server demands an update; every screen opened afterwards closes itself.
	 */
	private boolean update;

	/**
	 * Synchronized, so two threads calling it for the first time at once cannot build two
	 * instances.
	 */
	public static synchronized DataUtil getInstance() {
		if (instance == null) {
			instance = new DataUtil();
		}
		return instance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Stored as given; nothing here checks the yyyy-m-d form.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIssmoke() {
		return issmoke;
	}

	public void setIssmoke(String issmoke) {
		this.issmoke = issmoke;
	}

	public String getDiabetestype() {
		return diabetestype;
	}

	public void setDiabetestype(String diabetestype) {
		this.diabetestype = diabetestype;
	}

	public String getDiabetesname() {
		return diabetesname;
	}

	public void setDiabetesname(String diabetesname) {
		this.diabetesname = diabetesname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getZiXunDoctor() {
		return ziXunDoctor;
	}

	/**
	 * The ziXun pair is independent of doctor and doctorId; setting one pair leaves the other
	 * unchanged.
	 */
	public void setZiXunDoctor(String ziXunDoctor) {
		this.ziXunDoctor = ziXunDoctor;
	}

	public String getZiXunDoctorId() {
		return ziXunDoctorId;
	}

	public void setZiXunDoctorId(String ziXunDoctorId) {
		this.ziXunDoctorId = ziXunDoctorId;
	}

	/**
	 * False until setUpdate(true); nothing here resets it, so it stays set until setUpdate(false).
	 */
	public boolean isUpdate() {
		return update;
	}

	/**
	 * Only stores the flag; the screens act on it through isUpdate.
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}
}
