/*
 * Lists private-doctor services under a header row that filters by city and department, and opens
 * a detail screen for a tapped service. onCreateView binds MyAdapter to privateDoctorModellList
 * and calls notifyData with both filter ids at -1. notifyData fetches every matching service in
 * one page and posts the reply to a Handler, whose handleMessage refills that same list and calls
 * notifyDataSetChanged. Choosing a different city or department in a header popup updates cityId
 * or departNameId and calls notifyData again. The filter ids, the option lists and the shown list
 * are therefore shared between the adapter, the request and the handler.
 */
package com.raltenia.kangbao.healthservice.srys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.healthservice.mode.PrivateDoctorModel;
import com.raltenia.kangbao.healthservice.popup.SpinnerCityPopup;
import com.raltenia.kangbao.healthservice.popup.SpinnerPopup;
import com.raltenia.kangbao.healthservice.webserver.GetPrivateDoctorService;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class PrivateDoctorsFragments extends Fragment implements
        Handler.Callback {
    LinearLayout frame;
    MyAdapter myAdapter;
    Activity activity;
    /**
     * MyAdapter holds this same list by reference, so handleMessage changes it in place with clear
     * and addAll instead of reassigning it; otherwise the list view would not see the new rows.
     */
    ArrayList<PrivateDoctorModel> privateDoctorModellList = new ArrayList<PrivateDoctorModel>();
    /**
     * Both option lists are replaced from each successful reply that carries a city list. The
     * popups read the field at click time, so they always get the latest lists.
     */
    ArrayList<DepartmentMode> departmentList = new ArrayList<DepartmentMode>();
    ArrayList<CityModel> cityList = new ArrayList<CityModel>();
    Handler handler;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;
    ListView private_doctors_listview;
    FrameLayout progressBar1;

    RelativeLayout spinner1,spinner2;
    int index;
    FuWuMode fw;
/**
 * Screen size in pixels, read in onCreate; height sets the row height in getView.
 */
int height, width;
/**
 * These filter ids are sent with every request. onCreateView sets both to -1 before any choice,
 * and a reply with a city list overwrites both with the server's defaults.
 */
int departNameId;
int cityId;
    int listIndex;

    /**
     * 创建一个新的实例 PrivateDoctorsFragments.
     */
    public static PrivateDoctorsFragments newInstance(FuWuMode cs, int index) {
        PrivateDoctorsFragments newFragment = new PrivateDoctorsFragments();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fuwu", cs);
        bundle.putInt("index", index);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.fw = (FuWuMode) args.getSerializable("fuwu");
        index = (int) args.getInt("index");
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is non-null here because onCreate follows onAttach in the fragment
        // lifecycle.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        initImageLoader();
        activity = getActivity();
        // Bound to the main thread's looper, so request replies are handled where views may be
        // touched.
        handler = new Handler(this);
    }


    @Override
    public View onCreateView(android.view.LayoutInflater inflater,
                             android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Log.e("GreenChannelFragment", "onCreateView");
        frame = (LinearLayout) inflater.inflate(R.layout.private_doctors_ragments_layout,
                container, false);
        private_doctors_listview = (ListView) frame.findViewById(R.id.private_doctors_listview);
        progressBar1 = (FrameLayout) frame.findViewById(R.id.progressBar1);
        // A new adapter per view creation also resets the header labels to their initial text.
        myAdapter = new MyAdapter(privateDoctorModellList,getActivity());
        private_doctors_listview.setAdapter(myAdapter);
        // Reset on each view creation, so returning to this fragment starts again from -1 for both
        // ids and refetches.
        departNameId = -1;
        cityId = -1;
        notifyData();

        return frame;
    }

    public void notifyData(){

                // Page 1 with a page size of Integer.MAX_VALUE asks for all matches at once. The
                // current departNameId and cityId are read when the request is built, so callers
                // set them first. RET_CODE 1 posts message 0; any other code posts message 1, and
                // both carry the ResObj.
                new GetPrivateDoctorService(getActivity(),1,Integer.MAX_VALUE,departNameId,cityId) {
                    @Override
                    public void handleResponse(ResObj resObj) {
                        if(resObj.getRET_CODE()==1){
                            PrivateDoctorsFragments.this.handler.obtainMessage(0,resObj).sendToTarget();
                        }else{
                            PrivateDoctorsFragments.this.handler.obtainMessage(1,resObj).sendToTarget();
                        }
                    }
                }.excute();
    }
    /**
     * Uses the same display options as the detail screen: memory and disk cache, RGB_565, view
     * reset before load, and a 100 ms fade-in.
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
     * Position 0 is the filter header and positions 1 to n are services. For example, with 3
     * services getCount returns 4 and position 2 shows serverList.get(1). This class also handles
     * clicks on the two header cells.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {
        ArrayList<PrivateDoctorModel> serverList = new ArrayList<PrivateDoctorModel>();
        MyAdapter(ArrayList<PrivateDoctorModel> serverList, Context mContext) {
            this.serverList = serverList;
            this.mContext = mContext;
        }

        Context mContext;
        /**
         * These header labels change when a popup choice is made and are re-applied each time
         * getView draws position 0.
         */
        String keshiname = "全部科室";
        String cityname ="全部地区";

        public int getCount() {
            return this.serverList.size()+1;
        }

        /**
         * The header row has no model, so position 0 returns null.
         */
        public Object getItem(int position) {
            if(position==0){
                return null;
            }
            return this.serverList.get(position-1);
        }

        public long getItemId(int position) {
            return position;
        }
        public int getItemViewType(int position) {
            return position==0?0:1;
        }
        /**
         * Each call inflates a new view and ignores convertView, so the header's listeners and
         * labels are rebuilt on every draw.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View childView;

                if(type==0){
                    childView = LayoutInflater.from(mContext).inflate(R.layout.select_city_depart_top_layout, null);
                    RelativeLayout spinner1 = (RelativeLayout) childView.findViewById(R.id.spinner1);
                    RelativeLayout spinner2 = (RelativeLayout) childView.findViewById(R.id.spinner2);
                    spinner1.setOnClickListener(this);
                    spinner2.setOnClickListener(this);
                    TextView textView = (TextView)childView.findViewById(R.id.textView);
                    TextView textView2 = (TextView)childView.findViewById(R.id.textView2);
                    textView.setText(this.cityname);
                    textView2.setText(this.keshiname);
                }
                else{
                childView = LayoutInflater.from(mContext).inflate(R.layout.expert_medical_hospital_item_list, null);

                // Each service row is one fifth of the screen height, e.g. 384 px on a display
                // 1920 px tall.
                AbsListView.LayoutParams params =  new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        height/5 );
                childView.setLayoutParams(params);

                PrivateDoctorsFragments.this.imageLoader.displayImage(this.serverList.get(position - 1).getDoc_ico(),
                        (ImageView) childView.findViewById(R.id.imageviewpic), PrivateDoctorsFragments.this.options);
                ((TextView) childView.findViewById(R.id.text3)).setText(this.serverList
                        .get(position - 1).getDoc_name());
                ((TextView) childView.findViewById(R.id.text1)).setText(this.serverList
                        .get(position - 1).getDoc_hosName());
               ((TextView) childView.findViewById(R.id.text2)).setText("￥" + this.serverList
                        .get(position - 1).getSevPriceNow() + "元");
                        // Because position is final, each listener sends its own row's model. The
                        // detail activity reads it back with
                        // getSerializableExtra("privateDoctorModel").
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, PrivateDoctorsDetailActivity.class);
                                intent.putExtra("privateDoctorModel",serverList.get(position-1));
                                PrivateDoctorsFragments.this.startActivity(intent);
                            }
                        });
                    }

            return childView;

        }

        @Override
        public void onClick(View v) {
            // In both header cells, child 0 is the label TextView and child 1 the arrow ImageView.
            // The arrow shows sjxxia while the popup is open, and select restores sjxshang; a null
            // choice only restores the arrow.
            switch (v.getId()){
                case R.id.spinner1:
                    ImageView imageView = (ImageView)((RelativeLayout)v).getChildAt(1);
                    imageView.setBackgroundResource(R.drawable.sjxxia);

                    // The popup gets the current cityList and cityId; its select callback is where
                    // the choice takes effect.
                    new SpinnerCityPopup(){

                        @Override
                        public String select(CityModel keshi) {
                            if(keshi!=null) {
                                ((TextView) ((RelativeLayout) v).getChildAt(0)).setText(keshi.getCityName());
                                cityname = keshi.getCityName();
                                // Only a changed id triggers a new request, so picking the current
                                // city again just updates the label. cityId is set before
                                // notifyData so that the request uses it.
                                if(cityId!=keshi.getCityId()) {
                                    cityId = keshi.getCityId();
                                    notifyData();
                                }
                            }
                            ImageView imageView = (ImageView)((RelativeLayout)v).getChildAt(1);
                            imageView.setBackgroundResource(R.drawable.sjxshang);

                            return null;

                        }}.getSpinnerPopup(activity,v,v.getWidth(),cityList, cityId);



                    break;
                case R.id.spinner2:
                    ImageView imageView2 = (ImageView)((RelativeLayout)v).getChildAt(1);
                    imageView2.setBackgroundResource(R.drawable.sjxxia);

                    // Works like the city popup, but over departmentList and departNameId.
                    new SpinnerPopup(){

                        @Override
                        public String select(DepartmentMode keshi) {
                            if(keshi!=null) {
                                ((TextView) ((RelativeLayout) v).getChildAt(0)).setText(keshi.getDepartName());
                                keshiname = keshi.getDepartName();
                                // As with the city, a repeated department updates the label
                                // without refetching, and the new id is stored before notifyData
                                // reads it.
                                if(departNameId!=keshi.getDepartNameId()) {
                                    departNameId = keshi.getDepartNameId();
                                    notifyData();
                                }
                            }
                            ImageView imageView = (ImageView)((RelativeLayout)v).getChildAt(1);
                            imageView.setBackgroundResource(R.drawable.sjxshang);

                            return null;

                        }}.getSpinnerPopup(activity, v, v.getWidth(), departmentList, departNameId);


                    break;

            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A non-empty city list means the reply carries filter options. It replaces both lists
            // and the default ids, so later requests use the server's cityId and departNameId.
            case 0:
                if(((GetPrivateDoctorService.ResObj)msg.obj).getCityList()!=null&&((GetPrivateDoctorService.ResObj)msg.obj).getCityList().size()>0){
                    cityList = ((GetPrivateDoctorService.ResObj)msg.obj).getCityList();
                    departmentList = ((GetPrivateDoctorService.ResObj)msg.obj).getDepartsList();
                    listIndex = ((GetPrivateDoctorService.ResObj)msg.obj).getDefaultCityIndex();
                    cityId =((GetPrivateDoctorService.ResObj)msg.obj).getDefaultCityId() ;
                    departNameId = ((GetPrivateDoctorService.ResObj)msg.obj).getDefaultDepartId();
                }
                // getPrivateDoctorList() is expected non-null. An empty result clears the previous
                // rows, hides the progress bar and shows a toast.
                if(((GetPrivateDoctorService.ResObj)msg.obj).getPrivateDoctorList().size()>0){
                    privateDoctorModellList.clear();
                    privateDoctorModellList.addAll( ((GetPrivateDoctorService.ResObj)msg.obj).getPrivateDoctorList());
                    // The progress indicator is hidden only on message 0, whether rows arrived or
                    // not.
                    myAdapter.notifyDataSetChanged();
                    progressBar1.setVisibility(View.GONE);

                } else{
                    privateDoctorModellList.clear();
                    myAdapter.notifyDataSetChanged();
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(activity,R.string.notdata , Toast.LENGTH_SHORT).show();

                }
                break;
            // A failed request only shows a toast. The list and the progress indicator are left as
            // they were.
            case 1:
                Toast.makeText(activity, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false also lets Handler.handleMessage run, which does nothing for a plain
        // Handler.
        return false;
    }
}
