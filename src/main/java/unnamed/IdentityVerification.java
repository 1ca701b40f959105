/*
 * Runs identity verification: openVerification either opens the identity panel with a fresh
 * IdentityVerification (modes 1 and 2) or sends a status query (mode 3). uploadDocument later
 * reads that same object back from screen 174's navigator to build the upload packet. Domestic
 * documents go as packet 7 and close every panel on success; foreign ones go as packet 8 and, on
 * success, turn the object into a blank, verified domestic entry. showVerifyMenu offers entries
 * indexed 1 to 3, the values openVerification accepts.
 */
package unnamed;

import java.util.Vector;

public final class IdentityVerification {

	public boolean foreignDoc;
	public byte docType;
	public String idNumber;
	public String expiryDate;
	public boolean verified;
	/** The document is a new one (title "add"), not a change of a verified one. */
	public boolean isNew;
	public static boolean submitting;
	
	/**
	 * Each index matches a docType value and the short name getDocLabel returns for it.
	 */
	public static final String[] docTypeLabels = {
		"身份证",
		"Китай паспорт",
		"Заграничный паспорт",
		"ССП",
		"港澳身份证",
		"Солдаты Офицеры карты",
		"Студенческая карта"
		};

	/**
	 * Modes other than 1 to 3 do nothing; mode 2 differs from mode 1 only in setting foreignDoc.
	 */
	public static void openVerification(int mode) {
		
		switch (mode) {
		case 1:
		case 2:
		
			IdentityVerification param = new IdentityVerification();
			param.foreignDoc = (mode == 2);
			param.verified = false;
			param.isNew = true;
			param.docType = 0;
			ScreenPanel.showIdentityPanel(param);
			return;
		case 3:
		
			byte[]	url = {'0', '1'};
        	
        	// With no player the query is skipped, and with no response no dialog opens.
        	if(null != GameState.player){
        		Packet resp = Photo.sendPhotoRequest(new Packet(9), url);
        		if(resp != null){
        			ScreenPanel.openWarnDialog(resp.readString());
        		}
        	}
			return;
		}
		
	}

