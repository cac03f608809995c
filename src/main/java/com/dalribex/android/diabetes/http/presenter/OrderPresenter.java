package com.dalribex.android.diabetes.http.presenter;

public class OrderPresenter extends BasePresenter {

    public static void sendOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, 
    		String doctor_id, String appointment1, String appointment2, String appointment3, String token) {
        Thread thread = new OrderPresenter$1( doctor_id,  appointment1,  appointment2,  appointment3, token, mLoadDataRunUI);
        thread.start();
    }
    

    public static void getOrderListPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String page, String type, String token){
    	Thread thread = new OrderPresenter$2(page, type, token, mLoadDataRunUI);
        thread.start();
    }

    public static void cancleOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn, String token){
    	Thread thread = new OrderPresenter$3(order_sn, token, mLoadDataRunUI);
        thread.start();
    }
    public static void payOrderPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn,String channel, String token){
    	Thread thread = new OrderPresenter$4(order_sn, channel, token, mLoadDataRunUI);
        thread.start();
    }
    public static void refundPresenter(ILoadDataUIRunnadle mLoadDataRunUI, String order_sn,String reason, String token){
    	Thread thread = new OrderPresenter$5(order_sn, reason, token, mLoadDataRunUI);
        thread.start();
    }
}
