/*
 * Binds a list of string-keyed maps to rows of a user-evaluation list. Each row shows a username,
 * a rating bar filled from "eva_class", a question, and evaluation text that is hidden when empty.
 * The row's parsed "questionId" is stored in a UserViewHolder kept as the row view's tag. The
 * adapter keeps a reference to the caller's list, so its count and rows read that list at call
 * time.
 */
package com.raltenia.kangbao.online.doctor.usereva;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * @desc：用户评价
 */
public class OnlineDoctorUserEvaluateAdapter extends BaseAdapter {
	public Context context;
	private LayoutInflater inflater;
	public List<Map<String, Object>> listitems;
	/**
	 * Shared by all rows and reassigned on every getView call, so it only ever points at the
	 * holder of the row bound most recently.
	 */
	UserViewHolder viewHolder;

	public OnlineDoctorUserEvaluateAdapter(Context context,
			List<Map<String, Object>> items) {
		this.context = context;
		this.listitems = items;
		inflater = LayoutInflater.from(context);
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

	class UserViewHolder {
		public int questionId;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row gets a new holder. A recycled row reuses the holder it was tagged with by an
		// earlier bind.
		if (convertView == null) {
			viewHolder = new UserViewHolder();
			convertView = inflater.inflate(
					R.layout.online_doctor_user_evaluation_item, null);
		} else

			viewHolder = (UserViewHolder) convertView.getTag();
		TextView username = (TextView) convertView
				.findViewById(R.id.user_eva_label);
		// Each map must contain "username", "eva_class", "question", "usereval" and "questionId".
		// A missing key gives null, and toString then throws.
		username.setText(listitems.get(position).get("username").toString());

		RatingBar ratingBar = (RatingBar) convertView
				.findViewById(R.id.user_eva_bar);
		// The stored value must be integer text. For example, "4" sets progress 4. Non-numeric
		// text throws NumberFormatException.
		ratingBar.setProgress(Integer.valueOf(listitems.get(position)
				.get("eva_class").toString()));

		TextView question = (TextView) convertView
				.findViewById(R.id.user_eva_question);

		question.setText(listitems.get(position).get("question").toString());

		TextView userEva = (TextView) convertView
				.findViewById(R.id.user_eva_text);
		String userEvaStr = listitems.get(position).get("usereval").toString();
		if (StringUtils.strIsNull(userEvaStr))
			userEva.setVisibility(View.GONE);
		else {
			// recycled rows may have been hidden before
			userEva.setVisibility(View.VISIBLE);
			userEva.setText(userEvaStr);
		}

		// Parsed the same way as "eva_class", so it also needs integer text.
		viewHolder.questionId = Integer.valueOf(listitems.get(position)
				.get("questionId").toString());

		// Tagging after every bind lets the next reuse of this view get the holder back.
		convertView.setTag(viewHolder);
		return convertView;
	}

}
