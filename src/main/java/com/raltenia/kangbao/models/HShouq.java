/*
 * Holds an id, a name, a uid and a dataTypes bit mask, which getDataTypesM splits into single-bit
 * values.
 */
package com.raltenia.kangbao.models;

import java.util.ArrayList;
import java.util.List;

public class HShouq implements Cloneable {
	private long fId;
	private String fName;
	private int dataTypes;
	private int uid;

	@Override
	public HShouq clone() {
		HShouq csn = null;
		try {
			// The class implements Cloneable, so Object.clone succeeds and returns a
			// field-by-field copy rather than null.
			csn = (HShouq) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return csn;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getfId() {
		return fId;
	}

	public void setfId(long fId) {
		this.fId = fId;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getDataTypes() {
		return dataTypes;
	}

	public void setDataTypes(int dataTypes) {
		this.dataTypes = dataTypes;
	}

	public List<Integer> getDataTypesM() {
		List<Integer> data = new ArrayList<Integer>();
		// The binary length bounds the scan. For dataTypes 5 the text is "101", length 3, so bits
		// 0 to 2 are tested and [1, 4] is returned. A value of 0 gives an empty list, and bit 31
		// of a negative mask fails the > 0 test.
		int l = Integer.toBinaryString(dataTypes).length();
		for (int i = 0; i < l; i++) {
			int datatype = dataTypes & (1 << i);
			if (datatype > 0) {
				data.add(datatype);
			}
		}

		return data;
	}
}
