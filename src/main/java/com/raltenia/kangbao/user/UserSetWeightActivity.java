/*
 * Lets the user choose a weight on a vertical scrolling ruler and save it to the server. onCreate
 * shows the stored weight and sizes the ruler and its pointer arrow from the screen size. Shortly
 * after, it scrolls the ruler to that weight. Each scroll turns the offset into a whole-number
 * weight held in picked, which doUp() sends with the rest of the base info from application.user.
 * A successful response writes the weight into application.user and its stored record in
 * application.userSV, then closes the screen.
 */
package com.raltenia.kangbao.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.httpPro.UserBaseInfoSetReq;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.HealthUtil;
import com.raltenia.kangbao.utils.TimeHelper;
import com.pribefen.yby.R;
import com.view.RulerView;
import com.view.scrollview.OnRulerScrollViewListener;
import com.view.scrollview.RulerScrollView;

/**
 * Weight picker. A vertical ruler keeps the scrolled weight in this screen, and saving sends that
 * value with the rest of the base info and stores it in application.user once the save succeeds.
 */
public class UserSetWeightActivity extends Activity implements View.OnClickListener{
    MyApplication application;
    View btn_title_left;
    Button save;
    TextView value;
    ImageView arrow;
    RulerView rv;
    RulerScrollView ruler;
    ImageView iv_sag;
    Handler handler=new Handler();
    /**
     * Weight stored for the user when the screen opened; it sets the first scroll position.
     */
    double Vvlaue;
    /**
     * Weight chosen on the ruler; it starts equal to Vvlaue and changes with each scroll.
     */
    double picked;
    /**
     * Screen size in pixels, from which the ruler, its content and the arrow are all sized.
     */
    int width,height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setweight2);
        TextView tv=(TextView) findViewById(R.id.bar_title_txtmiddle);
        tv.setText(R.string.set_weight);
        application=(MyApplication) getApplication();
        btn_title_left=findViewById(R.id.bar_title_btn_left);
        btn_title_left.setOnClickListener(this);
        
        iv_sag=(ImageView) findViewById(R.id.iv_sag);
        save=(Button) findViewById(R.id.setweight_ok);
        value=(TextView) findViewById(R.id.setweight_value);
        save.setOnClickListener(this);
        if(application.user==null){
            finish();
        }else{
            // gender 1 = male
            if(application.user.getGender()==1){
                iv_sag.setImageResource(R.drawable.weight_male);
            }else{
                iv_sag.setImageResource(R.drawable.weight_female);
            }
            Vvlaue=application.user.getWeight();
            value.setText(Vvlaue+"");
            application.user.setWeight(Vvlaue);
            picked=Vvlaue;
            WindowManager wm = getWindowManager();  
             width = wm.getDefaultDisplay().getWidth();  
             height = wm.getDefaultDisplay().getHeight();  
            ruler=(RulerScrollView) findViewById(R.id.ruler);
            arrow=(ImageView) findViewById(R.id.arrow);
            // The ruler content is a quarter of the screen wide and three fifths high, the same
            // size the ruler itself gets below.
            rv=new RulerView(this,width/4,height*3/5);
            getResources();  
           // The ruler holds only this one generated view.
           ruler.removeAllViews();
            ruler.addView(rv);
            ruler.setOnScrollViewListener(new OnRulerScrollViewListener() {
                
                // maps the ruler's scroll offset to a weight value
                @Override
                public void onScrollChanged(RulerScrollView scrollView, int x, int y, int oldx,
                        int oldy) {
                    // Integer arithmetic gives 274 at the top and lower weights further down. For
                    // example, with (int)rv.getSpace()*2/3 = 20, y = 180 and a scroll span of
                    // 1000, the term is 200·254/1000 = 50, so the weight is 254 − 50 + 20 = 224.
                    value.setText(254-((int)rv.getSpace()*2/3+y)*254/(rv.getHeight()-ruler.getHeight())+20+"");
                    // The same value goes into picked, so the number shown and the number saved
                    // match.
                    picked=254-((int)rv.getSpace()*2/3+y)*254/(rv.getHeight()-ruler.getHeight())+20;
                }
            });
            // Posted to run after onCreate returns, because the offset depends on the heights of
            // the ruler and its content.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    Log.e("wqs", (274-(int)Vvlaue)*(rv.getHeight()-ruler.getHeight())/254+"=================");
                    if(Vvlaue!=0){
                        // The offset is (274 − weight)·span/254; for a weight of 60 and a span of
                        // 1000 that is 214000/254 = 842.
                        ruler.scrollTo(0, (274-(int)Vvlaue)*(rv.getHeight()-ruler.getHeight())/254);
                    }else{
                        // With no stored weight, the offset comes from the screen height alone:
                        // for a height of 1000, 40 + 12·290 = 3520.
                        ruler.scrollTo(0, height/25+(height*3/5/50)*290);
                    }
                }
            }, 10);
            
            // The ruler sits in a quarter-width column that starts at five eighths of the width
            // and a tenth of the height down.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(width*1/4,height*3/5);
            layoutParam.topMargin = height/10;
			layoutParam.leftMargin = width*5/8;
			ruler.setLayoutParams(layoutParam);
			FrameLayout.LayoutParams arrowParam = new FrameLayout.LayoutParams(width/14+2,height*3/5/50);
	        arrowParam.leftMargin = width*5/8;
	        // For a 1000-pixel height the arrow's top is 100 + 360 − 5 − 24 = 431, in the same
	        // column as the ruler.
	        arrowParam.topMargin = height/10+height*9/25-height/200-height*3/5/25;
	        arrow.setLayoutParams(arrowParam);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.bar_title_btn_left:
            finish();
            break;
        case R.id.setweight_ok:
            doUp();
            break;
        }
    }

    void doUp(){
        save.setText(R.string.set_save_btn_ing);
        save.setEnabled(false);
        // The weight sent is whatever the ruler last picked, or the stored
        // weight if it was never scrolled.
        final double weight=picked;
        handler.post(new UserBaseInfoSetReq(this, application.user.getId(), application.user.getDisplayName(), application.user.getGender(),TimeHelper.toDateStr(application.user.getBirthday()), application.user.getHeight(), weight){

            @Override
            public void handleResponse(Request req, Object data) {
                super.handleResponse(req, data);
                // 2 = network error, 0 = failure, 1 = success
                if(responseOBJ.getCode()==2){
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(UserSetWeightActivity.this.getApplicationContext(), R.string.notify_connectserver_fail, 0).show();
                }else if(responseOBJ.getCode()==0){
                    Toast.makeText(UserSetWeightActivity.this.getApplicationContext(), R.string.set_save_btn_fail, 0).show();
                }else if(responseOBJ.getCode()==1){
                    String time=responseOBJ.getUpdateTime();
                    application.user.setLastUpadteBaseinfo(time);
                    application.user.setWeight(weight);
                    UserM old=application.userSV.get(application.user.getId());
                    // Without a stored record the in-memory user is recomputed and added.
                    // Otherwise the record is updated from it, recomputed, and replaces
                    // application.user.
                    if(old==null){
                        HealthUtil.compute(application.user);
                        application.userSV.add(application.user);
                    }else{
                        
                        old.setGender(application.user.getGender());
                        old.setBirthday(application.user.getBirthday());
                        old.setHeight(application.user.getHeight());
                        old.setWeight(application.user.getWeight());
                        old.setLastUpadteBaseinfo(time);
                        HealthUtil.compute(old);
                        application.userSV.update(old);
                        application.user=old;
                        
                    }
                    Toast.makeText(UserSetWeightActivity.this.getApplicationContext(), R.string.set_save_btn_ok, 0).show();
                    UserSetWeightActivity.this.finish();
                }
                // Runs after every response, whether or not the save succeeded.
                save.setText(R.string.set_save_btn);
                save.setEnabled(true);
            }
        });
    }
}
