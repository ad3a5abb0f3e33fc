package com.pribefen.yby.server;

import static com.pribefen.yby.server.LocalServer.obj;

import java.util.Map;

/** Device operations of the local server (test code): the vendor info of one device model, with its pictures. */
final class DeviceOps {

	private DeviceOps() {
	}

	static void register(LocalServer s) {
		// SOAP BleDeviceSV.asmx (DriverInfoSev): the seed row of that model id; its pictures are served from then on
		s.on("BleDeviceSV.asmx/get", (st, p) -> {
			int id = Integer.parseInt(p.get("id").trim());
			for (Map<String, Object> d : st.list("bleDevices")) {
				if (((Number) d.get("Id")).intValue() != id)
					continue;
				for (String img : String.valueOf(d.get("Images")).split(";")) {
					if (!img.trim().isEmpty() && st.image("/" + img.trim()) == null)
						st.putImage("/" + img.trim(), Store.png(120, 80, 0x2FA66A));
				}
				return obj("RET_CODE", 1, "data", d);
			}
			return obj("RET_CODE", 0);
		});
	}
}
