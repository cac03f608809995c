package com.dalribex.android.diabetes.http.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.AddDrugRes;
import com.dalribex.android.diabetes.http.model.CheckListRes;
import com.dalribex.android.diabetes.http.model.GetAllDrugListRes;
import com.dalribex.android.diabetes.http.model.GetDrugProListRes;
import com.dalribex.android.diabetes.http.model.GetDrugProgrammeListRes;
import com.dalribex.android.diabetes.http.model.GetDrugRecordListRes;
import com.dalribex.android.diabetes.http.model.GetDrugStatisticsListRes;
import com.dalribex.android.diabetes.http.model.GetSportListRes;
import com.dalribex.android.diabetes.http.model.GetSportRes;
import com.dalribex.android.diabetes.http.model.GetSportStepListRes;
import com.dalribex.android.diabetes.http.model.MainRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.PressureDetailListRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorInfoRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorRes;
import com.dalribex.android.diabetes.http.model.ShufflingFigureRes;
import com.dalribex.android.diabetes.http.model.SugarDetailListRes;
import com.dalribex.android.diabetes.http.model.SugarListRes;
import com.dalribex.android.diabetes.http.model.UserInfoRes;
import com.dalribex.android.diabetes.http.model.WeightListRes;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * Every public method here follows one pattern. It starts a new background thread and posts a form
 * to a fixed endpoint through OkHttpClientManager. It reads the whole reply as a string, logs it,
 * and parses it with mGson into the named response type. Finally it hands the result to runInUI
 * for the callback. The caller's thread is never blocked, and no call waits for or cancels
 * another, so replies from two calls may arrive in either order.
 */
public class MainPresenter extends BasePresenter {

