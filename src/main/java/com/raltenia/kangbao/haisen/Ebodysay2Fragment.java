/*
 * Shows a list page hosted on a fixed server inside a WebView, under a header with the user's
 * avatar and a compose button. The page's script calls itemClick on the "djslist" JavaScript
 * bridge. That call stores the item's fields and posts message 1, and the handler then opens
 * EbodyDetailActivity. The id field works as a latch: it is set by the first click, blocks further
 * clicks, and is reset to 0 in onResume. The static isNeedRefresh makes the first load after
 * onCreate bypass the cache, and refresh clears it so that later view recreations load
 * cache-first.
 */
package com.raltenia.kangbao.haisen;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

@SuppressLint("SetJavaScriptEnabled")
public class Ebodysay2Fragment extends Fragment implements View.OnClickListener {

	/**
	 * Public and static, so it is shared by every instance. onCreate sets it, initWeb reads it to
	 * pick the cache mode and whether the loading bar shows, and refresh clears it.
	 */
	static public boolean isNeedRefresh;

	MyApplication application;
	ImageLoader imageLoader;

	ImageView iv_myright;
	ImageView avatar;

	WebView webView;
	String url = "http://www.service.example/haisen/djslist.aspx";
	View view_nodata, view_loading;

	/**
	 * A value of 0 means no item is pending. A nonzero value means a click has been taken and
	 * later bridge calls are ignored.
	 */
	long id;
	String title, text, img;
	/**
	 * Bridge methods run on a WebView thread, not the main thread, so itemClick only stores the
	 * fields and this handler performs the startActivity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onItemClick(id, title, text, img);
				break;
			default:
				break;
			}
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		imageLoader = new ImageLoader(getActivity());

		isNeedRefresh = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ebodysay_layout2, container,
				false);

		iv_myright = (ImageView) view.findViewById(R.id.iv_myright);
		iv_myright.setOnClickListener(this);

		avatar = (ImageView) view.findViewById(R.id.mainfrag_avatar);
		avatar.setOnClickListener(this);
		avatar.setImageResource(R.drawable.icon_user);
		// A non-empty avatar URL is loaded with icon_user as the placeholder. Otherwise gender 0
		// gives icon_woman and 1 gives icon_man, and any other value keeps the icon_user set just
		// above.
		if (!StringUtils.strIsNull(application.user.getAvatar()))
			imageLoader.DisplayImage(application.user.getAvatar(), avatar,
					R.drawable.icon_user);
		else {
			if (application.user.getGender() == 0)
				avatar.setImageResource(R.drawable.icon_woman);
			else if (application.user.getGender() == 1)
				avatar.setImageResource(R.drawable.icon_man);
		}

		view_nodata = view.findViewById(R.id.bar_nodata_view);
		view_loading = view.findViewById(R.id.bar_loading);

		webView = (WebView) view.findViewById(R.id.web);

		// Must run before refresh, so the cache mode, clients and bridge are in place before the
		// first loadUrl.
		initWeb();

		refresh();

		return view;
	}

	public void onResume() {
		super.onResume();

		// allow the page to open an item again
		id = 0;
	}

	void initWeb() {
		// isNeedRefresh is true right after onCreate, so the page is fetched fresh and the loading
		// bar shows until progress reaches 100. Otherwise a cached copy is preferred and no
		// loading bar is shown.
		if (isNeedRefresh) {
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			view_loading.setVisibility(View.VISIBLE);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			view_loading.setVisibility(View.GONE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Color 0 is fully transparent, and with background alpha 0 the layout behind the WebView
		// shows through.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in both branches keeps the WebView from navigating on its own. An
				// http or https link on the same host as url is loaded in place. Anything else
				// goes to an external ACTION_VIEW intent, and if no app handles it the link is
				// only logged.
				if (isListSite(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.w("ebody_pro", "no activity for " + url);
					}
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				Log.i("ebody_pro", progress + "");
				if (progress == 100) {
					view_loading.setVisibility(View.GONE);
				}

			}

		});
		// called from the page's script; only the first click is handled until onResume
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void itemClick(long id, String title, String text, String img) {
				// Example: two fast taps send ids 12 and 15. Only 12 is stored and opened, and 15
				// is dropped because id is already nonzero.
				if (Ebodysay2Fragment.this.id == 0) {
					Ebodysay2Fragment.this.id = id;
					Ebodysay2Fragment.this.title = title;
					Ebodysay2Fragment.this.text = text;
					Ebodysay2Fragment.this.img = img;

					Ebodysay2Fragment.this.handler
							.obtainMessage(1).sendToTarget();
				}
			}
		}, "djslist");
	}

	/**
	 * Hosts are compared ignoring case. A target with no host, or with a scheme other than http or
	 * https, returns false and so is opened externally.
	 */
	private boolean isListSite(String target) {
		Uri base = Uri.parse(url);
		Uri uri = Uri.parse(target);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(uri.getHost())
				&& ("http".equalsIgnoreCase(uri.getScheme()) || "https"
						.equalsIgnoreCase(uri.getScheme()));
	}

	void refresh() {

			// Clearing the flag after loadUrl means a later onCreateView calls initWeb with
			// cache-else-network mode.
			webView.loadUrl(url);

		isNeedRefresh = false;
	}

	public void onItemClick(long id, String title, String text, String img) {
		Intent intent = new Intent(getActivity(), EbodyDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		// The titleImag extra is added only when img is non-empty, so the detail screen gets no
		// such key otherwise.
		if (!StringUtils.strIsNull(img))
			intent.putExtra("titleImag", img);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myright:
			Intent intent = new Intent(getActivity(),
					EbodyAddTieziActivity.class);
			startActivity(intent);
			break;

		case R.id.mainfrag_avatar:
			MainBoxActivity.resideMenu.openMenu(0);
			break;
		default:
			break;
		}

	}

}
