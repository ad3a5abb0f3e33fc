/*
 * Lets the user pick health items, coded 1 to 6, with six checkboxes, and keeps at least two of
 * them checked. The constructor checks the boxes for the codes passed in. onCheckedChanged undoes
 * any uncheck that would leave fewer than two. The OK button collects the checked codes into a new
 * list for onSelect, which subclasses override; the base onSelect only dismisses the dialog.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class HealthItemsDlg extends Dialog implements OnClickListener,OnCheckedChangeListener
{
	
	CheckBox ckPressure,ckSleep,ckSugar,ckXinlv,ckSoprts,ckweight;
	List<Integer> items=new ArrayList<Integer>();
	int i;
	public HealthItemsDlg(Context context, List<Integer> items ) {
		super(context,R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dg_healthitems);		
		// The elements are added into this dialog's own list, so later changes to the caller's
		// list do not reach it.
		this.items.addAll(items);
		i=items.size();
		ckPressure=(CheckBox) findViewById(R.id.dg_healthitems_pressure_ck);
		ckSleep=(CheckBox) findViewById(R.id.dg_healthitems_sleep_ck);
		ckSugar=(CheckBox) findViewById(R.id.dg_healthitems_sugar_ck);
		ckXinlv=(CheckBox) findViewById(R.id.dg_healthitems_xinlv_ck);
		ckSoprts=(CheckBox) findViewById(R.id.dg_healthitems_sports_ck);
		ckweight=(CheckBox) findViewById(R.id.dg_healthitems_weight_ck);
		// Listeners are attached before the initial setChecked calls, so those calls reach
		// onCheckedChanged, which ignores them because they only check boxes.
		ckPressure.setOnCheckedChangeListener(this);
		ckSleep.setOnCheckedChangeListener(this);
		ckSugar.setOnCheckedChangeListener(this);
		ckXinlv.setOnCheckedChangeListener(this);
		ckSoprts.setOnCheckedChangeListener(this);
		ckweight.setOnCheckedChangeListener(this);
		for(Integer i:items){
			if(i==1){
				ckPressure.setChecked(true);
			}else if(i==2){
				ckSleep.setChecked(true);
			}else if(i==3){
				ckSugar.setChecked(true);
			}else if(i==4){
				ckXinlv.setChecked(true);
			}else if(i==5){
				ckSoprts.setChecked(true);
			}else if(i==6){
				ckweight.setChecked(true);
			}			
		}
		findViewById(R.id.dg_btn_cancel).setOnClickListener(this);
		findViewById(R.id.dg_btn_ok).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dg_btn_cancel:
			dismiss();
			break;
		case R.id.dg_btn_ok:
			// Codes are gathered in the fixed order 1 to 6, whatever order the input list had.
			List<Integer> itemsnew=new ArrayList<Integer>();
			if(ckPressure.isChecked())itemsnew.add(1);
			if(ckSleep.isChecked())itemsnew.add(2);
			if(ckSugar.isChecked())itemsnew.add(3);
			if(ckXinlv.isChecked())itemsnew.add(4);
			if(ckSoprts.isChecked())itemsnew.add(5);
			if(ckweight.isChecked())itemsnew.add(6);
			onSelect(itemsnew);
			break;
		}
	}
	public void onSelect(List<Integer> items) { 		
		dismiss();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			int i=0;
			if(ckPressure.isChecked())
				i++;
			if(ckSleep.isChecked())
				i++;
			if(ckSugar.isChecked())
				i++;
			if(ckXinlv.isChecked())
				i++;
			if(ckSoprts.isChecked())
				i++;
			if(ckweight.isChecked())
				i++;
			// The count runs after the box is already unchecked. For example, with pressure and
			// sleep checked, unchecking sleep gives a count of 1, so sleep is checked again and a
			// toast is shown.
			if(i<2){
				Toast.makeText(getContext(), R.string.mainbox_item_add_notify,Toast.LENGTH_SHORT).show();
				buttonView.setChecked(true);
			}
		}
	}
}
