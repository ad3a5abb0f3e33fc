/*
 * Lists the services of one category in a ListView whose first row is a city selector. newInstance
 * stores the category and tab index as arguments, and onCreate reads them back. onCreateView binds
 * the adapter to serverList and sends the first request with cityId -1. Each reply reaches
 * handleMessage on the main thread through the Handler, which refills the shared list, keeps the
 * first non-null city list and refreshes the adapter. Picking a different city in the popup sets
 * cityId and calls notifyData again, and tapping a service row opens HealthyCheckDetailActivity
 * with that row's model.
 */
package com.raltenia.kangbao.healthservice.jktj;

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
import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.healthservice.popup.SpinnerCityPopup;
import com.raltenia.kangbao.healthservice.webserver.getOtherService;
import com.pribefen.yby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class HealthyCheckFragment extends Fragment implements Handler.Callback{
	
	Activity activity;
	FuWuMode fw;
	FrameLayout progressBar1;
	int index;
	ListView healthy_check_listview;
	MyAdapter myAdapter;
	/**
	 * The adapter is given this same list object, so the list must be changed in place with clear
	 * and addAll rather than replaced.
	 */
	ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();

	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	LinearLayout frame;
	int height;
	int orgId;
	int cityId;
	int listIndex;
	int lastCityId;
	int width;
	Handler handler;
	
	ArrayList<CityModel> cityList 	= new ArrayList<CityModel>();
	
	
	/**
	 * The fragment has to be created here, because onCreate reads "fuwu" and "index" from
	 * arguments that nothing else sets.
	 */
	public static HealthyCheckFragment newInstance(FuWuMode cs, int index) {
		HealthyCheckFragment newFragment = new HealthyCheckFragment();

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
		fw = (FuWuMode) args.getSerializable("fuwu");
		index = args.getInt("index");
		handler=new Handler(this);
		DisplayMetrics dm = new DisplayMetrics();
		// The screen height is stored so that each service row can be sized to a quarter of it.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		activity=getActivity();
		initImageLoader();
	}
	
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	    	Log.e("GreenChannelFragment", "onCreateView");
	    	    frame=(LinearLayout) inflater.inflate(R.layout.healthy_check_fragment_layout, container, false);
	    		healthy_check_listview=(ListView) frame.findViewById(R.id.healthy_check_listview);
	    		progressBar1=(FrameLayout) frame.findViewById(R.id.progressBar1);
	    		myAdapter=new MyAdapter(serverList,activity);
	    		healthy_check_listview.setAdapter(myAdapter);
	    		// Setting cityId to -1 before the first request means no city has been chosen yet;
	    		// orgId is never assigned, so it stays 0.
	    		cityId=-1;
	    		notifyData();
			return frame;
	        
	    }
	  private void initImageLoader() {
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zymrbg)
					.showImageForEmptyUri(R.drawable.zymrbg)
					.showImageOnFail(R.drawable.zymrbg).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
					.displayer(new FadeInBitmapDisplayer(200, false, false, true))
					.build();
		}
	  
	  
	  public void notifyData(){
		  
		// The request passes 1 and Integer.MAX_VALUE together with the category's service id,
		// orgId and the current cityId.
		new getOtherService(activity,1, Integer.MAX_VALUE,fw.getFuwu_id(),orgId,cityId){

			@Override
			public void handleResponse(ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					// The whole ResObj is posted so that handleMessage can read the city list, the
					// default index and the services from one reply.
					handler.obtainMessage(0, resObj)
					.sendToTarget();
				} else {

					handler.obtainMessage(1, resObj)
					.sendToTarget();

				}
			}
			
		  }.excute();
		  
	  }
	  
	  
	  
	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        
	    }
	    	    
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			
			case 0:

				   // The city list is taken only from the first reply that has one. Later replies
				   // filtered by city do not shrink the popup's choices.
				   if(((getOtherService.ResObj)msg.obj).getCityList()!=null && cityList.size()==0){
					   
					   cityList = ((getOtherService.ResObj)msg.obj).getCityList() ;
					   listIndex = ((getOtherService.ResObj)msg.obj).getDefaultCityIndex();
					   
				   }
				   // The services are replaced rather than appended, so switching city shows only
				   // that city's results.
				   serverList.clear();
				serverList.addAll(((getOtherService.ResObj)msg.obj).getServerList());
				
			    
				myAdapter.notifyDataSetChanged();
				// Only the success case hides the progress frame.
				progressBar1.setVisibility(View.GONE);
				break;
				
				
		
			case 1:
				
				Toast.makeText(activity, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				
				break;
				
				
			default:break;
			
			
			}
			
			
			
			// Returning false lets the Handler's own handleMessage also run.
			return false;
		}
		
		
		/**
		 * Row 0 is the city header and rows 1 to n map to serverList entries 0 to n-1, so every
		 * lookup subtracts one.
		 */
		public class MyAdapter extends BaseAdapter implements View.OnClickListener{

			ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();
			Context mContext;
			String cityname = "全部地区";
			
			MyAdapter(ArrayList<OtherServicesModel> serverList, Context mContext){
			
				this.serverList = serverList;
				this.mContext = mContext;
				
				
			}

			@Override
			public int getCount() {
			
				// The extra count is for the header, so an empty list still shows one row, the
				// city selector.
				return serverList.size()+1;
			}

			@Override
			public Object getItem(int position) {
				if(position == 0){
					return null;
				}else{

					return serverList.get(position - 1);
				}
			
			}

			@Override
			public long getItemId(int position) {
			
				return position;
			}
			@Override
			public int getItemViewType(int position) {

				return (position == 0) ? 0 : 1;
			}
			
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final int viewType = getItemViewType(position);
				// The header is inflated again on each call, and its text is set from cityname so
				// that the last chosen city survives refreshes.
				if (viewType == 0) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.select_city_depart_top_layout, null);
					// spinner2 is made invisible rather than gone, so it still takes up its space
					// in the layout.
					convertView.findViewById(R.id.spinner2)
							.setVisibility(View.INVISIBLE);
					RelativeLayout spinner1=(RelativeLayout)convertView.findViewById(R.id.spinner1);
					spinner1.setOnClickListener(this);
					TextView textView=(TextView) convertView.findViewById(R.id.textView);
					textView.setText(cityname);
					
					
					
			
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.expert_medical_hospital_item_list, null);
					// Each row is a quarter of the screen height; a 1920-pixel-tall screen gives
					// 480-pixel rows.
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, height / 4);
					convertView.setLayoutParams(params);
					imageLoader.displayImage(serverList.get(position-1).getSevIco(), (ImageView)convertView.findViewById(R.id.imageviewpic), options);
					((TextView) convertView.findViewById(R.id.text1))
					.setText(serverList.get(position-1).getSevName());
					((TextView) convertView.findViewById(R.id.text3))
					.setText(serverList.get(position-1).getSevOrgName());
				    
					((TextView) convertView.findViewById(R.id.text2))
					.setText(serverList.get(position-1).getSevPriceNow());
					
					
				    
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i=new Intent(activity, HealthyCheckDetailActivity.class);
							// position is captured as final, so this click always opens the model
							// that was at that row when the view was built.
							i.putExtra("otherServicesModel", serverList.get(position-1));
							startActivity(i);
							
							
						}
					});
				}
				return convertView;
			}


			@Override
			public void onClick(final View v) {
			
				switch(v.getId()){
			
				case R.id.spinner1:
					// The code expects the clicked layout to hold the label at child 0 and the
					// arrow image at child 1, and it swaps the arrow drawable while the popup is
					// open.
					ImageView imageView=(ImageView) ((RelativeLayout)v).getChildAt(1);
					imageView.setBackgroundResource(R.drawable.sjxxia);
					new SpinnerCityPopup() {
						
						@Override
						public String select(CityModel keshi) {
							// A null choice leaves the label and the filter as they were and only
							// restores the arrow.
							if (keshi != null) {
								((TextView) ((RelativeLayout) v).getChildAt(0))
										.setText(keshi.getCityName());
								cityname = keshi.getCityName();
								// A new request is sent only when the city id really changes, so
								// picking the current city again does not reload.
								if(cityId!=keshi.getCityId()){
									cityId=keshi.getCityId();
									
									notifyData();
								}
								
							}
							// The arrow is restored after every selection, whether or not a city
							// was chosen.
							ImageView imageviewtest=(ImageView) ((RelativeLayout) v).getChildAt(1);
						     imageviewtest.setBackgroundResource(R.drawable.sjxshang);
							return null;
						     
						
						}
					}.getSpinnerPopup(activity, v, v.getWidth(),cityList,  cityId);
					
					break;


		
				
				}
				
			}
			

			
		}
		
		
	}
