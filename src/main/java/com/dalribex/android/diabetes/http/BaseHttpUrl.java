/*
 * Collects every server endpoint the app calls as a public static string, each formed by appending
 * a path to baseUrl. baseUrl comes from the diabetes.baseUrl system property and falls back to a
 * built-in host. Because that value is not a compile-time constant, every field is computed when
 * the class first initializes and is not inlined into callers. Paths are grouped by resource:
 * auth, user, index, drug, sugar, pressure, sports, weight, check, question, order, doctor and
 * version. The record resources (sugar, pressure, sports, weight) repeat the same addrecord,
 * getrecordlist, updaterecord and deleterecord suffixes.
 */
package com.dalribex.android.diabetes.http;

/**
 * Holds nothing but these constants and has no methods, so callers read the fields directly.
 * Fields whose names begin with alert point at updaterecord or update paths.
 * cancleOrderInterfaceUrl points at the cancelorder path. Adding an endpoint means one more
 * concatenation here, and it picks up whatever baseUrl resolved to.
 */
public class BaseHttpUrl {

	/**
	 * Read once during class initialization, so the property must be set before any code first
	 * touches this class. Setting it later changes nothing, because every endpoint string below
	 * has already been built from this value. An empty property value is used as given, since
	 * getProperty falls back to the default only when the property is absent.
	 */
	public static final String baseUrl= System.getProperty("diabetes.baseUrl", "https://www.health-portal.example/");
	
	//最新版本更新接口
	public static final String updateVersionInterfaceUrl=baseUrl + "/api/version/download";
		
	/**
	 * Built from baseUrl at class load like every other field here, under the index resource and
	 * next to the service agreement and carousel paths.
	 */
	public static final String doctorZiXunH5Url=baseUrl +  "/api/index/familydoctor";		
		
	/**
	 * Uses the servicedetail path on the same index resource as the field above.
	 */
	public static final String doctorZiXunDetailH5Url=baseUrl + "/api/index/servicedetail";
	
	//二级页面，服务协议
	public static final String protocolInterfaceUrl=baseUrl + "/api/index/serviceagreement";
		
	//首页，获取图片轮播数据接口
	public static final String getCarouselInterfaceUrl=baseUrl + "/api/index/getcarousel";
	
	//首页，获取按钮列表接口
	public static final String mainViewInterfaceUrl=baseUrl + "/api/index/main";
		
	//发送短信接口
	public static final String smssendInterfaceUrl=baseUrl + "/api/auth/smssend";
	
	//登录接口
	public static final String loginInterfaceUrl=baseUrl + "/api/auth/login";
	
	//退出登录接口
	public static final String logoutInterfaceUrl=baseUrl + "/api/user/logout";
	
	//设置极光推送ID接口
	public static final String registerIdInterfaceUrl=baseUrl + "/api/user/setRegisterId";
	
	//获取用户信息接口
	public static final String UserInfoInterfaceUrl=baseUrl + "/api/user/getuserinfo";
	
	//上传用户头像接口
	public static final String uploadUserImgInterfaceUrl=baseUrl + "/api/user/updateuserheadimg";
		
	//完善用户信息接口
	public static final String myFirstInfoInterfaceUrl=baseUrl + "/api/user/doedituserinfo";

	//首页，获取服药清单数据接口
	public static final String drugListInterfaceUrl=baseUrl + "/api/drug/getdruglist";
	
	//首页，获取一般记录数据接口
	public static final String allDrugListInterfaceUrl=baseUrl + "/api/drug/getalldrugregimenlist";
	
	//首页，获取血糖数据列表接口
	public static final String sugarListInterfaceUrl=baseUrl + "/api/sugar/getstatistics";
		
	//首页，获取血压数据列表接口
	public static final String pressureListInterfaceUrl=baseUrl + "/api/pressure/getstatistics";
	
	//首页，获取运动数据列表接口
	public static final String sportInterfaceUrl=baseUrl + "/api/sports/getstatistics";
		
	//血压，获取历史血压接口
	public static final String pressureDetailListInterfaceUrl=baseUrl + "/api/pressure/getrecordlist";
		
	//血压，添加新血压记录接口
	public static final String addPressureInterfaceUrl=baseUrl + "/api/pressure/addrecord";
	
	//血压，删除血压记录接口
	public static final String deleteRecordPressureInterfaceUrl=baseUrl + "/api/pressure/deleterecord";
	
	//血压，修改血压记录接口
	public static final String alertRecordPressureInterfaceUrl=baseUrl + "/api/pressure/updaterecord";
	
	//血糖，获取历史血糖接口
	public static final String sugarDetailListInterfaceUrl=baseUrl + "/api/sugar/getrecordlist";
		
	//血糖，添加新血糖记录接口
	public static final String addRecordSugarInterfaceUrl=baseUrl + "/api/sugar/addrecord";
		
	//血糖，删除血糖记录接口
	public static final String deleteRecordSugarInterfaceUrl=baseUrl + "/api/sugar/deleterecord";
	
