/*
 * Has the same shape as HShouq but is keyed by cid instead of uid: an id, a name and a dataTypes
 * mask, with shallow cloning and a split of the mask into single bits.
 */
package com.raltenia.kangbao.models;

import java.util.ArrayList;
import java.util.List;

public class HShouqChat implements Cloneable {
	private long cid;
	private long fId;
	private String fName;
	private int dataTypes;
	
	@Override
	public HShouqChat clone() {
		HShouqChat csn = null;
		try {
			// Because the class implements Cloneable, super.clone succeeds, so this returns a copy
			// of each field rather than null.
			csn = (HShouqChat) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return csn;
	}
	public long getCid() {
		return cid;
	}
	public void setCid(long cid) {
		this.cid = cid;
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
		int l = Integer.toBinaryString(dataTypes).length();
		for (int i = 0; i < l; i++) {
			// Each set bit becomes one list entry, so dataTypes 6 yields [2, 4].
			int datatype = dataTypes & (1 << i);
			if (datatype > 0) {
				data.add(datatype);
			}
		}
		
		return data;
	}
}
