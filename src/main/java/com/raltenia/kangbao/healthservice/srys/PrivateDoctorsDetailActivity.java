/*
 * Shows one private-doctor service passed in by the list screen, refreshes its data from the
 * server, and opens payment for it. onCreate unpacks the serialized PrivateDoctorModel, fills each
 * text view and the photo from it, and then starts a GetPrivateDocDetail request. The request's
 * callback posts its result to a Handler, so handleMessage runs on the main thread. A successful
 * reply replaces privateDoctorModel, which the pay button's onClick reads, so a tap after the
 * reply sends the refreshed service id to PayActivity.
 */
package com.raltenia.kangbao.healthservice.srys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.healthservice.mode.PrivateDoctorModel;
import com.raltenia.kangbao.healthservice.webserver.GetPrivateDocDetail;
import com.raltenia.kangbao.pay.PayActivity;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PrivateDoctorsDetailActivity extends Activity implements
        Handler.Callback ,View.OnClickListener{
    /**
     * Set from the intent extra and possibly replaced by the server reply in handleMessage;
     * onClick uses whichever is current.
     */
    PrivateDoctorModel privateDoctorModel;
    protected ImageLoader imageLoader ;
    DisplayImageOptions options;
    MyApplication application;
    String strtel;
    String text;
    String url_share;
    Handler handler;
    View pay;

    ImageView imageview;
    TextView title_txtmiddle,

    name,
    titleName,
    departName,
    hospital,
    docGoodat,
    docProfession,
    tigongshang,
    orgIntroduction,
    sevProIntroduction,
    price;


    long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.private_doctors_activity_layout);
       // The key matches the one the list adapter writes. If the extra is absent this is null, and
       // the getter calls below throw NullPointerException.
       privateDoctorModel = (PrivateDoctorModel) getIntent().getSerializableExtra("privateDoctorModel");
        title_txtmiddle = (TextView) findViewById(R.id.title_txtmiddle);

        // This must run before displayImage below, which uses the imageLoader and options it sets.
        PrivateDoctorsDetailActivity.this.initImageLoader();
        title_txtmiddle.setText("私人医生");
        name = (TextView) findViewById(R.id.name);
       pay = (View) findViewById(R.id.pay);
       pay.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.titleName);
        departName = (TextView) findViewById(R.id.departName);
        hospital = (TextView) findViewById(R.id.hospital);
        docGoodat = (TextView) findViewById(R.id.docGoodat);
        docProfession = (TextView) findViewById(R.id.docProfession);
        tigongshang = (TextView) findViewById(R.id.tigongshang);
        orgIntroduction = (TextView) findViewById(R.id.orgIntroduction);
        sevProIntroduction = (TextView) findViewById(R.id.sevProIntroduction);
        imageview = (ImageView) findViewById(R.id.imageview);

        PrivateDoctorsDetailActivity.this.imageLoader.displayImage(privateDoctorModel.getDoc_ico(),
                imageview, PrivateDoctorsDetailActivity.this.options);
        price = (TextView) findViewById(R.id.price);
// This is a substring test: a price string such as "-1" hides the price view, and any other, e.g.
// "200", is shown as "￥200元".
if(privateDoctorModel.getSevPriceNow().contains("-1")){
    price.setVisibility(View.GONE);
}else {
    price.setText("￥" + privateDoctorModel.getSevPriceNow() + "元");
}
          name.setText(privateDoctorModel.getDoc_name());
        titleName.setText(privateDoctorModel.getDoc_title());
        departName.setText(privateDoctorModel.getDoc_depart());
        hospital.setText(privateDoctorModel.getDoc_hosName());
        docGoodat.setText(privateDoctorModel.getDoc_goodat());
        docProfession.setText(privateDoctorModel.getDoc_profession());
        tigongshang.setText("本服务由："+privateDoctorModel.getOrgName()+" 提供");
        orgIntroduction.setText(privateDoctorModel.getOrgIntroduction());
        sevProIntroduction.setText(privateDoctorModel.getSevProIntroduction());

        application = (MyApplication) this.getApplication();
        strtel = application.user.getTel();
        // The handler is created before the request starts because the response callback posts
        // through it.
        handler = new Handler(this);
                // The request is keyed by the logged-in user's id and the service's sevId.
                // handleResponse maps RET_CODE 1 to message 0 carrying the fetched model, and any
                // other code to message 1.
                new GetPrivateDocDetail(this, MyApplication.instance.user.getId(),privateDoctorModel.getSevId()) {

                    @Override
                    public void handleResponse(ResObj resObj) {
                        if (resObj.getRET_CODE() == 1) {
                            PrivateDoctorsDetailActivity.this.handler.obtainMessage(0, resObj.getPrivateDoctorModel()).sendToTarget();
                        } else {
                           PrivateDoctorsDetailActivity.this.handler.sendEmptyMessage(1);
                        }
                    }
                }.excute();


    }

    /**
     * Caches in memory and on disk, honours EXIF orientation, subsamples by an integer factor and
     * decodes to RGB_565 (2 bytes per pixel). It also clears the view before each load and fades
     * images in over 100 ms.
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Public with a single View parameter, the signature Android needs for a layout's
     * android:onClick handler.
     */
    public void goBack(View v) {
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 only swaps the model field; the views filled in onCreate keep the intent's
        // values. Message 1 shows a network-error toast. Returning false lets the Handler's own
        // handleMessage run too.
        switch (msg.what) {
            case 0:

               privateDoctorModel = (PrivateDoctorModel)msg.obj;
                break;
            case 1:
                Toast.makeText(PrivateDoctorsDetailActivity.this, "网络异常，请稍后再试！",Toast.LENGTH_SHORT).show();

                break;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay:
                // Only the service id is passed, under "id", taken from the fetched model if
                // message 0 has already arrived.
                Intent intent = new Intent(PrivateDoctorsDetailActivity.this, PayActivity.class);
                intent.putExtra("id",privateDoctorModel.getSevId());
                startActivity(intent);
                break;
        }
    }
}
