/*
 * Holds fixed server, phone and share values, and builds department lists from the doctor_depart
 * string-array resource. Each array entry is split on a comma as name then numeric id, so an entry
 * "Name,5" becomes a Depart with id 5 and name "Name". The lists are built on first call and
 * cached in static fields, and the getDepart overloads look values up in the full list.
 */
package com.raltenia.kangbao.config;

import android.content.Context;

import com.raltenia.kangbao.models.Depart;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static final String serverIP ="http://www.server.example";
	public static final String webUrl ="http://www.server.example";
	//即时打电话
	public static final String phoneNum ="4000000000";//预约及客服
	public static final String swhzNum ="13800000000";//商务合作
	public static final int appID =1001;//软件id
	public static final String shareUrl="http://a.app.qq.com/o/simple.jsp?pkgname=com.pribefen.yby&g_f=991653";
	/**科室列表
	 * @param context
	 * @return
	 */
	static List<Depart> dpmList;
	public static List<Depart> getDpm(Context context){
		if(dpmList==null){
			// The list is built once per process. Later calls ignore the context and return the
			// same mutable list object. An entry with no comma or a non-numeric id throws.
			dpmList=new ArrayList<Depart>();
			String[] arr=context.getResources().getStringArray(R.array.doctor_depart);
			for(String item:arr){
				Depart dpm=new Depart();
				String[] arrT=item.split(",");
				dpm.setId(Integer.parseInt(arrT[1]));
				dpm.setName(arrT[0].toString());
				dpmList.add(dpm);
			}
		}
		return dpmList;
	}
	
	static List<Depart> dpmListNoAll;
	public static List<Depart> getDpmNoAll(Context ctx){
        if(dpmListNoAll==null){
            dpmListNoAll=new ArrayList<Depart>();
            String[] arr=ctx.getResources().getStringArray(R.array.doctor_depart);
            for(String item:arr){
                Depart dpm=new Depart();
                String[] arrT=item.split(",");
                dpm.setId(Integer.parseInt(arrT[1]));
                dpm.setName(arrT[0].toString());
                dpmListNoAll.add(dpm);
            }
            // Drops the first array entry, which getDpm keeps. This cache is separate, so getDpm's
            // list is unchanged. An empty array makes this remove throw.
            dpmListNoAll.remove(0);
        }
        return dpmListNoAll;
    }
	
	public static String getDepart(int id,Context context){
		// Returns the empty string when no department has this id. With duplicate ids, the first
		// match wins.
		String depart="";
		List<Depart> dpmList=getDpm(context);
		for(Depart item:dpmList){
			if(item.getId()==id){
				depart=item.getName();
				break;
			}
		}
		return depart;
	}
	public static int getDepart(String name,Context context){
		// Returns -1 when no department has this exact name. Matching is case-sensitive.
		int id=-1;
		List<Depart> dpmList=getDpm(context);
		for(Depart item:dpmList){
			if(item.getName().equals(name)){
				id=item.getId();
				break;
			}
		}
		return id;
	}

	static List<Depart> dpmListHasNotify;
}
