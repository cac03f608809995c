/*
 * Static entry points that fetch or change the user's health records and related server data
 * without blocking the caller. Each public method either builds a local LoadThread or starts a
 * named task thread with its arguments. The local threads post a form map to a BaseHttpUrl
 * endpoint through OkHttpClientManager, log the reply body, and parse it with mGson from
 * BasePresenter into a response model. The parsed model, or null when anything in the request or
 * parsing threw, is handed through runInUI to the caller's ILoadDataUIRunnadle.onPostRun. Each
 * local thread keeps its result in its own field, so calls do not share results.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.MainRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.PressureDetailListRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorInfoRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorRes;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * Holds no state of its own; every method is static and returns as soon as its thread is started,
 * with results arriving later through the callback.
 */
public class MainPresenter extends BasePresenter {

    /**
     * 首页
     * @param mLoadDataRunUI
     */
    public static void mainViewPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
        // Declared inside the method so run() can read the final parameter mLoadDataRunUI
        // directly; each call makes a new instance, so each request keeps its own result.
        class LoadThread extends Thread{
            /**
             * Stays null unless the body was read and parsed without an exception, so onPostRun
             * gets null on any network or parse failure.
             */
            MainRes mainRes=null;
            @Override
            public void run() {
                try{
                    // This request carries no form fields and no token.
                    Response response= OkHttpClientManager.post(BaseHttpUrl.mainViewInterfaceUrl);
                    // string() reads the whole body into memory. The HTTP status code is never
                    // checked, so an error reply's body also goes on to Gson, and a body that is
                    // not valid JSON makes fromJson throw into the catch below.
                    String strResulte=response.body().string();
                    // Every method here logs at info level with this same tag, so filtering logcat
                    // on it shows each raw server reply.
                    Log.i("strResulte",strResulte);
                    // The model class decides which JSON fields are read; fields missing from the
                    // body keep their Java default values.
                    mainRes =  mGson.fromJson(strResulte, MainRes.class);
                }
                catch (Exception e){
                    // Catching Exception covers IOException from the call, a null body and a Gson
                    // syntax error alike. The error is only printed, and the caller learns of it
                    // only through a null result.
                    e.printStackTrace();
                }
                finally {
                    // Placed in finally so the callback is scheduled after success and failure
                    // alike. The Runnable reads mainRes when it runs, after the try has finished
                    // assigning it.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the request still runs and its result is
                            // dropped.
                            if (mLoadDataRunUI!=null){
                                mLoadDataRunUI.onPostRun(mainRes);
                            }
                        }
                    });
                }
            }
        }
        // A fresh thread per call, with no queue. Two quick calls run in parallel and their
        // callbacks arrive in whichever order the requests finish; nothing here cancels a thread
        // once started.
        new LoadThread().start();
    }

    /**
     * 个人首页
     * @param mLoadDataRunUI
     * @param token
     */
    public static void userInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        // GetUserInfoTask does the work. Like every task started below, it gets the callback as
        // its last constructor argument and is started at once, so this method returns before any
        // result exists.
        new GetUserInfoTask(token, mLoadDataRunUI).start();
    }

    /**
     * 设置推送
     * @param mLoadDataRunUI
     * @param token
     * @param registerId
     */
    public static void setRegisterIdPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token,final String registerId){
        // registerId is passed first, ahead of token, to the task's constructor.
        new SetRegisterIdTask(registerId, token, mLoadDataRunUI).start();
    }
    /**
     * 血糖列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void sugarListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        // time_type goes first and is forwarded as the given string, with no check of its value
        // here.
        new GetSugarListTask(time_type, token, mLoadDataRunUI).start();
    }

    public static void addRecordSugar(final ILoadDataUIRunnadle mLoadDataRunUI,final String type,final String value,final String record_time,final String token){
        // The task takes the four values in this method's order, with the callback moved to the
        // end.
        new AddSugarRecordTask(type, value, record_time, token, mLoadDataRunUI).start();
    }
    /**
     * 血糖列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void sugarDetailListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // page is a string, so the task receives whatever text the caller supplies as the page.
        new GetSugarDetailListTask(page, token, mLoadDataRunUI).start();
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
        // id selects which sugar record to change; type, value and record_time are forwarded as
        // given.
        new UpdateSugarRecordTask(id, type, value, record_time, token, mLoadDataRunUI).start();
    }

    /**
     * 删除血糖
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteSugarPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        new DeleteSugarRecordTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 血压列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void getPressureListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        new GetPressureListTask(time_type, token, mLoadDataRunUI).start();
    }
    /**
     * 会诊医生列表
     * @param mLoadDataRunUI
     * @param page
     */
    public static void getDoctorListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page){
        // Same shape as the LoadThread in mainViewPresenter, but it sends a page field and no
        // token.
        class LoadThread extends Thread{
            SelectDoctorRes selectDoctorRes=null;
            @Override
            public void run() {
                try{
                    // The map keys are the form field names the endpoint receives; a new map is
                    // built on each run.
                    HashMap<String,String> maps=new HashMap<String, String>();
                    maps.put("page",page);
                    Response response= OkHttpClientManager.post(BaseHttpUrl.selectDoctorInterfaceUrl, maps);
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
        }
        new LoadThread().start();
    }
    /**
     * 医生详情
     * @param mLoadDataRunUI
     * @param id
     */
    public static void getDoctorInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id){
        class LoadThread extends Thread{
            /**
             * Typed SelectDoctorInfoRes despite its name, so onPostRun receives a
             * SelectDoctorInfoRes for this call, not a SelectDoctorRes.
             */
            SelectDoctorInfoRes selectDoctorRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // Only the id field is sent; no token goes with this request.
                    maps.put("id",id);
                    Response response= OkHttpClientManager.post(BaseHttpUrl.selectDoctorInfoInterfaceUrl, maps);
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
        }
        new LoadThread().start();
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
        class LoadThread extends Thread{
            /**
             * The reply is parsed into NormalRes, the same type used by the pressure edit thread
             * below.
             */
            NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // For high "130" and low "85" the form carries high=130 and low=85 plus
                    // record_time and token. The strings are sent exactly as given, with no check
                    // here that high exceeds low.
                    maps.put("high",high);
                    maps.put("low",low);
                    maps.put("record_time",record_time);
                    maps.put("token",token);
                    Response response= OkHttpClientManager.post(BaseHttpUrl.addPressureInterfaceUrl, maps);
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
        }
        new LoadThread().start();
    }

    /**
     * 血压明细
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void pressureDetailListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        class LoadThread extends Thread{
            /**
             * Holds the parsed page of pressure entries; stays null if the request or parse
             * throws.
             */
            PressureDetailListRes pressureDetailListRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // Both page and token are sent, each as the caller's string unchanged.
                    maps.put("page",page);
                    maps.put("token",token);
                    Response response= OkHttpClientManager.post(BaseHttpUrl.pressureDetailListInterfaceUrl, maps);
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
        }
        new LoadThread().start();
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
        class LoadThread extends Thread{
            /**
             * As in addPressurePresenter's thread, the result is a NormalRes; the only extra form
             * field is id.
             */
            NormalRes normalRes=null;
            @Override
            public void run() {
                try{
                    HashMap<String,String> maps=new HashMap<String, String>();
                    // All five values go in unchanged.
                    maps.put("id",id);
                    maps.put("high",high);
                    maps.put("low",low);
                    maps.put("record_time",record_time);
                    maps.put("token",token);
                    // Posted to alertRecordPressureInterfaceUrl rather than the add endpoint;
                    // everything after the post matches the other local threads.
                    Response response= OkHttpClientManager.post(BaseHttpUrl.alertRecordPressureInterfaceUrl, maps);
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
        }
        new LoadThread().start();
    }

    /**
     * 删除血压
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deletePressurePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        // id and token go to DeletePressureRecordTask in this order, followed by the callback.
        new DeletePressureRecordTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 体重
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getWeightListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token,final String type){
        // The task takes page, then type, then token, which differs from this method's parameter
        // order of page, token, type; keep that mapping if either signature changes.
        new GetWeightListTask(page, type, token, mLoadDataRunUI).start();
    }

    public static void addWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String value,final String record_time,final String token){
        // The task takes value, then token, then record_time, unlike this method's value,
        // record_time, token; keep that mapping when editing either side.
        new AddWeightTask(value, token, record_time, mLoadDataRunUI).start();
    }

    /**
     * Updates one weight entry identified by id.
     */
    public static void alertWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String value, final String record_time,final String token){
        // id, value, record_time and token reach the task in this method's own order.
        new UpdateWeightTask(id, value, record_time, token, mLoadDataRunUI).start();
    }

    /**
     * Deletes one weight entry by id.
     */
    public static void deleteWeightPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        new DeleteWeightTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 检查列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getCheckListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // page and token are forwarded unchanged to GetCheckListTask.
        new GetCheckListTask(page, token, mLoadDataRunUI).start();
    }


    /**
     * 添加检查列表
     * @param mLoadDataRunUI
     * @param record_time
     * @param token
     */
    public static void addCheckListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String record_time,final String token,final File[] files,final String[] fileKeys){
        // Both arrays go to the task untouched along with record_time and token; neither is
        // checked here for null or for matching length.
        new AddCheckTask(record_time, token, files, fileKeys, mLoadDataRunUI).start();
    }

    /**
     * 删除检查列表
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteCheckPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        new DeleteCheckTask(id, token, mLoadDataRunUI).start();
    }


    /**
     * 用药统计列表
     * @param mLoadDataRunUI
     * @param time_type
     * @param token
     */
    public static void getDrugStatisticsListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String time_type,final String token){
        // time_type and token are forwarded as given, time_type first.
        new GetDrugStatisticsListTask(time_type, token, mLoadDataRunUI).start();
    }

    /**
     * 用药方案列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getDrugProgrammeListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        // Takes only the token and the callback; no page is passed for this list.
        new GetDrugListTask(token, mLoadDataRunUI).start();
    }

    /**
     * 获取药品
     * @param mLoadDataRunUI
     * @param name
     * @param token
     */
    public static void addDrugPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String name,final String token){
        // name is the only input besides the token and is forwarded unchanged.
        new AddDrugTask(name, token, mLoadDataRunUI).start();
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
        // dsid, cycle and usetimes are forwarded as strings in the given order; nothing here
        // parses or bounds them.
        new AddDrugRegimenTask(dsid, cycle, usetimes, token, mLoadDataRunUI).start();
    }

    /**
     * 获取用药列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getAllDrugListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        // Only the token is passed, so no paging input reaches this task.
        new GetAllDrugRegimenListTask(token, mLoadDataRunUI).start();
    }

    /**
     * 用药记录
     * @param mLoadDataRunUI
     * @param id
     * @param record_time
     * @param token
     */
    public static void addDrugRecordPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String record_time,final String token){
        // id and record_time go to AddDrugUseRecordTask as given, followed by token and the
        // callback.
        new AddDrugUseRecordTask(id, record_time, token, mLoadDataRunUI).start();
    }

    /**
     * 用药方案
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getDrugProListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // page comes before token, matching this method's order.
        new GetDrugRegimenListTask(page, token, mLoadDataRunUI).start();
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
        // id selects the regimen; cycle and usetimes are forwarded as strings, as in
        // addDrugProPresenter.
        new UpdateDrugRegimenTask(id, cycle, usetimes, token, mLoadDataRunUI).start();
    }

    /**
     * 删除用药方案
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteDrugProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String token){
        // id and token reach the task in this method's order.
        new DeleteDrugRegimenTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 用药记录
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getDrugRecordListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // page and token are forwarded unchanged, page first.
        new GetDrugUseRecordListTask(page, token, mLoadDataRunUI).start();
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
        // drid is passed between id and record_time, matching this method's order.
        new UpdateDrugUseRecordTask(id, drid, record_time, token, mLoadDataRunUI).start();
    }
    /**
     * 删除用药记录
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteDrugRecordPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id, final String token){
        // id and token reach DeleteDrugUseRecordTask in this method's order.
        new DeleteDrugUseRecordTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 获取运动列表
     * @param mLoadDataRunUI
     * @param token
     */
    public static void getSportPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String token){
        // Takes only the token; unlike getSportListPresenter, no page is sent.
        new SportTask(token, mLoadDataRunUI).start();
    }

    /**
     * 运动记录列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getSportListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // page and token are forwarded unchanged to GetSportListTask.
        new GetSportListTask(page, token, mLoadDataRunUI).start();
    }

    /**
     * 计步第列表
     * @param mLoadDataRunUI
     * @param page
     * @param token
     */
    public static void getSportStepListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String page,final String token){
        // Same inputs as getSportListPresenter, but handed to GetSportStepListTask.
        new GetSportStepListTask(page, token, mLoadDataRunUI).start();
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
        // strong comes before time_type here, which is also the order the task constructor takes
        // them in.
        new AddSportTask(strong, time_type, record_time, token, mLoadDataRunUI).start();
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
        // id leads, then strong, time_type, record_time and token, all in this method's order.
        new UpdateSportTask(id, strong, time_type, record_time, token, mLoadDataRunUI).start();
    }

    /**
     * 删除运动记录
     * @param mLoadDataRunUI
     * @param id
     * @param token
     */
    public static void deleteSportProPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,final String id,final String token){
        // id and token reach DeleteSportTask in this method's order.
        new DeleteSportTask(id, token, mLoadDataRunUI).start();
    }

    /**
     * 上传步数
     * @param mLoadDataRunUI
     * @param step
     * @param time
     * @param token
     */
    public static void uploadStepPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String step,final String time,final String token){
        // step and time are strings, so the caller formats the step count and time before calling;
        // both are forwarded unchanged.
        new UploadStepTask(step, time, token, mLoadDataRunUI).start();
    }


    /**
     * 会诊轮播图列表
     * @param mLoadDataRunUI
     */
    public static void outConsultShufflingImgPresenter(final ILoadDataUIRunnadle mLoadDataRunUI){
        // Takes only the callback; no token or paging input reaches GetCarouselTask.
        new GetCarouselTask(mLoadDataRunUI).start();
    }
}