    /**
     * 首页
     * @param mLoadDataRunUI
     */
    public static void mainViewPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
        // A new thread is created for every call, with no pool and no reuse. Repeated taps or
        // reloads each open their own request and each deliver their own callback.
        Thread thread =new Thread(){
            // The result is a field of the thread subclass rather than a local inside try. This
            // lets the Runnable built in finally read it, because a local first assigned inside
            // try would not be effectively final. It keeps its initial null unless parsing
            // finished without an exception.
            MainRes mainRes=null;
            @Override
            public void run() {
                try{
                    // This is the only request sent through the single-argument post overload. It
                    // carries no form fields and no token.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/index/main");
                    // With OkHttp, body().string() reads the full reply into memory and closes the
                    // body, so it can be consumed only once per response. The same string is
                    // therefore used both for the log line and for parsing.
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    // If the reply is not valid JSON for MainRes, fromJson throws, the catch only
                    // prints the trace, and mainRes stays null for the callback.
                    mainRes =  mGson.fromJson(strResulte, MainRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    // runInUI is called from finally, so the callback is scheduled after a failure
                    // as well as after success. A connection error, a body read error or a JSON
                    // parse error all end here with the result still null. Callers must treat a
                    // null argument to onPostRun as a failed request. Moving this call into try
                    // would leave them waiting with no reply at all on errors.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // Only the callback reference is checked for null. A null result is
                            // still delivered to it.
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(mainRes);
                            }
                        }
                    });
                }
            }
        };
        // start() returns at once, so this method returns before any response exists.
        thread.start();
    }

    /**
     * 个人首页
     * @param mLoadDataRunUI
     * @param token
     */
    public static void userInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        Thread thread =new Thread(){
            private UserInfoRes userInfoRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                   // Each argument passed through TextUtils.isEmpty goes out as "" when it is null
                   // or empty. The map never holds null for these keys, and the server cannot tell
                   // a missing token from an empty one.
                   maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/personal_home_page", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    userInfoRes =  mGson.fromJson(strResulte, UserInfoRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(userInfoRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 设置推送
     * @param mLoadDataRunUI
     * @param token
     * @param registerId
     */
    public static void setRegisterIdPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token,final String registerId){
        Thread thread =new Thread(){
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    maps.put("registerId",TextUtils.isEmpty(registerId)?"":registerId);
                    // No response object is built in this method. The reply body is read and
                    // logged but never parsed.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/upregisterId", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){

                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 血糖列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void sugarListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        Thread thread =new Thread(){
            private SugarListRes sugarListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // time_type is forwarded as an opaque string. No allowed values are checked on
                    // this side.
                    maps.put("time_type",TextUtils.isEmpty(time_type)?"":time_type);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sugar/getrecordlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    sugarListRes =  mGson.fromJson(strResulte, SugarListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(sugarListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Adds one blood sugar record. type, value and record_time go out as plain strings with no
     * parsing or range check here. The callback receives the parsed NormalRes, or null if anything
     * failed.
     */
    public static void addRecordSugar(final ILoadDataUIRunnadle mLoadDataRunUI,final String type,final String value,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("type",TextUtils.isEmpty(type)?"":type);
                    maps.put("value",TextUtils.isEmpty(value)?"":value);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sugar/addrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 血糖列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void sugarDetailListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private SugarDetailListRes sugarDetailListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    // This posts to the same endpoint as sugarListPresenter. It sends page instead
                    // of time_type and parses the reply into SugarDetailListRes, not SugarListRes.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sugar/getrecordlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    sugarDetailListRes =  mGson.fromJson(strResulte, SugarDetailListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(sugarDetailListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 编辑血糖
     * @param mLoadDataRunUI
     * @param id
     * @param type
     * @param value
     * @param record_time
     * @param token
     */
    public static void alertSugarPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String type, final String value,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // id selects the record to update. An empty or null id is sent as "", and the
                    // server decides what that means.
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("type",TextUtils.isEmpty(type)?"":type);
                    maps.put("value",TextUtils.isEmpty(value)?"":value);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sugar/updaterecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 删除血糖
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteSugarPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // id names the record to delete. After normalisation, null and "" go out the
                    // same way.
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sugar/deleterecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 血压列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void getPressureListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        Thread thread =new Thread(){
            private SugarListRes sugarListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    maps.put("time_type",TextUtils.isEmpty(time_type)?"":time_type);
                    // This endpoint takes time_type like the sugar list. The paged pressure detail
                    // call posts to the same URL with page instead.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/pressure/getrecordlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    // The pressure list reply is parsed with the same SugarListRes type the sugar
                    // list uses. Any field the pressure reply adds is ignored unless SugarListRes
                    // declares it.
                    sugarListRes =  mGson.fromJson(strResulte, SugarListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(sugarListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 会诊医生列表
     * @param mLoadDataRunUI
     * @param page
     */
    public static void getDoctorListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page){
        Thread thread =new Thread(){
            SelectDoctorRes selectDoctorRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // page is put in without an empty check, and no token is sent for the doctor
                    // list. A null page becomes a null map value.
                    maps.put("page",page);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/doctor/getdoctorlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    selectDoctorRes =  mGson.fromJson(strResulte, SelectDoctorRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(selectDoctorRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 医生详情
     * @param mLoadDataRunUI
     * @param id
     */
    public static void getDoctorInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id){
        Thread thread =new Thread(){
            SelectDoctorInfoRes selectDoctorRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // id is put in without an empty check, and this request sends no token.
                    maps.put("id",id);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/doctor/getdoctorinfo", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    selectDoctorRes =  mGson.fromJson(strResulte, SelectDoctorInfoRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(selectDoctorRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 添加血压
     * @param mLoadDataRunUI
     * @param high
     * @param low
     * @param record_time
     * @param token
     */
    public static void addPressurePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String high,final String low,final String record_time,final String token){
        Thread thread =new Thread(){
            NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // These four values are put into the map unchanged, with no TextUtils.isEmpty
                    // check. A null argument therefore reaches OkHttpClientManager.post as a null
                    // map value, not as "" as in most other calls here.
                    maps.put("high",high);
                    maps.put("low",low);
                    maps.put("record_time",record_time);
                    maps.put("token",token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/pressure/addrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 血压明细
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void pressureDetailListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            PressureDetailListRes pressureDetailListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // page and token are put in as given, so null values reach the form builder
                    // unchanged.
                    maps.put("page",page);
                    maps.put("token",token);
                    // This posts to the same endpoint as getPressureListPresenter. It sends page
                    // instead of time_type and parses the reply into PressureDetailListRes.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/pressure/getrecordlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    pressureDetailListRes =  mGson.fromJson(strResulte, PressureDetailListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(pressureDetailListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 编辑血压
     * @param mLoadDataRunUI
     * @param id
     * @param high
     * @param low
     * @param record_time
     * @param token
     */
    public static void alertPressurePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String high, final String low,final String record_time,final String token){
        Thread thread =new Thread(){
            NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // All five values go in unchanged, with none of the empty-to-"" handling used
                    // by alertSugarPresenter.
                    maps.put("id",id);
                    maps.put("high",high);
                    maps.put("low",low);
                    maps.put("record_time",record_time);
                    maps.put("token",token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/pressure/updaterecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 删除血压
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deletePressurePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        Thread thread =new Thread(){
            NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // The delete call normalises id and token, unlike the add and update pressure
                    // calls above it.
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/pressure/deleterecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 体重
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getWeightListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token,final String type){
        Thread thread =new Thread(){
            private WeightListRes weightListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    // The method parameter type is sent under the key "record_type" and is not
                    // normalised, while page and token are.
                    maps.put("record_type",type);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/weightlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    weightListRes =  mGson.fromJson(strResulte, WeightListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(weightListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Adds one weight entry. value, token and record_time are each sent as "" when null or empty,
     * and the parsed NormalRes, or null, reaches the callback.
     */
    public static void addWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String value,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("value",TextUtils.isEmpty(value)?"":value);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/addweight", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Updates one weight entry identified by id. It posts to alterweight, not to an update path
     * like the sugar and pressure calls.
     */
    public static void alertWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String value, final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("value",TextUtils.isEmpty(value)?"":value);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/alterweight", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Deletes one weight entry by id through deleteweight.
     */
    public static void deleteWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/deleteweight", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 检查列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getCheckListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private CheckListRes checkListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // The check list is paged by page and posts to gettestlist.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/health/gettestlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    checkListRes =  mGson.fromJson(strResulte, CheckListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(checkListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }


    /**
     * 添加检查列表
     * @param mLoadDataRunUI
     * @param record_time
     * @param token
     */
    public static void addCheckListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String record_time,final String token,final File[] files,final String[] fileKeys){
        // This is the only multipart call here. It goes through uploadFile rather than post.
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> params=new HashMap<String, String>();
                    params.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    params.put("token",TextUtils.isEmpty(token)?"":token);
                    // files and fileKeys are handed to uploadFile without any check on this side.
                    // record_time and token travel as ordinary params alongside them.
                    Response response= OkHttpClientManager.uploadFile("https://www.health-records.example//api/health/addtestrecord",files,fileKeys,params);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 删除检查列表
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteCheckPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // The check record delete posts to deletetestrecord with the id and token
                    // only.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/health/deletetestrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }


    /**
     * 用药统计列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void getDrugStatisticsListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        Thread thread =new Thread(){
            private GetDrugStatisticsListRes getDrugStatisticsListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("time_type",TextUtils.isEmpty(time_type)?"":time_type);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // The chart data endpoint takes time_type, and its reply is parsed as
                    // GetDrugStatisticsListRes.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getchart", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getDrugStatisticsListRes =  mGson.fromJson(strResulte, GetDrugStatisticsListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getDrugStatisticsListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 用药方案列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getDrugProgrammeListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        Thread thread =new Thread(){
            private GetDrugProgrammeListRes getDrugProgrammeListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // This posts to getlist with only the token. The paged scheme list in
                    // getDrugProListPresenter uses getlisthandle instead.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getDrugProgrammeListRes =  mGson.fromJson(strResulte, GetDrugProgrammeListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getDrugProgrammeListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 获取药品
     * @param mLoadDataRunUI
     * @param name
     * @param token
     */
    public static void addDrugPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String name,final String token){
        Thread thread =new Thread(){
            private AddDrugRes addDrugRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("name",TextUtils.isEmpty(name)?"":name);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // This is a lookup despite the method name. It posts name to getdruglist, the
                    // same endpoint getAllDrugListPresenter calls without any name key, and parses
                    // the reply as AddDrugRes.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getdruglist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    addDrugRes =  mGson.fromJson(strResulte, AddDrugRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(addDrugRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 添加用药方案
     * @param mLoadDataRunUI
     * @param dsid
     * @param cycle
     * @param usetimes
     * @param token
     */
    public static void addDrugProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String dsid, final String cycle,final String usetimes,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // dsid, cycle and usetimes are sent under exactly these keys, each as "" when
                    // null or empty.
                    maps.put("dsid",TextUtils.isEmpty(dsid)?"":dsid);
                    maps.put("cycle",TextUtils.isEmpty(cycle)?"":cycle);
                    maps.put("usetimes",TextUtils.isEmpty(usetimes)?"":usetimes);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/adddrughandle", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 获取用药列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getAllDrugListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        Thread thread =new Thread(){
            private GetAllDrugListRes getAllDrugListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // No name key is sent here, so this is the unfiltered form of the getdruglist
                    // request used by addDrugPresenter.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getdruglist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getAllDrugListRes =  mGson.fromJson(strResulte, GetAllDrugListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getAllDrugListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 用药记录
     * @param mLoadDataRunUI
     * @param id
     * @param record_time
     * @param token
     */
    public static void addDrugRecordPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // The id argument is sent under the form key "drhd", not "id".
                    maps.put("drhd",TextUtils.isEmpty(id)?"":id);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/adddrugrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 用药方案
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getDrugProListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private GetDrugProListRes getDrugProListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // This is paged by page and posts to getlisthandle, separate from the unpaged
                    // getlist call.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getlisthandle", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getDrugProListRes =  mGson.fromJson(strResulte, GetDrugProListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getDrugProListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 修改用药方案列表
     * @param mLoadDataRunUI
     * @param id
     * @param cycle
     * @param usetimes
     * @param token
     */
    public static void alertDrugProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String cycle,final String usetimes,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // id selects the scheme to update, and cycle and usetimes carry the new values
                    // under the same keys addDrugProPresenter uses.
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("cycle",TextUtils.isEmpty(cycle)?"":cycle);
                    maps.put("usetimes",TextUtils.isEmpty(usetimes)?"":usetimes);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/updatehandle", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 删除用药方案
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteDrugProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // Deletion goes through delhandle with id and token only.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/delhandle", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 用药记录
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getDrugRecordListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private GetDrugRecordListRes getDrugRecordListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // Drug intake records are paged by page and fetched from getlistdrugrecord.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/getlistdrugrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getDrugRecordListRes =  mGson.fromJson(strResulte, GetDrugRecordListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getDrugRecordListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 修改用药记录
     * @param mLoadDataRunUI
     * @param id
     * @param drid
     * @param record_time
     * @param token
     */
    public static void alertDrugRecordPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String drid,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("drid",TextUtils.isEmpty(id)?"":id);
                    maps.put("id",TextUtils.isEmpty(drid)?"":drid);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/updatedrugrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * 删除用药记录
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteDrugRecordPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // Drug record deletion posts id and token to deldrugrecord.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/drugref/deldrugrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 获取运动列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getSportPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        Thread thread =new Thread(){
            private GetSportRes getSportRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // This sport list request takes no page. Only the token is sent.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/getsportlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getSportRes =  mGson.fromJson(strResulte, GetSportRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getSportRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 运动记录列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getSportListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private GetSportListRes getSportListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // Sport records are paged by page and posted to getrecordlist under the sport
                    // path.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/getrecordlist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getSportListRes =  mGson.fromJson(strResulte, GetSportListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getSportListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 计步第列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getSportStepListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        Thread thread =new Thread(){
            private GetSportStepListRes getSportStepListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",TextUtils.isEmpty(page)?"":page);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // Step history comes from getmovelist, not from the sport record endpoint.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/getmovelist", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    getSportStepListRes =  mGson.fromJson(strResulte, GetSportStepListRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(getSportStepListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 添加运动记录
     * @param mLoadDataRunUI
     * @param time_type
     * @param strong
     * @param record_time
     * @param token
     */
    public static void addSportProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String strong,final String time_type,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("strong",TextUtils.isEmpty(strong)?"":strong);
                    // Callers pass strong first and time_type second, which is the reverse of the
                    // order the javadoc lists. The time_type value travels under the key
                    // "sport_time".
                    maps.put("sport_time",TextUtils.isEmpty(time_type)?"":time_type);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/addrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 修改运动记录
     * @param mLoadDataRunUI
     * @param id
     * @param strong
     * @param time_type
     * @param record_time
     * @param token
     */
    public static void alertSportProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String strong,final String time_type,final String record_time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("strong",TextUtils.isEmpty(strong)?"":strong);
                    // As in addSportProPresenter, time_type is sent under "sport_time". id selects
                    // the record to change.
                    maps.put("sport_time",TextUtils.isEmpty(time_type)?"":time_type);
                    maps.put("record_time",TextUtils.isEmpty(record_time)?"":record_time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/alterrecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 删除运动记录
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteSportProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("id",TextUtils.isEmpty(id)?"":id);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    // The sport record delete posts id and token to the sport deleterecord path.
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/deleterecord", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 上传步数
     * @param mLoadDataRunUI
     * @param step
     * @param time
     * @param token
     */
    public static void uploadStepPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String step,final String time,final String token){
        Thread thread =new Thread(){
            private NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // The keys here are plural: step goes out as "steps" and time as "times".
                    maps.put("steps",TextUtils.isEmpty(step)?"":step);
                    maps.put("times",TextUtils.isEmpty(time)?"":time);
                    maps.put("token",TextUtils.isEmpty(token)?"":token);
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/sport/addmove", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    normalRes =  mGson.fromJson(strResulte, NormalRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(normalRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }


    /**
     * 会诊轮播图列表
     * @param mLoadDataRunUI
     */
    public static void outConsultShufflingImgPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
        Thread thread =new Thread(){
            // The field name says notification list, but it holds a ShufflingFigureRes parsed from
            // the banner reply.
            private ShufflingFigureRes notificationListRes=null;
            @Override
            public void run() {
                try{
                    // An empty map is passed so the request uses the same form-post overload as
                    // the other calls, with no fields and no token.
                    HashMap<String,String> maps=new HashMap<String, String>();
                    Response response= OkHttpClientManager.post("https://www.health-records.example//api/user/banner_url", maps);
                    String strResulte=response.body().string();
                    Log.i("strResulte",strResulte);
                    notificationListRes =  mGson.fromJson(strResulte, ShufflingFigureRes.class);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(notificationListRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
}
