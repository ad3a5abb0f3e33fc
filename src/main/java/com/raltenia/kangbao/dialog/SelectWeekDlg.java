/*
 * Shows a dialog of seven day images that the user switches on and off before confirming. The
 * constructor copies the first seven entries of the given array into seven int fields, one per day
 * view, and draws them. Each day click flips its field between 1 and 0 and redraws all seven
 * images. OK packs the fields into a new seven-element array, hands it to select and closes the
 * dialog. The fields are the only working state, and the shown code never writes to the array
 * passed in.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pribefen.yby.R;

public class SelectWeekDlg extends Dialog implements View.OnClickListener
{
    private ImageView mon;
    private ImageView tu;
    private ImageView wed;
    private ImageView thu;
    private ImageView fri;
    private ImageView sat;
    private ImageView sun;

    private int one_type;
    private int two_type;
    private int three_type;
    private int four_type;
    private int five_type;
    private int six_type;
    private int seven_type;

    private Button dg_btn_cancel;
    private Button dg_btn_ok;

    private int[] week;


    /**
     * The week array needs at least seven entries, or reading week[6] throws
     * ArrayIndexOutOfBoundsException; index 0 drives the mon view and index 6 drives sun.
     * requestWindowFeature has to run before setContentView, and the views can only be found after
     * the layout is set.
     */
    public SelectWeekDlg(Context context, int[] week)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.week_dlglayout);

        this.week = week;

        mon = (ImageView) findViewById(R.id.mon);
        tu = (ImageView) findViewById(R.id.tu);
        wed = (ImageView) findViewById(R.id.wed);
        thu = (ImageView) findViewById(R.id.thu);
        fri = (ImageView) findViewById(R.id.fri);
        sat = (ImageView) findViewById(R.id.sat);
        sun = (ImageView) findViewById(R.id.sun);

        mon.setOnClickListener(this);
        tu.setOnClickListener(this);
        wed.setOnClickListener(this);
        thu.setOnClickListener(this);
        fri.setOnClickListener(this);
        sat.setOnClickListener(this);
        sun.setOnClickListener(this);

        dg_btn_cancel = (Button) findViewById(R.id.dg_btn_cancel);
        dg_btn_ok = (Button) findViewById(R.id.dg_btn_ok);
        dg_btn_cancel.setOnClickListener(this);
        dg_btn_ok.setOnClickListener(this);

        // Only the value 1 counts as on. For example, an entry of 2 is drawn like 0, becomes 1 on
        // its first click and 0 on the next.
        one_type = week[0];
        two_type = week[1];
        three_type = week[2];
        four_type = week[3];
        five_type = week[4];
        six_type = week[5];
        seven_type = week[6];
        showImageBackgroud();
    }

    /**
     * Every one of the seven images is redrawn from its field, not just the one that changed: a
     * field of 1 gets riqixuanze, and any other value gets riqiweixuanze.
     */
    void showImageBackgroud()
    {
        if (one_type == 1)
            mon.setImageResource(R.drawable.riqixuanze);
        else mon.setImageResource(R.drawable.riqiweixuanze);
        if (two_type == 1)
            tu.setImageResource(R.drawable.riqixuanze);
        else tu.setImageResource(R.drawable.riqiweixuanze);
        if (three_type == 1)
            wed.setImageResource(R.drawable.riqixuanze);
        else wed.setImageResource(R.drawable.riqiweixuanze);
        if (four_type == 1)
            thu.setImageResource(R.drawable.riqixuanze);
        else thu.setImageResource(R.drawable.riqiweixuanze);
        if (five_type == 1)
            fri.setImageResource(R.drawable.riqixuanze);
        else fri.setImageResource(R.drawable.riqiweixuanze);
        if (six_type == 1)
            sat.setImageResource(R.drawable.riqixuanze);
        else sat.setImageResource(R.drawable.riqiweixuanze);
        if (seven_type == 1)
            sun.setImageResource(R.drawable.riqixuanze);
        else sun.setImageResource(R.drawable.riqiweixuanze);
    };

    /**
     * Receives the confirmed values in mon-to-sun order, just before the dialog closes. The body
     * here is empty, so only an override does anything with them.
     */
    public void select(int[] week)
    {};

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Cancel closes without calling select, so any clicks made since opening are dropped.
        case R.id.dg_btn_cancel:
            dismiss();
            break;
        case R.id.dg_btn_ok:
            // A new array is built here, so select never gets the array the constructor received.
            select(new int[] { one_type, two_type, three_type, four_type,
                    five_type, six_type, seven_type });
            dismiss();
            break;
        // Each day case follows the same pattern: flip its own field and repaint through
        // showImageBackgroud.
        case R.id.mon:
            if (one_type == 1)
                one_type = 0;
            else
                one_type = 1;
            showImageBackgroud();
            break;
        case R.id.tu:
            if (two_type == 1)
                two_type = 0;
            else
                two_type = 1;
            showImageBackgroud();
            break;
        case R.id.wed:
            if (three_type == 1)
                three_type = 0;
            else
                three_type = 1;
            showImageBackgroud();
            break;
        case R.id.thu:
            if (four_type == 1)
                four_type = 0;
            else
                four_type = 1;
            showImageBackgroud();
            break;
        case R.id.fri:
            if (five_type == 1)
                five_type = 0;
            else
                five_type = 1;
            showImageBackgroud();
            break;
        case R.id.sat:
            if (six_type == 1)
                six_type = 0;
            else
                six_type = 1;
            showImageBackgroud();
            break;
        case R.id.sun:
            if (seven_type == 1)
                seven_type = 0;
            else
                seven_type = 1;
            showImageBackgroud();
            break;
        }
    }
}
