/*
 * Holds shared static drawing state and helpers for a game screen. The constructor loads coin,
 * icon, logo, portrait and digit-strip bitmaps into static fields. Number draws integers by
 * clipping one cell at a time out of a digit strip, and FormLoad animates a loading graphic.
 * AddMSG queues up to three messages, which FormMSG draws as a bordered box that grows step by
 * step through the Open counter. The remaining methods pack and unpack ints, shorts and strings in
 * fixed byte orders, and the drawing methods need a Share to have been built first so the bitmaps
 * exist.
 */
package com.Soldanix.DVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Share extends View
{
	public GameHall gHall;
	public static int Face = 0,Money = -88151,iphone = 0;
	public static String NickName = "";
	public static Bitmap[] Head0 = new Bitmap[12];
	public static Bitmap[] Number = new Bitmap[11];
	public static Bitmap Link,shadow,source;
	private static Bitmap Icon,Logo;
	/**
	 * Per-strip metrics indexed by Number's Type: Height is the glyph height, Width the step
	 * between digits and PWidth the width of one cell in the strip; both width tables hold the
	 * same values.
	 */
	private static byte[] Height = 	{17,11, 36, 35, 25, 61, 19, 22, 35, 25, 22},
						  Width = 	{11, 8, 23, 32, 12, 50, 10, 16, 32, 25, 16},
						  PWidth = 	{11, 8, 23, 32, 12, 50, 10, 16, 32, 25, 16};
	public static short RunLoad = 0;
	/**
	 * Three message slots: a CmdMSG entry of 0 marks the slot free, and CharMSG and CharMSG1 hold
	 * that slot's first and second text lines. MSGId picks the slot FormMSG shows, and RunMSG
	 * tells whether one is showing.
	 */
	public static short[] CmdMSG = new short[3];
	public static short MSGId = 0;
	public static String[] CharMSG = new String[3],CharMSG1 = new String[3];
	public static boolean RunMSG = false;
 	public static int CenterX = Const.WIDTH/2, CenterY = Const.HEIGHT/2,
 					  width = Const.WIDTH, height = Const.HEIGHT;
 	public static String[] LstName = new String[10];
 	public static int[] LstCent = new int[10],LstWin = new int[10];
 	public static byte ListNum = 0,Rank = 0;
 	/**
 	 * Open is the message box's growth step: AddMSG sets it to 1, and FormMSG caps the drawn size
 	 * at step 30.
 	 */
 	public static int MyWin = 0,MyCent = 0,Open = 0; 	
 	private static Bitmap[] CoinImg = new Bitmap[2];
 	/**
 	 * Paint shared by the static drawing methods; its color changes from call to call, so each
 	 * drawing step has to set the color it needs.
 	 */
 	static Paint p = new Paint();
    public Share(Context context)
    {
        super(context);        
        p.setTextSize(30);
 		CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.coin0));
 		CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.coin1));
 		Icon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.hallicon));
 		// Keeps only the top-left 16x16 pixels of the decoded icon.
 		Icon = Bitmap.createBitmap(Icon,0,0,16,16);
 		Logo = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_menu4));
 		LoadHead();
    }
    public void LoadHead()
    {
    	// If any decode fails, the failure is swallowed and the later arrays stay unfilled,
    	// including the message-slot reset.
    	try{
	    	for(int i=0;i<12;i++)
	    	{
	    		// Portraits are 90x135 pixels in rows of six, with m as the row and n as the
	    		// column; (1-m) puts indices 0 to 5 on the lower row (y 135) and 6 to 11 on the
	    		// upper row.
	    		int m=i/6, n=i%6;
	    		Head0[i] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_head0),n*90,(1-m)*135,90,135);
	    	}
	    	source = null;
	    	Number[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number0));
	    	Number[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number1));
	    	Number[2] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number2));
	    	Number[3] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number3));
	    	Number[4] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number4));
	    	Number[5] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number5));
	    	Number[6] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number6));
	    	Number[7] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number7));
	    	// Strips 8 and 9 are not loaded; Number maps those types to strips 3 and 4 before
	    	// drawing.
	    	Number[10] = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_number10));
	    	Link = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_linking));
	    	shadow = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mz_shadow));
	    	// Frees every message slot, so AddMSG sees all three as empty.
	    	for(int i=0;i<3;i++)CmdMSG[i] = 0;
	    	for(int i=0;i<3;i++)CharMSG[i] = null;
	    	for(int i=0;i<3;i++)CharMSG1[i] = null;
    	}catch(Exception e){}
    }
	/**
	 * Draws Num from strip Number[Type]. Pos/3 is the number of extra leading zero cells, and
	 * Pos%3 is the alignment: 0 makes StX the right edge of the last digit, 1 the center and 2 the
	 * left edge. Types outside 0 to 10 draw nothing, and only types 7 and 10 draw a minus sign.
	 */
	public static void Number(Canvas g,int Type,long Num,int StX,int StY,int Pos)
	{
		byte Minus = 0;
		int ZeroNum = 0,n=1,Len;
		long m;
		if(Type == 7 && Num < 0)Minus = 1;
		if(Type == 10 && Num < 0)Minus = 1;
		if(Num < 0)Num = 0-Num;
		if(Type>=0 && Type<=10)
		{
			ZeroNum = Pos/3;
			Pos = Pos%3;
			m = Num;
			// n counts decimal digits, so 305 gives 3; zero counts as one digit.
			while(m > 9){n++;m/=10;}
			// Padding applies to one-digit values of every type, but to longer values only when
			// Type is not 2. For example, Pos 4 with Num 5 gives n 2 and draws 05, because surplus
			// positions take digit 0.
			if(n<2)n = ZeroNum+n;
			else
			{
				if(Type!=2)n=ZeroNum+n;
			}
			byte h=Height[Type],w=Width[Type],pw=PWidth[Type];
			// Types 8 and 9 reserve 18 extra pixels for the coin image.
			if(Type == 8 || Type == 9)Len=18+w*n;
			else Len = (n+Minus)*w;
			// After this shift StX is the right edge of the ones digit. For example, Type 3, Num
			// 42 and Pos 1 give Len 64 and move StX 32 pixels right of the given center.
			if(Pos == 1)StX+=(Len/2);
			if(Pos == 2)StX+=Len;
			// Type 8 raises the whole number by 8 pixels and adds a coin, drawn right of the
			// digits when Pos is 0 and at their left end otherwise; the digits then come from
			// strip 3.
			if(Type == 8)
			{
				StY-=8;
				if(Pos == 0)g.drawBitmap(CoinImg[0],StX+2,StY,null);
				else g.drawBitmap(CoinImg[0],StX-Len,StY,null);
				Type = 3;
			}
			if(Type == 9)Type = 4;
			// The minus sign is the strip's leftmost cell, drawn in the slot left of the highest
			// digit; when Minus is set, every digit moves one step right to make room.
			if(Minus == 1)
			{
				g.save();
				g.clipRect(StX-(n-1)*w-pw,StY, StX-(n-1)*w,StY+h);
				g.drawBitmap(Number[Type],StX-(n-1)*w-pw, StY, null);
				g.restore();
			}			
			for(int i=0;i<n;i++)
			{
				// Maps the low digit d to its cell counted from the strip's right end: 9 gives 0,
				// 1 gives 8 and 0 gives 9, so the cells run 0 to 9 from left to right, ending at
				// the right edge.
				m = (9+Num)%10;
				if(m == 9)m=9;
				else m = 8-m;
				Num/=10;
				g.save();
				g.clipRect(StX-(i-Minus)*w-pw,StY,StX-(i-Minus)*w,StY+h);
				// Putting the strip's right end m cells past the clip's right edge leaves only
				// cell m, counted from the right, visible in the pw-wide window.
				g.drawBitmap(Number[Type],StX-(i-Minus)*w-Number[Type].getWidth()+m*pw, StY, null);
				g.restore();
			}
		}
	}
	public static void FormLoad(Canvas g)
	{
		// RunLoad advances one step per call and wraps from 137 back to 0.
		RunLoad = RunLoad>136?(short)0:(short)(RunLoad+1);
		int n = RunLoad%18,i1,i=24;
		// Within each 18-step cycle, the ranges 0–6, 7–9, 10–15 and 16–17 show x 0–48, 48–96,
		// 96–144 and 144–220 of Link; the last frame uses a 76-pixel window instead of 48.
		if(n<16)i1 = 48;
		else i1 = 76;
		if(n>6 && n<10)i = 72;
		if(n>9 && n<16)i = 120;
		if(n>15)i = 182;
		
		g.save();
		g.clipRect(CenterX-i1/2,CenterY-38,CenterX-i1/2+i1,CenterY+38);
		g.drawBitmap(Link,CenterX-i, CenterY-38, null);
		g.restore();
	}
	/**
	 * Draws five filled rectangles, each inset one pixel from the last and in a new color, so the
	 * rings form a border and the last one fills the interior. Boxes under 10 pixels in either
	 * size are skipped, and the result is always 1.
	 */
	public static int DrawRect(Canvas g,int x,int y,int w,int h)
	{
		if(w < 10 || h < 10)return 1;
  		 p.setColor(-11983872);
   		 g.drawRect(x,y,x+w, y+h,p);
   		 p.setColor(-3782656);
   		 g.drawRect(x+1,y+1,x+1+w-2, y+1+h-2,p);
   		 p.setColor(-4821760);
   		 g.drawRect(x+2,y+2,x+2+w-4, y+2+h-4,p);
   		 p.setColor(-9680896);
   		 g.drawRect(x+3,y+3,x+3+w-6, y+3+h-6,p);
   		 p.setColor(-11373808);
   		 g.drawRect(x+4,y+4,x+4+w-8, y+4+h-8,p);
		return 1;
	}
	/**
	 * Draws the message in slot MSGId. Id 15 shows a full-screen ranking, Ids 2 and 4 show text
	 * plus a number, Ids 3 and 5 show item icons, and other Ids show text lines. Of the rest, Ids
	 * below 100 add a press-any-key prompt, and Ids 100 to 299 add yes and no buttons. The result
	 * is always 1.
	 */
	public static int FormMSG(Canvas g)
	{
	 	int Id = CmdMSG[MSGId],r;
	 	int i,i0=Share.CenterX,j0=Share.CenterY,k=5,j,m,n,o,a,b,c,d;
	 	p.setColor(-16777216);
	 	if(Id == 15)
	 	{
	 		// Tiles Logo 16 times, 40 pixels apart, across the top.
	 		for(i=0;i<16;i++)g.drawBitmap(Logo,i*40,0,null);
	 		if(ListNum!=0)
	 		{
	 			// Title of the current players' scores; each row shows the rank as a centered Type
	 			// 3 number, then the name and the score.
	 			g.drawText("当前参赛玩家的成绩",i0-p.measureText("当前参赛玩家的成绩")/2,67,p);
	 			for(i=0;i<ListNum;i++)
	 			{
	 				Number(g,3,i+1,25,80+i*35,1);
	 				p.setColor(-16777216);
	 				g.drawText(LstName[i]+":",105,120+i*50+32,p);
	 				g.drawText(LstCent[i]+"分",410,120+i*50+32,p);
	 			}
	 			g.save();
	 			g.clipRect(0,0,width,height);
	 			g.drawText("按任意键返回",i0-p.measureText("按任意键返回")/2,height-40,p);
	 			g.restore();
	 		}
	 		else
	 		{
	 			// Without a ranking list, says the match has not ended and the ranking cannot be
	 			// viewed.
	 			g.drawText("本局比赛未结束",i0-p.measureText("本局比赛未结束")/2,j0-30+32,p);
	 			g.drawText("无法查看排名",i0-p.measureText("无法查看排名")/2,j0+32,p);
	 			g.drawText("按任意键继续比赛",i0-p.measureText("按任意键继续比赛")/2,j0+30+32,p);
	 		}
	 		return 1;
	 	}
	 	// k is the box's height growth per open step: 7 when the slot has no own text and more
	 	// than three word-list lines exist, otherwise 5. The loop only repeats the same test.
	 	for(i=0;i<3;i++){if(CharMSG[MSGId]==null && GameHall.WordNum>3)k=7;else k=5;}
	 	// j is Open capped at 30. For example, j 10 with k 5 gives a 320x80 box; below step 9 only
	 	// the empty frame is drawn.
	 	j=Open<30?Open:30;
	 	DrawRect(g,i0-j*5-110,j0-j*k/2+20,j*10+220,j*k+30);
	 	if(j<9)return 1;
	 	p.setColor(-16777216);
	 	m = j<30?i0-j*5+5:0;
	 	n = j<30?j0-j*k/2+40:0;
	 	o = j<30?(j*10-10):width;
	 	g.save();
	 	g.clipRect(m,n,m+o,n+(j<30?(j*k-40):height));
	 	g.restore();	 	
	 	// Top of the word-list text, placed higher for the taller k 7 box.
	 	c = j0-k*15+30;
	 		 	
		if(Id == 2 || Id == 4)
		{
			g.drawText(CharMSG[MSGId],i0-p.measureText(CharMSG[MSGId])/2,j0-30+32,p);
			// CharMSG1 must hold a decimal integer here, or parseInt throws NumberFormatException.
			// The value is drawn left-aligned from i0+19.
			c = Integer.parseInt(CharMSG1[MSGId]);
			Number(g,4,c,i0+19,j0+10,2);
			return 1;
		}
		else if(Id == 3 || Id == 5)
		{
			// Moves the first icon 15 pixels further left when vip is not 1, making room for the
			// second icon.
			c = GameHall.vip==1?0:15;
			g.drawText(CharMSG[MSGId],i0-p.measureText(CharMSG[MSGId])/2,j0-30+32,p);
			if(GameHall.vip==1)g.drawText("剩余道具：",i0-p.measureText("剩余道具：")/2,j0-10+32,p);
			else g.drawText(CharMSG1[MSGId],i0-p.measureText(CharMSG1[MSGId])/2,j0-10+32,p);
			g.drawBitmap(GameHall.vico[1],i0-30-c,j0+10,null);
			if(GameHall.vip==1)
			{
				g.drawBitmap(GameHall.ImgHb[7],i0+2,j0+20,null);
				Number(g,4,0,i0+19,j0+20,2);
			}
			else g.drawBitmap(GameHall.vico[2],i0+15,j0+10,null);
			return 1;
		}
		else
		{		
			b = j0+10;
			if(CharMSG[MSGId] == null)
			{
				a = 100;
				// In form 103 lines are drawn one character at a time so the color can change
				// mid-line: G switches to another color and 连 back to black, and each change lasts
				// into later characters and lines.
				if(GameHall.Form == 103)
				{
	 				m = 0;
	 				for(n=0;n<GameHall.WordNum;n++)
	 				{
	 					for(i=0;i<GameHall.WordList[n].length();i++)
	 					{
	 						String ch = GameHall.WordList[n].substring(i,i+1);
	 						if(ch.equals("G"))
	 						{
	          					p.setColor(-256);
	    					}	
		 					if(ch.equals("连"))
		 					{
		 						p.setColor(-16777216);
		 					}	 					
		 					g.drawText(""+ch,a+m,c+n*30+32-6,p);
		 					m+=p.measureText(ch);
	 					}
	 					m=0;
	 				}
	 				// b marks the row below the last line; the prompt goes 25 pixels lower.
	 				b = c+n*32;
				}
				else
				{
					for(n=0;n<GameHall.WordNum;n++)
					g.drawText(GameHall.WordList[n],a,c+n*32+32,p);
		 			b = c+n*32;
		 		}
			}
			else g.drawText(CharMSG[MSGId],i0-p.measureText(CharMSG[MSGId])/2,j0-30+32,p);
			if(CharMSG1[MSGId] != null)g.drawText(CharMSG1[MSGId],i0-p.measureText(CharMSG1[MSGId])/2,j0-10+32,p);
		}
	 	if(Id < 100)g.drawText("按任意键返回",i0-p.measureText("按任意键返回")/2,b+25,p);
	 	// Yes and no buttons appear only after open step 28, each an outlined box with a lighter
	 	// face: the left one at x 106, the right one 141 pixels from the right edge.
	 	if(Id < 300 && Id > 99 && j > 28)
	 	{
	 		c = j0+k*10+10;p.setColor(-16777216);
	 		g.drawRect(106,c,144,c+32,p);
	 		g.drawRect(width-71-70,c,width-33-70,c+32,p);
	 		p.setColor(-3355444);
	 		g.drawRect(107,c+1,142,c+30,p);
	 		g.drawRect(width-70-70,c+1,width-35-70,c+30,p);
	 		p.setColor(-16777216);
			g.drawText("是",107+4,c+1+24,p);
			g.drawText("否",width-63-70-4,c+1+24,p);	
	 	}
	 	// For Id 101, a hint that no coins remain and a zero-stake beginner room can be entered,
	 	// drawn only while the open step is 20.
	 	if(Id==101 && j==20)
	 	{
	 		p.setColor(-3342592);
	 		d = width-80;r = 10;
	 		GameHall.DrawLine(g,"无金币可进斗地主“0倍新手房间”继续游戏",40,j0+r,d,p);
	 	}
	 	return 1;
	}
	/**
	 * Fills the first free slot; if no message is showing, it becomes current with the box at step
	 * 1. When all three slots are in use the message is dropped, and an Id of 0 leaves its slot
	 * marked free.
	 */
	public static int AddMSG(int Id,String txt,String txt1)
	{
		for(short i=0;i<3;i++)
		{
			if(CmdMSG[i] == 0)
			{
				CharMSG[i] = txt;
				CharMSG1[i] = txt1;
				CmdMSG[i] = (short)Id;
				if(RunMSG == false)
				{
					MSGId = i;
					RunMSG = true;
					Open = 1;
				}
				break;
			}
		}
		return 1;
	}
	/**
	 * Undoes NumChangeStr's shortening by putting 100 back in front, so "t123456" gives 100123456.
	 * Other strings are parsed as plain decimals, and an empty string throws.
	 */
	public static int NumChange(String str)
	{
	 	int Num; 
		if(str.charAt(0) == 't' && str != null)Num = Integer.parseInt("100"+str.substring(1,str.length()));
		else Num = Integer.parseInt(str);
	 	return Num;
	}
	/**
	 * Values of nine or more digits lose their first three digits behind a t, so 100123456 becomes
	 * "t123456"; NumChange restores them only when those digits were 100.
	 */
	public static String NumChangeStr(int num)
	{
	 	String str; 
		if(num >= 100000000)
		{
			str = String.valueOf(num).substring(3);
			str = "t"+str;
		}
		else str = String.valueOf(num);
	 	return str;
	}
	
	/**
	 * Reads four bytes as big-endian: 00 00 01 02 gives 258, and a first byte of 0x80 or above
	 * gives a negative int.
	 */
	public static int ByteToInt(byte[] Param,int Start)
	{
	  	int m,n=Start;		    	
	  	m = Param[n++];
	  	if(m < 0)m+=256;
	  	for(int i=0;i<3;i++)
	  	{
	  		m=m*256+(Param[n]<0?Param[n]+256:Param[n]);n++;
	  	}
	  	return m;
	}
	/**
	 * Writes the least significant byte first, the reverse of what ByteToInt reads.
	 */
	public static void IntToByte(int nValue,byte[] Param,int Start)
	{
	    for (int i = 0; i < 4; i++)
	    {
	    	Param[Start+i] = (byte) nValue;
	    	nValue>>>=8;
	    }
	}
	/**
	 * Writes the most significant byte first, the layout ByteToInt reads back.
	 */
	public static void Int2Byte(int nValue,byte[] Cmd,int Start)
	{
	    for (int i = 0; i < 4; i++)
	    {
	    	Cmd[Start-i+3] = (byte) nValue;
	    	nValue>>>=8;
	    }
	}
	/**
	 * Big-endian two-byte write; the unsigned shift acts on the widened int, and each step stores
	 * only the low eight bits.
	 */
	public static void Short2Byte(short nValue,byte[] Param,int Start)
	{
	    for (int i = 0; i < 2; i++)
	    {
	    	Param[Start+1-i] = (byte) nValue;
	         nValue>>>=8;
	    }
	}
	/**
	 * Writes one length byte, then the modified UTF-8 bytes, dropping writeUTF's two-byte length;
	 * null becomes an empty string. The length byte keeps only the length's low eight bits, and
	 * the result is the index after the last byte.
	 */
	public static int StrToByte(String Str,byte[] Cmd,int Start)
	{
		byte[] Buf = string2byte(Str==null?"":Str);
		int Len = Buf.length-2;
		Cmd[Start++] = (byte) (Len);
	 	for(int i=0;i<Len;i++)
	 	{
	 		Cmd[Start++] = Buf[i+2];
	 	}
	 	return Start;
	}
	/**
	 * Copies the whole writeUTF output, two-byte length included, so byte2string can read it back;
	 * the result is the index after the last byte.
	 */
	public static int Str2Byte(String Str,byte[] Cmd,int Start)
	{
		byte[] Buf = string2byte(Str==null?"":Str);
	 	for(int i=0;i<Buf.length;i++)
	 	{
	 		Cmd[Start++] = Buf[i];
	 	}
	 	return Start;
	}
	/**
	 * Little-endian two-byte write, the reverse order of Short2Byte.
	 */
	public static void ShortToByte(short nValue,byte[] Param,int Start)
	{
		for(int i=0;i<2;i++)
		{
			Param[Start+i] = (byte) nValue;
			nValue>>>=8;
		}
	}
    /**
     * Draws the string one character at a time so its color can change: from a 1 on it uses one
     * color, and from 免 on it uses black.
     */
    public static void drawColorText(Canvas g,Paint p,String str,int x,int y,int colorword)
    {
  		int z=0;
    	for(int j=0;j<str.length();j++)
    	{
	      	String ch=str.substring(j,j+1);
	      	if(ch.equals("1"))
	      	{
	          	p.setColor(-13312);
	    	}	
	      	if(ch.equals("免"))
	      	{
	      		p.setColor(-16777216);
	      	}
	      	g.drawText(""+ch,x+z,y,p);
	      	z+=p.measureText(ch);
    	}
    }
	/**
	 * 绘制带描边的文字
	 * @param g 画布对象
	 * @param str 文字串
	 * @param x 文字x坐标
	 * @param y 文字基线y坐标
	 * @param colorword 文字颜色
	 * @param colorbg 描边颜色
	 */
    public static void drawText(Canvas g,String str,int x,int y,int colorword,int colorbg)
    {
    	// Uses its own Paint, so the shared one keeps its color and size.
    	Paint p=new Paint();
    	p.setTextSize(30);
		p.setColor(colorbg);
		g.drawText(str,x-1,y,p);
		g.drawText(str,x+1,y,p);
		g.drawText(str,x,y-1,p);
		g.drawText(str,x,y+1,p);
		p.setColor(colorword);
    	g.drawText(str,x,y,p);
    }
    /**
     * Returns the writeUTF encoding, a two-byte big-endian length followed by modified UTF-8, or
     * null if writing fails.
     */
    public static byte[] string2byte(String s)
    {
    	byte[] bs = null;
    	try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputstream = new DataOutputStream(baos);
			outputstream.writeUTF(s);
			bs = baos.toByteArray();
    	} catch(IOException e) {
    	}
    	return bs;
    }

    /**
     * Reads one writeUTF-encoded string from offset and returns null if the bytes are too short or
     * malformed.
     */
    public static String byte2string(byte[] b,int offset,int len) {
    	String s = null;
    	try {
			ByteArrayInputStream bais = new ByteArrayInputStream(b,offset,len);
			DataInputStream inputstream = new DataInputStream(bais);
			s = inputstream.readUTF();
		} catch (IOException e) {
    	}
    	return s;
    }    
	/**
	 * Reads two bytes as big-endian; values from 32768 up come out negative in the short.
	 */
	public static short ByteToShort(byte[] Param,int Start)
	{
	  	short m=0;
	  	int n=Start;	    	
	  	m = Param[n++];
	  	if(m < 0)m+=256;
	  	m = (short) ((m*256)+(Param[n]<0?Param[n]+256:Param[n])); n++;
	  	return m;
	}
	/**
	 * Returns the byte's unsigned value, 0 to 255.
	 */
	public static short ByteToShort(byte Param)
	{
	  	short m=0;
	  	m = Param;
	  	if(m < 0)m+=256;
	  	return m;
	}
}
