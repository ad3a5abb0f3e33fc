/*
 * Dialog that offers an app update. The constructor fills in the text and wires two buttons.
 * Pressing down starts a worker thread that streams the apk to external storage and reports to a
 * main-looper Handler. That Handler moves the progress bar, or shows an error and re-enables the
 * button, or closes the dialog and opens the installer. The volatile cancelled flag is the only
 * state the UI thread and the worker share, so the read loop sees a cancel on its next pass.
 */
package com.raltenia.kangbao.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribefen.yby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: shows the new version's description; "down" downloads the apk from apkUrl with a
 * progress bar and opens the package installer on it, "downcan" closes (and stops a download).
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	Context context;
	String apkUrl;
	TextView info;
	ProgressBar progress;
	Button down, downcan;
	/**
	 * The file name is fixed, so each download overwrites any earlier update.apk.
	 */
	File apkFile = new File(Environment.getExternalStorageDirectory(), "update.apk");
	volatile boolean cancelled = false;

	// what 1: progress in arg1 (percent), 2: download done, 3: download failed
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setProgress(msg.arg1);
				break;
			case 2:
				dismiss();
				install();
				break;
			case 3:
				Toast.makeText(context, R.string.neterror, Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				// The button is re-enabled so the user can try again; onClick disabled it so a
				// second tap can't start a parallel download.
				down.setEnabled(true);
				break;
			}
		}
	};

	public UpdateDialog(Context context, String apkUrl, String apkInfo) {
		super(context);
		this.context = context;
		// the server may answer a path on the app server (MenuePopup shares it the same way)
		this.apkUrl = apkUrl != null && !apkUrl.startsWith("http") ? "http://www.appserver.example/" + apkUrl : apkUrl;
		setContentView(R.layout.update_dialog);
		info = (TextView) findViewById(R.id.tv_msg);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		down = (Button) findViewById(R.id.down);
		downcan = (Button) findViewById(R.id.downcan);
		info.setText(apkInfo == null ? "" : apkInfo);
		progress.setMax(100);
		progress.setVisibility(View.GONE);
		down.setOnClickListener(this);
		downcan.setOnClickListener(this);
		// A touch outside the dialog doesn't close it, so only the two buttons or the back key
		// can.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down:
			down.setEnabled(false);
			progress.setProgress(0);
			progress.setVisibility(View.VISIBLE);
			download();
			break;
		case R.id.downcan:
			// Set before dismiss, so a running loop stops at its next read and removes the partial
			// file.
			cancelled = true;
			dismiss();
			break;
		}
	}

	/**
	 * Writes the apk to apkFile on a worker thread; a cancel deletes the partial file.
	 */
	void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// Any answer other than 200 is reported to the UI as a network error, without
					// reading a body.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(3);
						return;
					}
					// This is -1 when the server sends no length, and progress then stays at 0.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					long count = 0;
					int len, last = -1;
					try {
						while (!cancelled && (len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							count += len;
							// count is a long, so count * 100 can't overflow an int: 50 MB
							// received of 100 MB gives 50.
							int percent = total > 0 ? (int) (count * 100 / total) : 0;
							// Only a changed percent is posted, at most about 101 messages instead
							// of one per 8 KB buffer.
							if (percent != last) {
								last = percent;
								handler.obtainMessage(1, percent, 0).sendToTarget();
							}
						}
					} finally {
						out.close();
						in.close();
					}
					// A cancel ends the loop early, so the file is incomplete and is deleted; no
					// message is sent because the dialog is already closed.
					if (cancelled) {
						apkFile.delete();
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	// 安装下载好的apk
	void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
