/*
 * Shows one picture for a single service category inside the health service pager. newInstance
 * packs the FuWuMode and its position into the arguments, and onCreate reads them back and
 * prepares the image loader and a display width. Each onCreateView inflates a fresh layout and
 * sends a getJKZiXunService request. A RET_CODE of 1 stores sevId and posts the picture array as
 * message 1, and handleMessage shows its first entry in the image view.
 */
package com.raltenia.kangbao.healthservice.dhzx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.healthservice.webserver.getJKZiXunService;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class TelephoneCounselingFragment extends Fragment implements Handler.Callback {

	/**
	 * Create a new instance of TelephoneCounselingFragment for the given
	 * service at 'index'.
	 */
	public static TelephoneCounselingFragment newInstance(FuWuMode fw, int index) {
		TelephoneCounselingFragment newFragment = new TelephoneCounselingFragment();

		// Supply index input as an argument.

		Bundle bundle = new Bundle();
		// These keys must match the ones read back in onCreate.
		bundle.putSerializable("fuwu", fw);
		bundle.putInt("index", index);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	FuWuMode fw;
	int index;
	FrameLayout frame;
	ImageView imageview;
	Handler handler;

	int width;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Set from the latest successful response.
	 */
	int sevId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		fw = (FuWuMode) args.getSerializable("fuwu");
		index = args.getInt("index");
		handler = new Handler(this);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two thirds of the screen width in integer math: 1080 px gives 720.
		width = dm.widthPixels * 2 / 3;
		initImageLoader();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("GreenChannelFragment", "onCreateView");
		frame = (FrameLayout) inflater.inflate(
				R.layout.telephone_counseling_layout, container, false);
		imageview = (ImageView) frame.findViewById(R.id.imageview);
		// The request runs on every view creation, so a recreated view fetches the picture again.
		new getJKZiXunService(getActivity()) {

			@Override
			public void handleResponse(getJKZiXunService.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					sevId = resObj.getSevId();
					handler.obtainMessage(1,
							resObj.getSevPic()).sendToTarget();
				}
			}

		}.excute();

		return frame;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and follow EXIF orientation. RGB_565 uses two
		// bytes per pixel instead of four for ARGB_8888. The view is cleared before each load, and
		// images fade in over 100 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	public void updateImage(String[] images, int width) {
		// Only the first URL is shown, with surrounding whitespace trimmed.
		imageLoader.displayImage(images[0].trim(), imageview, options);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateImage((String[]) msg.obj, width);
			break;
		}
		return false;
	}
}
