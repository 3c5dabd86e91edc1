/*
 * Central store of shared static settings for the game client: screen size, hall and game
 * identifiers, the hall icon grid layout, key codes, server and payment addresses, and fixed
 * on-screen text. All members are package-private statics read directly as Const.NAME, and the
 * class holds no logic. WIDTH and HEIGHT are the only non-final fields, so they are the only
 * values that can be reassigned while the program runs. The final arrays only fix their
 * references, so their elements can still be overwritten.
 */
package com.Soldanix.WVGA800;

public class Const {
	/**
	 * Not final, so these are not compile-time constants. Other code can overwrite them, and every
	 * read sees the current value.
	 */
	static int WIDTH = 480, HEIGHT = 600;			//屏幕宽、高
	static final byte HallId 	= 15,				//所属大厅ID 15
		   			  RunId 	= 16;				//游戏ID
	
	/**
	 * These are compile-time int constants that callers compile inline, so changing one means
	 * recompiling the code that reads it. For the grid, 9 icons at 3 per row give three rows.
	 * Stepping from 28 by 150 gives x = 28, 178 and 328, and stepping from 200 by 123 gives y =
	 * 200, 323 and 446. MSGTIMEOUT is written with leading zeros, which Java reads as an octal
	 * literal. Its value here is 0, but a value such as 010 would mean 8, not 10.
	 */
	static final int Ver 			= 6,			//版本号
					 HEAD_NUM		= 12,			//系统大图标数
					 HALL_ICO_STEPX	= 150,			//大厅图标步长
					 HALL_ICO_STEPY	= 123,			//大厅图标步长
					 HALL_ICO_STX	= 28,			//大厅图标开始X坐标
					 HALL_ICO_STY	= 200,			//大厅图标开始Y坐标
					 HALL_LINE_ICOS	= 3,			//每行个数
					 HALL_ICO_NUM	= 9,			//大厅总图标数
					 MAXUSER  		= 4,    		//焦点区最大USER
					 IMG_MENU_H     = 18,     		//菜单图片高
					 IMG_ICO_W     	= 522,     		//图标图片宽
					 IMG_ICO_H		= 53,      		//图标图片高
					 IMG_MENU_W		= 275,      	//菜单图片宽
					 ICON_NUM		= 12,      		//头像个数
					 MSGTIMEOUT		= 000,      	//消息超时毫秒  (0关闭)
					 USERLEN		= 50,      		//昵称最大长度
					 HALL_MENU_H	= 26,     		//菜单高
		   			 HALL_MENU_Y	= 18;         	//菜单左上角Y坐标
					 				   		
					 
	
	/**
	 * Declared as a byte, so any value changed here must stay within -128 to 127.
	 */
	static final byte MaxWordLen	= 20;			//单句聊天最大字宽每句
   
	
	
	
	/**
	 * The seven codes fill the range 9 to 15 with no gaps or duplicates. They are listed out of
	 * numeric order, since GameDEZ is 15 and GameEYD is 14.
	 */
	static final byte GameSTR		= 9, 	//AI
					  GameNON		= 10, 	//自由桌(无)
				   	  GameDDZ	  	= 11,	//斗地主
				   	  GameSOH	  	= 12,	//梭哈
				   	  GameZJH	  	= 13,	//诈金花
				   	  GameDEZ	  	= 15,	//德州扑克
				   	  GameEYD	  	= 14;	//21点
	
	/**
	 * The digit codes run from 7 to 16 in order, so subtracting KEY_0 gives the digit: KEY_5 is 12
	 * - 7 = 5. The two soft keys use negative values, so they never collide with the positive
	 * codes.
	 */
	static final int KEY_UP			= 19,	//上
					 KEY_DOWN		= 20,	//下
					 KEY_LEFT		= 21,	//左
					 KEY_RIGHT  	= 22,	//右  
					 KEY_FIRE   	= 23,	//确定   
					 KEY_DEL    	= 67,	//删除
					
					 KEY_0  		= 7,	//键盘数字0
            		 KEY_1			= 8,	//键盘数字1
            		 KEY_2			= 9,	//键盘数字2
            		 KEY_3			= 10,	//键盘数字3
            		 KEY_4			= 11,	//键盘数字4
            		 KEY_5			= 12,	//键盘数字5
            		 KEY_6			= 13,	//键盘数字6
            		 KEY_7			= 14,	//键盘数字7/健盘星号
            		 KEY_8			= 15,	//键盘数字8
            		 KEY_9			= 16,	//键盘数字9
            		 KEY_SOFTKEY1	= -6,	//左软健
            		 KEY_SOFTKEY2	= -7;	//右软健
            		
	
	/**
	 * HTTPCZ and wapAdd end in an open query parameter, so a value must be appended. Ahmesg and
	 * LoadingWz repeat the service number literally, so changing SerPhone does not update them.
	 */
	static final String
						/*支付中心*/				
						HTTPCZ		= "http://203.0.113.10/yibao/reqJX.jsp?amount=",
						wapAdd  	= "http://wap.example/index.php?fid=130&path=diary/index.php&z=&mymodel=",		//自身wap地址
						SocketCn	= "socket.example",			//socket地址域名
						mobile 		= "ANDROID480*XXX",				//客户端型号
						SerPhone	= "15000000000",				//客服电话
						
