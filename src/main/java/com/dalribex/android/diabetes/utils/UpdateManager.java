/*
 * Downloads an update package behind a progress dialog and hands it to the system installer. The
 * constructor shows the dialog at once; run starts a worker thread that streams the file to
 * external storage or the cache directory and posts progress and completion to mHandler. On
 * completion installApk picks the same file using isSdCard, checks its package name and signatures
 * against the running app, and only then launches the install intent.
 */
package com.dalribex.android.diabetes.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager implements Runnable {

	private BaseActivity mContext;

	private String apkUrl = "";

	private boolean interceptFlag = false; // 是否取消下载标志

	private static final String fileName = "diabetes.apk";

	/**
	 * Computed once at class load from the external storage directory; savePath and saveFileName
	 * derive from it, so SD downloads land in diabetes/apk/diabetes.apk under that root.
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "diabetes" + File.separator;
	private static final String savePath = ROOT_DIR + "apk/";
	private static final String saveFileName = savePath + fileName;

	private Dialog waittingDialog;

	private TextView update_tv;

	private String update_content;

	private Thread downLoadThread;

	private FileOutputStream fos;

	private int progress;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private boolean isCancle;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs UpdateManager, so
	 * it must be built on the UI thread for the progress text and installApk to run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				update_tv.setText(progress + "%");
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Written by the download thread and read later by installApk, so the install step opens the
	 * same location the bytes were written to.
	 */
	private boolean isSdCard; // sd卡是否存在的标志,false为使用cache目录

	public UpdateManager(BaseActivity context, String update_content,
			String url, boolean isCancle) {
		this.mContext = context;
		this.apkUrl = url;
		this.update_content = update_content;
		this.isCancle = isCancle;
		showWaittingDialog();
	}

	public void showWaittingDialog() {

		waittingDialog = new Dialog(mContext, R.style.CustomDialog);

		waittingDialog.setContentView(R.layout.dialog_update_version);

		TextView contentTV = (TextView) waittingDialog
				.findViewById(R.id.dialog_update_content);

		TextView dialog_title_tv = (TextView) waittingDialog
				.findViewById(R.id.dialog_title_tv);

		// Without update text the title is replaced and the content view hidden; the cancel toast
		// below picks its message by the same test.
		if (!Utils.isEmpty(update_content)) {
			contentTV.setText(update_content);
		} else {
			dialog_title_tv
					.setText(mContext.getString(R.string.down_content_value_one));
			contentTV.setVisibility(View.GONE);

		}

		// dialog是否可取消
		waittingDialog.setCancelable(isCancle);

		waittingDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (isCancle) {
					if (!Utils.isEmpty(update_content)) {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.down_apk_value),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.down_apk_one_value),
								Toast.LENGTH_SHORT).show();

					}
				}

			}
		});

		update_tv = (TextView) waittingDialog.findViewById(R.id.update_tv);

		if (waittingDialog != null && !waittingDialog.isShowing()) {
			waittingDialog.show();
		}
	}

	public void dissWaittingDialog() {
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}

	/**
	 * run does not download itself; it starts a separate thread, so it can be called from the UI
	 * thread without blocking.
	 */
	@Override
	public void run() {
		downloadApk();
	}

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {

				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = saveFileName;

				// Storage choice: the SD card file when Utils reports one, else fileName inside
				// the app cache directory; the savePath directories are created either way.
				if (Utils.getInstance().sdCardExist()) { // 判断是否存在SD卡
					File ApkFile = new File(apkFile);
					if (!ApkFile.exists())
						ApkFile.createNewFile();
					fos = new FileOutputStream(ApkFile);
					isSdCard = true;
				} else {
					File cacheDir = mContext.getCacheDir();
					String cachePath = cacheDir.getAbsolutePath() + "/"
							+ fileName;
					File file_new = new File(cachePath);
					if (!file_new.exists()) {
						file_new.createNewFile();
					}
					fos = new FileOutputStream(file_new);
					isSdCard = false;
				}

				int count = 0;

				byte[] buf = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;

					// Progress is the percentage of bytes read against the reported content
					// length, e.g. 512000 of 1024000 gives 50, cast down to an int.
					progress = (int) (((float) count / length) * 100);

					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);

					// A read of zero or fewer bytes is treated as the end: the dialog is closed
					// and DOWN_OVER queued, which runs installApk on the handler thread.
					if (numread <= 0) {
						// 下载完成通知安装
						dissWaittingDialog();
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				if (fos != null) {
					fos.close();
				}
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				dissWaittingDialog();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mContext.dispatchErrorNetWorkView();
					}
				});
			}
		}
	};

	private void installApk() {
		File apkfile = null;
		if (isSdCard) {
			apkfile = new File(saveFileName);
			if (!apkfile.exists()) {
				return;
			}
			// Mode 644 gives the file owner read-write and everyone else read access, so another
			// process can open it.
			chmod("644", saveFileName);
		} else {
			String file = mContext.getCacheDir().getAbsolutePath() + "/"
					+ fileName;
			apkfile = new File(file);
			if (!apkfile.exists()) {
				return;
			}
			chmod("644", mContext.getCacheDir().getAbsolutePath() + "/"
					+ fileName);
		}

		// A file that fails the signature check is deleted, so an install is never started for it.
		if (!isSignedLikeApp(apkfile.getAbsolutePath())) {
			apkfile.delete();
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);

	}

	private boolean isSignedLikeApp(String path) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Signatures are compared as sets, so order does not matter; the archive must also
			// carry the running app's package name.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
