/*
 * Builds the personal-info panel: the constructor inflates the layout and routes the avatar, every
 * row and the photo dialog's camera and gallery entries through one shared click listener, while
 * onCreate fills in the name, login label and cached avatar and registers a broadcast receiver
 * that refreshes them. Account actions first check the session token and show a login hint toast
 * when it is empty. Changing the avatar takes two steps: the photo dialog records camera or
 * gallery in isCamera and starts an activity with request code 1, then onActivityResult_2 decodes
 * the picture, rewrites the local avatar file and uploads it. The share dialog hands off to the
 * Umeng ShareAction API, whose activity results are also forwarded from onActivityResult_2.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.ImageUtils;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.widget.CustomImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Panel view whose onCreate, onResume, onDestroy and onActivityResult_2 override hooks of
 * BasePanelView.
 */
public class MyView extends BasePanelView {

    /**
     * Kept as BaseActivity rather than a plain Context because startActivityForResult and
     * startAddLoginActivity are called on it.
     */
    private BaseActivity context;

    /**
     * Null until onCreate registers it, and set back to null in onDestroy after unregistering. The
     * null check in onCreate relies on this so that a repeated onCreate never registers a second
     * receiver.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    private CustomImageView my_pic_img; // 头像
    private TextView name_tv; // 用户

    private LinearLayout my_problem_ll;
    private LinearLayout my_info_ll;
    private LinearLayout my_protocol_ll;
    private LinearLayout my_good_ll;

    private LinearLayout login_ll;

    private LinearLayout my_share_ll;

    /**
     * Red-dot marker on the problem row, visible only while the static isShow flag is true.
     */
    private ImageView point_img;

    private LinearLayout my_order_ll;

    private TextView login_tv;

    private Dialog dialog;

    /**
     * Static, so one value is shared by every instance and outlives any single panel. Opening the
     * problem row sets it back to false.
     */
    public static boolean isShow = false;

    /**
     * Both photo sources use request code 1, so this flag is the only way onActivityResult_2 can
     * tell a camera result from a gallery result.
     */
    private boolean isCamera;

    /**
     * Holds the latest chosen avatar; it is passed to getSdBitmap and assigned back, and it is the
     * bitmap that gets saved and uploaded.
     */
    private Bitmap bitmap;

    /**
     * Avatar decoded from the cached file in loadImg; onDestroy recycles it.
     */
    private Bitmap myBitmap;

    /**
     * Assigned in onCreate and used in onActivityResult_2, so onCreate must have run before any
     * activity result is delivered.
     */
    private UMShareAPI mShareAPI = null;

