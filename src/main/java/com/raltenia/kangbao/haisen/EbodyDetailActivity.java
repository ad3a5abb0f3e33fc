/*
 * Shows one forum post in a WebView and lets the user reply to it, reply to a reply, like either
 * one, and share the post; the post id comes from the "id" extra and defaults to 1. The page calls
 * back into JsOper, and reply clicks go through handler, which switches the input box between
 * replying to the post, with pictures allowed, and replying to a reply, with the camera hidden.
 * Sending runs a HaisenSev request. On success the result is pushed back into the page by calling
 * a JavaScript function through loadUrl. Attached pictures use the same capture, compress and
 * preview flow as the post-creation screen and are capped at three.
 */
package com.raltenia.kangbao.haisen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.config.Utils;
import com.raltenia.kangbao.dialog.SelectAvatarDlg;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.utils.BitmapUtil;
import com.raltenia.kangbao.utils.InputTools;
import com.raltenia.kangbao.utils.Screenshotstoshare;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.HaisenSev;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class EbodyDetailActivity extends Activity implements View.OnClickListener {
	String url,url_share, txt;
	// Exposed to the page under the name ebodyDetail; its methods run on the WebView's JavaScript
	// bridge thread, so the reply methods only store values and post a message to handler, which
	// updates the views on the main thread.
	private class JsOper {
		// 回复被点击
		@JavascriptInterface
		public void replayToTiezi() {
			handler.obtainMessage(1).sendToTarget();
		}

		// 楼层回复被点击
		@JavascriptInterface
		public void replayToReplay(int toId, String toUName, long replayId) {
			// The target fields are set before the message is sent, because handler case 2 reads
			// toUName for the hint and a later send reads toId and replayId.
			EbodyDetailActivity.this.toId = toId;
			EbodyDetailActivity.this.toUName = toUName;
			EbodyDetailActivity.this.replayId = replayId;
			handler.obtainMessage(2).sendToTarget();
		}

		// 赞帖子
		@JavascriptInterface
		public void zanToTiezi() {
			EbodyDetailActivity.this.zanToTiezi();
		}

		// 赞回复被点击
		@JavascriptInterface
		public void zanToReplay(long replayId) {
			EbodyDetailActivity.this.zanToReplay(replayId);
		}
	}

	// 回复的是动态还是回复
	int replayTo = 1;// 1代表动态，2代表回复
	// 回复回复的回复id
	int toId;
	// Together with toId and replayId, holds the reply-to-reply target written by JsOper; toUName
	// only fills the input hint.
	String toUName;
	long replayId;

	// 回复的图片
	String images;

	TextView title;
	View btn_left;
	ImageButton btn_right;
	WebView webView;
	String text, titleName;
	Screenshotstoshare screenshot;
	// 帖子id
	long id;
	MyApplication application;

	EditText et_input;
	View btn_camera, btn_send;
	ViewGroup view_input_imgs;

	// Base64 strings and file Uris of attached pictures, kept at matching indices; only a reply to
	// the post sends them.
	List<String> imageArray = new ArrayList<String>();
	List<Uri> imageUriArray = new ArrayList<Uri>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebodydetail);
		application = (MyApplication) getApplication();
		// 获取帖子id
		id = getIntent().getLongExtra("id", 1);
		// title and text are used only as the share title and description, and they stay null when
		// the caller does not pass them, as EbodyAddTieziActivity does not.
		titleName = getIntent().getStringExtra("title");
		text = getIntent().getStringExtra("text");
		// 设置标题
		title = (TextView) findViewById(R.id.title_txtmiddle);
		title.setText(R.string.topic);
		// 返回按钮
		btn_left = findViewById(R.id.ebody_btn_left);
		btn_left.setOnClickListener(this);
		// 分享按钮
		btn_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		btn_right.setOnClickListener(this);// 绑定点击事件
		btn_right.setVisibility(View.VISIBLE);
		// webview
		webView = (WebView) findViewById(R.id.msgdt_web);

		et_input = (EditText) findViewById(R.id.et_input);
		btn_send = findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_camera = findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
		view_input_imgs = (ViewGroup) findViewById(R.id.view_input_imgs);

		screenshot = new Screenshotstoshare(this);

		// 设置webview
		webView.getSettings().setJavaScriptEnabled(true);
		// A transparent color and zero background alpha let the layout behind show through the
		// page.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with the same scheme and host as the page stay in the WebView; others go
				// to an external app, and if none can open them the error is only logged.
				if (isForumPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e("EbodyDetailActivity", "" + e.getMessage());
					}
				}
				// Returning true in both branches means the WebView never loads the link by
				// itself.
				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// Both links carry the post id as the id parameter; url is shown here and url_share is
		// what the share screen sends.
		url = "http://www.forum-host.example/haisen/tiezidetail_djs2.html?id=" + id;
		url_share = "http://www.forum-host.example/haisen/tiezidetail_djs_share_mobile.aspx?id=" + id;
		webView.loadUrl(url);
		webView.addJavascriptInterface(new JsOper(), "ebodyDetail");
	}

	// Compares scheme and host case-insensitively against url and ignores path and query, so a
	// link to another page on the same host counts as a forum page; a null input, or a url without
	// scheme or host, gives false.
	private boolean isForumPage(String link) {
		if (link == null || url == null) {
			return false;
		}
		Uri target = Uri.parse(link);
		Uri base = Uri.parse(url);
		return base.getScheme() != null && base.getHost() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost().equalsIgnoreCase(target.getHost());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_right:
			// Packs title, text and url_share into a ShareM and hands it to WXEntryActivity under
			// the "shareM" extra.
			ShareM shareM = new ShareM();
			shareM.setDescription(text);
			shareM.setTitle(titleName);
			shareM.setUrl(url_share);
			Intent intent=new Intent(EbodyDetailActivity.this, WXEntryActivity.class);
			intent.putExtra("shareM", shareM);
			startActivity(intent);
			break;
		case R.id.ebody_btn_left:
			finish();
			break;
		case R.id.btn_camera:
			if (imageArray.size() >= 3) {
				Toast.makeText(this, R.string.tiezi_dt_replay_img,
						Toast.LENGTH_SHORT).show();
			} else {
				selectPic();
			}
			break;
		case R.id.btn_send:
			txt = et_input.getText().toString().trim();
			// Empty text is rejected even when pictures are attached, so pictures alone are never
			// sent.
			if (StringUtils.strIsNull(txt)) {
				Toast.makeText(this, R.string.tiezi_dt_txtnone,
						Toast.LENGTH_SHORT).show();
			} else {
				// 文字不为空
				if (replayTo == 1) {// 是回复帖子
					// Joins the pictures with ';' and drops the trailing one, e.g. [A, B] gives
					// "A;B"; with no pictures null is sent.
					if (imageArray.size() == 0) {
						images = null;
					} else {
						StringBuilder sb = new StringBuilder();
						for (String str : imageArray) {
							sb.append(str + ";");
						}
						sb.deleteCharAt(sb.lastIndexOf(";"));
						images = sb.toString();
					}
					replayToTiezi();
				} else {
					// 是回复回复
					replayToReplay(toId, replayId);
				}
			}
			break;
		}
	}

	void selectPic() {
		final Activity activity = (Activity) this;
		new SelectAvatarDlg(activity) {
			public void onSelect(int position) {
				// Position 0 captures into tempFile for doCameraback(); any other position starts
				// a gallery pick for doLocalback().
				if (position == 0) {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					tempFile = new File(Utils.getChatPicPath(),
							getPhotoFileName());
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				}
				super.onSelect(position);
			}
		}.show();
	}

	/* 照片文件名 */
	private String getPhotoFileName() {
		// The name comes from the current time to the second, so two pictures in the same second
		// share a file name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private File tempFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancel is skipped only through the tempFile existence check
		// or a null data intent.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			doCameraback();
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				doLocalback(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 拍照回调
	 */
	void doCameraback() {
		if (tempFile != null && tempFile.exists()) {
			Bitmap bm = BitmapUtil.getSmallBitmap(tempFile.getPath(), 512, 512);
			// Encodes at quality 50, lower than the post-creation screen, and the compressed bytes
			// overwrite the camera file so the preview matches the upload.
			String base64_avatar = BitmapUtil.bitmap2base64(bm, 50);
			imageArray.add(base64_avatar);
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			Uri localPic = Uri.fromFile(tempFile);
			imageUriArray.add(localPic);
			tempFile = null;
			// 使用uri显示在屏幕上
			showImg(localPic);
		}
	}

	/*
	 * 本地相册回调
	 */
	void doLocalback(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = this.getContentResolver();

		try {
			// If the uri cannot be opened the FileNotFoundException is logged below and no picture
			// is added.
			Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));// uri流转化为bitmap
			Bitmap scaled = BitmapUtil.scale(512, 512, bitmap);
			String base64_avatar = BitmapUtil.bitmap2base64(scaled, 50);
			imageArray.add(base64_avatar);
			// 得到并即将压缩后的图片保存到本地
			tempFile = new File(Utils.getChatPicPath(), getPhotoFileName());
			BitmapUtil.base642file(base64_avatar, tempFile.getAbsolutePath());
			Uri localPic = Uri.fromFile(tempFile);
			imageUriArray.add(localPic);
			tempFile = null;
			// 使用uri显示在屏幕上
			showImg(localPic);
		} catch (FileNotFoundException e) {
			Log.e("ChatActivity:doLocalback",
					"" + e.getMessage());
		}
	}

	void showImg(Uri uri) {
		view_input_imgs.setVisibility(View.VISIBLE);
		View imBox = LayoutInflater.from(this).inflate(R.layout.imgitem, null);
		ImageView img = (ImageView) imBox.findViewById(R.id.imageitem_img);
		img.setImageURI(uri);
		View del = imBox.findViewById(R.id.imageitem_del);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Matches by reference to the stored Uri; previews are appended in list order, so
				// index i also locates the view to remove.
				for (int i = 0; i < imageUriArray.size(); i++) {
					if (imageUriArray.get(i) == uri) {
						imageUriArray.remove(i);
						imageArray.remove(i);
						view_input_imgs.removeViewAt(i);
						if (view_input_imgs.getChildCount() == 0) {
							view_input_imgs.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// Appending at the end keeps each child's index equal to its list index, which the delete
		// handler relies on.
		view_input_imgs.addView(imBox);
	}

	void replayToTiezi() {
		new HaisenSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					// 成功
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_replay_success, Toast.LENGTH_SHORT)
							.show();
					// k_replay is concatenated unquoted into the call, so the page receives it as
					// a JavaScript expression, not as a quoted string.
					String data = (String) resObj.getData().get("k_replay");
					// 添加到webview上
					webView.loadUrl("javascript:replay2TieziSuccess(" + data
							+ ")");
					// After a successful post reply the keyboard is hidden and the text and
					// attached pictures are cleared; on failure everything stays for another try.
					InputTools.HideKeyboard(et_input);
					et_input.setText("");
					// 清空已选择的图片
					imageArray.clear();
					imageUriArray.clear();
					view_input_imgs.removeAllViews();
					view_input_imgs.setVisibility(View.GONE);
				} else if (resObj.getRET_CODE() == 0) {// 添加失败
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_replay_fail, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.replayToTiezi(application.user.getId(), id, txt, images);

	}

	void replayToReplay(int toId, long replayId) {
		new HaisenSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_replay_success, Toast.LENGTH_SHORT)
							.show();
					// Success here calls replay2ReplaySuccess instead, and no pictures are cleared
					// because this mode never sends any.
					String data = (String) resObj.getData().get("k_replay");
					// 添加到webview上
					webView.loadUrl("javascript:replay2ReplaySuccess(" + data
							+ ")");
					// 隐藏键盘
					InputTools.HideKeyboard(et_input);
					et_input.setText("");
				} else if (resObj.getRET_CODE() == 0) {// 添加失败
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_replay_fail, Toast.LENGTH_SHORT)
							.show();
				}
				// The hint is reset after any response, removing the @name prompt from handler
				// case 2, while replayTo stays 2 until the page reports another click.
				et_input.setHint("");
			}
		}.replayToReplay(application.user.getId(), toId, id, replayId, txt);

	}

	void zanToTiezi() {
		new HaisenSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				// Only success is acted on; for any other code no message is shown and the page is
				// not updated.
				if (resObj.getRET_CODE() == 1) {
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_zan_success, Toast.LENGTH_SHORT)
							.show();
					webView.loadUrl("javascript:zan2Tiezi()");
				} else {
					resObj.getRET_CODE();
				}
			}
		}.zanToTiezi(application.user.getId(), id);

	}

	void zanToReplay(final long replayId) {
		new HaisenSev() {
			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					Toast.makeText(EbodyDetailActivity.this,
							R.string.tiezi_dt_zan_success, Toast.LENGTH_SHORT)
							.show();
					// replayId is final so the callback can pass the liked reply's id to
					// zan2Replay.
					webView.loadUrl("javascript:zan2Replay(" + replayId + ")");
				} else {
					resObj.getRET_CODE();
				}
			}
		}.zanToReplay(application.user.getId(), replayId);

	}

	// Created during activity construction on the main thread, so its messages run there; what 1
	// sets replayTo to 1 for a post reply and what 2 sets it to 2 for a reply to a reply, and
	// btn_send reads that value.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 回复被点击
				replayTo = 1;
				et_input.requestFocusFromTouch();
				btn_camera.setVisibility(View.VISIBLE);
				et_input.setHint("");
				InputTools.ShowKeyboard(et_input);
				break;
			case 2:
				// 回复回复被点击
				replayTo = 2;
				et_input.requestFocusFromTouch();
				// The @name placeholder in the resource string is replaced with the name the page
				// sent.
				String str = getResources().getString(R.string.tiezi_dt_replay_hint);
				str=str.replace("@name", toUName);
				et_input.setHint(str);
				// The camera is hidden because replies to replies are sent without images.
				btn_camera.setVisibility(View.GONE);
				InputTools.ShowKeyboard(et_input);
				break;
			default:
				break;
			}
		}
	};
}
