/*
 * Builds one fixed catalog of device models and answers lookups on it. The static initializer
 * creates twenty BLEModel entries, one for each model id from 1 to 20. It fills each entry with a
 * category type, a handler class, an icon, display text, a url string, a version number and a
 * matching string, then appends it to a shared list. get finds one entry by id, and getByType
 * collects every entry of one category; both scan that list in insertion order. The list fills
 * during class initialization, so any call to these methods sees all twenty entries unless other
 * code has changed the public list.
 */
package com.obrolix;

import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the catalog is shared through the class itself rather than through
 * instances.
 */
public class BlesConfig {
	
	/**
	 * Four public static slots, one per category, each typed to that category's own IAPI
	 * interface, so a sugar handler cannot be stored in the sports slot.
	 */
	public static com.obrolix.sugar.IAPI API_SUGAR;
	public static com.obrolix.sports.IAPI API_SPORTS;
	public static com.obrolix.weight.IAPI API_Weight;
	public static com.obrolix.pressure.IAPI API_Pressure;
	/**
	 * Category codes 1 to 4. setBleType stores one of them on each entry, and getByType compares
	 * against them with ==, so an unknown code such as 0 simply yields an empty list.
	 */
	public static final int type_sprots = 1; //运动相关
	public static final int type_sugar = 2; //血糖测量相关
	public static final int type_xueya = 3; //血压测量相关
	public static final int type_weight = 4; //体重测量相关
	/**
	 * Model ids 1 to 20, all distinct. Each is set on exactly one entry below, though the list is
	 * not in id order: it begins 2, 3, 20, 19, 1.
	 */
	public final static int model_YH_JBQ=1;//J-Style
	public final static int model_FMD_SUGAR = 2;//福满多血糖仪
	public final static int model_FMD_PRESSURE=3;//福满多血压计
	public final static int model_YBY_PRESSURE=4;//血压管家血压计
	public final static int model_SANNUO_SUGAR=5;//三诺血糖仪
	public final static int model_KANGDE_PRESSURE=6;//瑞迪恩血压计
	public final static int model_KANGDE_SUGAR=7;//瑞迪恩血糖仪
	public final static int model_OML_PRESSURE=8;//欧姆龙血压计
	public final static int model_MINGJ_SHOUHUAN=9;//Movnow手环
	public final static int model_IONE_SHOUHUAN=10;//IONE手环
	public final static int model_UEUA_PRESSURE=11;//U糖血压计
	public final static int model_UEUA_SUGAR=12;//U糖血糖仪
	public final static int model_YHXL_JBQ = 13;//J-Style心率手环
	public final static int model_YHTM_JBQ = 14;//J-Style智能手环
	public final static int model_MBB_PRESSURE = 15;
	public final static int model_TT_PRESSURE=16;//天天血压计
	public final static int model_AAL_PRESSURE = 17;//爱奥乐智能血压计
	public final static int model_AAL_SUGAR = 18;//爱奥乐血糖仪
	public final static int model_JY_WEIGHT = 19;//ElecScalesBH 体重计
	public final static int model_FMD_WEIGHT = 20;//福满多体重计
	/**
	 * Holds the catalog in the order of the add calls below, and get and getByType depend on that
	 * order. The field is public and mutable, so entries added or removed elsewhere also change
	 * their results.
	 */
	public static List<BLEModel> list= new ArrayList<>();
	static{ 
		// Each block builds an entry, calls all nine setters, and only then adds it, so the list
		// never holds a half-filled model. The whole block runs once, on first use of the class.
		BLEModel Model_fmd_sugar=new BLEModel();
		Model_fmd_sugar.setId(model_FMD_SUGAR);
		Model_fmd_sugar.setBleType(type_sugar);
		// A Class object is stored, not an instance, so no device handler is created while the
		// catalog loads. A class literal also does not run that handler's static initializer.
		Model_fmd_sugar.setAPI(com.obrolix.sugar.fumanduo.FmdAPI.class);
		Model_fmd_sugar.setIco(R.drawable.bles_ico_fmd_sugar);
		Model_fmd_sugar.setInfo("测血糖，福满多让你更安心！");
		Model_fmd_sugar.setName("福满多血糖仪");
		Model_fmd_sugar.setUrl("http://item.taobao.com/item.htm?spm=a1z10.1-c.w4004-9745375313.4.T144Nk&id=43434717414");
		// Across the catalog this value is 2, 3 or 4; this class only stores it and never reads it
		// back.
		Model_fmd_sugar.setBleVision(3);
		Model_fmd_sugar.setMatching("Fmd Blood Sugar");
		list.add(Model_fmd_sugar);
		
		BLEModel Model_fmd_pressure=new BLEModel();
		Model_fmd_pressure.setId(model_FMD_PRESSURE);
		Model_fmd_pressure.setBleType(type_xueya);
		Model_fmd_pressure.setAPI(com.obrolix.pressure.fumanduo.FmdPressureAPI.class);
		Model_fmd_pressure.setIco(R.drawable.bles_ico_fmd_pressure);
		Model_fmd_pressure.setInfo("关爱家人血压健康有福满多！");
		Model_fmd_pressure.setName("福满多血压计");
		Model_fmd_pressure.setUrl("http://item.taobao.com/item.htm?spm=a1z10.1-c.w4004-9745375313.8.T144Nk&id=43451964369");
		Model_fmd_pressure.setBleVision(3);
		Model_fmd_pressure.setMatching("Fmd Blood Pre");
		list.add(Model_fmd_pressure);
		
		BLEModel Model_fmd_weight=new BLEModel();
		Model_fmd_weight.setId(model_FMD_WEIGHT);
		Model_fmd_weight.setBleType(type_weight);
		Model_fmd_weight.setAPI(com.obrolix.weight.fumanduo.FmdWeightAPI.class);
		Model_fmd_weight.setIco(R.drawable.bles_ico_fmd_weight);
		Model_fmd_weight.setInfo("关爱家人体重健康有福满多！");
		Model_fmd_weight.setName("福满多体重计");
		// An empty string, not null, is stored when an entry has no url, as for most entries here.
		Model_fmd_weight.setUrl("");
		Model_fmd_weight.setBleVision(3);
		Model_fmd_weight.setMatching("Electronic Scale");
		list.add(Model_fmd_weight);
		
		BLEModel Model_jy_weight=new BLEModel();
		Model_jy_weight.setId(model_JY_WEIGHT);
		Model_jy_weight.setBleType(type_weight);
		Model_jy_weight.setAPI(com.obrolix.weight.jiuyi.JYWeightAPI.class);
		// Uses the app launcher drawable instead of a bles_ico_ icon, unlike most entries.
		Model_jy_weight.setIco(R.drawable.ic_launcher);
		Model_jy_weight.setInfo("ElecScalesBH 智能体重计！");
		Model_jy_weight.setName("ElecScalesBH 体重计");
		Model_jy_weight.setUrl("");
		Model_jy_weight.setBleVision(4);
		Model_jy_weight.setMatching("ElecScalesBH");
		list.add(Model_jy_weight);
		
		BLEModel Model_YH_JBicon=new BLEModel();
		Model_YH_JBicon.setId(model_YH_JBQ);
		Model_YH_JBicon.setBleType(type_sprots);
		Model_YH_JBicon.setAPI(com.obrolix.sports.youhong_JBQ.YHAPI.class);
		Model_YH_JBicon.setIco(R.drawable.bles_ico_yh_jbq);
		Model_YH_JBicon.setInfo("随时随地关注您的运动和睡眠情况！");
		Model_YH_JBicon.setName("J-Style");
		Model_YH_JBicon.setUrl("");
		Model_YH_JBicon.setBleVision(4);
		// Stored as one string containing a comma; nothing in this class splits it.
		Model_YH_JBicon.setMatching("pedometer,JStyle");
		list.add(Model_YH_JBicon);
		
		BLEModel Model_YHXL_JBQ=new BLEModel();
		Model_YHXL_JBQ.setId(model_YHXL_JBQ);
		Model_YHXL_JBQ.setBleType(type_sprots);
		Model_YHXL_JBQ.setAPI(com.obrolix.sports.youhongXL_JBQ.YHXLAPI.class);
		Model_YHXL_JBQ.setIco(R.drawable.bles_ico_yhxl_jbq);
		Model_YHXL_JBQ.setInfo("可测心率的手环！");
		Model_YHXL_JBQ.setName("J-Style心率手环");
		Model_YHXL_JBQ.setUrl("");
		Model_YHXL_JBQ.setBleVision(4);
		// Has the same matching string as the id 14 entry below, and comes first in the list.
		Model_YHXL_JBQ.setMatching("J-Style");
		list.add(Model_YHXL_JBQ);
		
		BLEModel Model_YHTM_JBQ=new BLEModel();
		Model_YHTM_JBQ.setId(model_YHTM_JBQ);
		Model_YHTM_JBQ.setBleType(type_sprots);
		Model_YHTM_JBQ.setAPI(com.obrolix.sports.youhongMT_JBQ.YHMTAPI.class);
		Model_YHTM_JBQ.setIco(R.drawable.bles_ico_yhtm_jbq);
		Model_YHTM_JBQ.setInfo("J-Style智能健康手环 ！");
		Model_YHTM_JBQ.setName("J-Style智能手环");
		Model_YHTM_JBQ.setUrl("");
		Model_YHTM_JBQ.setBleVision(4);
		Model_YHTM_JBQ.setMatching("J-Style");
		list.add(Model_YHTM_JBQ);
		
		BLEModel Model_yby_pressure=new BLEModel();
		Model_yby_pressure.setId(model_YBY_PRESSURE);
		Model_yby_pressure.setBleType(type_xueya);
		Model_yby_pressure.setAPI(com.obrolix.pressure.yby.YBYPressureAPI.class);
		Model_yby_pressure.setIco(R.drawable.bles_ico_yby_pressure);
		Model_yby_pressure.setInfo("测量血压值的好帮手");
		Model_yby_pressure.setName("血压管家血压计");
		Model_yby_pressure.setUrl("");
		Model_yby_pressure.setBleVision(2);
		Model_yby_pressure.setMatching("RBP");
		list.add(Model_yby_pressure);
		
		BLEModel Model_sannuo_sugar=new BLEModel();
		Model_sannuo_sugar.setId(model_SANNUO_SUGAR);
		Model_sannuo_sugar.setBleType(type_sugar);
		Model_sannuo_sugar.setAPI(com.obrolix.sugar.sannuo.SannuoAPI.class);
		Model_sannuo_sugar.setIco(R.drawable.bles_ico_sannuo_sugar);
		Model_sannuo_sugar.setInfo("十年专注血糖监测，成就血糖仪专家！");
		Model_sannuo_sugar.setName("三诺血糖仪");
		Model_sannuo_sugar.setUrl("");
		Model_sannuo_sugar.setBleVision(2);
		Model_sannuo_sugar.setMatching("Sinocare");
		list.add(Model_sannuo_sugar);
		
		BLEModel Model_kangde_pressure=new BLEModel();
		Model_kangde_pressure.setId(model_KANGDE_PRESSURE);
		Model_kangde_pressure.setBleType(type_xueya);
		Model_kangde_pressure.setAPI(com.obrolix.pressure.rdn.RdnPressureAPI.class);
		Model_kangde_pressure.setIco(R.drawable.bles_ico_kangde_pressure);
		Model_kangde_pressure.setInfo("台湾品牌微电脑测血压更精准！");
		Model_kangde_pressure.setName("瑞迪恩血压计");
		Model_kangde_pressure.setUrl("");
		Model_kangde_pressure.setBleVision(3);
		Model_kangde_pressure.setMatching("BT-BPM");
		list.add(Model_kangde_pressure);
		
		BLEModel Model_kangde_sugar=new BLEModel();
		Model_kangde_sugar.setId(model_KANGDE_SUGAR);
		Model_kangde_sugar.setBleType(type_sugar);
		Model_kangde_sugar.setAPI(com.obrolix.sugar.rdn.RdnAPI.class);
		Model_kangde_sugar.setIco(R.drawable.bles_ico_kangde_sugar);
		Model_kangde_sugar.setInfo("台湾品牌专注测血糖13年！");
		Model_kangde_sugar.setName("瑞迪恩血糖仪");
		Model_kangde_sugar.setUrl("http://item.taobao.com/item.htm?spm=a1z10.1-c.w4004-9745375313.10.T144Nk&id=43403158589");
		Model_kangde_sugar.setBleVision(2);
		Model_kangde_sugar.setMatching("BT-BGM");
		list.add(Model_kangde_sugar);
		
		BLEModel Model_oml_pressure=new BLEModel();
		Model_oml_pressure.setId(model_OML_PRESSURE);
		Model_oml_pressure.setBleType(type_xueya);
		Model_oml_pressure.setAPI(com.obrolix.pressure.omron.OMRonPressureAPI.class);
		Model_oml_pressure.setIco(R.drawable.bles_ico_oml_pressure);
		Model_oml_pressure.setInfo("明天的健康，从今天开始！");
		Model_oml_pressure.setName("欧姆龙血压计");
		Model_oml_pressure.setUrl("");
		Model_oml_pressure.setBleVision(2);
		Model_oml_pressure.setMatching("HEM");
		list.add(Model_oml_pressure);
		
		BLEModel Model_aal_pressure=new BLEModel();
		Model_aal_pressure.setId(model_AAL_PRESSURE);
		Model_aal_pressure.setBleType(type_xueya);
		Model_aal_pressure.setAPI(com.obrolix.pressure.aal.AalPressureAPI.class);
		Model_aal_pressure.setIco(R.drawable.bles_ico_aal_pressure);
		Model_aal_pressure.setInfo("爱奥乐血压计，您的智能血压管家！");
		Model_aal_pressure.setName("爱奥乐智能血压计");
		Model_aal_pressure.setUrl("");
		Model_aal_pressure.setBleVision(4);
		Model_aal_pressure.setMatching("Bioland-BPM");
		list.add(Model_aal_pressure);
		
		BLEModel Model_aal_sugar=new BLEModel();
		Model_aal_sugar.setId(model_AAL_SUGAR);
		Model_aal_sugar.setBleType(type_sugar);
		Model_aal_sugar.setAPI(com.obrolix.sugar.aal.AalSugarAPI.class);
		Model_aal_sugar.setIco(R.drawable.bles_ico_aal_sugar);
		Model_aal_sugar.setInfo("关注血糖健康,从爱奥乐开始!");
		Model_aal_sugar.setName("爱奥乐血糖仪");
		Model_aal_sugar.setUrl("");
		Model_aal_sugar.setBleVision(4);
		Model_aal_sugar.setMatching("Bioland-BGM");
		list.add(Model_aal_sugar);
		
		BLEModel Model_ione_shouhuan=new BLEModel();
		Model_ione_shouhuan.setId(model_IONE_SHOUHUAN);
		Model_ione_shouhuan.setBleType(type_sprots);
		Model_ione_shouhuan.setAPI(com.obrolix.sports.ione_JBQ.IONEAPI.class);
		Model_ione_shouhuan.setIco(R.drawable.bles_ico_ione_shouhuan);
		Model_ione_shouhuan.setInfo("时尚智能手镯！");
		Model_ione_shouhuan.setName("IONE");
		Model_ione_shouhuan.setUrl("http://item.taobao.com/item.htm?spm=a1z10.1-c.w4004-9745375313.2.T144Nk&id=43440062252");
		Model_ione_shouhuan.setBleVision(2);
		Model_ione_shouhuan.setMatching("Smart bracelet");
		list.add(Model_ione_shouhuan);
		
		BLEModel Model_ione_mingj=new BLEModel();
		Model_ione_mingj.setId(model_MINGJ_SHOUHUAN);
		Model_ione_mingj.setBleType(type_sprots);
		// Points at the same handler class as id 1, so ids 1 and 9 differ in name, icon, text and
		// matching string but share one handler class.
		Model_ione_mingj.setAPI(com.obrolix.sports.youhong_JBQ.YHAPI.class);
		Model_ione_mingj.setIco(R.drawable.bles_ico_mingj_shouhuan);
		Model_ione_mingj.setInfo("全球最具质感的运动和睡眠监测手环！");
		Model_ione_mingj.setName("Movnow手环");
		Model_ione_mingj.setUrl("");
		Model_ione_mingj.setBleVision(4);
		Model_ione_mingj.setMatching("Quintic");
		list.add(Model_ione_mingj);
		
		BLEModel Model_ueua_pressure=new BLEModel();
		Model_ueua_pressure.setId(model_UEUA_PRESSURE);
		Model_ueua_pressure.setBleType(type_xueya);
		Model_ueua_pressure.setAPI(com.obrolix.pressure.ueua.UeuaPressureAPI.class);
		Model_ueua_pressure.setIco(R.drawable.ueua_sugar_pressure);
		Model_ueua_pressure.setInfo("穿戴式血压计！");
		Model_ueua_pressure.setName("U糖ueua U80IH");
		Model_ueua_pressure.setUrl("");
		Model_ueua_pressure.setBleVision(3);
		Model_ueua_pressure.setMatching("ueua-BP");
		list.add(Model_ueua_pressure);
		
		BLEModel Model_ueua_sugar=new BLEModel();
		Model_ueua_sugar.setId(model_UEUA_SUGAR);
		Model_ueua_sugar.setBleType(type_sugar);
		Model_ueua_sugar.setAPI(com.obrolix.sugar.ueua.UeuaAPI.class);
		Model_ueua_sugar.setIco(R.drawable.ueua_blood_sugar);
		Model_ueua_sugar.setInfo("穿戴式血糖仪！");
		Model_ueua_sugar.setName("U糖ueua eB-G");
		Model_ueua_sugar.setUrl("");
		Model_ueua_sugar.setBleVision(3);
		Model_ueua_sugar.setMatching("UeUa-DM");
		list.add(Model_ueua_sugar);
		
		
		// This entry reuses the icon and info text of the 血压管家 entry and has the same matching
		// string, "RBP". Anything that tells these apart by matching string will find several
		// entries (4, 16 and 15), with id 4 coming first in list order.
		BLEModel Model_tt_pressure=new BLEModel();
		Model_tt_pressure.setId(model_TT_PRESSURE);
		Model_tt_pressure.setBleType(type_xueya);
		Model_tt_pressure.setAPI(com.obrolix.pressure.tiant.TTPressureAPI.class);
		Model_tt_pressure.setIco(R.drawable.bles_ico_yby_pressure);
		Model_tt_pressure.setInfo("测量血压值的好帮手");
		Model_tt_pressure.setName("天天血压计");
		Model_tt_pressure.setUrl("");
		Model_tt_pressure.setBleVision(2);
		Model_tt_pressure.setMatching("RBP");
		list.add(Model_tt_pressure);
		
		// Same frames as 血压管家 and 天天 (MbbPressureAPI).
		BLEModel Model_mbb_pressure=new BLEModel();
		Model_mbb_pressure.setId(model_MBB_PRESSURE);
		Model_mbb_pressure.setBleType(type_xueya);
		Model_mbb_pressure.setAPI(com.obrolix.pressure.maibobo.MbbPressureAPI.class);
		Model_mbb_pressure.setIco(R.drawable.bles_ico_yby_pressure);
		Model_mbb_pressure.setInfo("测量血压值的好帮手");
		Model_mbb_pressure.setName("脉搏波血压计");
		Model_mbb_pressure.setUrl("");
		Model_mbb_pressure.setBleVision(2);
		Model_mbb_pressure.setMatching("RBP");
		list.add(Model_mbb_pressure);
	}
	/**
	 * Linear scan that returns the first entry whose id matches, or null when none does.
	 */
	public static BLEModel get(int id){
		// Stays null when no entry has the id, and that null is what the caller gets back. Ids 1
		// to 20 always find an entry while the list is unchanged, while other ids such as 0 or 21
		// return null.
		BLEModel bleModel=null;
		for (BLEModel model : list) {
			// Ids are unique, so breaking at the first hit loses nothing. get(15) walks all twenty
			// entries because that model is added last, while get(2) stops at the first.
			if (model.getId()==id) {
				bleModel=model;
				break;
			}
		}
		return bleModel;
	}
	/**
	 * Always returns a new list, which is empty when no entry has the type, and never returns
	 * null. Entries keep their order in the static list, so for type_xueya the order is 3, 4, 6,
	 * 8, 17, 11, 16, 15.
	 */
	public static List<BLEModel> getByType(int type){
		// A fresh ArrayList holding the same BLEModel objects as the catalog. Adding to or
		// removing from it leaves the catalog alone, but changing an entry through it changes the
		// catalog's entry.
		List<BLEModel> archiveLIst=new ArrayList<>();
		for (BLEModel model : list) {
			// For type_sugar (2) the result is ids 2, 5, 7, 18, 12; for type_sprots (1) it is 1,
			// 13, 14, 10, 9; for type_weight (4) it is 20, 19.
			if (model.getBleType()==type) {
				archiveLIst.add(model);
			}
		}
		return archiveLIst;
	}
}