					 	RegTip		= "本游戏终身免费，联网时请使用GPRS互联网连接。  \n客服电话：",
					 	INFO_TxT	= "忙吗？快来跟我一起玩大赢家手机游戏，独创边打牌边赚话费和Q币，手机访问 http://3g.portal.example",
						DLTSY 		= "提示：找回密码过程中需发送1条普通短信验证您的身份（将产生0.1元费用）客服电话：",
						Reg1		= "本游戏终身免费，注册过程中需要发送1条普通短信完成账户绑定（将产生0.1元信息费）客服电话：",
						JssM 		= "规则：先向参赛者收取报名费建立奖池，比赛开始前筹码相等，比赛结束按筹码积分排名，前10名领取奖金和冠军勋章",
						Ah	 		= "1.认证成功送3000金币\n" +
									  "2.升级到高级帐号\n" + 
									  "3.可拨打IP长途电话\n" + 
									  "4.允许发帖、回贴",
						Ahmesg		= "点确定键自动发送一条短信进行认证，如认证失败，您可拨打客服电话进行认证：15000000000",
	
						INFO_TEXT	= "邀请说明：\n"+
									  "1、邀请越多奖励越多,1天内成功邀请1位好友获赠1000金币；超出5位以上的好友获赠1500金币/人；超出10位以上的好友获赠2000金币/人。\n"+
									  "2、被邀请人必须注册成为会员，才算作邀请成功。\n"+
									  "3、邀请好友通过短信发送，所以会产生普通短信费用。",
						FormCz		= "优惠：凡一次性使用中国移动神州行充值卡100元为游戏充值，可多得20%金币！多充多送！惊喜不停！",
						FormHbsmr	= "声明：\n1、普通玩家300金币兑换1分钟；VIP玩家200金币兑换1分钟。\n"+
									  "2、拨打本地号码、外地号码均收费一致。\n"+
									  "3、使用本服务不另收手机通话费。\n" + 
									  "4、异地漫游状态下使用话霸将视为漫游接听，如通信运营商收取漫游费将与本服务无关。\n" + 
									  "5、本服务按拨通时间开始计费。\n" + 
									  "6、最终解释权归《大赢家》所有。",
						FBZc		= "说明:\n" +
									  "1、使用本服务可以把自己帐户内的金币转至其他玩家帐户中。\n" +
									  "2、金币一经转出无法追回，操作中由用户自身原因造成的损失，与本服务无关。请慎重操作！\n" +
									  "3、系统初始赠送的金币不能被转帐。";
	
	/**
	 * Each inner array is a pair, with index 0 as the heading and index 1 as the body text. The
	 * five pairs are indexed 0 to 4. The fourth body repeats the service number literally, so it
	 * does not follow SerPhone.
	 */
	static final String LoadingWz[][] = new String[][]{{
					"新手怎样快速发财致富？",
					"批量邀请您的好友就可按“奖金递增”领取金币，邀请越多奖金基数越高，一夜之间成为大财主。"
												 },
												 {
					"“超级话霸”是什么？", 	 
					"“超级话霸”是游戏开发商内置的免费IP电话软件，功能强大，拨打时不产生通话费，游戏金币直接兑换话费后随时随地任意拨打方便好用。"
												 },	
												 {
					"竞赛模式介绍",
					"采用奖金池+金字塔淘汰的方式，先向参赛者收取报名费建立奖池，满12人即会自动开赛最高限100人/场。比赛开始人人筹码相等，比赛结束按筹码积分排名，发放前10名奖金和冠军勋章。"
												},
												{
					"手机认证好处多",
					"1.认证成功送3000金币 \n2.升级到高级帐号\n3.可拨打IP长途电话\n4.允许发帖、回贴\n如果短信认证失败，您可拨打客服电话再次认证：15000000000"
												},
												{
					"注册（登录）失败怎么办？",
					"请检查联网接入点是否选择错误：大赢家游戏需使用GPRS互联网连接，请勿使用WAP连接。"
												}
												};
	
