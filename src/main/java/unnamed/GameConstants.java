package unnamed;

public final class GameConstants {
	
	/*-----------------------------------
	  soft key codes {left, right}  
	-----------------------------------*/
	
	public final static short [] [] softKeyCodes = {
		{ -6, -7 },
		{ -6, -7 },
		{ -21, -22 },
		{ -21, -22 },
		{ -21, -22 },
		{ -21, -22 },
		{ -7, -6 },
		{ -6, -7 },
	};
	
	/**
	 * Both values come from row 4, giving -21 and -22.
	 */
	public final static short leftSoftKey = softKeyCodes[4][0];
	public final static short rightSoftKey = softKeyCodes[4][1];
	
	/**
	 * inputInterval is the first entry, 1.
	 */
	public final static short [] levelIndices = {1, 6, 12};
	public final static short inputInterval = levelIndices[0];
	
	/*-----------------------------------
	  game hud
	-----------------------------------*/
	public final static short[][] hudRects = {
		// x1, y1, x2, y2
		{0, 300, 33, 320},
		{216, 309, 240, 320},
		{0, 0, 33, 20},
		{216, 0, 240, 11}
	};
	
	/*-----------------------------------
	  effect sprites each world and level
	-----------------------------------*/
	public static final String [][] effectNames = new String [] [] {
		{"eff_w1_lv1", "eff_w1_lv2", "eff_w1_lv3"},
		{"eff_w2_lv1", "eff_w2_lv2", "eff_w2_lv3"},
		{"eff_w3_lv1", "eff_w3_lv2", "eff_w3_lv3"}
	};
	/*------------------------------------
	 title hit box origin and panel size
	-----------------------------------*/
	public final static short[] titleHitBoxOrigin = createTitleHitBoxOrigin();
	public final static short[] panelSize =createPanelSize();
	
	/**
	 * iSize is never used; the result is always 162 by 240.
	 */
	static short[] createTitleHitBoxOrigin() {
		//        	0			1			2			3			4			5		
		short[] iSize = {
				6, 
				0, 
				1, 
				2, 
				4, 
				5, 
				};
		
		return new short[] {
				162,
				240
				};
	}
	/**
	 * fontwidth and fontheight are never used; only the fixed 170 by 160 is returned.
	 */
	static short[] createPanelSize() {
			short[]	fontwidth = {
				40, 
				74, 
				};
			short[]	fontheight = {
					3, 
					20, 
					};
			return new short[] {
				170, // credit panel width
				160 // credit panel height
				};
		}

	/*------------------------------------
	 credit panel string
	-----------------------------------*/
	public static final String creditLines[] = {
		"遊戲名稱：",
		"  ",
		"廠商：",
		"遊戲版本：",
		"example網址：",
		"   ",
		"客服電話：",
		"   02-55501234",
	
	};
	
	/*-----------------------------------
	  option panel string
	-----------------------------------*/
    public static final String helpLines[] ={
		"操作說明：",
		"Num9:切換武器", 
        "中間鍵:攻擊", 
        "上:跳躍",   
        "左:往左走", 
        "右:往右走", 
        "左軟鍵 :系統選單",
        "右軟鍵 :使用絕招",
        ""
        
	};
    
}