	//血糖，修改血糖记录接口
	public static final String alertRecordSugarInterfaceUrl=baseUrl + "/api/sugar/updaterecord";
	
	//运动，添加新运动记录接口
	public static final String addSportInterfaceUrl=baseUrl + "/api/sports/addrecord";
	
	//运动，获取历史数据
	public static final String getSportListInterfaceUrl=baseUrl + "/api/sports/getrecordlist";
	
	//运动，修改历史数据接口
	public static final String alertSportInterfaceUrl=baseUrl + "/api/sports/updaterecord";
	
	//运动，删除历史数据接口
	public static final String deleteSportInterfaceUrl=baseUrl + "/api/sports/deleterecord";
	
	//体重，添加新体重记录接口
	public static final String addWeightInterfaceUrl=baseUrl + "/api/weight/addrecord";
	
	//体重，获取历史数据
	public static final String getWeightListInterfaceUrl=baseUrl + "/api/weight/getrecordlist";
	
	//体重，修改历史数据接口
	public static final String alertWeightInterfaceUrl=baseUrl + "/api/weight/updaterecord";
	
	//体重，删除历史数据接口
	public static final String deleteWeightInterfaceUrl=baseUrl + "/api/weight/deleterecord";
	
	//检查单，添加新的检查单接口
	public static final String addCheckListInterfaceUrl=baseUrl + "/api/check/uploadchecklist";
	
	//检查单，获取历史检查列表数据接口
	public static final String getCheckListInterfaceUrl=baseUrl + "/api/check/getchecklist";
	
	//检查单，删除历史数据接口
	public static final String deleteCheckInterfaceUrl=baseUrl + "/api/check/deletechecklist";
	
	//药品清单，添加新的用药记录
	public static final String addDrugRecordInterfaceUrl=baseUrl + "/api/drug/adddruguserecord";
	
	//药品清单，添加新药品，如果没有正常体系里没有该药品情况下
	public static final String addDrugInterfaceUrl=baseUrl + "/api/drug/adddrug";
	
	//药品清单，获取用药清单列表
	public static final String drugRecordListInterfaceUrl=baseUrl + "/api/drug/getdruguserecordlist";
	
	//药品清单，删除用药记录接口
	public static final String deleteDrugRecordInterfaceUrl=baseUrl + "/api/drug/deletedruguserecord";
	
	//药品清单，修改用药记录接口
	public static final String alertDrugRecordInterfaceUrl=baseUrl + "/api/drug/updatedruguserecord";
	
	//一般记录清单，添加新的服药方案
	public static final String addDrugProInterfaceUrl=baseUrl + "/api/drug/adddrugregimen";
	
	//一般记录清单，获取服药方案列表
	public static final String drugProListInterfaceUrl=baseUrl + "/api/drug/getdrugregimenlist";
	
	//一般记录清单，修改服药方案接口
	public static final String alertDrugProInterfaceUrl=baseUrl + "/api/drug/updatedrugregimen";
	
	//一般记录清单，删除服药方案接口
	public static final String deleteDrugProInterfaceUrl=baseUrl + "/api/drug/deletedrugregimen";
	
	//一般记录，用药统计
	public static final String drugStatisticsListInterfaceUrl=baseUrl + "/api/drug/getstatistics";
	
	//首页，获取步数接口
	public static final String getSportStepListInterfaceUrl=baseUrl + "/api/sports/getsteprecordlist";
		
	//上传步数接口，
	public static final String uploadStepInterfaceUrl=baseUrl + "/api/sports/stepupload";
	
	//我的，我的问题接口
	public static final String myProblemInterfaceUrl=baseUrl + "/api/user/getmyquestion";
		
	//提问，提问问题
	public static final String addProblemInterfaceUrl=baseUrl + "/api/question/addquestion";
	
	//提问，关闭问题接口
	public static final String submitProblemInterfaceUrl=baseUrl + "/api/question/operatequestion";
	
	//预约订单，下单接口
	public static final String sendOrderInterfaceUrl=baseUrl + "/api/order/createorder";
	
	//预约订单，订单列表接口
	public static final String orderListInterfaceUrl=baseUrl + "/api/order/getorderlist";
	
	//预约订单，取消订单接口
	public static final String cancleOrderInterfaceUrl=baseUrl + "/api/order/cancelorder";
	
	//预约订单，支付成功后，通知服务器
	public static final String payOrderInterfaceUrl=baseUrl + "/api/order/dopay";
	
	//首页，获取医生列表接口
	public static final String selectDoctorInterfaceUrl=baseUrl + "/api/doctor/getdoctorlist";
	
	//首页，点击医生头像，获取医生信息接口
	public static final String selectDoctorInfoInterfaceUrl=baseUrl + "/api/doctor/getdoctorinfo";
	
	//首页，获取咨询问题列表接口
	public static final String problemListInterfaceUrl=baseUrl + "/api/doctor/getQuestionList";
	
	//预约订单，获取退款信息接口
	public static final String refundInterfaceUrl=baseUrl + "/api/order/refund";
}
