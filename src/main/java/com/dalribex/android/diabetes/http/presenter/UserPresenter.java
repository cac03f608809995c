/*
 * Sends the app's account, question, profile, avatar and version requests to the server without
 * blocking the caller. Every static method follows the same path: it starts a new anonymous Thread
 * and builds form parameters from its arguments. It POSTs them through OkHttpClientManager to an
 * endpoint constant in BaseHttpUrl, reads and logs the reply body, and parses it with the
 * inherited mGson into a response model. In a finally block the parsed model, or null if any step
 * threw, goes through runInUI to the caller's ILoadDataUIRunnadle.onPostRun. Calls share no state;
 * each request owns its own thread and result field.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.IdentifyRes;
import com.dalribex.android.diabetes.http.model.LoginRes;
import com.dalribex.android.diabetes.http.model.MyFirstInfoRes;
import com.dalribex.android.diabetes.http.model.MyProblemRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.ProblemRes;
import com.dalribex.android.diabetes.http.model.UpdateVersionRes;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * All methods are static and need no instance. Each call starts its own thread, so concurrent
 * calls run in parallel and their callbacks may arrive in any order.
 */
public class UserPresenter extends BasePresenter {
    /**
     * 获取验证码
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void identifyPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String mobile) {

        // An anonymous Thread subclass lets the parsed result live in an instance field that both
        // the try block and the Runnable posted from finally can reach. A captured local would
        // have to be effectively final and could not be assigned inside try.
        Thread thread = new Thread() {
            // Stays null unless parsing finishes, so null is exactly what the callback receives
            // after a network, read or JSON failure.
            private IdentifyRes identifyRes = null;

            @Override
            public void run() {
                try {
                    // Uses the single-Param form of post rather than a map; the mobile value is
                    // the only field sent.
                    OkHttpClientManager.Param param = new OkHttpClientManager.Param("mobile", mobile);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.smssendInterfaceUrl, param);
                    // string() reads the whole body into memory and closes it. If post returned
                    // null or the body is null, the resulting NullPointerException lands in the
                    // catch and the field stays null.
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    // The HTTP status is not inspected, so any body goes to Gson. Malformed JSON
                    // throws and leaves the field null; well-formed JSON of another shape yields
                    // an object with unmatched fields left at defaults.
                    identifyRes = mGson.fromJson(strResulte, IdentifyRes.class);
                } catch (Exception e) {
                    // Exceptions are only printed; the caller learns of a failure solely through a
                    // null argument to onPostRun.
                    e.printStackTrace();
                } finally {
                    // Posting from finally means the callback is scheduled once per call whether
                    // the request succeeded or threw.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback turns the call into fire-and-forget; the request
                            // still runs and its result is dropped.
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(identifyRes);
                            }
                        }
                    });
                }
            }
        };
        // start returns at once, so the caller gets nothing back here and must wait for onPostRun.
        thread.start();
    }

    /**
     * 登录
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void loginPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String mobile, final String code,
                                      final String os, final String version, final String machine, final String registerId) {

        // Same thread-and-field pattern as identifyPresenter; loginRes stays null until parsing
        // succeeds.
        Thread thread = new Thread() {
            private LoginRes loginRes = null;

            @Override
            public void run() {
                try {
                    // Six fixed keys are sent. A null argument still becomes a map entry with a
                    // null value, and how that is encoded is left to OkHttpClientManager.
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("mobile", mobile);
                    maps.put("code", code);
                    maps.put("os", os);
                    maps.put("version", version);
                    maps.put("machine", machine);
                    maps.put("registerId", registerId);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.loginInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    // The raw reply is logged at info level under the tag strResulte before
                    // parsing, as in every method here.
                    Log.i("strResulte", strResulte);
                    // Nothing from LoginRes is kept by this class; methods that take a token
                    // expect the caller to pass it in each time.
                    loginRes = mGson.fromJson(strResulte, LoginRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(loginRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * 登出
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void logoutPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token) {

        Thread thread = new Thread() {
            private NormalRes normalRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    // Only the token is sent; the reply is parsed into the generic NormalRes, as
                    // for the question actions and the avatar upload.
                    maps.put("token", token);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.logoutInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    normalRes = mGson.fromJson(strResulte, NormalRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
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
     * 我的问题
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void myProblemPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String page, final String token) {

        Thread thread = new Thread() {
            private MyProblemRes myProblemRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    // page travels as a string, so the caller formats the number, e.g. "1" for the
                    // first page; nothing here checks or converts it.
                    maps.put("page", page);
                    maps.put("token", token);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.myProblemInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    myProblemRes = mGson.fromJson(strResulte, MyProblemRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(myProblemRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();

    }

    /**
     * 问题列表
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void problemListPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String page, final String doctorId) {

        Thread thread = new Thread() {
            private ProblemRes problemRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("page", page);
                    // This list is selected by doctorId and, unlike myProblemPresenter, sends no
                    // token.
                    maps.put("doctorId", doctorId);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.problemListInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    problemRes = mGson.fromJson(strResulte, ProblemRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(problemRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();

    }

    /**
     * 操作问题
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void sumbitProblemPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String id, final String type,
                                              final String token) {

        Thread thread = new Thread() {
            private NormalRes normalRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    // id and type pass straight through; which type values are accepted is decided
                    // by the server, not checked here.
                    maps.put("id", id);
                    maps.put("type", type);
                    maps.put("token", token);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.submitProblemInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    normalRes = mGson.fromJson(strResulte, NormalRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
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
     * 添加问题
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void addProblemPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String id, final String question,
                                           final String token) {

        Thread thread = new Thread() {
            private NormalRes normalRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("id", id);
                    // The question text is posted as given; an empty string is sent like any other
                    // value.
                    maps.put("question", question);
                    maps.put("token", token);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.addProblemInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    normalRes = mGson.fromJson(strResulte, NormalRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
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
     * 提交个人信息
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void myFirstInfoPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, final String username, final String sex,
                                            final String height, final String birthday, final String weight, final String smoke,
                                            final String diabetes, final String doctorid, final String doctorname) {

        Thread thread = new Thread() {
            private MyFirstInfoRes myFirstInfoRes = null;

            @Override
            public void run() {
                try {
                    // Ten string fields are sent, so numeric and date values such as height,
                    // weight or birthday must be formatted by the caller. The keys doctorid and
                    // doctorname are lowercase, unlike the doctorId key used by
                    // problemListPresenter.
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("token", token);
                    maps.put("username", username);
                    maps.put("sex", sex);
                    maps.put("height", height);
                    maps.put("birthday", birthday);
                    maps.put("weight", weight);
                    maps.put("smoke", smoke);
                    maps.put("diabetes", diabetes);
                    maps.put("doctorid", doctorid);
                    maps.put("doctorname", doctorname);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.myFirstInfoInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    myFirstInfoRes = mGson.fromJson(strResulte, MyFirstInfoRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(myFirstInfoRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();

    }

    /**
     * 上传头像
     *
     * @param mLoadDataRunUI UI线程中执行
     */
    public static void uploadUserImgPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String token, final File file, final String fileKey) {

        Thread thread = new Thread() {
            private NormalRes normalRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("token", token);
                    // Uses the post overload that takes the File and fileKey alongside the map,
                    // with token as an ordinary field; any exception it throws leaves normalRes
                    // null.
                    Response response = OkHttpClientManager.post(BaseHttpUrl.uploadUserImgInterfaceUrl, file, fileKey, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    normalRes = mGson.fromJson(strResulte, NormalRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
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
     * 版本信息
     */
    public static void updateVersionPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String platform) {

        Thread thread = new Thread() {
            private UpdateVersionRes updateVersionRes = null;

            @Override
            public void run() {
                try {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    // platform is the only input and no token is sent, so this request can run
                    // before login.
                    maps.put("platform", platform);
                    Response response = OkHttpClientManager.post(BaseHttpUrl.updateVersionInterfaceUrl, maps);
                    String strResulte = response.body().string();
                    Log.i("strResulte", strResulte);
                    updateVersionRes = mGson.fromJson(strResulte, UpdateVersionRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(updateVersionRes);
                            }
                        }
                    });
                }
            }
        };
        thread.start();

    }
}
