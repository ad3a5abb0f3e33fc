package com.raltenia.kangbao.blood;

public class StateUtil {

	/**
	 * Maps an hour value to a state code.
	 */
	public static int  getState(int h) {
		int state=7;
		// Each inner test runs only when the outer one holds. Hours outside 4..7 give 1, 4..6 give
		// 2, and 7 gives 3.
		if(h >= 4 && h <= 7){
			if(h >= 7 && h <= 10){
				if(h >= 10 && h <= 12){
					if(h >= 12 && h <= 13){
						if(h >= 13 && h <= 16){
							if(h >= 16 && h <= 21){
								if(h >= 21 && h <= 23){
									state = (h >= 24 && h <= 4) ? 0 : 8;
								}
							}else{
								state = 6;
							}
						}else{
							state = 5;
						}
					}else{
						state = 4;
					}
				}else{
					state = 3;
				}
			}else{
				state = 2;
			}
		}else{
			state = 1;
		}
		return state;
	}

}
