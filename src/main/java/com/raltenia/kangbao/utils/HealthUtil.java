/*
 * Integer conversions between steps, calories and meters, plus compute, which fills a user's goal
 * steps, calories and distance from a fixed step target.
 */
package com.raltenia.kangbao.utils;

import com.raltenia.kangbao.models.UserM;

import java.util.Calendar;

public class HealthUtil {
	public static long steps2calorie(long steps){
		return steps * 4 * 8;
	}
	
	public static long steps2meter(long steps){
		// Divides before multiplying, so meters grow by 75 per whole 100 steps: 150 steps give 75.
		return steps/100*75;
	}
	
	public static long calorie2steps(long calorie){
		return calorie/32;
	}
	
	public static long calorie2meter(long calorie){
		return steps2meter(calorie2steps(calorie));
	}
	
	public static long meter2steps(long meter){
		return meter/75*100;
	}
	
	public static long meter2calorie(long meter){
		return steps2calorie(meter2steps(meter));
	}
	
	public static long getSteps(int sex,Calendar birth,double height,double weight){
		return 5000;
	}
	
	public static void compute(UserM user){
		// getSteps ignores its inputs and returns 5000, giving 160000 calories and 3750 meters.
		long steps=getSteps(user.getGender(),user.getBirthday(),user.getHeight(),user.getWeight());
		long calorie=steps2calorie(steps);
		long meter=steps2meter(steps);
		user.setGoalSteps(steps);
		user.setGoalClorie(calorie);
		user.setGoalDistance(meter);
	}
}
