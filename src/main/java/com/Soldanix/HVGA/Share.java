/*
 * Holds static drawing state and helpers that the game's views share: bitmaps, a three-slot popup
 * message queue, ranking rows, and byte encoders for buffers. Constructing a Share loads the coin,
 * icon and logo images and then calls LoadHead, so an instance must exist before the static
 * drawing methods run. AddMSG fills a free slot, and FormMSG paints the current slot on each call,
 * its box growing with Open. Number renders digits from strip bitmaps, and DrawRect draws the
 * framed box both of them use. The byte helpers come in big-endian and little-endian pairs, and a
 * value must be read back with the matching order.
 */
package com.Soldanix.HVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Share extends View
{

	public static int Face = 0,Money = -88151,iphone = 0;
	public static String NickName = "";
	
	public static Bitmap source,Link,shadow;
	private static Bitmap Icon,Logo;
	public static Bitmap[] Head0 = new Bitmap[12],Number = new Bitmap[11];
	/**
	 * Per strip type 0 to 10: glyph height, the digit spacing used for layout, and the width of
	 * one glyph cell used for clipping and frame offsets.
	 */
	private static byte[] Height = {14,11,13,17,16,31,9,9,17,16,14},Width = {9,9,9,11,10,20,7,7,11,10,12},PWidth = {9,8,8,11,8,20,6,6,11,8,11};
	public static short RunLoad = 0;
	/**
	 * Three message slots, where 0 marks a free slot; AddMSG fills them and FormMSG reads the one
	 * at MSGId.
	 */
	public static short[] CmdMSG = new short[3];
	public static short MSGId = 0;
	/**
	 * Main and secondary text, parallel to CmdMSG; a null main text makes FormMSG draw GameHall's
	 * word list instead.
	 */
	public static String[] CharMSG = new String[3],CharMSG1 = new String[3];
	public static boolean RunMSG = false;
	public static int CenterX = Const.WIDTH/2,CenterY = Const.HEIGHT/2,width = Const.WIDTH,height = Const.HEIGHT;
	
	public static String[] LstName = new String[10];
	public static int[] LstCent = new int[10];
	public static int[] LstWin = new int[10];
	public static byte ListNum = 0,Rank = 0;
	public static int MyWin = 0,MyCent = 0,Open = 0;	//个人排名数据
	private static Bitmap[] CoinImg = new Bitmap[2];
	public GameHall gHall;
	
	//加载头像和数字图片
	public void LoadHead()
		{
			try
			{
				for(int i=0;i<Head0.length;i++)
				{
					// Slices the head sheet into twelve 61x84 frames placed side by side, frame i
					// starting at x = 61*i. Any exception here or below stops loading and leaves
					// the remaining bitmaps as they were.
					Head0[i] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head0),0+i*61,0,61,84);
				}
				source = null;
				
				Number[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number0));
				Number[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number1));
				Number[2] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number2));
				Number[3] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number3));
				Number[4] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number4));
				Number[5] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number5));
				Number[6] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number6));
				Number[7] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number7));
				Number[10] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.number10));
				Link = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.linking));
				shadow = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.shadow));
				//消息数组
				for(int i=0;i<3;i++){CmdMSG[i]=0;}	//消息队列
				// With every CmdMSG slot at 0 and all texts null, AddMSG treats all three slots as
				// free.
				for(int i=0;i<3;i++){CharMSG[i]=null;}
				for(int i=0;i<3;i++){CharMSG1[i]=null;}
			} 
			catch(Exception e){}
		}
	/**
	 * Draws Num right to left from a strip bitmap, showing each digit through a clipped window
	 * NumJW wide. StX ends up as the right edge of the lowest digit: Pos 0 leaves it in place, Pos
	 * 1 moves it right by half the total width, and Pos 2 by the whole width. Only types 7 and 10
	 * show a minus sign; other types draw the absolute value.
	 */
	public static void Number(Canvas g,int Type,long Num,int StX,int StY,int Pos)//图片类 类型 数字 X Y 对齐点 0左1居中2右
		{
			byte Minus = 0;
			if(Type == 7 && Num < 0){Minus = 1;}
			if(Type == 10 && Num < 0){Minus = 1;}
			if(Num < 0){Num = 0 - Num;}
			if(Type < 0 || Type > 10){return;}
			// Pos packs two values: Pos%3 is the alignment and Pos/3 adds that many extra leading
			// zeros, so Pos 5 means right-aligned with one added zero. Strip 2 gets no padding
			// once the number has two digits.
			int ZeroNum = Pos/3,Len = -1;
			Pos = Pos%3;
			int Digits = 1;
			long Chu = Num;
			while(Chu > 9){Chu = Chu/10;Digits++;}
			if(Digits < 2){Digits = Digits+ZeroNum;}
			else
				if(Type != 2){Digits = Digits + ZeroNum;}
			byte NumHeight = Height[Type],NumWidth = Width[Type],NumJW = PWidth[Type];
			// Types 8 and 9 reserve 18 extra pixels for a leading icon; otherwise a minus sign
			// takes one extra cell. Example: three digits of type 4 give Len = 3*10 = 30.
			if(Type == 8 || Type == 9){Len = Digits * NumWidth+18;}else{Len = (Digits + Minus)* NumWidth;}
			if(Pos == 1){StX = StX + Len/2;}
			if(Pos == 2){StX = StX + Len;}
			// Type 8 draws the coin image, raises the row by 8 pixels and switches to strip 3.
			// Type 9 draws the small icon and switches to strip 4. Sizes still come from the type
			// 8 or 9 entries read above.
			if(Type == 8){int IconX;if(Pos == 0){IconX = StX+2;}else{IconX = StX-Len;}StY = StY-8;g.drawBitmap(CoinImg[0], IconX, StY,null);Type = 3;}
			if(Type == 9){int IconX;if(Pos == 2){IconX = StX+2;}else{IconX = StX-Len;}g.drawBitmap(Icon, IconX, StY,null);Type = 4;}
			if(Minus == 1)
			{
				// The minus sign sits one cell left of the highest digit and shows the strip's
				// leftmost NumJW pixels.
				int x = StX-(Digits-1)*NumWidth;
				g.save();
				g.clipRect(x-NumJW, StY, x, StY+NumHeight);
				g.drawBitmap(Number[Type],x-NumJW, StY,null);
				g.restore();
			}
			for(byte i=0;i<Digits;i++)
			{
				// The strip ends with ten cells holding 0 to 9 in order. These two lines give
				// Frame = 9 - digit, and shifting the bitmap by Frame*NumJW brings that cell into
				// the window. Example: digit 7 gives 16%10 = 6, then 8 - 6 = 2, which shows the
				// third cell from the right.
				int Frame = (int)((Num+9)%10);
				if(Frame == 9){Frame = 9;}else{Frame = 8 - Frame;}
				Num = Num/10;
				// With a minus sign, every digit moves one cell right to make room for it. Once
				// Num reaches 0, the remaining padded positions draw as zeros.
				int x = StX-(i-Minus)*NumWidth;
				g.save();
				g.clipRect(x-NumJW, StY, x, StY+NumHeight);
				g.drawBitmap(Number[Type],x-Number[Type].getWidth()+ Frame*NumJW, StY,null);
				g.restore();
			}
		}
	/**
	 * Animates the Link strip one tick per call. RunLoad cycles from 0 to 137, and its value mod
	 * 18 picks the frame.
	 */
	public static void FormLoad(Canvas g)//连接效果
	{
		int J = 18,W = 9;
		if(RunLoad > 136){RunLoad = 0;}else{RunLoad++;}
		int i = RunLoad % 18;
		if(i < 16){J = 18;}else{J = 25;}
		// W picks which part of Link falls inside the clip window: ticks 0-6 show columns 0-18,
		// ticks 7-9 columns 18-36, ticks 10-15 columns 36-54, and ticks 16-17 a 25-pixel window
		// over columns 55-80.
		if(i > 6 && i < 10){W = 27;}
		if(i > 9 && i < 16){W = 45;}
		if(i > 15){W = 67;}
		g.save();
		g.clipRect(Share.CenterX-J/2, Share.CenterY-13, Share.CenterX-J/2+J, Share.CenterY+12);
		g.drawBitmap(Link, Share.CenterX-W, Share.CenterY-13,null);
		g.restore();		
	}
	/**
	 * Shared by DrawRect and FormMSG. The constructor sets its text size to 22, and each color set
	 * on it carries into later draws until it is reset.
	 */
	static Paint p = new Paint();
	/**
	 * Fills five rectangles, each inset one pixel further, from the dark rim to the inner fill.
	 * Boxes under 10 pixels on either side are skipped.
	 */
	public static int DrawRect(Canvas g,int StX,int StY,int Width,int Height)
	{
		if(Width < 10 || Height < 10){return 1;}
		p.setColor(0xFF492400);//边缘最暗
		g.drawRect(StX, StY, StX+Width, StY+Height, p);
		p.setColor(0xFFC64800);
		g.drawRect(StX+1, StY+1, StX+1+Width-2, StY+1+Height-2, p);
		p.setColor(0xFFB66D00);
		g.drawRect(StX+2, StY+2, StX+2+Width-4, StY+2+Height-4, p);
		p.setColor(0xFF6C4800);	
		g.drawRect(StX+3, StY+3, StX+3+Width-6, StY+3+Height-6, p);	
		p.setColor(0xFF527310);		//窗口中位
		g.drawRect(StX+4, StY+4, StX+4+Width-8, StY+4+Height-8, p);
		return 1;
	}
	/**
	 * Paints the message in slot MSGId. Type 15 is a full ranking screen; every other type is a
	 * box whose size follows Open. Always returns 1.
	 */
	public static int FormMSG(Canvas g)
		{
		int i=0,j=0;
		int MSG = CmdMSG[MSGId];
 		p.setColor(0xFF000000);
		if(MSG == 15)
		{
			for(i=0;i<36;i++)
			{
				g.drawBitmap(Logo, i*10, 0, null);
			}
			
			Log.e(ListNum+"~~~~~~~", "");
			if(ListNum != 0)
			{
				g.drawText("当前参赛玩家的成绩",CenterX-p.measureText("当前参赛玩家的成绩")/2,60, p);
				// Each row sits 30 pixels lower than the last. The rank is drawn with strip 3, and
				// the name and score are drawn at fixed x positions.
				for(i=0;i<ListNum;i++)
					{
					Share.Number(g, 3, i+1, 25, i*30+70, 1);
					p.setColor(0xFF000000);
					g.drawText(LstName[i]+":", 55,i*30+60+25, p);	
					g.drawText(LstCent[i]+"分", 210,i*30+60+25, p);
					}
				g.save();
				g.clipRect(0, 0, width, height);
				g.drawText("按任意键返回", CenterX-p.measureText("按任意键返回")/2,height-30+25, p);
				g.restore();
			}
			else
			{
				g.drawText("本局比赛未结束", CenterX-p.measureText("本局比赛未结束")/2,CenterY-30+25, p);
				g.drawText("无法查看排名", CenterX-p.measureText("无法查看排名")/2,CenterY+25, p);
				g.drawText("按任意键继续比赛", CenterX-p.measureText("按任意键继续比赛")/2,CenterY+30+25, p);
			}
			
			return 1;
		}
		j = 5;
		// j is the box height per Open step: 7 when a word list of more than three lines replaces
		// the main text, otherwise 5.
		if(CharMSG[MSGId] == null && GameHall.WordNum>3){j = 7;}
		// Open is clamped to 30, so the full box is 330 pixels wide and 30*j tall. Example: Open
		// 10 with j 5 gives a 130 by 50 box. Text is drawn only once Open reaches 9.
		i = Open;
		if(i > 30){i=30;}
		DrawRect(g, CenterX-i*5-15, CenterY-i*j/2+20, i*10+30, i*j);
		if(i < 9){return 1;}
		p.setColor(0xFF000000);
		g.save();
		if(i < 30){g.clipRect(CenterX-i*5+5, CenterY-i*j/2+40, CenterX-i*5+5+i*10-10, CenterY-i*j/2+40+i*j-40);}else{g.clipRect(0, 0, width, height);}
		g.restore();
		int StX = CenterX-150,StY = CenterY-j*15+30;
		if(MSG == 2 || MSG == 4){
			g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+25, p);
			// Here the secondary text must be a decimal integer, since Integer.parseInt throws
			// otherwise. It is drawn with strip 4 from CenterX+19.
			int cent = Integer.parseInt(CharMSG1[MSGId]);
			Number(g, 4, cent, CenterX+19, CenterY+10, 2);
		}else if(MSG == 3 || MSG == 5){
			int w = 15;
			// For VIP players the icon moves 15 pixels right, a fixed label replaces the secondary
			// text, and a zero count is drawn beside it.
			if(GameHall.vip == 1){w = 0;}
			g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+25, p);
			if(GameHall.vip == 1){
				String s = "剩余道具：";
				g.drawText(s, CenterX-p.measureText(s)/2, CenterY-10+25, p);
				}
			else
				{
				g.drawText(CharMSG1[MSGId], CenterX-p.measureText(CharMSG1[MSGId])/2, CenterY-10+25, p);
				}
			g.drawBitmap(GameHall.vico[1], CenterX-30-w, CenterY+10, null);
			if(GameHall.vip == 1)
			{
				g.drawBitmap(GameHall.ImgHb[7], CenterX+2, CenterY+20, null);
				Number(g, 4, 0, CenterX+19, CenterY+20, 2);
			}else{g.drawBitmap(GameHall.vico[2], CenterX+15, CenterY+10, null);}
		}else 
			{
			//提示文字的基准Y坐标
			int TipY = CenterY+10;
			if(CharMSG[MSGId] == null){
				// Form 103 draws one character at a time so the color can change mid-line: "G"
				// turns the paint yellow and "连" turns it back to black. The color carries into
				// later characters and lines.
				if(GameHall.Form == 103){
				int StrLen = 0,ii,jj;
				for(ii=0;ii<GameHall.WordNum;ii++)
				{
					for(jj=0;jj<GameHall.WordList[ii].length();jj++)
					{
						String TmpStr = GameHall.WordList[ii].substring(jj,jj+1);
						if(TmpStr.equals("G")){p.setColor(0xFFFFFF00);}
						if(TmpStr.equals("连")){p.setColor(0xFF000000);}
						g.drawText(TmpStr, StX+StrLen, StY+ii*25+25, p);
						StrLen += p.measureText(TmpStr);
					}
					StrLen = 0;
				}
				// TipY lands just below the last word line, so the prompt follows it.
				TipY = StY+ii*25;
			}else
				{
				int ii;
				for(ii=0;ii<GameHall.WordNum;ii++)
					{
					g.drawText(GameHall.WordList[ii], StX, StY+ii*25+25, p);
					}
				TipY = StY + ii * 25;
				}
			}else
				{
				g.drawText(CharMSG[MSGId], CenterX-p.measureText(CharMSG[MSGId])/2, CenterY-30+25, p);
				}
			if(CharMSG1[MSGId] != null){g.drawText(CharMSG1[MSGId], CenterX-p.measureText(CharMSG1[MSGId])/2, CenterY-10+25, p);}
			// Types below 100 close on any key. Types 100 to 299 get yes and no buttons once Open
			// is above 28.
			if(MSG < 100){g.drawText("按任意键返回", CenterX-p.measureText("按任意键返回")/2, TipY+25, p);}
			if(MSG < 300 && MSG > 99 && i > 28)
				{
					int Y = CenterY+j*10-5;
					p.setColor(0xFF000000);
					g.drawRect(36, Y, 74, Y+32, p);
					g.drawRect(width-71, Y, width-33, Y+32, p);
					p.setColor(0xFFCCCCCC);
					g.drawRect(37, Y+1, 36*2, Y+30, p);
					g.drawRect(width-70, Y+1, width-35, Y+30, p);
					p.setColor(0xFF000000);
					g.drawText("是", 45, Y+1+20, p);
					g.drawText("否", width-63, Y+1+20, p);
				}
			if(MSG == 101)
			{
				if(!GameHall.YKZT){
					p.setColor(0xFFCCFF00);	
					GameHall.DrawLine(g, "无金币可进斗地主“0倍新手房间”继续游戏",40, CenterY+15,width - 80, p);
				}
				else{
					p.setColor(0xFFCCFF00);
					g.drawText("按否进0倍房", CenterX-p.measureText("按否进0倍房")/2, CenterY+40, p);
				}
			}
		}
		return 1;
		}
	/**
	 * Stores the message in the first free slot. If no message is showing, that slot becomes
	 * current and its box opens from Open 1. When all three slots are taken the message is
	 * dropped, and an Mtype of 0 leaves the slot still looking free.
	 */
	public static int AddMSG(int Mtype,String CMSG,String Amsg)
		{
		for(short j=0;j<3;j++)
			{			
			if(CmdMSG[j] != 0){continue;}
			CharMSG[j] = CMSG;
			CharMSG1[j] = Amsg;
			CmdMSG[j] = (short)Mtype;
			if(!RunMSG){MSGId = j;RunMSG = true;Open = 1;}			
			break;			
			}
		return 1;
		}
	
	/**
	 * Loads the images the static methods draw; the icon is cut to its top-left 16x16 pixels.
	 */
	public Share(Context context)
	{
		super(context);
		p.setTextSize(22);
		CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coin0));
		CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coin1));
		Icon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hallicon));
		Icon =Bitmap.createBitmap(Icon, 0, 0, 16, 16);
		Logo = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.menu4));
		LoadHead();
	}
	/**
	 * Reverses NumChangeStr: a leading 't' is replaced by "100" before parsing, so "t123456"
	 * becomes 100123456. Other strings parse as plain decimals.
	 */
	public static int NumChange(String OldStr)
		{			
			int Value = 0;
			if(OldStr.charAt(0) == 't' && OldStr != null){
				Value = Integer.parseInt("100"+OldStr.substring(1,OldStr.length()));
			}
			else{
				Value = Integer.parseInt(OldStr); 
			}
			return Value;
		}
		/**
		 * Values of 100000000 and up lose their first three digits and gain a 't'. The pair
		 * round-trips exactly for 100000000 to 100999999.
		 */
		public static String NumChangeStr(int Num)
		{
			String Tem = null;
			if(Num >= 100000000){Tem = String.valueOf(Num);Tem = Tem.substring(3);Tem = "t"+Tem;}else{Tem = String.valueOf(Num);}
			return Tem;
		}
		/**
		 * Reads four bytes big-endian, each made unsigned first; example: 00 00 01 02 gives 258. A
		 * first byte of 128 or more yields a negative int.
		 */
		public static int ByteToInt(byte[] Param,int Pos)
			{
				int Value = Param[Pos++];
				if(Value < 0){Value +=256;}
				for(int i=0;i<3;i++)
					{		
					int Temp = Param[Pos++];
					if(Temp < 0){Temp +=256;}
					Value = Value*256 + Temp;
				}
			
				return Value;
			}
		 /**
		  * Writes the low byte first (little-endian), so its output is not read back correctly by
		  * ByteToInt.
		  */
		 public static void IntToByte(int value,byte[] Param,int Pos)
			{
				for(int i=0;i<4;i++)
					{
					Param[Pos+i] = (byte)value;
					value = value>>>8;
					}
			}
		 /**
		  * Big-endian: the low byte goes to iStart+3, which matches ByteToInt.
		  */
		 public static void Int2Byte(int iSource,byte[] iArrResult,int iStart)  
		 { 
		     for(int   i=0;i<4;i++) 
		    { 
		         iArrResult[iStart-i+3]= (byte) iSource;   
		         iSource = iSource>>>8; 
		    }
		 } 
		 /**
		  * Big-endian two-byte write, which matches ByteToShort(byte[],int).
		  */
		 public static void Short2Byte(short iSource,byte[] iArrResult,int iStart)  
		 { 
		     for(int   i=0;i<2;i++) 
		    { 
		         iArrResult[iStart+1-i]= (byte) iSource;   
		         iSource = (short) (iSource>>>8); 
		    }
		 } 
		 /**
		  * Drops writeUTF's two-byte length and writes a single length byte followed by the
		  * modified UTF-8 body. Returns the next free index.
		  */
		 public static int StrToByte(String SourName,byte[] Desc,int nStart)
			{			
				byte[] Utf = string2byte (SourName==null?"":SourName);
				int len = Utf.length-2;
				Desc[nStart++] = (byte)(len);
				for(int i=0;i<len;i++)
				{
					Desc[nStart++]=Utf[i+2];
				}
				
				return nStart;
			}
		 /**
		  * Copies the whole writeUTF output, two-byte length included, which byte2string can read
		  * back. Returns the index after the last byte.
		  */
		 public static int Str2Byte(String SourName,byte[] Desc,int nStart)
			{			
				byte[] Utf = string2byte (SourName==null?"":SourName);
				for(int i=0;i<Utf.length;i++)
				{
					Desc[nStart++]=Utf[i];
				}
				return nStart;
			}
		 /**
		  * Little-endian two-byte write, the reverse byte order of Short2Byte.
		  */
		 public static void ShortToByte(short value,byte[] Param,int Pos)
			{
				for(int i=0;i<2;i++)
					{
					Param[Pos+i] = (byte)value;
					value = (short) (value>>>8);
					}
			}
		/**
		 * Draws one character at a time, switching to gold at each "1" and to black at each "免".
		 * The color stays on the caller's Paint afterwards.
		 */
		public static void drawColorText(Canvas g,Paint p,String string,int x,int y,int colorword){
		int z = 0;
		for(int i = 0; i < string.length(); i++){
		String str = string.substring(i, i + 1);
		if(str.equals("1")){
		p.setColor(0xffffcc00);
		}
		if(str.equals("免")){
		p.setColor(0xff000000);
		}
		g.drawText(str, x + z, y, p);
		z += p.measureText(str);
		}
		}
		 /**
		  * Outlines the text by stamping it in colorbg at one-pixel offsets in four directions,
		  * then draws colorword on top.
		  */
		 public static void drawText(Canvas g, String content, int x, int y, int colorword,int colorbg)
	{
		Paint p = new Paint();
		p.setTextSize(22);
		p.setColor(colorbg);
		g.drawText(content, x-1,y,p);
		g.drawText(content, x+1,y,p);
		g.drawText(content, x,y-1,p);
		g.drawText(content, x,y+1,p);
		p.setColor(colorword);
		g.drawText(content, x,y,p);
	}
		 
		 
	
		/**
		 * Returns a two-byte big-endian length followed by modified UTF-8. Returns null if
		 * writeUTF throws, as it does when the encoding exceeds 65535 bytes.
		 */
		public static byte[] string2byte(String v)
		{
		byte[] m = null;
		try 
		{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		new DataOutputStream(baos).writeUTF(v);
		m=baos.toByteArray();
		} 
		catch (IOException e) 
		{
		
		}
		return m;
		}
		/**
		 * Reads a writeUTF-style record starting at start. Returns null if the bytes end before
		 * the declared length.
		 */
		public static String byte2string(byte[] b,int start,int len)
		{
		String m = null;
		try 
		{
		m=new DataInputStream(new ByteArrayInputStream(b,start,len)).readUTF();
		} 
		catch (IOException e) 
		{
		
		}
		return m;
		}
		/**
		 * Combines two unsigned bytes big-endian; example: 01 FF gives 511. Results above 32767
		 * wrap negative in the short cast.
		 */
		public static short ByteToShort(byte[] Param,int Pos)
		{
			short Value = Param[Pos++];
			if(Value < 0){Value +=256;}
			Value = (short) (Value*256+((Param[Pos++])<0?Param[Pos-1]+256:Param[Pos-1]));
			return Value;
		}
		/**
		 * Widens one byte to its unsigned value, 0 to 255.
		 */
		public static short ByteToShort(byte Param)
		{
			short Value = Param;
			if(Value < 0){Value +=256;}
			return Value;
		}		
}
