/*
 * Draws integer series into a transparent bitmap sized from the data and sets it on an ImageView:
 * a grid, a piecewise vertical scale, a filled area under each series, white joining lines and
 * markers coloured by value band. DrawGraph reads the static selcet to ring one column and
 * rebuilds the static packetpoint with every marker centre. The static CutPicture methods rescale
 * a Bitmap and use none of that state.
 */
package com.melvevo.table;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class BloodPresGraph {

    /**
     * Marker centre in bitmap pixels; being an inner class, it needs a BloodPresGraph instance to
     * be created, which DrawGraph supplies.
     */
    public class Point{
        float cx;
        float cy;
        public Point(float cx2, float cy2) {
            this.cx = cx2;
            this.cy = cy2;
        }
        public float getCx() {
            return cx;
        }
        public void setCx(int cx) {
            this.cx = cx;
        }
        public float getCy() {
            return cy;
        }
        public void setCy(int cy) {
            this.cy = cy;
        }
    }

    public static BloodPresGraph bpg;
    public static BloodPresGraph getInstence(){
        if(bpg==null){
            bpg = new BloodPresGraph();
        }
        return bpg;
    }

    /**
     * Column whose markers get an extra green ring; -1 matches no column.
     */
    public static int selcet = -1; //選取點
    /**
     * Replaced at the start of each DrawGraph call and filled series after series, so with n
     * points per series entry k*n+i is series k, column i.
     */
    public static  ArrayList<Point> packetpoint = new ArrayList<Point>();

    // 繪圖資料(收縮壓,舒張壓,脈摶)
    public void DrawGraph (ImageView iv,int textSize,ArrayList<ArrayList<Integer>> packet,int displayWidth){

        // Seven bands set the grid and the vertical unit; one seventh of displayWidth is the step
        // between points.
        int rows = 7; // 總橫列

        //動態調整圖片長寬(參考Ｙ軸寬度和資料長度)
        int width = displayWidth;
        if(packet.size() > 0){
            // Room for every point plus one step of left margin and a quarter step on the right,
            // in int arithmetic: displayWidth 700 with 5 points gives 400 + 100 + 25 = 525.
            width = ((packet.get(0).size()-1)*displayWidth/rows) +displayWidth/rows+ displayWidth/rows/4 ;
        }

        int height = displayWidth *11/18;
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(newb);
        canvasTemp.drawColor(Color.TRANSPARENT);  // 背景透明,靠外部設定
        Paint paint = new Paint();
        paint.setColor(0xff669966);  //線條顏色
        paint.setTextSize(textSize);  //文字大小
        paint.setStrokeWidth(1);

        //建立線
        float lineHeight = height / rows; //畫面分成7區域
        float rowWidth= displayWidth / rows;  //每一行為一個單位
        // With displayWidth 700, height is 427, lineHeight 61 and the first gridline 48.8 from the
        // top.
        float offSetDown = (float)lineHeight*4/5; //底部為基準軸

        //畫線
        int i;
        for ( i = 0; i < rows; i++) {
            canvasTemp.drawLine(0, offSetDown + (float)i* lineHeight, width, offSetDown + (float)i * lineHeight, paint);  //X軸水平線

        }
        paint.setPathEffect(null); //清除虛線設定

        float Markr = 9;
        float offSetRight = rowWidth; //留出左側空間
        // Only the first series' area uses this colour; it switches to a fainter green after the
        // first fill.
        int color = 0xcc9999cc;
        packetpoint = new ArrayList<Point>();
        // Sized from the first series, so no later series may be longer than it.
        int [] colorArray= new int[packet.size() > 0 ? packet.get(0).size() : 0];
        for ( int k = 0; k < packet.size(); k++){
            float goalX = 0,goalY = 0,CacheX= 0,CacheY = 0;
            Path mPath = new Path();
            mPath.moveTo(offSetRight, height);
            for (i = 0; i < packet.get(k).size(); i++) {
                // Piecewise scale: 0 to 60 fills one band, 60 to 140 take 20 per band and 140 to
                // 200 take 40 per band, meeting without jumps at 60 and 140.
                if(packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 200 ){ //判斷是否為所需之資料點
                    if(packet.get(k).get(i) >= 60 && packet.get(k).get(i) <= 140 ){  //正常值
                        // With height 427 and lineHeight 61, a value of 100 lands at 427 - 61 -
                        // 12.2 - 122 = 231.8.
                        goalY = height -  lineHeight - lineHeight/5 - ((packet.get(k).get(i)-60) * lineHeight /20);  //推移回Y軸有效範圍
                        // i*displayWidth/rows is divided as int before the float offset is added:
                        // column 2 at width 700 is 200 + 100 = 300.
                        goalX = offSetRight + (i * displayWidth / rows );
                    }else if(packet.get(k).get(i) < 60 ){ //低於最小基準值
                        goalY = height -  lineHeight/5 - ((packet.get(k).get(i)+0) * lineHeight /60);
                        goalX = offSetRight + (i * displayWidth / rows) ;
                    }else if(packet.get(k).get(i) > 140 ){  //超過最大基準值
                        goalY = height -  5*lineHeight - lineHeight/5 - ((packet.get(k).get(i)-140) * lineHeight /40);
                        goalX = offSetRight + (i * displayWidth / rows);
                    }
                }else{
                    // Negative values and values above 200 are placed at the height of 200.
                    goalY = height - 5*lineHeight - lineHeight/5 - (60 * lineHeight /40);
                    goalX = offSetRight + (i * displayWidth / rows);
                }

                //連接線
                paint.setColor(0xffffffff);
                paint.setStrokeWidth(2);
                paint.setAntiAlias(true);

                // offSetRight is positive for displayWidth 7 or more, so CacheX is zero only
                // before the first point and no segment leads into it.
                if(CacheX != 0)      //畫出連接線
                {
                    canvasTemp.drawLine(CacheX,CacheY,goalX, goalY, paint);
                }
                CacheX = goalX;
                CacheY = goalY;

                // 堆疊區域
                mPath.lineTo(goalX, goalY);
            }
            mPath.lineTo(goalX, height);
            // The area is closed down to the bottom edge under the last point and filled after the
            // joining lines, so its translucent colour covers them.
            mPath.close();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvasTemp.drawPath(mPath, paint);
            color = 0x55009966;
            //對焦點
            for (i = 0; i < packet.get(k).size(); i++) {
                float cy=0;
                float cx=0;
                if(packet.get(k).get(i) >= 0 && packet.get(k).get(i) <= 200 ){ //判斷是否為所需之資料點
                    if(packet.get(k).get(i) >= 60 && packet.get(k).get(i) <= 140 ){  //正常值
                        cy = height -  lineHeight - lineHeight/5 - ((packet.get(k).get(i)-60) * lineHeight /20);  //推移回Y軸有效範圍
                        cx = offSetRight + (i * displayWidth / rows );
                    }else if(packet.get(k).get(i) < 60 ){ //低於最小基準值
                        cy = height -  lineHeight/5 - ((packet.get(k).get(i)+0) * lineHeight /60);
                        cx = offSetRight + (i * displayWidth / rows) ;
                        paint.setColor(0xccffff);
                    }else if(packet.get(k).get(i) > 140 ){  //超過最大基準值
                        cy = height -  lineHeight/5 - (5*lineHeight) - ((packet.get(k).get(i)-140) * lineHeight /40);
                        cx = offSetRight + (i * displayWidth / rows);
                    }
                }else{
                    cy = height - 5*lineHeight - lineHeight/5 - (60 * lineHeight /40);
                    cx = offSetRight + (i * displayWidth / rows);
                }
                //圖點
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffffffff);
                canvasTemp.drawCircle(cx, cy, Markr+2, paint);
                //大小點色彩分佈
                //判斷血壓值顏色: 低血壓<89-淡藍,正常90~110-綠,高111~140-黃 ,141~159-橙,160~179-紅,180~-大紅
                if(colorArray[i] == 0){
                    // Bands run up to 89, 110, 140, 159, 179 and above; the first series to reach
                    // a column fixes its colour, and later series reuse it instead of their own
                    // value.
                    if(packet.get(k).get(i) <= 89){
                        colorArray[i] = 0xffccffff;  //低血壓
                        paint.setColor(0xffccffff);
                    }else if(packet.get(k).get(i) <= 110){
                        colorArray[i] = 0xff00ff00;  //正常
                        paint.setColor(0xff00ff00);
                    }else if(packet.get(k).get(i) <= 140){
                        colorArray[i] = (int) 0xffffff00;  //高
                        paint.setColor(0xffffff00);
                    }else if(packet.get(k).get(i) <= 159){
                        colorArray[i] = (int) 0xffff9966;  //高
                        paint.setColor(0xffff9966);
                    }else if(packet.get(k).get(i) <= 179){
                        colorArray[i] = (int) 0xffcc6699;  //高
                        paint.setColor(0xffcc6699);
                    }else{
                        colorArray[i] = (int) 0xffff0033;  //高
                        paint.setColor(0xffff0033);
                    }
                }else{
                    paint.setColor(colorArray[i]);
                }
                canvasTemp.drawCircle(cx, cy, Markr, paint);
                // The ring switches the paint to stroke; the next marker sets fill again before
                // drawing.
                if(selcet == i){ // 被選取之樣式
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(0xff00ff00);
                    paint.setStrokeWidth(2);
                    canvasTemp.drawCircle(cx, cy, Markr+7, paint);
                }

                packetpoint.add(new Point(cx, cy));
            }
        }
        iv.setImageBitmap(newb);  //設定繪圖


    }

    /**
     * 根據原圖和變長绘制圖片
     *
     * @param bitmap 原圖
     * @param newWidth 新寬度
     * @param newHeight 新高度
     * @return new Bitmap
     */
    public static Bitmap CutPicture(Bitmap bitmap, int newWidth, int newHeight) {
        int width = newWidth;
        int height = newHeight;
        Bitmap newbmp = null;
        // A null source yields null; otherwise the factors give the requested size, so 200 by 100
        // into 100 by 100 scales by 0.5 and 1.0, with filtering.
        if (bitmap != null) {
            // 縮放比例
            float scaleWidth = ((float) width / bitmap.getWidth());
            float scaleHeight = ((float) height / bitmap.getHeight());

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            return newbmp;
        }
        return null;
    }

    /**
     * Like CutPicture but takes the factors directly; a null source yields null.
     */
    public static Bitmap CutPicture2(Bitmap bitmap, float scaleWidth, float scaleHeight) {

        Bitmap newbmp = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            return newbmp;
        }
        return null;
    }



    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round trip through JPEG at quality 100 in memory yields a new Bitmap; JPEG has no alpha
        // channel, so transparency is lost.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }


}
