/*
 * Shows a two-button share panel and sends the "shareM" intent extra to WeChat as a webpage
 * message, either to a chat session or to the timeline, then closes. onCreate registers with the
 * WeChat API and passes the launching intent to handleIntent with this activity as handler, so
 * responses delivered back to it reach onResp, which turns the result code into a toast. The share
 * data and the his_data flag are read in onCreate, and wechatShare reads shareM on every tap, so
 * the intent must carry a "shareM" extra.
 */
package com.pribefen.yby.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.raltenia.kangbao.models.ShareM;
import com.pribefen.yby.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享
 */
public class WXEntryActivity extends Activity implements View.OnClickListener , IWXAPIEventHandler{
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;
    private View wx_msg;//消息
    private View wx_pyq;//朋友圈
    private ShareM shareM;//分享数据
    /**
     * Read from the intent with a default of 0; only the value 1 matters, and only together with a
     * timeline share, where it swaps the title and description.
     */
    private int his_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);

        // registerApp uses the same id as createWXAPI and runs before handleIntent.
        wxApi= WXAPIFactory.createWXAPI(this, APP_ID, false);
        wxApi.registerApp(APP_ID);
        wxApi.handleIntent(getIntent(), this);

        wx_msg = findViewById(R.id.wx_msg);
        wx_pyq = findViewById(R.id.wx_pyq);

        wx_msg.setOnClickListener(this);
        wx_pyq.setOnClickListener(this);

        shareM = (ShareM) getIntent().getSerializableExtra("shareM");
        his_data=getIntent().getIntExtra("his_data",0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.wx_msg:
                // 0 selects the chat-session scene in wechatShare. finish() runs right after
                // sendReq, so the panel closes whatever the share result is.
                wechatShare(0);
                finish();
                break;
            case R.id.wx_pyq:
                wechatShare(1);
                finish();
                break;
        }
    }
    /**
     * 微信分享
     * @param flag(0:分享到微信好友，1：分享到微信朋友圈)
     */
    private void wechatShare(int flag){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareM.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // For example, his_data 1 with flag 1 puts the description in the title slot; his_data 1
        // with flag 0, or his_data 0 with either flag, keeps the normal order.
        if(his_data==1&&flag==1){
            msg.title = shareM .getDescription();
            msg.description = shareM .getTitle();
        }else{
            msg.title = shareM.getTitle();
            msg.description = shareM.getDescription();
        }
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.yby_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a time-based transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 goes to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;
        // ERR_COMM and any code not listed both show errcode_unknown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                result = R.string.errcode_unknown;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }
}
