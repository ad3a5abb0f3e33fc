/*
 * Shows one doctor's profile screen. A detail request fills the doctor fields, rating bars and
 * comparison texts, a paged request fills the user evaluation list, and a third request shows the
 * doctor's words. The detail request runs in the runnable posted from onCreate, stores every
 * parsed value in fields, then sends message 1 so the handler draws them; failures send message 2
 * for a toast. downGrade appends evaluations to the shared gradeData list, which GradeADP renders,
 * and both onCreate and each footer pull call it. Taps on the header, attention button, service
 * rows and doctor's words open other screens or send attention requests.
 */
package com.raltenia.kangbao.online.doctor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.httpPro.GetDoctorDetailReq;
import com.raltenia.kangbao.httpPro.Request;
import com.raltenia.kangbao.models.DoctorDetail;
import com.raltenia.kangbao.models.GradeDocM;
import com.raltenia.kangbao.myview.PullRefreshView.MyListView;
import com.raltenia.kangbao.myview.PullRefreshView.PullToRefreshView;
import com.raltenia.kangbao.online.chat2doc.StartChatActivity;
import com.raltenia.kangbao.online.doctor.order.OnlineDoctorOrderActivity;
import com.raltenia.kangbao.utils.ArrayUtil;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.MyNumberFormat;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.DocAttentionSev;
import com.raltenia.kangbao.webservice.DocWordsSev;
import com.raltenia.kangbao.webservice.GetGradeSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDoctorDetailActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * User ids that follow this doctor, parsed from the detail response's attentions string and
	 * assigned only there; freshAttention and attention read it to pick the button text and which
	 * request to send.
	 */
	List<Integer> attentions;// 关注数
	String info;
	String profession;
	String name;
	String adress;
	String depart;
	int departId;
	String workAdress;
	String duty;
	String image;
	String doc_tel;
	View view_nodata;
	/**
	 * 0 means the service attitude and skill rows are folded and 1 means they are shown; down_btn
	 * toggles it together with the arrow icon.
	 */
	int flag_ViewGrade_expland = 0;// 0不展开
	/**
	 * Whether another evaluation page may be fetched; downGrade clears it once a page brings fewer
	 * new items than grade_pcount or the server returns code 0, and onFooterRefresh then only ends
	 * the pull.
	 */
	boolean flag_showFooter = true;// 显示footer
	/**
	 * Next evaluation page to request, starting at 1 and advanced by downGrade only after a full
	 * page of new items.
	 */
	int grade_page = 1;
	/**
	 * Page size sent with each evaluation request, and also the threshold downGrade uses to decide
	 * whether more pages exist.
	 */
	int grade_pcount = 5;

	TextView txt_attention_num;
	MyApplication application;
	Button btn_attention;
	GradeADP gradeADP;
	/**
	 * Evaluations shown by GradeADP, in arrival order; downGrade appends to it and skips ids
	 * already present.
	 */
	List<GradeDocM> gradeData = new ArrayList<GradeDocM>();
	private MyListView dlv_main;
	ProgressBar progress;
	RatingBar ratingBarTotal, ratingBar1, ratingBar2;
	float gradeTotal;
	float grade1;
	float grade2;
	/**
	 * Averages, maxima and minima across doctors for each grade, taken from the detail response;
	 * the handler places this doctor's grade between them.
	 */
	float gradeTotalA;// 平均数
	float gradeTotalMaxA;// 最大
	float gradeTotalMinA;// 最小
	float grade1A;
	float grade1MaxA;
	float grade1MinA;
	float grade2A;
	float grade2MaxA;
	float grade2MinA;
	View picword_txt;
	View tel_txt;
	View service_txt;
	View docdetail_head;
	TextView gradeTotal_txt;
	TextView grade1_txt;
	TextView grade2_txt;
	TextView gradeTotalA_txt;
	TextView grade1A_txt;
	TextView grade2A_txt;
	View detail_info;
	TextView doc_name, doc_duty, doc_info;
	ImageView doc_head;
	// detail_docwords
	TextView detail_docwords_words;
	View detail_docwords;
	View btn_title_left;
	ImageButton btn_title_right;
	int doc_id;
	int doc_class;
	View service_attitude, doctor_skill, down_btn;
	ImageView btn_down_image;
	public ImageLoader imageLoader;
	PullToRefreshView mPullToRefreshView;
	String imageUrl;

	/**
	 * Binds every view and listener before any request starts, because the responses write into
	 * these views; it then posts the detail runnable and starts the evaluation and doctor's words
	 * requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_doctor_detail);
		application = (MyApplication) getApplication();
		Intent intent = getIntent();

		view_nodata = findViewById(R.id.bar_nodata_view);
		((TextView) findViewById(R.id.bar_nodata_txt))
				.setText(R.string.doctor_d_noGrade);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// 隐藏头部
		mPullToRefreshView.mHeaderView.setVisibility(View.INVISIBLE);

		docdetail_head = findViewById(R.id.docdetail_head);
		docdetail_head.setOnClickListener(this);

		// 评论
		dlv_main = (MyListView) findViewById(R.id.user_evaluation);

		btn_title_left = findViewById(R.id.bar_title_btn_left);
		btn_title_left.setOnClickListener(this);
		// 服务评价 专业实力
		service_attitude = findViewById(R.id.doctor_service_attitude);
		doctor_skill = findViewById(R.id.doctor_skill);
		down_btn = findViewById(R.id.down_btn);
		down_btn.setOnClickListener(this);
		btn_down_image = (ImageView) findViewById(R.id.arrow_image_user);
		imageLoader = new ImageLoader(this);
		// Falls back to doctor id 1 when the intent carries no doc_id extra.
		doc_id = intent.getIntExtra("doc_id", 1);

		ratingBarTotal = (RatingBar) findViewById(R.id.introduceBar);
		ratingBar1 = (RatingBar) findViewById(R.id.serviceBar);
		ratingBar2 = (RatingBar) findViewById(R.id.doctorBar);

		progress = (ProgressBar) findViewById(R.id.onloading);
		doc_head=(ImageView)findViewById(R.id.detail_image);
		doc_name = (TextView) findViewById(R.id.detail_name);
		doc_duty = (TextView) findViewById(R.id.detail_duty);
		doc_info = (TextView) findViewById(R.id.detail_info);
		btn_attention = (Button) findViewById(R.id.detail_attention);
		txt_attention_num = (TextView) findViewById(R.id.detail_attention_num);

		gradeTotal_txt = (TextView) findViewById(R.id.introduce_data);
		grade1_txt = (TextView) findViewById(R.id.service_good);
		grade2_txt = (TextView) findViewById(R.id.doctor_class);

		gradeTotalA_txt = (TextView) findViewById(R.id.introduceStr);
		grade1A_txt = (TextView) findViewById(R.id.serviceStr);
		grade2A_txt = (TextView) findViewById(R.id.doctorStr);

		detail_docwords = findViewById(R.id.detail_docwords);
		detail_docwords_words = (TextView) findViewById(R.id.detail_docwords_words);

		picword_txt = findViewById(R.id.detail_picword_con);
		tel_txt = findViewById(R.id.detail_tel_con);
		service_txt = findViewById(R.id.detail_service_con);
		picword_txt.setOnClickListener(this);
		tel_txt.setOnClickListener(this);
		service_txt.setOnClickListener(this);
		btn_attention.setOnClickListener(this);
		doc_head.setOnClickListener(this);
		// The progress bar stays visible until the handler receives message 1.
		progress.setVisibility(View.VISIBLE);
		dlv_main.setOnItemClickListener(this);
		detail_docwords.setOnClickListener(this);
		gradeADP = new GradeADP();
		dlv_main.setAdapter(gradeADP);// 适配器

		// Posting queues the detail request on the main thread's looper, so it starts after
		// onCreate returns rather than inline.
		handler.post(runnable);

		downGrade();
		downDocwords();
	}

	/**
	 * Requests page grade_page of evaluations and merges it into gradeData. A returned item is
	 * added only if no stored item has the same id, and only those additions are counted. With
	 * grade_pcount 5, a page that adds 5 new items shows the footer and moves to the next page. A
	 * page that adds 3, or that holds 5 items already seen, hides the footer and stops paging.
	 */
	void downGrade() {
		new GetGradeSev(doc_id, grade_page, grade_pcount) {
			public void handleResponse(
					com.raltenia.kangbao.webservice.GetGradeSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {
					List<GradeDocM> data = resObj.getData();
					boolean flag;
					int flagCount = 0;
					for (GradeDocM g1 : data) {
						flag = true;
						for (GradeDocM go : gradeData) {
							if (go.getId() == g1.getId()) {
								flag = false;
								break;
							}
						}
						if (flag) {
							flagCount++;
							gradeData.add(g1);
						}
					}

					if (flagCount < grade_pcount) {
						mPullToRefreshView.mFooterView
								.setVisibility(View.GONE);
						flag_showFooter = false;
					} else {
						mPullToRefreshView.mFooterView
								.setVisibility(View.VISIBLE);
						flag_showFooter = true;
						grade_page++;
					}
					gradeADP.notifyDataSetChanged();

				} else if (resObj.getRET_CODE() == 0) {
					// Return code 0 also stops paging; any other code leaves the footer state and
					// page number unchanged.
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
					flag_showFooter = false;
				}
				// Ending the footer refresh on every response releases a pull started in
				// onFooterRefresh, whatever the return code.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}.excute();
	}

	/**
	 * Loads the doctor's words once and shows the text cut by StringUtils.sub with 50, indented by
	 * two full-width spaces; any code other than 1 shows the docwords_no text.
	 */
	void downDocwords() {
		new DocWordsSev(doc_id) {
			public void handleResponse(
					com.raltenia.kangbao.webservice.DocWordsSev.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {

					detail_docwords_words.setText("　　" + StringUtils
							.sub(resObj.getDocwords().getWords(), 50));
				} else {
					detail_docwords_words.setText(R.string.docwords_no);
				}
			}
		}.get();
	}

	/**
	 * Dispatches each registered view by id. The chat and order rows check the logged-in user
	 * first, and a user id of -1 opens the login screen instead.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			// 退出
			finish();
			break;
		case R.id.docdetail_head:
			// 进入查看认证信息界面
			Intent intent = new Intent(this, OnlineDoctorCretificationActivity.class);
			// Copies the fields set from the detail response into a DoctorDetail for the
			// certification screen; until that response arrives they are still null.
			DoctorDetail dd = new DoctorDetail();		
			dd.setName(name);
			dd.setImage(image);
			dd.setAdress(adress);
			dd.setDepart(depart);
			dd.setDoc_info(info);
			dd.setDuty(duty);
			dd.setDoc_workadress(workAdress);
			dd.setProfession(profession);

			intent.putExtra("doc_detail", dd);
			startActivity(intent);
			break;
		case R.id.detail_attention:
			attention();
			break;
		case R.id.down_btn:
			if (flag_ViewGrade_expland == 0) {
				// 展开
				service_attitude.setVisibility(View.VISIBLE);
				doctor_skill.setVisibility(View.VISIBLE);
				flag_ViewGrade_expland = 1;
				btn_down_image.setImageResource(R.drawable.up_btn_icon);
			} else {
				// 折叠
				flag_ViewGrade_expland = 0;
				service_attitude.setVisibility(View.GONE);
				doctor_skill.setVisibility(View.GONE);
				btn_down_image.setImageResource(R.drawable.dow_btn_icon);
			}
			break;

		case R.id.detail_docwords:
			Intent in = new Intent(this, DocwordsActivity.class);
			in.putExtra("did", doc_id);
			startActivity(in);
			break;
		case R.id.detail_picword_con: {
			if (application.user.getId() == -1) {
				application.showLogin(this);
			} else {
				Intent intent1 = new Intent(this, StartChatActivity.class);
				// Doctor ids from 1 to 84 are replaced by 110 before the chat starts. The field
				// itself is kept, so later taps on docwords, ordering and attention in this
				// screen use the shown doctor.
				int chat_id = doc_id;
				if (chat_id > 0 && chat_id <= 84) {
					chat_id = 110;
				}
				intent1.putExtra("did", chat_id);
				intent1.putExtra("departId", departId);
				startActivity(intent1);
			}
		}
			break;
		case R.id.detail_tel_con:
			// Prefills the dialer with the number from the detail response; ACTION_DIAL opens the
			// dialer without placing the call.
			Uri uri = Uri.parse("tel:"+doc_tel);   
			Intent intent3 = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent3);
			break;
		case R.id.detail_service_con:
			if (application.user.getId() == -1) {
				application.showLogin(this);
			} else {
				Intent intent2 = new Intent(this,
						OnlineDoctorOrderActivity.class);
				// The order screen receives the doctor id and name inside a nested bundle under
				// the key doc.
				Bundle bundle = new Bundle();
				bundle.putInt("doc_id", doc_id);
				bundle.putString("name", name);
				intent2.putExtra("doc", bundle);
				startActivity(intent2);
			}
			break;
		}
	}

	/**
	 * Sets the attention button text by whether the current user id is in attentions, then shows
	 * the count as 500 plus the list size, so three follower ids display as 503. It is called from
	 * message 1 and after each attention response, both after attentions has been assigned.
	 */
	void freshAttention() {
		if (ArrayUtil.listContainsInt(attentions, application.user.getId())) {
			btn_attention.setBackgroundResource(R.drawable.btn_attention_select);
			btn_attention.setTextColor(getResources().getColor(R.color.gray));
			btn_attention.setText(R.string.attention_str2);
		} else {
			btn_attention.setBackgroundResource(R.drawable.btn_attention_select);
			btn_attention.setTextColor(getResources().getColor(R.color.gray));
			btn_attention.setText(R.string.attention_str3);
		}
		btn_attention.setVisibility(View.VISIBLE);
		txt_attention_num.setText((500 + attentions.size()) + "");
	}

	/**
	 * Toggles following for the logged-in user: a user id already in attentions sends a cancel
	 * request, otherwise a follow request is sent. The local list changes only when the server
	 * returns 1, and freshAttention redraws the button after every response, so a failed request
	 * leaves the previous state on screen.
	 */
	void attention() {
		if (application.user.getId() == -1) {
			application.showLogin(this);
		} else {
			if (ArrayUtil.listContainsInt(attentions, application.user.getId())) {// 已经关注了
				// 取消关注
				new DocAttentionSev(doc_id, application.user.getId()) {

					public void handleResponse(
							com.raltenia.kangbao.webservice.DocAttentionSev.ResObj resObj) {
						if (resObj.getRET_CODE() == 1) {
							Toast.makeText(OnlineDoctorDetailActivity.this,
									R.string.attention_cancel_success,
									Toast.LENGTH_SHORT).show();
							// The Integer cast selects remove(Object), so the user id value is
							// removed rather than the element at that index.
							attentions.remove((Integer) application.user
									.getId());
						} else if (resObj.getRET_CODE() == 0) {
							Toast.makeText(OnlineDoctorDetailActivity.this,
									R.string.attention_cancel_fail,
									Toast.LENGTH_SHORT).show();

						}
						freshAttention();
					}
				}.attentionCancel();

			} else {

				new DocAttentionSev(doc_id, application.user.getId()) {

					public void handleResponse(
							com.raltenia.kangbao.webservice.DocAttentionSev.ResObj resObj) {
						if (resObj.getRET_CODE() == 1) {
							Toast.makeText(OnlineDoctorDetailActivity.this,
									R.string.attention_success,
									Toast.LENGTH_SHORT).show();
							attentions.add(application.user.getId());
						} else if (resObj.getRET_CODE() == 0) {
							Toast.makeText(OnlineDoctorDetailActivity.this,
									R.string.attention_fail, Toast.LENGTH_SHORT)
									.show();
						}
						freshAttention();
					}
				}.attention();
			}
		}
	}

	/**
	 * Renders gradeData as evaluation rows; getCount also shows the no-data view while the list is
	 * empty and hides it otherwise.
	 */
	class GradeADP extends BaseAdapter {

		public int getCount() {
			if (gradeData.size() == 0) {
				view_nodata.setVisibility(View.VISIBLE);
			} else {
				if (gradeData.size() < grade_pcount) {
					view_nodata.setVisibility(View.GONE);
				} else {
					view_nodata.setVisibility(View.GONE);
				}
			}
			return gradeData.size();
		}

		/**
		 * Items are never looked up through the adapter; getView reads gradeData by position
		 * directly.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated only when no recycled view is given, and every field is set below
			// so a reused row keeps nothing from its previous item.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(OnlineDoctorDetailActivity.this);
				convertView = inflater.inflate(
						R.layout.online_doctor_user_evaluation_item, null);
			}
			TextView username = (TextView) convertView
					.findViewById(R.id.user_eva_label);
			username.setText(gradeData.get(position).getuName() + "");
			RatingBar ratingBar = (RatingBar) convertView
					.findViewById(R.id.user_eva_bar);
			ratingBar.setRating(gradeData.get(position).getGradeTotal());
			TextView question = (TextView) convertView
					.findViewById(R.id.user_eva_question);

			// Empty words hide the text view entirely, so rows without a comment take less space.
			if (StringUtils.strIsNull(gradeData.get(position).getWords())) {
				question.setText("");
				question.setVisibility(View.GONE);
			} else {
				question.setText(gradeData.get(position).getWords() + "");
				question.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Waits one second before loading the next page when more pages remain; otherwise it ends the
	 * pull at once so the footer does not stay in its loading state.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (flag_showFooter) {
			mPullToRefreshView.postDelayed(new Runnable() {

				public void run() {
					downGrade();
				}
			}, 1000);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * The header is hidden in onCreate and nothing reloads here; the pull is simply ended on the
	 * next pass of the queue.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 0);
	}
	/**
	 * Evaluation rows have no click action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Handles messages on the main looper and applies detail results: message 1 fills the screen
	 * from the parsed fields, and message 2 shows the server error toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				freshAttention();
				progress.setVisibility(View.GONE);
				// 加载头像
				imageLoader.DisplayImage(image, doc_head, R.drawable.default_image_head);
				doc_name.setText(name + "");
				doc_duty.setText(duty + "");
				doc_info.setText("　　"+StringUtils.sub(info, 50));

				ratingBarTotal.setRating(gradeTotal);
				ratingBar1.setRating(grade1);
				ratingBar2.setRating(grade2);

				// Converts each grade to a percentage of the five-point scale: a grade of 4.2
				// gives 4.2 / 5 * 100 = 84, then MyNumberFormat.toInt turns it into an int.
				int gt = MyNumberFormat.toInt(gradeTotal / 5 * 100);
				gradeTotal_txt.setText(gt + "");
				int g1 = MyNumberFormat.toInt(grade1 / 5 * 100);
				grade1_txt.setText(g1 + "");
				int g2 = MyNumberFormat.toInt(grade2 / 5 * 100);
				grade2_txt.setText(g2 + "");

				String compare = getResources().getString(R.string.grade_compare);
				String compare2 = getResources().getString(
						R.string.grade_compare2);
				// 平均数
				if (gradeTotal - gradeTotalA > 0) {
					// Above the average, the grade's place between average and maximum is shown:
					// with average 4.0, maximum 5.0 and grade 4.5, (4.5 - 4.0) / (5.0 - 4.0) =
					// 0.5. MyNumberFormat.to2 formats it, and it replaces @ in grade_compare.
					float compareTotal_v = (gradeTotal - gradeTotalA)
							/ (gradeTotalMaxA - gradeTotalA);
					compareTotal_v = MyNumberFormat.to2(compareTotal_v);
					String str = compare.replace("@", compareTotal_v + "");
					gradeTotalA_txt.setText(str);
				} else if (gradeTotal - gradeTotalA < 0) {
					// Below the average, the distance is measured toward the minimum instead and
					// uses grade_compare2: average 4.0, minimum 2.0 and grade 3.0 give (4.0 - 3.0)
					// / (4.0 - 2.0) = 0.5.
					float compareTotal_v = (gradeTotalA - gradeTotal)
							/ (gradeTotalA - gradeTotalMinA);
					compareTotal_v = MyNumberFormat.to2(compareTotal_v);
					String str = compare2.replace("@", compareTotal_v + "");

					gradeTotalA_txt.setText(str);
				} else {
					// A grade exactly equal to the average shows the fixed grade_compare3 text.
					gradeTotalA_txt.setText(R.string.grade_compare3);
				}
				// 1
				if (grade1 - grade1A > 0) {
					// The service and skill grades follow the same three cases with their own
					// averages and bounds.
					float compare1_v = (grade1 - grade1A)
							/ (grade1MaxA - grade1A);
					compare1_v = MyNumberFormat.to2(compare1_v);
					String str = compare.replace("@", compare1_v + "");
					grade1A_txt.setText(str);

				} else if (grade1 - grade1A < 0) {

					float compare1_v = (grade1A - grade1)
							/ (grade1A - grade1MinA);
					compare1_v = MyNumberFormat.to2(compare1_v);
					String str = compare2.replace("@", compare1_v + "");
					grade1A_txt.setText(str);

				} else {
					grade1A_txt.setText(R.string.grade_compare3);
				}
				// 2
				if (grade2 - grade2A > 0) {

					float compare2_v = (grade2 - grade2A)
							/ (grade2MaxA - grade2A);
					compare2_v = MyNumberFormat.to2(compare2_v);
					String str = compare.replace("@", compare2_v + "");
					grade2A_txt.setText(str);

				} else if (grade2 - grade2A < 0) {

					float compare2_v = (grade2A - grade2)
							/ (grade2A - grade2MinA);
					compare2_v = MyNumberFormat.to2(compare2_v);
					String str = compare2.replace("@", compare2_v + "");
					grade2A_txt.setText(str);

				} else {
					grade2A_txt.setText(R.string.grade_compare3);
				}

				break;

			case 2:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.servererror),
						Toast.LENGTH_LONG).show();

				break;
			}
		}
	};

	/**
	 * Sends the detail request for doc_id and turns its response into fields plus a handler
	 * message.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new GetDoctorDetailReq(
					getApplicationContext(), doc_id) {
				@Override
				public void handleResponse(Request req, Object obj) {
					super.handleResponse(req, obj);
					// A null response sends message 3, which the handler has no case for, so the
					// progress bar stays visible and no toast appears.
					if (obj == null) {
						handler.sendEmptyMessage(3);
					} else if (obj instanceof JSONObject) {

						JSONObject data = (JSONObject) obj;
						try {
							// Only RET_CODE 1 is parsed; any other code sends message 2.
							int recode = data.getInt("RET_CODE");
							if (recode == 1) {
								profession = data.getString("doc_pross");// 行业
								if (data.getInt("doc_sex") == 1) {
								}
								name = data.getString("doc_name");
								
								adress = data.getString("doc_hosName");
								departId = data.getInt("departId");
								depart = data.getString("doc_depart");
								duty = data.getString("doc_duty");
								image = data.getString("doc_image");
								
								// The intro text joins hospital name, department and duty with no
								// separator, then a comma and the doctor's own info.
								info = adress+depart+duty+","+ data.getString("doc_info");

								doc_class = data.getInt("doc_class");
								workAdress = data.getString("doc_work_adress") ;
								doc_tel = data.getString("doc_tele");   

								// The grades arrive as strings and are parsed with
								// Float.parseFloat. A non-numeric value throws
								// NumberFormatException, which is caught below and reported
								// like a server error.
								gradeTotal = Float.parseFloat(data
										.getString("gradeTotal"));
								grade1 = Float.parseFloat(data
										.getString("grade1"));
								grade2 = Float.parseFloat(data
										.getString("grade2"));
								gradeTotalA = Float.parseFloat(data
										.getString("gradeTotalA"));
								gradeTotalMinA = Float.parseFloat(data
										.getString("gradeTotalMin"));
								gradeTotalMaxA = Float.parseFloat(data
										.getString("gradeTotalMax"));
								grade1A = Float.parseFloat(data
										.getString("grade1A"));
								grade1MinA = Float.parseFloat(data
										.getString("grade1Min"));
								grade1MaxA = Float.parseFloat(data
										.getString("grade1Max"));
								grade2A = Float.parseFloat(data
										.getString("grade2A"));
								grade2MinA = Float.parseFloat(data
										.getString("grade2Min"));
								grade2MaxA = Float.parseFloat(data
										.getString("grade2Max"));

								// The server sends attentions as one string, and
								// ArrayUtil.string2ListInt splits it into ids.
								String attentionsStr = data
										.getString("attentions");
								attentions = ArrayUtil
										.string2ListInt(attentionsStr);

								// Message 1 is sent only after every field above has parsed, so
								// the handler draws no doctor whose parsing stopped partway.
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							// A missing key or wrong value type throws JSONException, which is
							// reported like a server error code.
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
					// 服务器失败返回
					else {
						// A response that is neither null nor a JSONObject is treated as a server
						// failure.
						handler.sendEmptyMessage(2);

					}
				}
			}.run();
		}
	};

}
