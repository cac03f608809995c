/*
 * Each static method builds one order task from its string arguments plus the caller's
 * ILoadDataUIRunnadle, calls start() on it and returns at once with no value, so callers need no
 * instance and get nothing back directly.
 */
package com.dalribex.android.diabetes.http.presenter;

public class OrderPresenter extends BasePresenter {

    /**
     * The callback comes first here but is passed last to the task constructor.
     */
    public static void sendOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, 
    		String doctor_id, String appointment1, String appointment2, String appointment3, String token) {
        new SendOrderTask( doctor_id,  appointment1,  appointment2,  appointment3, token, mLoadDataRunUI).start();
    }
    

    /**
     * The page and type strings are passed through unchecked.
     */
    public static void getOrderListPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String page, String type, String token){
    	new GetOrderListTask(page, type, token, mLoadDataRunUI).start();
    }

    public static void cancleOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn, String token){
    	new CancelOrderTask(order_sn, token, mLoadDataRunUI).start();
    }
    public static void payOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn,String channel, String token){
    	new PayOrderTask(order_sn, channel, token, mLoadDataRunUI).start();
    }
    public static void refundPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn,String reason, String token){
    	new RefundTask(order_sn, reason, token, mLoadDataRunUI).start();
    }
}
