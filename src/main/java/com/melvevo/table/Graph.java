/*
 * Draws a line chart into a transparent bitmap and sets it on an ImageView: a dashed grid with
 * labels, up to two shaded target bands, each series as dots joined by lines, then a title and
 * legend. All series share one scale in which a grid row spans YscaleThan units above ignoreValue
 * and a column holds XscaleThan points.
 */
package com.melvevo.table;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.widget.ImageView;

import java.util.ArrayList;

public class Graph {
	
    /**
     * Each series needs at least pointCount values, dataColor needs one entry per series and at
     * least three, and Writing four, since all are indexed without checks.
     */
    @SuppressLint("ResourceAsColor")
	public static void  DrawTable (ImageView iv,int line , int row, ArrayList<float[]> packet,
    		int []dataColor,String[] CoordinateY,String[] CoordinateX,String[]Writing,int pointCount,int XscaleThan,
    		float displaRate,int XStretchRatio,int YStretchRatio,int reservedHeight,float indicatorspitch,
    		int YscaleThan,int ignoreValue,int textSize,float TargetMax,float TargetMin,float TargetMax1,float TargetMin1){


    	
        int width = XStretchRatio+1000;
        int height = YStretchRatio+1200;		
        Bitmap newb = Bitmap.createBitmap(width, height+reservedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(newb);
        canvasTemp.drawColor(Color.TRANSPARENT);  //透明背景
        Paint paint = new Paint();
        String fontName ="";//字體種類名稱
        Typeface font = Typeface.create(fontName, Typeface.NORMAL);
        paint.setColor(Color.BLACK);  //文字顏色
        paint.setTypeface(font);    
        paint.setTextSize(textSize);  //文字大小
        
        
        
		//建立線
		float lineHeight = height / line; //畫面分成line個區域
        // Both divisions are int before widening: 1000 over 10 columns gives 100, 1200 over 12
        // lines gives 100.
        float rowWidth= width / row;  //每一行為一個單位

        // Margins use the unshrunk column width: rowWidth 100 with displaRate 0.5 gives
        // OffsetRight 70 and OffsetUp 50.
        float OffsetRight = rowWidth * displaRate+20;
        float OffsetUp = rowWidth*displaRate;
        //選取區域設定
        float solidityX = (float)0.8; //繪圖區域比例(x)	
        rowWidth= rowWidth*solidityX;
        
        float solidityY = (float)0.8; //繪圖區域比例(y)	
        lineHeight = lineHeight*solidityY;
		// Steps shrink to four fifths and the grid moves down by the remaining fifth of the
		// height, about 240 at height 1200.
		float lineStart = height*(1-solidityY);   //計算移至原點距離
		//畫出橫線與字
		for(int i=0;i<line;i++){
	           // Upper rows are dashed; in the example they fall at 240 + (i+1)*80 - 50, from 270
	           // to 1070.
	           if(i<line-1){
	        	    PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  //按順序表示實線之長度,虛線之長度,實線...
	        	    paint.setPathEffect(effects);//增加畫線樣貌
	               canvasTemp.drawLine(OffsetRight, lineStart +((i+1)*(float)lineHeight)-OffsetUp, OffsetRight+(row-1)*(float)rowWidth, lineStart +((i+1)*(float)lineHeight)-OffsetUp,paint);  //X軸水平線 
	           }else{
	               // The solid baseline lands at height - OffsetUp, 1150 here, the zero level for
	               // targets and data.
	               canvasTemp.drawLine(OffsetRight, lineStart + (height*solidityY)-OffsetUp,OffsetRight+ (row-1)*(float)rowWidth, lineStart + (height*solidityY)-OffsetUp,paint);  //X軸水平線 
	           }
	           paint.setPathEffect(null); //清除虛線設定
	           // Labels align to the bottom, so the last one sits on the baseline; surplus leading
	           // labels are skipped.
	           if( i >=(line - CoordinateY.length)){
	    	   canvasTemp.drawText(CoordinateY[i-(line - CoordinateY.length)],(float)OffsetRight*3/10,lineStart +((i+1)*(float)lineHeight)-OffsetUp+10,paint);	
	           }           
        }
		
		
		// 畫出直線 [座標線]
        for(int j=0;j<row;j++){
	    	           // Only the Y axis at j = 0 is solid; every vertical line runs from the
	    	           // first gridline down to the baseline.
	    	           if(j>0){
			        	    PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  //按順序表示實線之長度,虛線之長度,實線...
			        	    paint.setPathEffect(effects);//增加畫線樣貌
	        	   }
                   canvasTemp.drawLine(OffsetRight + j*(float)rowWidth, lineStart +lineHeight-OffsetUp, OffsetRight + j*(float)rowWidth, height-OffsetUp,paint);  //Y軸垂直線
            		paint.setPathEffect(null); //清除虛線設定
                   if( j< CoordinateX.length){
         		  canvasTemp.drawText(CoordinateX[j],j*(float)rowWidth + OffsetRight - 10,height-(0.5f*OffsetUp),paint);  // X軸文字
                   }
         	  
        }
        //目標範圍區域
        if(TargetMax!=0){
             // A zero TargetMax skips the band; with ignoreValue 0, YscaleThan 20 and lineHeight
             // 80, a target of 100 maps to 1150 - 400 = 750.
             float left   = OffsetRight;    
             float top    = height-OffsetUp-((TargetMax-ignoreValue)*lineHeight/YscaleThan);   
             float right  = OffsetRight+(row-1)*rowWidth;   
             float bottom = height-OffsetUp-((TargetMin-ignoreValue)*lineHeight/YscaleThan); 	
             paint.setStyle(Paint.Style.FILL);       //填充
             paint.setColor(0x99996699);
             canvasTemp.drawRect(left, top, right, bottom, paint);  //繪製矩形
        }
        //目標範圍區域2
        if(TargetMax1!=0){
             float left   = OffsetRight;    
             float top    = height-OffsetUp-((TargetMax1-ignoreValue)*lineHeight/YscaleThan);   
             float right  = OffsetRight+(row-1)*rowWidth;   
             float bottom = height-OffsetUp-((TargetMin1-ignoreValue)*lineHeight/YscaleThan); 	
             paint.setStyle(Paint.Style.FILL);       //填充
             paint.setColor(0x550099cc);
             canvasTemp.drawRect(left, top, right, bottom, paint);  //繪製矩形
        }
        // 圖點與連接線
        paint.setColor(Color.BLACK); // 目前用途:改為字型顏色
        paint.setPathEffect(null); //清除虛線設定
        float cx = 0,cy = 0,CacheX= 0,CacheY = 0,goalX,goalY,Markr = 10;
        for(int k =0;k < packet.size();k++){  //packet=原點點位值
 	       for(int i = 0; i < pointCount ;i++){  // 圖點
 	    		// Only values strictly above ignoreValue get a dot of radius 10.
 	    		if( packet.get(k)[i] - ignoreValue > 0){ //判斷是否為所需之資料點
     			cy = height - OffsetUp - (((packet.get(k)[i]) - ignoreValue) *lineHeight /YscaleThan);   // height - OffsetUp ==原點座標
                 // With XscaleThan 2 and column width 80, each point is 40 to the right of the
                 // previous.
                 cx = OffsetRight + (i * rowWidth / XscaleThan);                                               // OffsetRight==X軸X座標
                 paint.setColor(dataColor[k]); //設定顏色
     			canvasTemp.drawCircle(cx, cy, Markr, paint);  //繪製圓
     		}
 	       }	       
 			// 連接線   		 
    		  for(int i = 0; i < pointCount ;i++){//總點數
    			// Skipped values do not break the line; the segment joins the last kept point to
    			// the next one across the gap.
    			if( packet.get(k)[i] > ignoreValue){ //判斷是否為所需之資料點
    			  goalX = OffsetRight + (i * rowWidth / XscaleThan);
                  goalY = height - OffsetUp - ((packet.get(k)[i] - ignoreValue) *lineHeight / YscaleThan);  //目標點
                  paint.setColor(dataColor[k]);
                  paint.setStrokeWidth(3); //粗度設定
    			  // OffsetRight is at least 20 for a non-negative displaRate, so CacheX is zero
    			  // only before the series' first kept point.
    			  if(CacheX != 0)      //畫出連接線
    			  {
    				  canvasTemp.drawLine(CacheX,CacheY,goalX, goalY, paint);
    			  }
                  CacheX = OffsetRight + (i * rowWidth / XscaleThan);
                  CacheY = height - OffsetUp - ((packet.get(k)[i] - ignoreValue) *lineHeight / YscaleThan);  //暫存點
    		}		 
 	   }
 	  // Cleared per series so one series' line does not join the next.
 	  CacheX = 0;
      CacheY = 0;
        }//for:packet
     
        paint.setColor(Color.BLACK);
        //繪製表格名稱
	           canvasTemp.drawText(Writing[0],10,50,paint);
        //繪製項目名稱
         	  paint.setColor(Color.BLACK);
	          canvasTemp.drawText(Writing[1],OffsetRight,height,paint);
	          
	          paint.setColor(dataColor[0]); 
	          // Swatch starts indicatorspitch columns right of the label, spans 1.7 columns, sits
	          // a tenth of OffsetUp above the text baseline and keeps any stroke width set for the
	          // data lines.
	          canvasTemp.drawLine(OffsetRight + rowWidth*indicatorspitch, height-0.1f*OffsetUp, OffsetRight + rowWidth*indicatorspitch + 1.7f*(float)rowWidth, height-0.1f*OffsetUp,paint);
	          
	          paint.setColor(Color.BLACK);
	          // Legend rows sit at height and 30% and 60% of reservedHeight below it, inside the
	          // space added to the bitmap.
	          canvasTemp.drawText(Writing[2],OffsetRight,height+(reservedHeight*0.3f),paint);
	          // This swatch, and the read of dataColor[1], happen only when Writing[2] has text.
	          if(Writing[2].equals("")){}else{
		          paint.setColor(dataColor[1]); 
		          canvasTemp.drawLine(OffsetRight + rowWidth*indicatorspitch, height+(reservedHeight*0.3f)-0.1f*OffsetUp, OffsetRight + rowWidth*indicatorspitch + 1.7f*(float)rowWidth, height+(reservedHeight*0.3f)-0.1f*OffsetUp,paint);
	          } 
	          
	          paint.setColor(Color.BLACK);
	          canvasTemp.drawText(Writing[3],OffsetRight,height+(reservedHeight*0.6f),paint);
	          paint.setColor(dataColor[2]); 
	          if(Writing[3].equals("")){}else{
		          canvasTemp.drawLine(OffsetRight + rowWidth*indicatorspitch, height+(reservedHeight*0.6f)-0.1f*OffsetUp, OffsetRight + rowWidth*indicatorspitch + 1.7f*(float)rowWidth, height+(reservedHeight*0.6f)-0.1f*OffsetUp,paint);
	          }
	          
        
        //设置到ImageView对象上
        iv.setImageBitmap(newb);  //設定繪圖
        
        
        
        
    }


}
