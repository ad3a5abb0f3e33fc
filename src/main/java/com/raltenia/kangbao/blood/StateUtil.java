package com.raltenia.kangbao.blood;

public class StateUtil {

	/**
	 * Maps an hour value to a state code.
	 */
	public static int  getState(int h) {
		int state=7;
		// The first range that holds the hour gives its state: 4..7 give 1, 8..10 give 2, 11..12
		// give 3, 13 gives 4, 14..16 give 5, 17..21 give 6, 22..23 give 7 and 0..3 give 8.
		if(!(h >= 4 && h <= 7)){
			if(!(h >= 7 && h <= 10)){
				if(!(h >= 10 && h <= 12)){
					if(!(h >= 12 && h <= 13)){
						if(!(h >= 13 && h <= 16)){
							if(!(h >= 16 && h <= 21)){
								if(!(h >= 21 && h <= 23)){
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