	/**
	 * The first two rows start with an empty string at index 0, so the real choices begin at index
	 * 1: the gender row has length 3 and the age row has length 5. The third row has no blank
	 * entry, so its index 0 is already a real choice.
	 */
	final static String[][] TXTSel  = new String[][] {					
				   {"","男","女"},										//性别
				   {"","15~21","22~29","30~39","40以上"},				//年龄
				   {"女","男"}};											//找隐身 		
	
	/**
	 * Holds 19 help bodies that line up by index with the 19 titles in HelpBt. Reordering,
	 * inserting or removing an entry in one array without doing the same in the other pairs a
	 * title with the wrong text.
	 */
	static final String[] HelpNR = new String[] {					
				   "首先切记CMNET不需要填代理服务器和端口，新增接入点->接入点名称=CMNET;数据承载方式=分组数据;用户名=空;密码=空;鉴定=普通;主页=无。最重要的一步是将CMNET设为默认首选接入点。",
				   
				   "采用奖金池金字塔分配的方式，先向参赛者收取1次报名费建立奖池，因参赛人数及报名费不同，每轮比赛奖金也就不同。报名成功后，满12人即会自动开赛最高限100人/场。每轮比赛人人筹码相等，比赛结束 按筹码积分排名，发放前10名奖金和冠军勋章。",
				   
				   "系统设定自由模式房间允许玩家之间随时开展PK挑战赛，系统随机分配房间座位，每局比赛结束后直接向获胜者发放金币奖励(系统自动收取每盘比赛胜方赢得金币的百分之五作为系统管理维护费用)。入场时请注意房间的下注倍数，倍数越高要求用户下注金币越多，同时获胜后得到的金币奖励也更丰厚。",
				   
				   "游戏中邀请您的好友就可按“奖金递增”领取金币，邀请越多奖金基数越高，一夜之间成为财主然后进入赛场赢取更多金币创造财富神话。",
				   
				   "5种游戏对应5种勋章，只有在竞赛中赢得冠军才有资格领取勋章，这是荣誉的象征。每个赛季结束后统计获得勋章总数，荣誉勋章越多就会有机会拿到各种丰厚奖品，无限惊喜等着您！",
				   
				   "进入“钱庄”的转帐功能，输入好友的游戏帐号及金额即可完成转帐，系统将发邮件通知双方转帐结果。",
				   
				   "进入“地盘”查看个人信息，就可以查看和修改自己的身份以及超酷个性签名。",
				   
				   "先购买中国移动或联通充值卡，进入“钱庄”选择同等金额后输入卡号密码即可完成充值账户金币。",
				   
				   "“超级话霸”是游戏开发商内置的IP电话软件，功能强大，拨打时不产生通话费，游戏金币直接兑换话费后随时随地任意拨打方便好用。",
				   
				   "进入“超级话霸”选择兑换通话时间的数量，200金币兑换1分钟通话时间。成功后系统将扣除你帐户内的金币数 ，增加相应的通话时间。",
				   
				   "如果帐号密码不慎丢失或重新安装游戏，请选择进入登录界面中的注册选项重新注册一次，系统就会自动为您找回密码并且帐号内的金币和各项设置完全恢复如初",
				   
				   "注册需要发送一条短信作为注册绑定手机号码，这是为了您的帐号密码的安全，防止他人盗号或者冒领兑奖，此条短信为普通短信0.1元，绝无其他收费短信，请您放心使用此项功能",
				   
				   "游戏中用户可以选择将等待过久或者不愿意与其比赛的对手踢出房间，也可以在房间内喊话发表自己的观点，此功能需要付费道具才能使用，如果您成为VIP用户就可以随时免费享用此功能",
				   
				   "如果用户手机信号不好导致游戏断线的情况，系统会自动接管继续您的游戏，并且大赢家独特的断线自动恢复连接功能可以让您尽快回到游戏主界面开始新一轮的比赛",
				   
				   "1、3人1桌，地主为一方，其余两家为另一方，双方对战，先出完的一方胜。\n2、牌型：双王、炸弹、单牌、对牌、三张牌、三带一、三带二（一对）、单顺（至少5张）、双顺、三顺 、飞机带翅膀、四带二。",
					
				   "1、梭哈游戏使用28张扑克牌，取黑桃、红桃、草花、方片四种花色的8、9、10、J、Q、K、A共28张牌。\n2、游戏开始后，先发给各家2张牌，从第二张牌开始自动亮出，每发一张牌，从牌面较大者逆时针下注。 当发到第四张牌时，可以选择“梭”，即增加下注到允许的最大筹码值。最后的胜利者获得本局桌面上 的全部筹码。\n3、牌型比较：同花顺＞铁支＞葫芦＞同花＞顺子＞三条＞二对＞对子＞散牌。\n4、花式比较：黑桃＞红桃＞草花＞方片",
				   
				   "1、每人3张，押注比大小。玩家初始牌均暗牌。明注：玩家看牌，看牌后下注是暗牌一倍。\n2、大小规则：(1)豹子＞顺金＞金花＞顺子＞对子＞散牌＞奇异＞豹子。\n(2)同种牌型，次序比点，大小若相同，开牌者输。",
				 
				   "1、游戏由玩家和庄家对玩，庄家由系统随机确定。看谁的点数更靠近21点。但如果超过了21点，则称为“爆掉”，算输。其中 花牌（J，Q，K）算10点，A可以算1点，也可以算11点。\n" +
				   "2、分牌：即拿到两张点数相同的牌时，可以加一份下注额，把牌分为两份。\n" +
				   "3、庄家的玩法是固定的：亮出底牌，如果点数不到17点，则必须要牌，直到超过了16点或爆掉为止。胜负判定:黑杰克>五龙>21点>其他点数。",
				 
				   "1、每个玩家手握2张“底牌”，由系统连续发出5张大众牌。玩家从这7张牌中，组成5张最佳牌型跟其他玩家比大小。比牌先比牌型，再比牌面。\n" +
				   "2、牌型大小：皇家同花顺＞同花顺＞四条＞葫芦＞同花＞三条＞两对＞一对＞高牌。"};
																							   	
				

