/*
 * Shared static state and drawing helpers for the game screens, plus byte and string packing for
 * messages. The constructor and LoadHead fill the static bitmaps that Number, FormLoad and FormMSG
 * draw from, so a Share must be built before those static draw methods run. AddMSG queues up to
 * three pop-up messages in the CmdMSG/CharMSG/CharMSG1 slots and FormMSG draws the slot chosen by
 * MSGId, growing the box as Open rises. The conversion helpers write and read ints, shorts and
 * modified-UTF-8 strings in big-endian or little-endian byte order at a given offset.
 */
package com.Soldanix.QVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Share extends View{
	public static int Face = 0;			//头像
	public static int Money = 0XFFFEA7A9;
	public static int iphone=0;	//虚拟按键接口
	public static String NickName = "";
	/**
	 * Filled by LoadHead with 32x32 tiles cut side by side from one head sheet.
	 */
	public static Bitmap[] Head0 = new Bitmap[Const.HEAD_NUM];
	/**
	 * Digit strips indexed by the Type argument of Number; slots 8 and 9 are never loaded because
	 * Number draws those types from strips 3 and 4.
	 */
	public static Bitmap[] Number = new Bitmap[11];
	public static Bitmap source;
	public static Bitmap shadow;
	/**
	 * Per-Type sizes used by Number: Height is the clip height, Width the step between digits and
	 * PWidth the width of one glyph column in the strip.
	 */
	private static byte[] Height = {10, 10, 13, 17, 9, 31, 7, 9, 17, 9, 9};
	private static byte[] Width = {7, 9, 9, 11, 7, 20, 6, 7, 11, 7, 7};
	private static byte[] PWidth = {7, 9, 8, 11, 6, 20, 5, 6, 11, 6, 6};
	public static short RunLoad = 0;
	public static Bitmap Link;
	/**
	 * Three message slots, where a CmdMSG value of 0 marks a slot as free.
	 */
	public static short[] CmdMSG = new short[3];
	/**
	 * Index of the slot FormMSG is currently drawing; only set while RunMSG is false.
	 */
	public static short MSGId = 0;
	public static String[] CharMSG = new String[3];
	public static String[] CharMSG1 = new String[3];
	public static boolean RunMSG = false;
	public static int CenterX = Const.WIDTH/2;
	public static int CenterY = Const.HEIGHT/2;
	public static int width = Const.WIDTH;
	public static int height = Const.HEIGHT;
	private static Bitmap Icon;
	private static Bitmap[] CoinImg = new Bitmap[2];
	private static Bitmap Logo;
	public static String[] LstName = new String[10];
	public static int[] LstCent = new int[10];
	public static int[] LstWin = new int[10];
	/**
	 * Number of valid leading entries in LstName, LstCent and LstWin shown by the ranking screen.
	 */
	public static byte ListNum = 0;
	public static byte Rank = 0;
	public static int MyWin = 0;
	public static int MyCent = 0;
	/**
	 * Growth step of the message box; AddMSG resets it to 1 and FormMSG caps its effect at 20.
	 */
	public static int Open = 0;
	public GameHall gHall;
	
	
	public Share(Context context) {
		super(context);
		CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coin0));
		CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coin1));
		Icon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hallicon));
		// Only the top-left 16x16 region of the hall icon is kept; Number draws it before type-9
		// values.
		Icon = Bitmap.createBitmap(Icon, 0, 0, 16, 16);
		Logo = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.menu4));
		LoadHead();
	}
	
	public void LoadHead()
	{	
		// Any exception ends loading quietly, so bitmaps after the failing decode stay null.
		try
		{
			for(int i=0; i<Const.HEAD_NUM; i++)
			{
				// Tile i starts at x = i*32, so the sheet must be at least HEAD_NUM*32 pixels
				// wide.
				Head0[i] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head0), i*32, 0, 32, 32);
			}
			source = null;
			Number[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number0));//数字图
			Number[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number1));
			Number[2] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number2));
			Number[3] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number3));
			Number[4] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number4));
			Number[5] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number5));
			Number[6] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number6));
			Number[7] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number7));
			// Type 10 uses the same strip as type 7; the two types differ only in their table
			// sizes.
			Number[10] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.number7));
			Share.Link = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.linking));
			Share.shadow = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shadow));//阴影
			
			// Empties all three message slots so AddMSG sees them as free.
			for(int i=0; i<3; i++)
			{
				CmdMSG[i] = 0;
				CharMSG[i] = null;
				CharMSG1[i] = null;
			}
		}catch(Exception e){}
	}
	
	//功能描述:画数字
	public static void Number(Canvas g, int Type, long Num, int StX, int StY, int Pos)
	{
		int Len;
		byte Minus = 0;
		
		// Only types 7 and 10 show a minus sign; other types draw the absolute value.
		if(Type==7 && Num<0) Minus=1;  	//显示自己的金额负数为"-"
		if(Type==10 && Num<0) Minus=1;  	//显示自己的金额负数为"-"
		if(Num<0) Num = 0L-Num;  		//显示自己的金额负数为"-"
		
		if(Type<0 || Type>10) return;
		
		// Pos packs two settings: for example Pos 5 gives one pad digit (5/3) and right alignment
		// (5%3 = 2); 0 is left, 1 centre, 2 right.
		int ZeroNum = Pos/3;  		//数字打印间隔个数
		int PosNum = Pos%3;  		//数字打印对齐方式
		int PrintLen = 1;  		//打印数字的长度
		long Temp = Num;
		while(Temp>9L)
		{
			Temp /= 10L;
			PrintLen++;
		}
		// A single digit always gets the pad digits, while type 2 with two or more digits gets
		// none.
		if(PrintLen<2)  
			PrintLen += ZeroNum;
		else if(Type != 2)  
			PrintLen += ZeroNum;  //时间列表不加入间隔
		byte Hgt = Height[Type];	//数字范围高
		byte Wdt = Width[Type];		//数字范围宽
		byte PWdt = PWidth[Type];	//图数字宽
		if(Type==8 || Type==9)		 //前面带图标
		{
			// Types 8 and 9 reserve 18 extra pixels for the icon drawn before the digits.
			Len = Wdt*PrintLen+18; 
		}
		else
		{	
			Len = (PrintLen+Minus)*Wdt;  //打印长度
		}
		
		// After this shift StX is the right edge, and digits are drawn leftwards from it.
		if(PosNum==1)  StX += Len/2;
		if(PosNum==2)  StX += Len;
		int x;
		//打印项目符号/老头
		if(Type==8)
		{
			// Type 8 is drawn with strip 3 and type 9 with strip 4, but the sizes already read
			// from the type 8 or 9 table entries stay in use.
			Type = 3;
			x = StX+2;
			if(PosNum!=0)  x = StX - Len;  
			g.drawBitmap(CoinImg[0], x, StY+1, null);			
		}
		if(Type==9)  
		{
			Type = 4;
			x = StX+2;
			if(PosNum!=2)  x = StX - Len;  
			g.drawBitmap(Icon, x, StY, null);	
		}
		
		//打印负号
		if(Minus==1)  
		{
			// The sign sits one step left of the leftmost digit and shows the strip column just
			// left of the glyph for 0.
			x = StX-(PrintLen-1)*Wdt;
			g.save();
			g.clipRect(x-PWdt, StY, x, StY+Hgt);
			g.drawBitmap(Number[Type], x + PWdt*10-Number[Type].getWidth(), StY, null);
			g.restore();
		}
		for(int i=0; i<PrintLen; i++)
		{
			// Maps digit d to column 9-d counted from the right end of the strip: d=0 gives
			// (9)%10=9, kept as 9; d=3 gives 2, then 8-2=6.
			long Numi = (Num+9L)%10L;
			if(Numi==9) Numi = 9;
			else Numi = 8-Numi;
			Num /= 10L;
			// With a minus sign every digit moves one step right, leaving room for the sign on the
			// left.
			x = StX-(i-Minus)*Wdt;
			g.save();
			g.clipRect(x-PWdt, StY, x, StY+Hgt);
			g.drawBitmap(Number[Type], x - Number[Type].getWidth()+Numi*PWdt, StY, null);
			g.restore();
		}
	}
	
	//功能描述:等待连接动画
	static Paint p=new Paint();
	public static void FormLoad(Canvas g)
	{
		// Advances one step per call, counting 1 to 137 and then wrapping to 0.
		RunLoad = (RunLoad>136)?(RunLoad=0):++RunLoad;
		
		int zg;
		int PosX = 9;
		// Within each 18-step cycle, steps 0-6, 7-9, 10-15 and 16-17 pick a frame at offset 9, 27,
		// 45 or 67 of the Link strip.
		if(RunLoad%18<16)  
			zg = 18;
		else  
			zg = 25;
		
		if(RunLoad%18>6 && RunLoad%18<10)  
			PosX = 27;
		if(RunLoad%18>9 && RunLoad%18<16)  
			PosX = 45;
		if(RunLoad%18>15)  
			PosX = 67;
		g.save();
		// A window 25 pixels tall and zg wide, centred on screen, shows only the chosen frame of
		// the strip.
		g.clipRect(CenterX-zg/2, CenterY-13, CenterX-zg/2+zg, CenterY+12);
		g.drawBitmap(Link, CenterX-PosX, CenterY-13, null);	
		g.restore();
	}

	//功能说明: 画带边框的小矩形按钮
	public static int DrawRect(Canvas g, int x, int y, int w, int h)
	{
		// Boxes smaller than 10 in either side are skipped; the return value is 1 either way.
		if(w<10 || h<10) return(1);
		p.setColor(0XFF492400);//外边框
		// Each fill is inset one pixel more than the last, so the first four colours remain as
		// one-pixel rings and the last fills the middle; the colour stays set on the shared paint.
		g.drawRect(x, y, x+w, y+h, p);
		p.setColor(0XFFC64800);//第二层
		g.drawRect(x+1, y+1, x+1+w-2, y+1+h-2, p);
		p.setColor(0XFFB66D00);//第三层
		g.drawRect(x+2, y+2, x+2+w-4, y+2+h-4, p);
		p.setColor(0XFF6C4800);//第四层
		g.drawRect(x+3, y+3, x+3+w-6, y+3+h-6, p);
		p.setColor(0XFF527310);//里边框
		g.drawRect(x+4, y+4, x+4+w-8, y+4+h-8, p);
		return(1);
	}

	//功能描述:画消息框
	public static int FormMSG(Canvas g)
	{
		int Num = 1;
		int Count = 5;
		int PrintLen = 0;
		int Low = 100;
		int PrintX =0;
		int PrintY = 0;
		// Id 15 draws the ranking screen; every other Id draws the growing message box.
		int Id = CmdMSG[MSGId];
		p.setColor(Color.BLACK);
		if(Id==15 )
		{
			// Tiles the Logo bitmap 36 times at 10-pixel steps along the top.
			for(int i=0; i < 36; i++)
				{g.drawBitmap(Logo,i*10, 0, null);}
			Log.e(ListNum+"~~~~~~~", "");
			if(ListNum != 0)
			{
				g.drawText("当前参赛玩家的成绩",CenterX - p.measureText("当前参赛玩家的成绩")/2, 35, p);
				for(int i=0 ; i<ListNum;i++)
				{
					// Rank number centred on x=25 (Pos 1) in strip 3, one row every 25 pixels.
					Number(g, 3, i+1, 25, i*25 + 40, 1);
					p.setColor(Color.BLACK);
					g.drawText(LstName[i] + ":", 55, i*25 + 53, p);
					g.drawText(LstCent[i] + "分", 210, i*25 + 53, p);
				}
				g.save();
				g.clipRect(0, 0,width, height);
				g.drawText("按任意键返回", CenterX-p.measureText("按任意键返回")/2, height - 30+20, p);
				g.restore();
			}else 
			{
				g.drawText("本局比赛未结束", CenterX-p.measureText("本局比赛未结束")/2, CenterY - 30 + 20, p);
				g.drawText("无法查看排名", CenterX-p.measureText("无法查看排名")/2, CenterY + 20, p);
				g.drawText("按任意键继续比赛", CenterX-p.measureText("按任意键继续比赛")/2, CenterY + 30 + 20, p);
			}			
		}else {
			
		// Count is the box height per growth step: 5 for a single message or up to three word
		// lines, 7 otherwise.
		if(CharMSG[MSGId] != null || GameHall.WordNum <=3)//3句以内或为null的底框
			Count = 5;
		else 
			Count = 7;
		
		if(Open < 20)
		{
			PrintLen = Open;
		}else{
			PrintLen = 20;
		}
		// At full size (PrintLen 20, Count 5) the box is drawn at x=10, y=115, 220 wide and 100
		// tall.
		PrintX = 110 - PrintLen*5;
		PrintY = 165 - (PrintLen*Count)/2;
		
		DrawRect(g, PrintX,PrintY, PrintLen*10+20, PrintLen*Count);
		// Below 9 steps only the frame is drawn, so the text appears once the box is large enough.
		if(PrintLen < 9)
		{
			Num = 1;
		}else {
			p.setColor(Color.BLACK);
			// While growing, the text is clipped to an inner window; at 20 steps the clip is the
			// whole screen.
			int clipX = (PrintLen < 20)?(130 - PrintLen*5+5):(0);
			int clipY = (PrintLen < 20)?(185 - (PrintLen*Count)/2):(0);
			int clipW = (PrintLen < 20)?(PrintLen*10-10):(Share.width);
			int clipH = (PrintLen < 20)?(PrintLen*5-40):(Share.height);
			g.save();
			g.clipRect(clipX, clipY,clipX+clipW, clipY + clipH);
			PrintX = CenterX - Low;
			PrintY = CenterY-Count*15+40;
			switch (Id) {
			case 2: case 4:
				g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+20, p);
				// CharMSG1 must hold a decimal integer here, otherwise parseInt throws.
				Number(g, 4, Integer.parseInt(CharMSG1[MSGId]), CenterX+19, CenterY+10, 2);
				break;
			case 3:  case 5:
				// Low shifts the item icon 15 pixels further left for non-VIP players.
				Low = (GameHall.vip == 1)?(0):(15);
				g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+20, p);
				if(GameHall.vip == 1)
				{
					g.drawText("剩余道具：", CenterX-p.measureText("剩余道具：")/2, CenterY - 10+20, p);
				}else
				{
					g.drawText(CharMSG1[MSGId], CenterX - p.measureText(CharMSG1[MSGId])/2, CenterY - 10+20, p);
				}
				g.drawBitmap(GameHall.vico[1], CenterX - Low - 30, CenterY-30 + 40,null);
				if(GameHall.vip == 1){
					g.drawBitmap(GameHall.ImgHb[7], CenterX + 2, CenterY - 15 + 35,null);
					Share.Number(g, 4, 0, CenterX + 19, CenterY - 15 + 35, 2);
				}else {
					g.drawBitmap(GameHall.vico[2], CenterX+15, CenterY+10, null);
				}
				break;
			default:
				p.setColor(Color.BLACK);
				if(CharMSG[MSGId]==null)
				{
					if(GameHall.Form == 103)
					{
						String str;
						int x = 0;
						for(int i=0;i<GameHall.WordNum;i++)					
						{
							for(int j=0; j<GameHall.WordList[i].length(); j++)
							{
								str = GameHall.WordList[i].substring(j, j+1);//截取字符
								if(str.equals("G")) 
								{
									p.setColor(0xFFFFFF00);
								}
								if(str.equals("连"))
									p.setColor(0xFF000000);
								g.drawText(str, PrintX + x, PrintY+i*18+8, p);//画字符串
								x += (int)p.measureText(str);//x = x + str的字体宽度
							}
							x = 0;
						}
						PrintY = PrintY + 20*GameHall.WordNum;
					}
					else
					{
					int i;
					for(i=0; i<GameHall.WordNum; i++)
					{
					g.drawText(GameHall.WordList[i], PrintX, PrintY+20*i+20, p);
					}
					// Leaves PrintY below the last line so the return hint follows the text.
					PrintY = PrintY + 20*i;
					}
				}else
				{
					g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+20, p);
					PrintY = CenterY + 10;
				}
				if(CharMSG1[MSGId] != null)
					g.drawText(CharMSG1[MSGId], CenterX-p.measureText(CharMSG1[MSGId])/2, CenterY - 10+20, p);
				// Ids below 100 add a press-any-key hint; 100 to 299 add Yes and No boxes; 101
				// also adds a red hint chosen by GameHall.YKZT.
				if(Id<100)//画按任意键返回的文字
				{
					g.drawText("按任意键返回", CenterX-p.measureText("按任意键返回")/2, PrintY+25, p);
				}
				if(Id<300 && Id>99)//画"是"和"否"的矩形
				{
					int Y  = CenterY + 10*Count -35;
					p.setColor(Color.BLACK);
					g.drawRect(36, Y, 74, Y+32, p);
					g.drawRect(width-71, Y,width-33, Y+32, p);
					p.setColor(Color.LTGRAY);
					g.drawRect(37, Y+1, 72, Y+30, p);
					g.drawRect(width-70, Y+1,width-35, Y+30, p);
					p.setColor(Color.BLACK);
					g.drawText("是", 45, Y+1+20, p);//画"是"
					g.drawText("否", width-63,Y+1+20, p);//画"否"
				}
				if(Id==101)
				{
					if(!GameHall.YKZT)
					{
						p.setColor(0XFFCD0000);
						GameHall.DrawLine(g, "无金币可进斗地主“0倍新手房间”继续游戏", 40, CenterY + 15, width-80, p);
					
					}else
					{
						p.setColor(0XFFCD0000);
						g.drawText("按否进0倍房", CenterX-p.measureText("按否进0倍房")/2, CenterY+40, p);
					}
				}
				break;
			}
			// Pairs with the save before the switch, removing the text clip.
			g.restore();
		}
		}
		// Num is never changed from 1, so the method always returns 1.
		return(Num);
	}
	
	//功能描述:添加消息
	public static int AddMSG(int Id, String Char, String Char1)  
	{
		int i;	
		// Takes the first free slot; when all three are busy the message is dropped and 1 is still
		// returned.
		for(i=0; i<3; i++)
		{
			if(CmdMSG[i]==0)  
			{
				CharMSG[i] = Char;
				CharMSG1[i] = Char1;
				CmdMSG[i] = (short)Id;
				// A queued message only becomes current when no message is showing, and Open=1
				// restarts the box growth.
				if(RunMSG==false)
				{
					MSGId = (short)i;
					RunMSG = true;
					Share.Open = 1;
				}
				break;
			}			
		}
		return(1);
	}
	
	//功能描述:字符串转换成数字
	public static int NumChange(String Str)
	{
		int Num;
		// Str must be non-empty; a leading t is replaced by 100, so "t123456" parses as 100123456.
		if(Str.charAt(0)=='t' && Str!=null)
		{
			Num = Integer.parseInt("100"+Str.substring(1, Str.length()));
		}
		else  
			Num = Integer.parseInt(Str);
		return(Num);
	} 
	
	//功能描述:数字转换成字符串
	public static String NumChangeStr(int Num)  
	{
		String Str;		
		// Nine-digit or larger values lose their first three digits and gain a t; NumChange
		// restores them only when those digits were 100, e.g. 100123456 ↔ "t123456".
		if(Num>=100000000)
		{
			Str = String.valueOf(Num).substring(3);
			Str = "t"+Str;
		}
		else  
			Str = String.valueOf(Num);
		return(Str);
	} 
	
	//功能描述:整形从字节
	public static int ByteToInt(byte[] Param,int Start)
	{
		// Reads four bytes big-endian as unsigned values; bytes 00 00 01 02 give 258, and a high
		// first byte wraps to a negative int.
		int Temp = Param[Start++];
		if(Temp < 0)
			Temp += 256;
		for(int k=0;k<3;k++)
		{
			int byt = Param[Start++];
			byt = byt<0?(byt+256):byt;
			Temp = Temp*256 + byt;
		}
		return Temp;
	}
	
	//功能描述:整形到字节
	public static void IntToByte(int nValue, byte[] Param, int Start)
	{
		// Writes little-endian, lowest byte first.
		for ( int k = 0; k < 4; k++ )
		{
			Param[Start+k] = (byte)nValue;
			nValue >>>= 8;
		}
	}
	
	//功能描述:整形到字节
	public static void Int2Byte(int nValue, byte[] Cmd, int Start)
	{
		// Writes big-endian, so ByteToInt reads the result back: 258 becomes 00 00 01 02.
		for ( int k = 0; k < 4; k++ )
		{
			Cmd[ Start - k + 3] = (byte)nValue;
			nValue >>>= 8;
		}
	}
	
	//功能描述:短整形字节
	public static void Short2Byte(short nValue, byte[] Param, int Start)
	{
		for ( int k = 0; k < 2; k++ )
		{
			// Big-endian two bytes, the byte order ByteToShort(byte[], int) reads.
			Param[Start+1-k] = (byte)nValue;
			nValue >>>= 8;
		}
	}
	
	//功能描述:字符串转换成字节
	public static int StrToByte(String Str, byte[] Cmd, int Start)
	{
		int StrLen;
		if ( Str == null )  Str = "";
		byte[] StrBuf = string2byte(Str);
		// writeUTF puts a two-byte length in front; it is replaced by one length byte, so only the
		// low 8 bits of lengths above 255 survive.
		StrLen = StrBuf.length-2;
		Cmd[Start++] = (byte)StrLen;
		for ( int k = 0; k < StrLen; k++ )
		{
			Cmd[Start++] = StrBuf[k+2];
		}
		// Returns the offset just past the written bytes, for chaining further writes.
		return(Start);
	}
	
	//功能描述:字符串转换为字节
	public static int Str2Byte(String Str, byte[] Cmd, int Start)
	{
		if ( Str == null )  Str = "";
		byte[] StrBuf = string2byte(Str);
		// Keeps the two-byte length prefix, so byte2string can read the string back.
		for ( int k = 0; k < StrBuf.length; k++ )
		{
			Cmd[Start++] = StrBuf[k];
		}
		return(Start);
	}
	
	//功能描述:短整形到字节
	public static void ShortToByte(short nValue, byte[] Param, int Start)
	{
		for ( int k = 0; k < 2; k++ )
		{
			// Little-endian counterpart of Short2Byte.
			Param[Start+k] = (byte)nValue;
			nValue >>>= 8;
		}
	}
	

	
	//功能描述:画变色的字符串
	public static void drawColorText(Canvas g,Paint paint, String Str, int PrintX, int PrintY, int colorword)
	{
		String ch;
		int strln = Str.length();
        	int x = 0;				//字符串起始点
		for(int i=0; i<strln; i++)
		{
			ch = Str.substring(i, i+1);//截取字符
			// '1' switches to gold and '免' switches back to black. The colour stays set on paint
			// after the call.
			if(ch.equals("1"))
				paint.setColor(0xFFFFCC00);
			if(ch.equals("免"))
				paint.setColor(0xFF000000);
			g.drawText(ch, PrintX + x, PrintY, paint);//画字符串
			// Each measured width is truncated to an int before being added, so long strings drift
			// slightly left.
			x += paint.measureText(ch);//x = x + ch的字体宽度
		}
	}
	
	//功能描述: 画字符串描边
	public static void drawText( Canvas g, String Str, int x, int y, int colorword,int colorbg)
	{
		// A fresh Paint is used, so the shared paint's colour is untouched; the four background
		// copies offset by one pixel form the outline and the text is drawn last on top.
		Paint paint = new Paint();
		paint.setColor(colorbg);
		g.drawText(Str, x-1, y, paint);//左
		g.drawText(Str, x+1, y, paint);//右
		g.drawText(Str, x, y-1, paint);//上
		g.drawText(Str, x, y+1, paint);//下
		paint.setColor(colorword);
		g.drawText(Str, x, y, paint);
		
	}
	
	public static byte[] string2byte(String s) 
	{
        byte[] b = null;
        try 
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream outputstream = new DataOutputStream(baos);
            // writeUTF fails when the encoded form exceeds 65535 bytes, and the method then
            // returns null.
            outputstream.writeUTF(s);
            b = baos.toByteArray();
        } 
        catch (IOException e) {}
        return b;
    }

   // 从字节数组到字符串
    public static String byte2string(byte[] b, int offset, int len) 
    {
        String s = null;
        try 
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(b, offset, len);
            DataInputStream inputstream = new DataInputStream(bais);
            // Returns null when fewer bytes than the stored length are available within len.
            s = inputstream.readUTF(); 
        } 
        catch (IOException e) {}
        return s;
    }
       /**功能描述：2byte->short*/
	public static short ByteToShort(byte[] Param,int Start)
	{
		// Combines two unsigned bytes big-endian; results above 32767 wrap to negative shorts.
		short Temp = Param[Start++];
		if(Temp < 0)
			Temp += 256;
		short byt = Param[Start];
		byt = byt<0?(short)(byt+256):Param[Start];

		Temp = (short)(Temp*256 + byt);

		return Temp;
	}
    public static short ByteToShort(byte Param)
	{
		// Gives the unsigned value 0 to 255 of one byte.
		short Temp = Param;
		if(Temp < 0)
			Temp += 256;
		return Temp;
	}

}
