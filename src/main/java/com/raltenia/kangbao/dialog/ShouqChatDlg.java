/*
 * Shows a dialog listing authorization entries as expandable groups, each with four checkboxes
 * that each edit one bit of that entry's data type mask. The constructor fills shouqList with
 * clones of the given entries. The inner adapter ADP reads names and bits from that list by
 * position, while OnItemViewClick writes bit changes back into the same list. OK passes the edited
 * list to onSelect; cancel only dismisses.
 */
package com.raltenia.kangbao.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.BaseDataM;
import com.raltenia.kangbao.models.HShouqChat;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权绑定
 * 
 */
@SuppressLint("NewApi")
public class ShouqChatDlg extends Dialog implements View.OnClickListener
{
    /**
     * Holds the clones that the adapter reads and the checkbox listeners change. It lives as long
     * as the dialog rather than in the row views, so checkbox states survive row recycling.
     */
    List<HShouqChat> shouqList = new ArrayList<HShouqChat>();
    ExpandableListView lv;
    ADP adp;
    MyApplication application;

    /**
     * Every element of _shouqList must be non-null, since clone is called on it.
     */
    public ShouqChatDlg(Context context, List<HShouqChat> _shouqList)
    {
        super(context, R.style.dialog);
        application = (MyApplication) context.getApplicationContext();
        // 数据深copy
        for (HShouqChat shouq : _shouqList)
        {
            // Later checkbox edits go to the objects that clone returns, not to the entries passed
            // in.
            shouqList.add(shouq.clone());
        }
        setContentView(R.layout.dg_shouq);
        setTitle(R.string.set_avatar_dgtitle);
        lv = (ExpandableListView) findViewById(R.id.dg_shouq_lv);
        adp = new ADP();
        lv.setAdapter(adp);
        // Any exception from opening the first group is swallowed, so the button wiring below
        // still runs.
        try {
        lv.expandGroup(0, true);
        } catch(Exception e){}
        findViewById(R.id.dg_btn_cancel).setOnClickListener(this);
        findViewById(R.id.dg_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Cancel closes without calling onSelect, so the edited clones are discarded.
        case R.id.dg_btn_cancel:
            dismiss();
            break;
        case R.id.dg_btn_ok:
            onSelect(shouqList);
            break;
        }
    }

    /**
     * The base version only dismisses. The list it receives is the dialog's own clones with the
     * checkbox edits applied.
     */
    public void onSelect(List<HShouqChat> shouqList)
    {
        dismiss();
    }

    /**
     * The adapter has no data objects or ids: getGroup and getChild return null and every id is 0.
     * Rows are built directly from shouqList by position.
     */
    class ADP extends BaseExpandableListAdapter
    {