	/**
	 * The titles carry visible numbers 1 to 19, while their array indexes run from 0 to 18. Title
	 * n therefore matches HelpNR[n - 1], so the 15th title, the first game-rules entry, is at
	 * index 14.
	 */
	static final String[] HelpBt = new String[] {
				   
				   "1.如何设置CMNET",
				   
				   "2.竞赛模式介绍",
				   "3.自由模式介绍",
				   "4.新手如何快速致富",
				   
				   "5.荣耀勋章的作用",
				   
				   "6.怎样转帐给好友",
				   "7.如何修改个人信息",
				   "8.游戏如何充值？",
				   "9.“超级话霸”如何使用？",
				   "10.金币兑换手机话费",
				   "11.如何找回游戏帐号",
				   "12.为什么注册需要发短信",
				   "13.游戏中踢人和喊话",
				   
				   "14.信号不好断线怎么办",
				   "15.【斗地主】游戏规则",
				   "16.【梭哈】游戏规则",
				   "17.【扎金花】游戏规则",
				   "18.【21点】游戏规则",
				   "19.【德州扑克】游戏规则"
				   
				   };

	
	
	
	
	
	
	
	/**
	 * Two fixed lines of connection advice, in order.
	 */
	static final String[] FlashA = new String[] {					
		  		   "手机网游特别推荐：使用GPRS联网方式，体验快速流畅网络质量",
		  		   "如联网失败，拨打10086免费开通CMNET"
		        };
	
		/**
		 * Eight labels for the profile display. Their order differs from MyXg, where the phone and
		 * QQ labels are swapped, so an index into one array does not carry over to the other.
		 */
		static final String[] MyBq  = new String[] {					
					  "ID号：",
					  "签名：",
					  "荣誉：",
					  "性别：",
					  "年龄：",
					  "城市：",
				      "QQ ：",
				      "手机："
				   };
		/**
		 * Nine labels for the profile edit form. Unlike MyBq, this list includes avatar, password
		 * and nickname fields and has no ID or honour labels.
		 */
		static final String[] MyXg  = new String[] {					
					 	"头像：",
						"密码：",
						"昵称：",
						"性别：",
						"年龄：",
						"城市：",
						"手机：",
					    "QQ ：",
					    "签名："
					 };
		
		
		
			//充值面额
		static final String[][] FormJe = new String[][]{
					{"91豆"},
					{"个   换取"},
					{"100","50","30","20","10","5"},
					{"120000","55000","33000","20000","10000","5000"},
					
					{
						"免责声明：\n 1、请确定充值卡面值是否与当前面值一致！由于使用错误面值的充值卡造成的充值失败，本游戏不承担任何责任。\n2、请在正规渠道购买中国移动发行的、全国通用的移动充值卡为本游戏充值，如果您无法充值，请联系客服电话："
					},
					
					{
						"91豆"
					}
				};
		

		//喊话说明
		static final String[] MENU_TEXT 	= {
			"喊话说明：",
			"1、VIP会员可以免费喊话（进入钱庄充值10元以上即送VIP）",
			"2、字数限制为70个汉字。",
			"3、喊话内容不能违反国家规定，不许辱骂他人。",
			"4、喊话广播提交时间顺序排列"
		};													 			
													
 }
