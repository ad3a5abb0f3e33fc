/*
 * Activity that shows the user's relative links in four sections: pending WeChat bind requests,
 * bound WeChat users, pending relative requests and bound relatives. Each time it resumes, it
 * marks both request stores read and reloads all four lists. The two pending lists come from
 * background threads. The bound WeChat list comes from a HealthDataSev call, and its callback then
 * starts the QinrQSev call for bound relatives. Every result is posted to the handler as message 1
 * to 4, which swaps the matching list field and notifies its adapter. Row buttons and menus open
 * dialogs that post grants, refusals or deletions and reload the lists they affect.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.dialog.DlgConfirm;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.JsonHelper;
import com.raltenia.kangbao.utils.NotifyUtil;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.webservice.HealthDataSev;
import com.raltenia.kangbao.webservice.QinrQSev;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class QinrActivity extends Activity implements View.OnClickListener {

    private View bar_title_btn_left;
    private TextView bar_title_btn_right;
    /**
     * Section containers, one per list. Each adapter's getCount shows its section only while its
     * list has rows.
     */
    private View qinq_, qinq_ls, qinq_qr, qinq_ls_qr;
    /**
     * ListViews inside those sections, paired with the four adapters in setUpView.
     */
    private ListView lv_qinq, lv_qinq_ls, lv_qinq_qr, lv_qinq_ls_qr;
    /**
     * Each adapter reads its data_* field directly rather than holding a copy, so replacing the
     * field and calling notifyDataSetChanged is enough to refresh it.
     */
    AdpN adpN;
    AdpN_qr adpN_qr;
    AdpBind adpBind;
    AdpBind_qr adpBind_qr;
    /**
     * Four lists that the handler replaces wholesale. They stay null until their first message
     * arrives, which is why every getCount checks for null as well as for empty.
     */
    List<WeixinBind> data_new_weix;
    List<WeixinBind> data_bind_weix;//已绑定微信用户
    List<QinrQ> data_new_qinr;
    List<UserM> data_bind_qinr;
    MyApplication application;
    ImageLoader imageLoader;
    /**
     * Empty-state view. Any adapter with at least one row hides it, and the code here never makes
     * it visible again.
     */
    View nodata;
    /**
     * Built on the thread that constructs the activity, the main thread, so handleMessage runs
     * there. This keeps every list swap and adapter notification on the UI thread, whichever
     * thread produced the data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 is pending WeChat requests, 2 is bound WeChat users, 3 is pending
            // relative requests and 4 is bound relatives.
            switch (msg.what) {
                case 1:
                    // A null payload is stored as is; AdpN.getCount treats null like an empty
                    // list.
                    data_new_weix = (List<WeixinBind>) msg.obj;
                    adpN.notifyDataSetChanged();
                    break;
                case 2:
                    // loadWeixinBind posts message 2 with no object when the request fails, so a
                    // failure shows as an empty list rather than keeping the old rows.
                    if (msg.obj == null) {

                        data_bind_weix = new ArrayList<WeixinBind>();

                    } else {
                        data_bind_weix = (List<WeixinBind>) msg.obj;

                    }
                    adpBind.notifyDataSetChanged();
                    break;
                // Same handling as message 1: the payload may be null and AdpN_qr.getCount copes
                // with it.
                case 3:
                    data_new_qinr = (List<QinrQ>) msg.obj;
                    adpN_qr.notifyDataSetChanged();
                    break;
                case 4:
                    // Only a null payload starts the redirect check, that is a failed request or a
                    // null from getQrList; an empty but non-null list does not. Message 2 is
                    // always posted before loadQrList runs, so data_bind_weix is already set for
                    // this round, while data_new_weix and data_new_qinr hold whatever messages 1
                    // and 3 have delivered so far.
                    if (msg.obj == null) {
                        // nothing to show at all: go straight to adding a relative
                        if (data_new_weix == null || data_new_weix.size() == 0) {
                            if (data_new_qinr == null || data_new_qinr.size() == 0) {
                                if (data_bind_weix == null || data_bind_weix.size() == 0) {
                                    startActivity(new Intent(QinrActivity.this, QinrAddActivity.class));
                                    finish();
                                }
                            }
                        }
                        // Swapping in an empty list after the redirect check hides the
                        // bound-relatives section on the next getCount.
                        data_bind_qinr = new ArrayList<UserM>();
                    } else {
                        data_bind_qinr = (List<UserM>) msg.obj;

                    }
                    // Runs in both branches, so the section also collapses when the request fails.
                    adpBind_qr.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object holds the services and the current user that every load and
        // request below reads.
        application = (MyApplication) getApplication();
        setContentView(R.layout.data_manage_layout);
        // One loader per activity, used only by AdpBind_qr for relative avatars.
        imageLoader = new ImageLoader(this);
        setUpView();
        addListener();
        NotifyUtil.clearNotify(this, 8, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read flags are set before reloading, every time the screen comes back into view,
        // including after returning from QinrAddActivity or a data screen.
        application.weixinBindSV.setReadFlag(application.user.getId());
        application.qinrQSV.setReadFlag(application.user.getId());
        // The three loads run at the same time, so messages 1, 2 and 3 can arrive in any order;
        // message 4 always follows message 2 because loadQrList is started from its callback.
        loadNew_weix();
        loadNew_qinr();
        loadWeixinBind();
    }

    /**
     * Runs the query off the main thread and hands the result to the handler as message 1, leaving
     * the list fields to be changed only in handleMessage.
     */
    void loadNew_weix() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Asks for the current user's WeChat bind records, with 1 passed as the second
                // argument.
                List<WeixinBind> data_new = application.weixinBindSV.getList(application.user.getId(), 1);
                handler.obtainMessage(1, data_new).sendToTarget();
            }
        }).start();
    }

    /**
     * Same pattern as loadNew_weix, for relative requests, delivered as message 3.
     */
    void loadNew_qinr() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<QinrQ> data_new = application.qinrQSV.getList(application.user.getId(), 1);
                handler.obtainMessage(3, data_new).sendToTarget();
            }
        }).start();
    }

    /**
     * Server request for the WeChat users already bound. Its callback always goes on to
     * loadQrList, so this method is the only place that starts a normal load of the bound
     * relatives.
     */
    void loadWeixinBind() {
        new HealthDataSev() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleResponse(com.raltenia.kangbao.webservice.HealthDataSev.ResObj resObj) {
                // RET_CODE 1 is success. Any other code falls to the else branch and clears the
                // list.
                if (resObj.getRET_CODE() == 1) {
                    // The list is read from the response data map under "key_data" and cast
                    // without checking.
                    List<WeixinBind> data_bind = (List<WeixinBind>) resObj.getData().get("key_data");
                    handler.obtainMessage(2, data_bind).sendToTarget();

                } else {
                    handler.obtainMessage(2).sendToTarget();
                }
                // Called whatever the result, so the bound-relatives list still loads when the
                // WeChat request fails.
                loadQrList();
            }

            ;
        }.getWeixinBindList(application.user.getId());
    }

    /**
     * Server request for bound relatives, delivered as message 4. A null payload there may send
     * the user on to QinrAddActivity.
     */
    void loadQrList() {
        new QinrQSev() {


            @Override
            public void handleResponse(ResObj resObj) {
                if (resObj.getRET_CODE() == 1) {
                    // getQrList may itself return null, and that takes the same redirect path as a
                    // failed request.
                    List<UserM> data_bind = resObj.getQrList();
                    handler.obtainMessage(4, data_bind).sendToTarget();

                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        }.getQinrList(application.user.getId());
    }

    /**
     * Looks up the title buttons, the sections and the lists, then attaches one adapter to each
     * list. Before the first messages arrive each adapter counts zero rows, which hides its
     * section.
     */
    private void setUpView() {
        bar_title_btn_left = findViewById(R.id.bar_title_btn_left);
        bar_title_btn_right = (TextView) findViewById(R.id.bar_title_btn_right);
        nodata = findViewById(R.id.nodata);
        qinq_ = findViewById(R.id.qinq_);
        qinq_ls = findViewById(R.id.qinq_ls);
        qinq_qr = findViewById(R.id.qinq_qr);
        qinq_ls_qr = findViewById(R.id.qinq_ls_qr);
        lv_qinq = (ListView) findViewById(R.id.lv_qinq);
        lv_qinq_ls = (ListView) findViewById(R.id.lv_qinq_ls);

        lv_qinq_qr = (ListView) findViewById(R.id.lv_qinq_qr);
        lv_qinq_ls_qr = (ListView) findViewById(R.id.lv_qinq_ls_qr);
        adpN = new AdpN();
        lv_qinq.setAdapter(adpN);
        adpBind = new AdpBind();
        lv_qinq_ls.setAdapter(adpBind);

        adpN_qr = new AdpN_qr();
        lv_qinq_qr.setAdapter(adpN_qr);
        adpBind_qr = new AdpBind_qr();
        lv_qinq_ls_qr.setAdapter(adpBind_qr);
    }

    /**
     * Only the two title buttons are wired here; row views set their own listeners in getView.
     */
    private void addListener() {
        bar_title_btn_left.setOnClickListener(this);
        bar_title_btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title_btn_left:
                finish();
                break;
            case R.id.bar_title_btn_right:
                Intent intent = new Intent(this, QinrAddActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 新加亲人
     */
    private class AdpN extends BaseAdapter {

        /**
         * Besides returning the row count, getCount sets the visibility of the section container
         * and hides the empty-state view when there are rows. Calling notifyDataSetChanged is
         * therefore also what shows or hides the section.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (data_new_weix == null || data_new_weix.size() == 0) {
                qinq_.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                qinq_.setVisibility(View.VISIBLE);
                count = data_new_weix.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when one is given. The click listener is replaced on every bind, so a
         * recycled row always acts on its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(QinrActivity.this).inflate(R.layout.wxqinq_item_layout, null);
            } else {
                view = convertView;
            }
            TextView wx_name = (TextView) view.findViewById(R.id.wx_name);
            Button btn_sq = (Button) view.findViewById(R.id.wx_shouq);
            wx_name.setText(data_new_weix.get(position).getWeixinName());
            ImageView avatarView = (ImageView) view.findViewById(R.id.wx_avatar);
            data_new_weix.get(position).getWeixinNO();
            // Opens the grant-or-refuse dialog, seeded with the fresh permission list that
            // userSV.createNewShouq builds for the current user.
            btn_sq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShouqJujDlg dlg = new ShouqJujDlg(QinrActivity.this, application.userSV.createNewShouq(application.user.getId())) {
                        @Override
                        public void onSelect(List<HShouq> shouqList) {
                            super.onSelect(shouqList);
                            // a null list means the request was refused
                            if (shouqList == null) {
                                new HealthDataSev() {
                                    @Override
                                    public void handleResponse(ResObj resObj) {
                                        if (resObj.getRET_CODE() == 1) {
                                            // On a successful refusal the local record is set to
                                            // state 3 and the pending list is reloaded. A RET_CODE
                                            // other than 1 or 0 shows no message and changes
                                            // nothing.
                                            application.weixinBindSV.setState(data_new_weix.get(position).getId(), 3);
                                            Toast.makeText(getContext(), R.string.jujue_success, Toast.LENGTH_SHORT).show();
                                            loadNew_weix();

                                        } else if (resObj.getRET_CODE() == 0) {
                                            Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                        }
                                    }
                                }.ShouquanWeixin(application.user.getId(), data_new_weix.get(position).getWeixinNO(), null);
                            } else {
                                // The chosen permissions are sent as JSON together with the
                                // requester's WeChat number.
                                String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
                                new HealthDataSev() {
                                    @Override
                                    public void handleResponse(ResObj resObj) {
                                        if (resObj.getRET_CODE() == 1) {
                                            // On a successful acceptance the record is set to
                                            // state 2, and both WeChat lists are reloaded, since
                                            // the entry leaves the pending list and shows up among
                                            // the bound users.
                                            application.weixinBindSV.setState(data_new_weix.get(position).getId(), 2);
                                            Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
                                            loadNew_weix();
                                            loadWeixinBind();

                                        } else if (resObj.getRET_CODE() == 0) {
                                            Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                        }
                                    }
                                }.ShouquanWeixin(application.user.getId(), data_new_weix.get(position).getWeixinNO(), shouqJson);
                            }
                        }
                    };
                    dlg.show();
                }
            });

            return view;
        }

    }


    /**
     * 已加亲人
     */
    private class AdpBind extends BaseAdapter {

        /**
         * Same visibility side effects as AdpN.getCount, applied to the bound WeChat section.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (data_bind_weix == null || data_bind_weix.size() == 0) {
                qinq_ls.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                qinq_ls.setVisibility(View.VISIBLE);
                count = data_bind_weix.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each bind sets two listeners: tapping the row opens the unlink menu through OnItemClick,
         * and the button edits that user's permissions.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(QinrActivity.this).inflate(R.layout.wxqinq_item_layout, null);
            } else {
                view = convertView;
            }
            TextView wx_name = (TextView) view.findViewById(R.id.wx_name);
            Button btn_sq = (Button) view.findViewById(R.id.wx_shouq);
            wx_name.setText(data_bind_weix.get(position).getWeixinName());
            View item = view.findViewById(R.id.item);
            item.setOnClickListener(new OnItemClick(position));
            btn_sq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog starts from the permissions this user already holds, as returned
                    // by getShouqList.
                    ShouqDlg dlg = new ShouqDlg(QinrActivity.this, data_bind_weix.get(position).getShouqList()) {
                        @Override
                        public void onSelect(List<HShouq> shouqList) {
                            super.onSelect(shouqList);
                            // The edited set is sent again through ShouquanWeixin. On success only
                            // the bound list is reloaded, because the pending list does not
                            // change.
                            String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
                            new HealthDataSev() {
                                @Override
                                public void handleResponse(ResObj resObj) {
                                    if (resObj.getRET_CODE() == 1) {
                                        Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
                                        loadWeixinBind();

                                    } else if (resObj.getRET_CODE() == 0) {
                                        Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                    }
                                }
                            }.ShouquanWeixin(application.user.getId(), data_bind_weix.get(position).getWeixinNO(), shouqJson);
                        }
                    };
                    dlg.show();
                }
            });
            return view;
        }

        /**
         * Holds the row position so the menu callbacks act on the user that was tapped.
         */
        class OnItemClick implements View.OnClickListener {
            int position;

            public OnItemClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        // The menu drops down anchored to the tapped row. Only choice 3, unlink,
                        // is handled; any other choice does nothing.
                        WeixinMenue menue = new WeixinMenue(QinrActivity.this) {
                            @Override
                            public void onBack(int which) {
                                switch (which) {
                                    case 3:
                                        // Unlinking needs a confirmation. Cancelling (confirm
                                        // false) sends nothing.
                                        DlgConfirm dlg1 = new DlgConfirm(QinrActivity.this, R.string.notify, R.string.qinr_del_notity_weix) {
                                            @Override
                                            public void back(boolean confirm) {
                                                if (confirm) {
                                                    new HealthDataSev() {
                                                        @Override
                                                        public void handleResponse(ResObj resObj) {
                                                            // Unlike the other callbacks, every code other than
                                                            // 1 shows the failure toast here.
                                                            if (resObj.getRET_CODE() == 1) {
                                                                Toast.makeText(QinrActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
                                                                loadWeixinBind();
                                                            } else {
                                                                Toast.makeText(QinrActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                                            }
                                                        }
                                                    }.Weix_unbind(application.user.getId(), data_bind_weix.get(position).getWeixinNO());
                                                }
                                            }
                                        };
                                        dlg1.show();
                                        break;
                                }
                            }
                        };
                        menue.showAsDropDown(v);
                        break;
                }
            }
        }

    }


    /**
     * 已绑定亲人
     */
    private class AdpBind_qr extends BaseAdapter {

        /**
         * Same visibility side effects as the other adapters, for the bound-relatives section.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (data_bind_qinr == null || data_bind_qinr.size() == 0) {
                qinq_ls_qr.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                qinq_ls_qr.setVisibility(View.VISIBLE);
                count = data_bind_qinr.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Always inflates a new row and ignores convertView, so no state from a recycled row
         * carries over, at the cost of one inflation per bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i("==========", position + ":" + convertView);
            View view = null;
            view = LayoutInflater.from(QinrActivity.this).inflate(R.layout.qinr_item_layout, null);
            View item = view.findViewById(R.id.item);

            TextView wx_name = (TextView) view.findViewById(R.id.wx_name);
            ImageView item_avatar = (ImageView) view.findViewById(R.id.item_avatar);
            Button btn_sq2 = (Button) view.findViewById(R.id.qr_shouq2);
            wx_name.setText(data_bind_qinr.get(position).getuName());
            item.setOnClickListener(new OnItemClick(position));

            Log.i("==", item_avatar + ":" + item_avatar.getTag());
            // If the relative has an avatar URL, ImageLoader shows it with the default head image
            // as placeholder, and the URL is stored as the view tag. Otherwise a gender icon is
            // shown.
            if (!StringUtils.strIsNull(data_bind_qinr.get(position).getAvatar())) {
                imageLoader.DisplayImage(data_bind_qinr.get(position).getAvatar(), item_avatar, R.drawable.default_image_head);
                item_avatar.setTag(data_bind_qinr.get(position).getAvatar());
            } else {
                // Gender 1 gets the man icon. Every other value, for example 0 or 2, gets the
                // woman icon.
                if (data_bind_qinr.get(position).getGender() == 1) {
                    item_avatar.setTag(R.drawable.icon_man);
                    item_avatar.setImageResource(R.drawable.icon_man);
                } else {
                    item_avatar.setTag(R.drawable.icon_woman);
                    item_avatar.setImageResource(R.drawable.icon_woman);
                }
            }
            // The button opens a read-only view of the permissions this relative has granted,
            // grouped as returned by getShouqList2.
            btn_sq2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShouqChakanDlg dlg = new ShouqChakanDlg(QinrActivity.this, data_bind_qinr.get(position).getDisplayName(), data_bind_qinr.get(position).getShouqList2()) {
                        @Override
                        public void onSelect(int groupPosition, int childPosition) {
                            super.onSelect(groupPosition, childPosition);
                            // The tapped child gives a data type code, which picks the history
                            // screen: for example group 0, child 1 holding 4 opens
                            // AuthorizeBloodSugarDataActivity. Codes 1, 2, 4 and 8 are mapped; any
                            // other code leaves in null and nothing opens.
                            int dataType = data_bind_qinr.get(position).getShouqList2().get(groupPosition).getDataTypesM().get(childPosition);
                            Intent in = null;
                            switch (dataType) {
                                case 1:
                                    in = new Intent(getContext(), SportsHisActivity.class);
                                    break;
                                case 2:
                                    in = new Intent(getContext(), SleepHistoryActivity.class);
                                    break;
                                case 4:
                                    in = new Intent(getContext(), AuthorizeBloodSugarDataActivity.class);
                                    break;
                                case 8:
                                    in = new Intent(getContext(), AuthorizeBloodPressDataActivity.class);
                                    break;

                            }
                            if (in != null) {
                                in.putExtra("uid", data_bind_qinr.get(position).getId());
                                // The same group id is put under both "fId" and "fid", so the
                                // target screen can read either key.
                                in.putExtra("fId", data_bind_qinr.get(position).getShouqList2().get(groupPosition).getfId());
                                in.putExtra("fid", data_bind_qinr.get(position).getShouqList2().get(groupPosition).getfId());
                                in.putExtra("fName", data_bind_qinr.get(position).getShouqList2().get(groupPosition).getfName());
                                getContext().startActivity(in);
                            }
                        }
                    };
                    dlg.show();
                }
            });
            return view;
        }

        /**
         * Holds the position for the relative menu. The three choices edit the note, edit
         * permissions or delete the relative.
         */
        class OnItemClick implements View.OnClickListener {
            int position;

            public OnItemClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        QinrMenue menue = new QinrMenue(QinrActivity.this) {
                            @Override
                            public void onBack(int which) {
                                switch (which) {
                                    case 1:
                                        // Choice 1 edits the note for this UserM. When it changes,
                                        // only the adapter is notified, so the rows redraw from
                                        // the in-memory object without a server reload.
                                        BeizhuDlg dlg1 = new BeizhuDlg(QinrActivity.this, data_bind_qinr.get(position)) {
                                            @Override
                                            public void onChanged() {
                                                adpBind_qr.notifyDataSetChanged();
                                            }
                                        };
                                        dlg1.show();
                                        break;
                                    case 2:
                                        // Choice 2 resends the chosen permissions through Shouq,
                                        // with 1 as the third argument. On success it reloads both
                                        // relative lists.
                                        ShouqDlg dlg = new ShouqDlg(QinrActivity.this, data_bind_qinr.get(position).getShouqList()) {
                                            @Override
                                            public void onSelect(List<HShouq> shouqList) {
                                                super.onSelect(shouqList);
                                                String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
                                                new HealthDataSev() {
                                                    @Override
                                                    public void handleResponse(ResObj resObj) {
                                                        if (resObj.getRET_CODE() == 1) {
                                                            Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
                                                            loadNew_qinr();
                                                            loadQrList();
                                                        } else if (resObj.getRET_CODE() == 0) {
                                                            Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                                        }
                                                    }
                                                }.Shouq(application.user.getId(), data_bind_qinr.get(position).getId(), 1, shouqJson);
                                            }
                                        };
                                        dlg.show();
                                        break;
                                    case 3:
                                        // Choice 3 deletes after confirmation. It uses
                                        // MyApplication.instance rather than the activity's
                                        // application field for the user id, and on success
                                        // reloads only the bound relatives.
                                        DlgConfirm dlg2 = new DlgConfirm(QinrActivity.this, R.string.notify, R.string.qinr_del_notity) {
                                            @Override
                                            public void back(boolean confirm) {
                                                if (confirm) {
                                                    new QinrQSev() {
                                                        @Override
                                                        public void handleResponse(ResObj resObj) {
                                                            if (resObj.getRET_CODE() == 1) {
                                                                Toast.makeText(QinrActivity.this, R.string.post_success, Toast.LENGTH_SHORT).show();
                                                                loadQrList();
                                                            } else {
                                                                Toast.makeText(QinrActivity.this, R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                                            }
                                                        }
                                                    }.delete(MyApplication.instance.user.getId(), data_bind_qinr.get(position).getId());
                                                }
                                            }
                                        };
                                        dlg2.show();
                                        break;
                                }
                            }
                        };
                        menue.showAsDropDown(v);
                        break;
                }
            }
        }

    }


    /**
     * 请求绑定
     */
    private class AdpN_qr extends BaseAdapter {

        /**
         * Same visibility side effects as the other adapters, for the pending-relative-requests
         * section.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (data_new_qinr == null || data_new_qinr.size() == 0) {
                qinq_qr.setVisibility(View.GONE);
            } else {
                qinq_qr.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                count = data_new_qinr.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and rebinds the name and the button listener for each position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(QinrActivity.this).inflate(R.layout.wxqinq_item_layout, null);
            } else {
                view = convertView;
            }
            TextView wx_name = (TextView) view.findViewById(R.id.wx_name);
            Button btn_sq = (Button) view.findViewById(R.id.wx_shouq);
            wx_name.setText(data_new_qinr.get(position).getQrName());
            ImageView avatarView = (ImageView) view.findViewById(R.id.wx_avatar);
            btn_sq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same grant-or-refuse dialog as AdpN, but the requests go through QinrQSev
                    // and the local record is keyed by uid and qrId instead of one id.
                    ShouqJujDlg dlg = new ShouqJujDlg(QinrActivity.this, application.userSV.createNewShouq(application.user.getId())) {
                        @Override
                        public void onSelect(List<HShouq> shouqList) {
                            super.onSelect(shouqList);
                            // a null list means the request was refused
                            if (shouqList == null) {
                                new QinrQSev() {

                                    @Override
                                    public void handleResponse(ResObj resObj) {
                                        if (resObj.getRET_CODE() == 1) {
                                            // A successful refusal sets the record to state 2 and
                                            // reloads only the pending list. An empty string is
                                            // passed as the third jujue argument.
                                            application.qinrQSV.setState(data_new_qinr.get(position).getUid(), data_new_qinr.get(position).getQrId(), 2);
                                            Toast.makeText(getContext(), R.string.jujue_success, Toast.LENGTH_SHORT).show();
                                            loadNew_qinr();

                                        } else if (resObj.getRET_CODE() == 0) {
                                            Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                        }
                                    }
                                }.jujue(application.user.getId(), data_new_qinr.get(position).getQrId(), "");

                            } else {
                                // Accepting sends two requests: agree, then the granted
                                // permissions. The permission request is sent only after agree
                                // succeeds.
                                final QinrQ qinrQ = data_new_qinr.get(position);
                                // The request and the JSON are captured before any request is
                                // sent, so both chained callbacks use the same entry even if a
                                // reload replaces data_new_qinr in between.
                                final String shouqJson = JsonHelper.getInstance().Obj2Json(shouqList);
                                new QinrQSev() {

                                    @Override
                                    public void handleResponse(ResObj resObj) {
                                        if (resObj.getRET_CODE() == 1) {
                                            // State 3 is stored as soon as agree succeeds, before
                                            // the permission post. If that post then fails, the
                                            // local record stays marked as agreed.
                                            application.qinrQSV.setState(qinrQ.getUid(), qinrQ.getQrId(), 3);
                                            // The permission post uses Shouq with the requester's
                                            // qrId and 1 as the third argument. On success both
                                            // relative lists reload, moving the entry from pending
                                            // to bound.
                                            new HealthDataSev() {
                                                @Override
                                                public void handleResponse(ResObj resObj) {
                                                    if (resObj.getRET_CODE() == 1) {
                                                        Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
                                                        loadNew_qinr();
                                                        loadQrList();

                                                    } else if (resObj.getRET_CODE() == 0) {
                                                        Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                                    }
                                                }
                                            }.Shouq(application.user.getId(), qinrQ.getQrId(), 1, shouqJson);

                                        } else if (resObj.getRET_CODE() == 0) {
                                            // If agree fails with code 0, the permission post is
                                            // never sent. Any code other than 1 or 0 shows
                                            // nothing.
                                            Toast.makeText(getContext(), R.string.post_fail, Toast.LENGTH_SHORT).show();;
                                        }
                                    }
                                }.agree(application.user.getId(), qinrQ.getQrId());
                            }
                        }
                    };
                    dlg.show();
                }
            });

            return view;
        }

    }


}