    public MyView(BaseActivity context) {
        super(context);
        this.context = context;
        // Attaching to this view puts the layout's children directly under it, which is why the
        // findViewById calls below can be made on this.
        LayoutInflater.from(context).inflate(R.layout.view_my_info, this, true);
        name_tv = (TextView) findViewById(R.id.name_tv);
        login_tv = (TextView) findViewById(R.id.login_tv);
        my_pic_img = (CustomImageView) findViewById(R.id.my_pic_img);

        my_problem_ll = (LinearLayout) findViewById(R.id.my_problem_ll);
        my_info_ll = (LinearLayout) findViewById(R.id.my_info_ll);
        my_protocol_ll = (LinearLayout) findViewById(R.id.my_protocol_ll);
        my_good_ll = (LinearLayout) findViewById(R.id.my_good_ll);

        login_ll = (LinearLayout) findViewById(R.id.login_ll);

        my_share_ll = (LinearLayout) findViewById(R.id.my_share_ll);
        my_order_ll = (LinearLayout) findViewById(R.id.my_order_ll);
        point_img = (ImageView) findViewById(R.id.point_img);

        // Every clickable item shares one listener that dispatches on the view id.
        my_pic_img.setOnClickListener(clickListener);
        my_problem_ll.setOnClickListener(clickListener);
        my_info_ll.setOnClickListener(clickListener);
        my_protocol_ll.setOnClickListener(clickListener);
        my_good_ll.setOnClickListener(clickListener);

        login_ll.setOnClickListener(clickListener);
        my_share_ll.setOnClickListener(clickListener);
        my_order_ll.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate() {
        loadImg();

        // Registers only when no receiver is held yet.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    loadImg();
                }
            };
            // Any broadcast with this action reloads the name, login label and avatar through
            // loadImg; senders must use exactly this action string.
            context.registerReceiver(mBroadcastReceiver, new IntentFilter("my_info_pic_receiver"));
        }
        // The dot's visibility mirrors the static flag each time the panel is created.
        if (isShow) {
            point_img.setVisibility(View.VISIBLE);
        } else {
            point_img.setVisibility(View.GONE);
        }
        mShareAPI = UMShareAPI.get(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on resume because the static flag can change while the panel is not
        // visible.
        if (isShow) {
            point_img.setVisibility(View.VISIBLE);
        } else {
            point_img.setVisibility(View.GONE);
        }
    }

    /**
     * Single click handler for the panel rows and also for the camera and gallery entries of the
     * dialog built in showDialog, which attaches this same listener to them.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.my_pic_img) {
                // An empty stored token means no user is logged in, so only a hint toast is shown.
                if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
                    Toast.makeText(context, context.getString(R.string.my_info_view_login_error_value), Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }
            } else if (v.getId() == R.id.my_problem_ll) {
                if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
                    Toast.makeText(context, context.getString(R.string.my_info_view_login_error_value), Toast.LENGTH_SHORT).show();
                } else {
                    // Clears the static flag, hides the dot and broadcasts
                    // main_view_data_point_receiver with an empty extra, so any receiver of that
                    // action learns the dot was cleared before the problem screen opens.
                    isShow = false;
                    point_img.setVisibility(View.GONE);
                    Intent intentPoint = new Intent("main_view_data_point_receiver");
                    intentPoint.putExtra("main_view_data_point_data_receiver", "");
                    context.sendBroadcast(intentPoint);
                    Intent intent = new Intent(context, MyProblemActivity.class);
                    context.startActivity(intent);
                }
            } else if (v.getId() == R.id.my_info_ll) {
                if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
                    Toast.makeText(context, context.getString(R.string.my_info_view_login_error_value), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, MyFirstInfoActivity.class);
                    intent.putExtra("my_info_receiver", "my_info_receiver");
                    context.startActivity(intent);
                }

            } else if (v.getId() == R.id.my_protocol_ll) {
                Intent intent = new Intent(context, ProtocolActivity.class);
                context.startActivity(intent);

            } else if (v.getId() == R.id.my_good_ll) {
                // The market scheme with this app's package name opens its store details page; the
                // new-task flag is added to the launch.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (v.getId() == R.id.login_ll) {
                // The label text chooses the branch: loadImg shows the login label when the token
                // is empty, so a match means logged out and opens the login screen, while any
                // other text asks to confirm logout.
                if (login_tv.getText().toString().trim().equals(context.getString(R.string.my_info_view_login_value))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startAddLoginActivity(context, intent);
                } else {
                    CommonUtil.commonConfirmExitDialog(context, null, new CommonUtil.ConfirmListener() {

                        @Override
                        public void onClick(View v) {
                            // The wait dialog stays up until onPostRun dismisses it as its first
                            // step.
                            showWaittingDialog();
                            UserPresenter.logoutPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                                @Override
                                public boolean onPreRun() {
                                    return false;
                                }

                                @Override
                                public void onPostRun(Object... params) {
                                    dissWaittingDialog();
                                    // Only a NormalRes whose status is true resets local state:
                                    // the name falls back to the prefix plus stored mobile, the
                                    // username is cleared, the label returns to login, the default
                                    // avatar is shown and the token is emptied so later token
                                    // checks treat the user as logged out.
                                    if (params[0] instanceof NormalRes) {
                                        NormalRes normalRes = (NormalRes) params[0];
                                        if (normalRes.status) {
                                            name_tv.setText(context.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(context).loadMobile());
                                            DataUtil.getInstance().setUsername("");
                                            login_tv.setText(context.getString(R.string.my_info_view_login_value));
                                            my_pic_img.setImageDrawable(context.getResources().getDrawable(R.drawable.view_user_img_head_default));
                                            SessionManager.getInstance(context).saveToken("");
                                        }
                                    }
                                }

                                @Override
                                public void onFailUI(Object... params) {
                                }
                            }, SessionManager.getInstance(context).loadToken());
                        }
                    }, null);
                }

            } else if (v.getId() == R.id.camera_tv) {

                // The avatar path is the image directory, a separator, getImgFileName of the
                // head-image value and ".png"; EXTRA_OUTPUT makes the camera write its picture
                // straight to that file, and its parent directory is created first.
                File photoFile = new File(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png");
                if (!photoFile.getParentFile().exists())
                    photoFile.getParentFile().mkdirs();

                disDialog();
                isCamera = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                // Request code 1 is shared with the gallery branch; isCamera was set just above so
                // the result handler reads this file.
                context.startActivityForResult(intent, 1);

            } else if (v.getId() == R.id.photo_tv) {
                disDialog();
                isCamera = false;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                context.startActivityForResult(intent, 1);

            } else if (v.getId() == R.id.cancle_tv) {
                disDialog();
            } else if (v.getId() == R.id.my_share_ll) {
                showShareDialog();
            } else if (v.getId() == R.id.my_order_ll) {
                Intent intent = new Intent(context, MyOrderActivity.class);
                context.startActivity(intent);
            }
        }
    };

    /**
     * The name shows the prefix string followed by the stored mobile when the username is empty or
     * equals that prefix, and the username otherwise. The token then picks the login or logout
     * label; with a token the cached avatar file is decoded if it exists, and without one a login
     * hint toast appears, which happens on every onCreate and every refresh broadcast.
     */
    public void loadImg() {
        if (Utils.isEmpty(DataUtil.getInstance().getUsername())) {
            name_tv.setText(context.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(context).loadMobile());
        } else {
            if (DataUtil.getInstance().getUsername().equals(context.getString(R.string.main_view_record_tip_six_value))) {
                name_tv.setText(context.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(context).loadMobile());
            } else {
                name_tv.setText(DataUtil.getInstance().getUsername());
            }
        }

        if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
            login_tv.setText(context.getString(R.string.my_info_view_login_value));
        } else {
            login_tv.setText(context.getString(R.string.my_info_view_logout_value));
        }

        if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
            Toast.makeText(context, context.getString(R.string.my_info_view_login_error_value), Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png");
            if (file.exists()) {
                // myBitmap is passed in and the result assigned back, so the field always holds
                // the bitmap last shown here.
                myBitmap = ImageUtils.getSdBitmap(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png", my_pic_img, myBitmap);
                my_pic_img.setImageBitmap(myBitmap);
            }
        }

    }

    /**
     * Set by showShareDialog and cleared by disShareDialog.
     */
    private Dialog shareDialog = null;

    public void showShareDialog() {
        // Taps in quick succession return early here, so they do not build and show a second share
        // dialog.
        if (Utils.isFastDoubleClick())
            return;
        shareDialog = new Dialog(context, R.style.CustomDialog);
        shareDialog.setContentView(R.layout.dialog_share_confirm);

        LinearLayout weixin_ll = (LinearLayout) shareDialog.findViewById(R.id.weixin_ll);
        LinearLayout weixin_pyq_ll = (LinearLayout) shareDialog.findViewById(R.id.weixin_pyq_ll);
        Button cancle_btn = (Button) shareDialog.findViewById(R.id.cancle_btn);

        weixin_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disShareDialog();
                // The WEIXIN and WEIXIN_CIRCLE buttons share the same icon, target URL and text,
                // the circle one also setting that text as title; outcomes are reported to
                // umShareListener.
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disShareDialog();
            }
        });
        weixin_pyq_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disShareDialog();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).withTitle(context.getString(R.string.person_share_content_value)).share();
            }
        });

        // Full width, wrapped height, bottom gravity and the mystyle animation make the dialog
        // appear as a sheet at the bottom of the screen.
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(p.width, p.height);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing, then drops the reference so the next tap
     * builds a new one.
     */
    public void disShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    public void showDialog() {
        // Each call builds a fresh dialog and replaces the field, so disDialog always acts on the
        // most recent one.
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_camera_confirm);

        TextView camera_tv = (TextView) dialog.findViewById(R.id.camera_tv);
        TextView photo_tv = (TextView) dialog.findViewById(R.id.photo_tv);
        TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);

        // Camera and gallery go through clickListener so its camera_tv and photo_tv branches run;
        // cancel gets its own handler.
        camera_tv.setOnClickListener(clickListener);
        photo_tv.setOnClickListener(clickListener);
        cancle_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disDialog();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(p.width, p.height);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    /**
     * Same pattern as disShareDialog: dismiss only if showing, then clear the field.
     */
    public void disDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; every other result skips straight to
        // forwarding to the share API.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // For a camera result the picture is already at the avatar path through
                    // EXTRA_OUTPUT, so it is read back from disk.
                    if (isCamera) {
                        bitmap = ImageUtils.getSdBitmap(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png", my_pic_img, bitmap);
                        if (bitmap != null) {
                            Drawable drawable = new BitmapDrawable(bitmap);
                            my_pic_img.setImageDrawable(drawable);
                        }
                    } else {
                        if (data != null) {
                            Uri uri = data.getData();
                            ContentResolver cr = context.getContentResolver();
                            try {
                                // A gallery result carrying a "data" bitmap in its extras is
                                // turned into bytes, then a stream, and decoded by uriToBitmap;
                                // with no extras or no such bitmap the returned URI is opened
                                // through the ContentResolver. Any exception is printed and bitmap
                                // is left as it was.
                                if (data.getExtras() != null) {
                                    bitmap = (Bitmap) data.getExtras().get("data");
                                    if (bitmap != null) {
                                        bitmap = ImageUtils.uriToBitmap(Utils.getInstance().BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)));
                                    } else {
                                        bitmap = ImageUtils.uriToBitmap(cr.openInputStream(uri));
                                    }
                                } else {
                                    bitmap = ImageUtils.uriToBitmap(cr.openInputStream(uri));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (bitmap != null) {
                                Drawable drawable = new BitmapDrawable(bitmap);
                                my_pic_img.setImageDrawable(drawable);
                            }
                        }
                    }
                } else {
                    // A camera result can arrive with no Intent at all, so the avatar path is read
                    // directly in that case too.
                    if (isCamera) {
                        bitmap = ImageUtils.getSdBitmap(Utils.getInstance().getMsgImgDir() + File.separator + Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png", my_pic_img, bitmap);
                        if (bitmap != null) {
                            Drawable drawable = new BitmapDrawable(bitmap);
                            my_pic_img.setImageDrawable(drawable);
                        }
                    }
                }
                // The old avatar file is deleted before saveFile writes the new bitmap under the
                // getImgFileName name; the upload below reads the file from the same directory and
                // name plus ".png".
                try {
                    File oldFile = new File(Utils.getInstance().getMsgImgDir(), Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png");
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    if (bitmap != null)
                        Utils.getInstance().saveFile(bitmap, Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + "");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        // Placed in finally, the upload runs whenever bitmap is non-null, even
                        // when saving threw an IOException, and sends the file under the field
                        // name headimg with the session token.
                        UserPresenter.uploadUserImgPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                            @Override
                            public boolean onPreRun() {
                                return false;
                            }

                            @Override
                            public void onPostRun(Object... params) {

                            }

                            @Override
                            public void onFailUI(Object... params) {
                            }
                        }, SessionManager.getInstance(context).loadToken(), new File(Utils.getInstance().getMsgImgDir(), Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png"), "headimg");
                    }
                }
            }
        }

        /** forward the result to the share SDK **/
        mShareAPI.onActivityResult(requestCode, resultCode, data);

        // Returns true for every request code, after the share API has received the result.
        return true;

    }

    /**
     * auth callback interface
     **/
    private UMAuthListener umAuthListener = new UMAuthListener() {
        // After authorization succeeds a toast is shown and a share with the same icon, URL and
        // text starts for whichever of the five listed platforms was authorized; any other
        // platform gets only the toast.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
            // 打开分享页面
            if (platform == SHARE_MEDIA.WEIXIN) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
                return;
            }
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
                return;
            }
            if (platform == SHARE_MEDIA.SINA) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
                return;
            }

            if (platform == SHARE_MEDIA.QZONE) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
                return;
            }

            if (platform == SHARE_MEDIA.QQ) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(new UMImage(context, R.drawable.icon)).withTargetUrl("http://www.share-site.example").withText(context.getString(R.string.person_share_content_value)).share();
                return;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享回调接口
     */

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    @Override
    public void onDestroy() {
        // Unregisters the receiver and recycles the cached avatar bitmap, nulling both fields,
        // before requesting garbage collection and removing all child views.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (myBitmap != null) {
            myBitmap.recycle();
            myBitmap = null;
        }
        System.gc();
        removeAllViews();
    }
}