	/**
	 * Returns silently when there is no image, screen 174 is closed or it holds no
	 * IdentityVerification; an exception while sending shows only a failure dialog.
	 */
	public static void uploadDocument(byte[] imgBytes, byte fileExtFlag) {
		if (imgBytes == null) {
			return;
		}
		ScreenPanel screen = ScreenPanel.findById(174);

		if (null == screen) {
			return;
		}
		PageNavigator state = (PageNavigator) screen.getNavigator();
		if (state == null) {
			return;
		}
		IdentityVerification param = (IdentityVerification) state.data;
		if (null == param) {
			return;
		}
		
		if(!param.foreignDoc){
			
			if (imgBytes == null) {
				return;
			}
			try {
		
				ScreenPanel screen1 = ScreenPanel.findById(174);
				if (null == screen1 ) {
					return;
				}
				PageNavigator state1 = (PageNavigator) screen1.getNavigator();
				if (state1 == null) {
					return;
				}
				IdentityVerification param1 = (IdentityVerification) state1.data;
				if (null == param1 ) {
					return;
				}
			
				Packet packet = new Packet(7);
				packet.write(param1.docType);
				packet.write(param1.idNumber);
				packet.write(param1.expiryDate);
				packet.write(fileExtFlag);
				packet.write(imgBytes.length);
				// Write order must match what the receiver reads; unlike packet 8, packet 7 also
				// carries uploadParam and the verified flag.
				packet.write(Constants.uploadParam);
				packet.write(param1.verified);
			
				Packet resp = Photo.sendPhotoRequest(packet, imgBytes);
				if (resp == null) {
					return;
				}
				byte cmd = resp.readByte();
				// A negative result shows the server's text and leaves the panel open, 0 is
				// success, and any positive value is ignored.
				if (cmd < 0) {
					ScreenPanel.openDialog(resp.readString());
		
				} else if (cmd == 0) {
					// the document waits for review: the system menu offers its state (11362)
					submitting = true;
					ScreenPanel.closeAll();
					ScreenPanel.openWarnDialog("身份验证提交成功，等待审核中...");
				}
				return;
			} catch (Exception e) {
				ScreenPanel.openWarnDialog("身份验证提交失败");
			}
		}else if(imgBytes != null){
		
			try {
		
				ScreenPanel screen2 = ScreenPanel.findById(174);
				if (null == screen2) {
					return;
				}
				PageNavigator state2 = (PageNavigator) screen2.getNavigator();
				if (state2 == null) {
					return;
				}
				IdentityVerification param2 = (IdentityVerification) state2.data;
				if (null == param2) {
					return;
				}
				
				if(false == param2.foreignDoc){ //是海外证件认证
					return;
				}
				if(null == GameState.player){ //角色为空
					return;
				}
				Packet packet = new Packet(8);
				packet.write(param2.docType);
				packet.write(param2.idNumber);
				packet.write(param2.expiryDate);
				packet.write(fileExtFlag);
				packet.write(imgBytes.length); //#图片字节长            
			
				Packet resp = Photo.sendPhotoRequest(packet, imgBytes);
				if (resp == null) {
					return;
				}
				byte cmd = resp.readByte();
				
				// Unlike the domestic branch, a failure here closes all panels first, and every
				// non-negative result counts as success.
				if (cmd < 0) { //提交失败
					ScreenPanel.closeAll();
					ScreenPanel.openWarnDialog(resp.readString());
				}else {
					ScreenPanel.openWarnDialog("请继续上传新的证件资料（如不上传新的证件资料，则保留原验证成功证件信息。）");
					
					// The fields are cleared and foreignDoc is set false so the refreshed panel
					// takes a new domestic document; verified = true is then sent with that next
					// packet 7.
					param2.foreignDoc = false;
					param2.verified = true;
					
					param2.idNumber = "";
					param2.expiryDate = "";
					param2.docType = 0;
					
					ScreenPanel.refreshIdentityPanel(screen2);
				}
				
			} catch (Exception e) {
				ScreenPanel.openWarnDialog("身份验证提交失败");
			}
		
		}
		
	}
	
	/**
	 * An index outside 0 to 6 returns the empty string; short_name picks the name, otherwise the
	 * input hint.
	 */
	public static String getDocLabel(short index, boolean short_name) {
		String label = "";
		switch (index) {
		case 0:
			label = short_name ? "身份证" : "提示：请输入身份证号码和证件有效期,身份证号码位数为18位.";
			break;
		case 1:
			label = short_name ? "Китай паспорт" : "Совет: Пожалуйста, введите действительный китайский паспорт и идентификационный номер.";
			break;
		case 2:
			label = short_name ? "Заграничный паспорт" : "提示：请输入外国护照号码和证件有效期.";
			break;
		case 3:
			label = short_name ? "ССП" : "提示：请输入台胞证号码和证件有效期.";
			break;
		case 4:
			label = short_name ? "港澳身份证" : "提示：请输入港澳身份证号码和证件有效期.";
			break;
		case 5:
			label = short_name ? "Солдаты Офицеры карты" : "提示：请输入军官士兵证号码和证件有效期.";
			break;
		case 6:
			label = short_name ? "Студенческая карта" : "提示：请输入学生证号码和证件有效期.";
			break;
			
		}
		return label;
	}

	public static void showVerifyMenu() {
		
		Vector data       = new Vector();
		Vector data_index = new Vector();
		Vector enableIcon = new Vector();
		
		// The first option is given index -1 so it is not taken for a verification mode.
		ListUtil.addOption(data, StringTable.getString(4), data_index, -1);
		ListUtil.addOption(data, "身份验证", data_index, 1, enableIcon, -1);// #国内验证
			ListUtil.addOption(data, "Изменить подлинности", data_index, 2, enableIcon, -1); // #海外验证
		ListUtil.addOption(data, "查询身份验证", data_index, 3, enableIcon, -1);  //查询身份验证
		
		String[] items = ListUtil.toStringArray(data);
	    ScreenPanel.createSimple(items, data_index, -1, ActionHandler.getInstance(), (short) 58, null);
	    
	}
	
}