        @Override
        public int getGroupCount()
        {
            return shouqList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Every group gets the same four rows, one for each of the bits 8, 4, 2 and 1. The 0
            // branch only applies when the list is empty.
            return getGroupCount()>0?4:0;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return 0;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent)
        {
            // A recycled row skips inflation. Its text and icon are then reset below, so nothing
            // from its previous group remains.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dg_shouq_group_item, null);
            TextView txt = (TextView) convertView
                    .findViewById(R.id.dg_shouq_group_txt);
            ImageView expand = (ImageView) convertView
                    .findViewById(R.id.dg_shouq_expand);
            // An fId of 0 marks the entry labelled with the display name of the user held by the
            // application object; other entries show their own fName.
            if (shouqList.get(groupPosition).getfId()==0)
            {
                // 自己名字
                txt.setText(""
                        + application.user.getDisplayName());
            }
            else
            {
                // 服务商名字
                txt.setText("" + shouqList.get(groupPosition).getfName());
            }
            // The arrow icon follows the expansion state passed in, so it changes whenever the
            // list redraws the group.
            if (isExpanded)
            {
                expand.setImageResource(R.drawable.btn_expand);
            }
            else
            {
                expand.setImageResource(R.drawable.userinfo_next);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dg_shouq_child_item, null);
            TextView txt = (TextView) convertView
                    .findViewById(R.id.dg_shouq_child_txt);
            CheckBox ck = (CheckBox) convertView
                    .findViewById(R.id.dg_shouq_child_ck);
            // Rows map to bits from high to low: row 0 is 8, row 1 is 4, row 2 is 2 and row 3 is
            // 1. The label for each row comes from BaseDataM for the same bit.
            if (childPosition == 0)
                txt.setText(BaseDataM.getDataTypeName(8));
            else if (childPosition == 1)
                txt.setText(BaseDataM
                        .getDataTypeName(4));
            else if (childPosition == 2)
                txt.setText(BaseDataM.getDataTypeName(2));
            else if (childPosition == 3)
                txt.setText(BaseDataM
                        .getDataTypeName(1));
            // A row is checked when its bit is set. For example, a mask of 10 (binary 1010) checks
            // rows 0 and 2 and leaves rows 1 and 3 clear.
            if (childPosition == 0)
            {
                int dataTypes=8;
                if ((shouqList.get(groupPosition).getDataTypes() & dataTypes) != 0)
                {
                    ck.setChecked(true);
                }
                else
                {
                    ck.setChecked(false);
                }
            }
            else if (childPosition == 1)
            {
                int dataTypes=4;
                if ((shouqList.get(groupPosition).getDataTypes() & dataTypes) != 0)
                {
                    ck.setChecked(true);
                }
                else
                {
                    ck.setChecked(false);
                }
            }
            else if (childPosition == 2)
            {
                int dataTypes=2;
                if ((shouqList.get(groupPosition).getDataTypes() & dataTypes) != 0)
                {
                    ck.setChecked(true);
                }
                else
                {
                    ck.setChecked(false);
                }
            }
            else if (childPosition == 3)
            {
                int dataTypes=1;
                if ((shouqList.get(groupPosition).getDataTypes() & dataTypes) != 0)
                {
                    ck.setChecked(true);
                }
                else
                {
                    ck.setChecked(false);
                }
            }
            // A new listener is attached on every bind and replaces the old one. This keeps a
            // recycled checkbox writing to the group and row it now shows.
            ck.setOnClickListener(new OnItemViewClick(groupPosition,
                    childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Rows themselves take no clicks; changes come only through the checkbox's own click.
            return false;
        }

        /**
         * Captures the group and row at bind time and turns a click on that checkbox into a bit
         * change on that group's entry.
         */
        class OnItemViewClick implements View.OnClickListener
        {
            int groupPosition = 0;
            int childPosition = 0;

            public OnItemViewClick(int groupPosition, int childPosition)
            {
                super();
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v)
            {
                // dataType stays 0 for any row outside 0 to 3, and the check below then changes
                // nothing.
                int dataType = 0;
                switch (childPosition)
                {
                case 0:
                {
                    dataType = 8;
                }
                    break;
                case 1:
                {
                    dataType = 4;
                }
                    break;
                case 2:
                {
                    dataType = 2;
                }
                    break;
                case 3:
                {
                    dataType = 1;
                }
                    break;
                }
                if (dataType != 0)
                {
                    // By the time this listener runs, isChecked already reports the new state.
                    // Checking ORs the bit in, and unchecking ANDs with its complement. For
                    // example, a mask of 10 with row 1 checked becomes 14, and unchecking row 0
                    // then gives 14 & ~8 = 6.
                    if (((CheckBox) v).isChecked())
                    {
                        shouqList.get(groupPosition)
                                .setDataTypes(
                                        shouqList.get(groupPosition)
                                                .getDataTypes()
                                                | dataType);
                    }
                    else
                    {
                        shouqList.get(groupPosition)
                                .setDataTypes(
                                        shouqList.get(groupPosition)
                                                .getDataTypes()
                                                & ~dataType);
                    }
                }
            }

        }

    }

}
