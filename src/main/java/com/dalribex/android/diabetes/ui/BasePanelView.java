/*
 * Base FrameLayout for panels that keeps a full-size loading/retry view above its other children
 * and ties the panel's lifetime to window attachment. Attaching calls onCreate once if the view is
 * shown, then registers the panel with the nearest ancestor BasePanelView, or else with the
 * hosting context, so activity callbacks flow down a tree of panels. Detaching calls onDestroy and
 * undoes the registration. Each panel lazily builds two observer lists: one holding itself, and
 * one holding child panels that receive forwarded onResume and onActivityResult_2 calls. Loading
 * state goes through a LoadAndRetryController whose callbacks land on overridable show, hide and
 * error methods.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.anim.ViewAnimDecorator;
import com.dalribex.android.diabetes.app.AppObserver;
import com.dalribex.android.diabetes.app.IActivityAppObserver;
import com.dalribex.android.diabetes.app.IActivityObserver;
import com.dalribex.android.diabetes.app.IAppContextObservable;
import com.dalribex.android.diabetes.app.IPnalView;
import com.dalribex.android.diabetes.app.Observer;
import com.dalribex.android.diabetes.app.net.ILoadAndRetryController;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.app.net.INetViewBuilder;
import com.dalribex.android.diabetes.app.net.LoadAndRetryController;
import com.dalribex.android.diabetes.utils.CommonUtil;

/**
 * 公共的View(基类),dispatchonResume主要用来分发上次的错误的请求
 * tryAutoCreate/
 * tryAutoDestroy 主要是在第一次显示View的执行OnCreate,而且只会执行一次,当这个View退出的时候OnDestroy
 *
 */
public abstract	class BasePanelView extends FrameLayout implements Observer, IPnalView,ILoadAndRetryController,IActivityObserver,IAppContextObservable {
	/**
	 * Guards registerObservable and unregisterObservable so the panel is added to and removed from
	 * its observers at most once per cycle.
	 */
	private boolean isCallBackRegister=false;	
	private AppObserver appObserver;
	private IActivityAppObserver iActivityappObserver;
	private View loadingView;
	private Dialog waittingDialog;
	private LoadAndRetryController mLoadAndRetryController;
    private BaseActivity context;
	public  String base_msg_id;
	/**
	 * Starts true and is flipped by onAttachedToWindow and onDetachedFromWindow; setSoftDetached
	 * reads it to ignore changes while the panel is not attached.
	 */
	private boolean isDetachedFromWindow = true;
	/**
	 * Set by dispatchCreate and cleared by dispatchDestroy, so onDestroy only runs after a create
	 * call on the same attach.
	 */
	private boolean isPanelViewCreate;
	private boolean isSoftDetached = false;//需要检测detachedFromWindow!
	
	/**
	 * Nearest ancestor BasePanelView found by findParent; null means the hosting context receives
	 * the registration instead.
	 */
	private ViewParent mParent = null;

    public BasePanelView(BaseActivity context) {
        super(context);
        init(context);
    }

