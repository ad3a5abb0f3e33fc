/*
 * Binds a list of doctor records, each a map keyed by name, depart, duty, adress, id and image, to
 * rows of a doctor list. getView reuses recycled rows, fills the text fields from the map and
 * starts an async portrait load through one ImageLoader shared by all rows.
 */
package com.raltenia.kangbao.online.doctor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.models.ViewHolder;
import com.raltenia.kangbao.utils.ImageLoader;
import com.pribefen.yby.R;

import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends BaseAdapter{
	public Context context;
	public List <Map<String, Object>> listitems;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;
	public Bitmap bitmap;
	
	public DoctorListAdapter(Context context, List <Map<String, Object>> listitems){
		this.context = context;
		this.listitems = listitems;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new row gets a new ViewHolder, and a recycled row reuses the one stored in its tag;
		// the holder keeps only the doctor id, so the child views are looked up again on every
		// call.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.online_doctor_list_item, null);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageView imageView = (ImageView)convertView.findViewById(R.id.doctor_image);
		TextView doc_name = (TextView)convertView.findViewById(R.id.doctor_name);
		TextView doc_depart = (TextView)convertView.findViewById(R.id.doctor_depart);
		TextView duty = (TextView)convertView.findViewById(R.id.doctor_duty);
		// Each text value is read with toString, so every map needs non-null duty, name, depart
		// and adress entries.
		duty.setText(listitems.get(position).get("duty").toString());
		TextView doc_adress = (TextView)convertView.findViewById(R.id.doctor_adress);
		
		doc_name.setText(listitems.get(position).get("name").toString());
		doc_depart.setText(listitems.get(position).get("depart").toString());
		doc_adress.setText(listitems.get(position).get("adress").toString());
		// The id entry must be an Integer; the cast fails for any other type.
		viewHolder.setDoctor_id((Integer) listitems.get(position).get("id"));
		convertView.setTag(viewHolder);
		// Shows the default head image until the URL loads or when it fails.
		imageLoader.DisplayImage((String) listitems.get(position).get("image"), imageView, R.drawable.default_image_head);
		
		return convertView;
	}

}
