/*
 * Lists the hospitals offered for one service, with a header row holding city and department
 * pickers. Each request to GetCityAndDivisionAddHospitalServer carries the current cityId,
 * countryId and departNameId. A successful reply is posted as message 0 to a Handler on the
 * creating thread, which refills hospitalList, the list the adapter reads directly. The first
 * reply that contains cities also sets the default filters. Choosing a different city or
 * department in a popup stores the new id and repeats the request, and tapping a hospital row
 * opens GreenChannelDetailActivity.
 */
package com.raltenia.kangbao.healthservice.lstd;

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
import com.raltenia.kangbao.healthservice.mode.HospitalModel;
import com.raltenia.kangbao.healthservice.mode.JiuYiLvSeTongDaoModel;
import com.raltenia.kangbao.healthservice.popup.SpinnerCityPopup;
import com.raltenia.kangbao.healthservice.popup.SpinnerPopup;
import com.raltenia.kangbao.healthservice.webserver.GetCityAndDivisionAddHospitalServer;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class GreenChannelFragment extends Fragment implements Handler.Callback{
	 Activity activity;
    Handler mHandler;
    
    LinearLayout frame;
    
	ListView green_channel_listview;
	MyAdapter myAdapter;
	
	FuWuMode fw;
    JiuYiLvSeTongDaoModel jylstd = new JiuYiLvSeTongDaoModel();
    
    ArrayList<HospitalModel> hospitalList = new ArrayList<HospitalModel>();
    ArrayList<CityModel> cityList = new ArrayList<CityModel>();
    ArrayList<DepartmentMode> departmentList = new ArrayList<DepartmentMode>();
	/**
	 * cityId, countryId and departNameId start at -1 in onCreate and are sent that way in the
	 * first request, until a reply supplies defaults.
	 */
	int cityId,countryId,departNameId,listIndex,index;
	FrameLayout progressBar1;
	int width,height;
	 /** 声明ImageLoader对象 */
    protected ImageLoader imageLoader; 

    /**　声明DisplayImageOptions对象 */  
    DisplayImageOptions options;  
	    
	 /**
	  * The "fuwu" and "index" arguments are read back in onCreate, so instances must be created
	  * through this method.
	  */
	 public static GreenChannelFragment newInstance(FuWuMode cs,int index) {
	    	GreenChannelFragment newFragment = new GreenChannelFragment();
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
			
			// fw is required: notifyData and the row click handler both read it.
			fw = (FuWuMode) args.getSerializable("fuwu");
			index = args.getInt("index");
			mHandler = new Handler(this);
			 cityId = -1;
			 countryId = -1;
			 departNameId = -1;
			 DisplayMetrics dm = new DisplayMetrics();
		     getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		     width = dm.widthPixels;
		     height = dm.heightPixels;
		     activity = getActivity();
		     
		     initImageLoader();
		}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			Log.e("GreenChannelFragment", "onCreateView");
		frame = (LinearLayout) inflater.inflate(R.layout.green_channel_fragment_layout, container,false);
		
		green_channel_listview = (ListView) frame.findViewById(R.id.green_channel_listview);
		
		progressBar1 = (FrameLayout) frame.findViewById(R.id.progressBar1);
		// The adapter keeps this same list object, so the clear and addAll in handleMessage reach
		// it without creating a new adapter.
		myAdapter = new MyAdapter(hospitalList, getActivity());
		

		green_channel_listview.setAdapter(myAdapter);
		// Each time the view is created, a fresh request goes out using the filters currently
		// stored.
		notifyData();
		return frame;
	}
	 
	public void notifyData(){
		// Sends the service id, 1 and Integer.MAX_VALUE together with the current filters. Only a
		// return code of 1 posts message 0; any other code posts nothing, and the progress overlay
		// stays visible.
		new GetCityAndDivisionAddHospitalServer(getActivity(),fw.getFuwu_id(),1,Integer.MAX_VALUE,departNameId,countryId,cityId){

			@Override
			public void handleResponse(GetCityAndDivisionAddHospitalServer.ResObj resObj) {
				if(resObj.getRET_CODE()==1){
					
					mHandler.obtainMessage(0, resObj).sendToTarget();
				}
			}} .excute();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public boolean handleMessage(Message msg) {
        switch (msg.what) 
        {
        case 0:
			try {
				GetCityAndDivisionAddHospitalServer.ResObj resObj= (GetCityAndDivisionAddHospitalServer.ResObj) msg.obj;
				// Filters and picker lists are only taken from a reply that has both hospitals and
				// cities. A reply with hospitals but no cities keeps the previous filters.
				if(resObj.getFblist().getHospitalList().size()>0){
					if(resObj.getFblist().getCityList().size()>0){
						
						cityList = resObj.getFblist().getCityList();
						departmentList = resObj.getFblist().getDepartmentList();
						// countryId is only set here; the city picker changes cityId alone.
						countryId = cityId = resObj.getDefaultCityId();
						departNameId = resObj.getDefaultDepartId();
						listIndex = resObj.getDefaultCityIndex();
					}
					
					hospitalList.clear();
					hospitalList.addAll(resObj.getFblist().getHospitalList());
					myAdapter.notifyDataSetChanged();
					progressBar1.setVisibility(FrameLayout.GONE);
					
				}	else {
					// An empty result clears the previous rows and hides the progress overlay.
					hospitalList.clear();
					myAdapter.notifyDataSetChanged();
					progressBar1.setVisibility(FrameLayout.GONE);
					Toast.makeText(getActivity(), R.string.notdata, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
        return false;
	}
	public class MyAdapter extends BaseAdapter implements View.OnClickListener{

		/**
		 * This is the fragment's hospitalList, passed in by the constructor, not a copy.
		 */
		ArrayList<HospitalModel> mHospitalList = new ArrayList<HospitalModel>();
		String keshiname = "全部科室";
		String cityname = "全部地区";
		
		Context mContext;
		MyAdapter(ArrayList<HospitalModel> mHospitalList,Context mContext){
			this.mHospitalList = mHospitalList;
			this.mContext = mContext;
		}
		@Override
		public int getCount() {
			// One extra row for the header. With 3 hospitals there are 4 rows, and position 2 maps
			// to hospital index 1.
			return mHospitalList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position==0?null:mHospitalList.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		 @Override
	        public int getItemViewType(int position) {
	            // Position 0 is always the header (type 0); every other position is a hospital row
	            // (type 1).
	            return position == 0?0:1;
	        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			
			View view;
			if (type==0) {
				// The header is rebuilt on every call and shows cityname and keshiname, so a label
				// picked in a popup survives notifyDataSetChanged.
				view =  LayoutInflater.from(mContext).inflate(R.layout.select_city_depart_top_layout, null);
				RelativeLayout spinner1 = (RelativeLayout) view.findViewById(R.id.spinner1);
				RelativeLayout spinner2 = (RelativeLayout) view.findViewById(R.id.spinner2);
				spinner1.setOnClickListener(this);
				spinner2.setOnClickListener(this);
				
				TextView textView =(TextView)view.findViewById(R.id.textView);
				TextView textView2 =(TextView)view.findViewById(R.id.textView2);
				textView.setText(cityname);
				textView2.setText(keshiname);
				
			}else {
				view =  LayoutInflater.from(mContext).inflate(R.layout.hospital_item_list, null);
				imageLoader.displayImage(mHospitalList.get(position-1).getHosIco(), (ImageView) view.findViewById(R.id.imageviewpic), options);
		        
				TextView textview = (TextView)view.findViewById(R.id.name);
				textview.setText(mHospitalList.get(position-1).getHosName());
				
				// The final position captured here picks the hospital at position-1 when the row
				// is clicked.
				view.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,GreenChannelDetailActivity.class);
						// These extras are the ones GreenChannelDetailActivity reads, and
						// departNameId carries the department filter active at tap time.
						intent.putExtra("hosmodel",(HospitalModel)mHospitalList.get(position-1));
						intent.putExtra("categoryId",fw.getFuwu_id());
						intent.putExtra("departNameId",departNameId);
						intent.putExtra("title", fw.getCateName());
						startActivity(intent);
					}}) ;
			}
				return view;
		}
		
		@Override
		public void onClick(final View v) {
			// Relies on the header layout: child 0 of each picker is the label TextView and child
			// 1 is the arrow ImageView.
			switch (v.getId()) {
			
			case R.id.spinner1:
				
				((ImageView) ((RelativeLayout) v).getChildAt(1)).setBackgroundResource(R.drawable.sjxxia);
				SpinnerCityPopup spinnerCityPopup = new SpinnerCityPopup(){

					@Override
					public String select(CityModel keshi) {
						
						// A null choice leaves the label and filter unchanged, but the arrow is
						// still reset. A new request is sent only when the chosen id differs from
						// the current one.
						if(keshi != null){
							((TextView) ((RelativeLayout) v).getChildAt(0)).setText(keshi.getCityName());
							cityname = keshi.getCityName();
							if(cityId != keshi.getCityId()){
								cityId = keshi.getCityId();
								notifyData(); 
							}
						}
						((ImageView) ((RelativeLayout) v).getChildAt(1)).setBackgroundResource(R.drawable.sjxshang);
						return null;
					}};
				// The current cityId is passed along with the list, as is departNameId for the
				// department popup.
				spinnerCityPopup.getSpinnerPopup(activity, v, v.getWidth(), cityList,cityId);
				
				break;
				case R.id.spinner2:
					
					((ImageView) ((RelativeLayout) v).getChildAt(1)).setBackgroundResource(R.drawable.sjxxia);
					SpinnerPopup spinnerPopup = new SpinnerPopup(){

						@Override
						public String select(DepartmentMode keshi) {
							
							if(keshi != null){
								((TextView) ((RelativeLayout) v).getChildAt(0)).setText(keshi.getDepartName());
								keshiname = keshi.getDepartName();
								if(departNameId != keshi.getDepartNameId()){
									departNameId = keshi.getDepartNameId();
									notifyData();
								}
								
							}
							((ImageView) ((RelativeLayout) v).getChildAt(1)).setBackgroundResource(R.drawable.sjxshang);
							return null;
						}};
					spinnerPopup.getSpinnerPopup(activity, v, v.getWidth(), departmentList,departNameId);
					break;
			}
		}
	}
	
	 /**
	  * Unlike the two activities, these options show a placeholder drawable while the image loads.
	  */
	 private void initImageLoader() {
         imageLoader = ImageLoader.getInstance();
         
         options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ysmrt).cacheInMemory(true).
                 cacheOnDisc(true)
                 .considerExifParams(true)  
                 .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
                 .bitmapConfig(Bitmap.Config.RGB_565)    
                 .resetViewBeforeLoading(true)    
                 .displayer(new FadeInBitmapDisplayer(100)).build();    
     }
}