    public BasePanelView(BaseActivity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasePanelView(BaseActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
	/**
	 * Runs from every constructor. The loading view is added while the panel has no children, so
	 * the addView override appends it and later children are placed before it. The controller's
	 * callbacks are routed to the protected onShowLoadingView, onHideLoadAndRetryView and
	 * onDispatchErrorNetWorkView, so subclasses can override them.
	 */
	public void init(BaseActivity context) {
		this.context = context;
		loadingView = LayoutInflater.from(getContext()).inflate(R.layout.load_and_retry_lay, null);
		
		addView(loadingView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mLoadAndRetryController = new LoadAndRetryController(getContext(), new INetViewBuilder() {
			
			@Override
			public void onShowLoadingView() {
				BasePanelView.this.onShowLoadingView();
			}
			
			@Override
			public void onHideLoadAndRetryView(int lastLoadViewType) {
				BasePanelView.this.onHideLoadAndRetryView(lastLoadViewType);
			}
			
			@Override
			public void onErrorNetWorkView() {
				BasePanelView.this.onDispatchErrorNetWorkView();
			}
		});
	}

	/**
	 * 确保loadingView在add的时候后期处于最后额一个View去
	 */
    @Override 
    public void addView(View child, int index, ViewGroup.LayoutParams params) { 
    	// Appends (index -1 or equal to the child count) are redirected to just before the last
    	// child, which keeps the loading view last and drawn on top. For example, with children
    	// [loading], adding with -1 uses index 0 and gives [child, loading]. Lower explicit
    	// indexes pass through unchanged.
    	int tempIndex=index;
    	if(getChildCount()>0){
    		if(index==-1||index==getChildCount()) tempIndex=getChildCount()-1;
    	}
        super.addView(child, tempIndex, params);
    }
	
	@Override
	public void showLoadingView() {
		mLoadAndRetryController.showLoadingView();
	}

	@Override
	public void hideLoadAndRetryView() {
		mLoadAndRetryController.hideLoadAndRetryView();
	}
	/**
	 * 默认的SoftDetached为false
	 */
	public void setSoftDetached(boolean isSoftDetached){	
		// Acts only when the value changes and the panel is attached; while the panel is detached
		// the call is dropped and the flag keeps its old value. True removes the registrations and
		// releases this panel's own observer list; false registers again.
		if(this.isSoftDetached!=isSoftDetached){
			if(!isDetachedFromWindow){
				if(isSoftDetached){
					unregisterObservable();
					releaseAppObserver();
				}
				else{
					registerObservable();
				}
				this.isSoftDetached = isSoftDetached;
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Create runs before registration, so onCreate executes before the panel is hooked into
		// parent callbacks.
		tryAutoCreate();
		registerObservable();
		isDetachedFromWindow = false;
	}
	private void tryAutoCreate(){
		// isShown is false if this view or any ancestor is not visible; onCreate is then skipped
		// on this attach and only a later attach can run it.
		if (!isPanelViewCreate && isShown())
			dispatchCreate();
	}
	
	protected void dispatchCreate(){
		// The flag is set before onCreate, so a thrown exception, which is logged and swallowed,
		// still counts as created and gets a matching onDestroy.
		isPanelViewCreate=true;
		try {
			onCreate();
		} catch (Exception e) {
			Log.e("dispatchCreate", "dispatchCreate error");
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		  System.gc();
		  tryAutoDestroy();
		  // Order matters here: unregisterObservable goes through getAppObserver, which would
		  // build a new list if releaseAppObserver had already run.
		  unregisterObservable();
		  releaseAppObserver();
		  releaseIActivityAppObserver();
		  isDetachedFromWindow = true;
	}
	private void tryAutoDestroy(){
		if (isPanelViewCreate){
			dispatchDestroy();
		}
	}
	protected void dispatchDestroy(){
		try {
			onDestroy();
		} catch (Exception e) {
			Log.e("dispatchDestroy", "dispatchDestroy error");
		}
		// Cleared even when onDestroy throws, so the next shown attach runs onCreate again.
		isPanelViewCreate=false;
	}
	/**
	 * 判断当前的页面是不是被创建了,一定是要显示了,并且被Attach了
	 */
	public boolean isPanelViewCreate(){
		return isPanelViewCreate;
	}
	
	private ViewParent findParent(){
		// Walks up the ancestors and stops at the first BasePanelView; returns null when there is
		// none.
		ViewParent parent = getParent();
		ViewParent targetParent = null;
		while(parent!=null){
			if(parent instanceof BasePanelView){
				targetParent = parent;
				break;
			}
			parent = parent.getParent();
		} 
		return targetParent;
	};
	
	private void registerObservable(){
		if(!isCallBackRegister){
			// A nested panel registers with its nearest enclosing panel. A top-level panel
			// registers with the context only if the context implements IAppContextObservable. In
			// every case the panel adds itself to its own observer list.
			mParent = findParent();
			if(mParent==null){
				if(getContext() instanceof IAppContextObservable){
					((IAppContextObservable)getContext()).registerContextObservable(this);
				}	
			}
			else{
				((IAppContextObservable)mParent).registerContextObservable(this);
			}
			registerActivityObserver(this);
			isCallBackRegister=true;
		}
	}
	private void unregisterObservable(){
		if(isCallBackRegister){
			// The ancestor is looked up again rather than taken from the registration, so the
			// hierarchy at the moment of unregistering decides where the removal goes.
			mParent = findParent();
			if(mParent==null){
				if(getContext() instanceof IAppContextObservable){
					((IAppContextObservable)getContext()).unregisterContextObservable(this);
				}
				
			}
			else{
				((IAppContextObservable)mParent).unregisterContextObservable(this);
			}
			unRegisterActivityObserver(this);
			isCallBackRegister=false;
		}
	}
	/**
	 * 注册Activity观察者
	 * @param observer
	 */
	public void registerActivityObserver(Observer observer){
		getAppObserver().registerObserver(observer);
	}
	/**
	 * 注销Activity观察者
	 * @param observer
	 */
	public void unRegisterActivityObserver(Observer observer){
		getAppObserver().unregisterObserver(observer);
	}
	
	@Override
	public void registerContextObservable(IActivityObserver iActivityObserver) {
		getIActivityAppObserver().registerObserver(iActivityObserver);
	}

	@Override
	public void unregisterContextObservable(IActivityObserver iActivityObserver) {
		getIActivityAppObserver().unregisterObserver(iActivityObserver);
	}

	/**
	 * 获取观察者管理
	 */
	public AppObserver getAppObserver(){
		// Built lazily; releaseAppObserver nulls the field, so the next call creates a fresh list.
		if(appObserver==null){
			appObserver=new AppObserver();
		}
		return appObserver;
	}

	public void releaseAppObserver(){
		if(appObserver!=null){
			appObserver.release();
			appObserver=null;
		}
	}

	public IActivityAppObserver getIActivityAppObserver(){
		if(iActivityappObserver==null){
			iActivityappObserver=new IActivityAppObserver();
		}
		return iActivityappObserver;
	}

	public void releaseIActivityAppObserver(){
		if(iActivityappObserver!=null){
			iActivityappObserver.release();
			iActivityappObserver=null;
		}
	}
	
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// Returns false when no child panel has registered; otherwise returns the result of
		// dispatching to the registered children.
		return iActivityappObserver != null ? iActivityappObserver.dispatchonActivityResult(requestCode, resultCode, data)
				: false;
	}
	
	@Override
	public void onResume() {
		// Forwards resume only to child panels that registered through registerContextObservable.
		if(iActivityappObserver!=null) iActivityappObserver.dispatchonResume();
	};

	protected void onHideLoadAndRetryView(int lastLoadViewType) {
		ViewAnimDecorator.hideView(loadingView);
	}

	protected void onShowLoadingView() {
		ViewAnimDecorator.showView(loadingView, false);
	}

	@Override
	public boolean tryStartNetTack(INetAsyncTask lastTask) {
		return mLoadAndRetryController.tryStartNetTack(lastTask);	
	}

	@Override
	public void dispatchNetworkChange(boolean isAvailable) {
		mLoadAndRetryController.dispatchNetworkChange(isAvailable);
	}
	
	public void onDispatchErrorNetWorkView(){
		dispatchErrorNetWorkView();
	}

	@Override
	public void dispatchErrorNetWorkView() {
		// Reached when the controller reports a network error; subclasses can override either this
		// method or onDispatchErrorNetWorkView.
		Toast.makeText(getContext(), getContext().getResources().getString(R.string.conection_unavailable), Toast.LENGTH_LONG).show();
	}
	
	public void showWaittingDialog(){
		// Returns early if a dialog is already showing, so repeated calls don't stack dialogs;
		// otherwise a new dialog is built from the owning activity on every call.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			return;
		}
		waittingDialog = CommonUtil.commonAnimDialog(context);
		waittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		if (waittingDialog != null && !waittingDialog.isShowing()) {
			waittingDialog.show();
		}
	}
	
	public void dissWaittingDialog() {
		// Dismisses without clearing the field; the next showWaittingDialog call replaces it.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}
}
