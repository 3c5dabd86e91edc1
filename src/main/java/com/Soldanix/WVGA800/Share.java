/*
 * Holds the game's shared drawing state and helpers as static members: the constructor loads the
 * bitmaps, and the drawing methods then use them on a caller's Canvas. Number draws integers from
 * digit-strip bitmaps, FormLoad animates a loading marker, and FormMSG draws the current entry of
 * a three-slot message queue that AddMSG fills, growing its framed box as Open rises. The other
 * methods pack ints, shorts and strings into byte arrays and read them back, in big- or
 * little-endian order. The static Paint p is shared, so each drawing step sets its own color
 * first.
 */
package com.Soldanix.WVGA800;

import TormeRix.Start.R;

import android.content.Context;
import android.content.res.Resources;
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
	public GameHall gHall;
	public static Bitmap source;
	private static Bitmap Logo;
	private static Bitmap[] CoinImg = new Bitmap[2];
	private static Bitmap Icon;
	public static Bitmap Link;
	public static Bitmap shadow;//阴影
	public static int Face = 0x0;
	public static int Money = -88151;
	public static int iphone = 0x0;
	public static String NickName = "";
	public static Bitmap[] Head0 = new Bitmap[12], Number = new Bitmap[11];
	/**
	 * Per-type glyph tables, indexed by Number's type: Height is the glyph height, Width the step
	 * between digits on screen, PWidth the width of one glyph in the strip. For type 3 a digit is
	 * 11 wide and 17 high, drawn 11 pixels apart.
	 */
	private static byte[] Height = { 14, 11, 13, 17, 16, 61, 9, 9, 17, 16, 14, 31 };
	private static byte[] Width = { 9, 9, 9, 11, 10, 50, 7, 7, 11, 10, 12, 20 };
	private static byte[] PWidth = { 9, 8, 8, 11, 8, 50, 6, 6, 11, 8, 11, 20 };
	public static short RunLoad = 0;
	/**
	 * One slot per queued message; a CmdMSG value of 0 marks the slot free, and MSGId picks the
	 * slot FormMSG shows.
	 */
	public static short[] CmdMSG = new short[3];
	public static short MSGId = 0;
	public static String[] CharMSG = new String[3], CharMSG1 = new String[3];
	public static boolean RunMSG = false;
	/**
	 * Computed once, when the class loads, from the Const screen size.
	 */
	public static int CenterX = Const.WIDTH / 2, CenterY = Const.HEIGHT / 2, width = Const.WIDTH, height = Const.HEIGHT;
	/**
	 * Ranking rows for the Cmd 15 screen; ListNum says how many of the ten entries are filled and
	 * shown.
	 */
	public static String[] LstName = new String[10];
	public static int[] LstCent = new int[10], LstWin = new int[10];
	public static byte ListNum = 0, Rank = 0;
	public static int MyWin = 0, MyCent = 0, Open = 0;
	static Paint p = new Paint();

	public Share(Context context)
	{
		super(context);
		Resources resources = getResources();
		p.setTextSize(22);
		CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.coin0));
		CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.coin1));
		Icon = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.hallicon));
		// Keeps only the top-left 16 by 16 pixels of the decoded icon.
		Icon = Bitmap.createBitmap(Icon, 0, 0, 16, 16);
		Logo = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.menu4));
		LoadHead();
	}

	public void LoadHead()
	{
		int i;
		try
		{
			Resources resources = getResources();
			for (i = 0; i < 12; i++)
			{
				// Slices the portrait sheet into 12 frames, each 61 by 84 pixels, with frame i
				// starting at x = i * 61.
				Head0[i] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.head0), i * 61, 0, 61, 84);
			}
			source = null;
			Number[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number0));
			Number[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number1));
			Number[2] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number2));
			Number[3] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number3));
			Number[4] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number4));
			Number[5] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number5));
			Number[6] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number6));
			Number[7] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number7));
			Number[10] = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.number10));
			Link = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.linking));
			shadow = Bitmap.createBitmap(BitmapFactory.decodeResource(resources, R.drawable.shadow));
			// Empties all three message slots so AddMSG sees them as free.
			for (i = 0; i < 3; i++)
				CmdMSG[i] = (short) 0;
			for (i = 0; i < 3; i++)
				CharMSG[i] = null;
			for (i = 0; i < 3; i++)
				CharMSG1[i] = null;
		}
		catch (Exception exception)
		{
		}
	}

	// no / 3: extra leading zeros, no % 3: 0 right-aligned, 1 centred, 2 left-aligned
	public static void Number(Canvas g, int type, long num, int ix, int iy, int no)
	{
		// fu is 1 only for types 7 and 10, the only ones drawn with a minus sign; every other type
		// shows the absolute value.
		byte fu = 0;
		if (type == 7 && num < 0)
			fu = 1;
		if (type == 10 && num < 0)
			fu = 1;
		if (num < 0)
			num = 0 - num;
		if (type < 0 || type > 10)
			return;
		int pad = no / 3;
		int align = no % 3;
		int c = 1;
		// Counts decimal digits; num is already non-negative here. Example: 305 gives c = 3.
		for (long i = num; i > 9; i /= 10)
			c++;
		// Adds no / 3 leading zeros, except for type 2 numbers of two or more digits. Example: num
		// 5 with no 3 gives c = 2 and draws "05", because the extra pass of the digit loop sees
		// num 0.
		if (c < 2)
			c = pad + c;
		else if (type != 2)
			c = pad + c;
		int h = Height[type];
		int w = Width[type];
		int wi = PWidth[type];
		int k;
		// k is the total width; types 8 and 9 reserve 18 more pixels for the coin or icon, and a
		// minus sign takes one more step. Example: type 3 with 123 gives k = 33, so align 1 moves
		// ix by 16.
		if (type == 8 || type == 9)
			k = c * w + 18;
		else
			k = (fu + c) * w;
		// ix starts as the right edge. For align 1 it moves by half of k to centre the number; for
		// align 2 it moves by all of k, so ix acts as the left edge.
		if (align == 1)
			ix += k / 2;
		if (align == 2)
			ix += k;
		// Types 8 and 9 draw a coin or icon at the far edge of the number and then reuse the digit
		// strips of types 3 and 4.
		if (type == 8)
		{
			int di = align == 0 ? ix + 2 : ix - k;
			iy -= 8;
			g.drawBitmap(CoinImg[0], di, iy, null);
			type = 3;
		}
		if (type == 9)
		{
			int di = align == 2 ? ix + 2 : ix - k;
			g.drawBitmap(Icon, di, iy, null);
			type = 4;
		}
		// minus sign
		if (fu == 1)
		{
			// The sign goes one step left of the most significant digit; with fu set, every digit
			// is shifted one step right to make room.
			int xx = ix - (c - 1) * w;
			g.save();
			g.clipRect(xx - wi, iy, xx, iy + h);
			g.drawBitmap(Number[type], xx - wi, iy, null);
			g.restore();
		}
		for (int i = 0; i < c; i++)
		{
			// m and j turn the low digit d into slot j = 9 - d: for d 0, m is 9, so j is 9; for d
			// 3, m is 2, so j is 6.
			long m = (9 + num) % 10;
			int j;
			if (m == 9)
				j = 9;
			else
				j = 8 - (int) m;
			num /= 10;

			int xx = ix - (i - fu) * w;
			g.save();
			g.clipRect(xx - wi, iy, xx, iy + h);
			// The strip's right edge lands j glyphs right of xx, and the clip keeps the one glyph
			// just left of xx, so digit d comes from the slot 9 - d glyphs before the strip's
			// right edge; the last ten slots run 0 to 9, while the minus sign above uses the first
			// slot.
			g.drawBitmap(Number[type], j * wi + xx - Number[type].getWidth(), iy, null);
			g.restore();
		}
	}

	public static void FormLoad(Canvas g)
	{
		// RunLoad counts 0 to 137 and wraps, one step per call; n picks the frame within an
		// 18-step cycle.
		if (RunLoad > 136)
			RunLoad = 0;
		else
			RunLoad++;
		int n = RunLoad % 18;
		int i, j;
		// The visible window is 18 pixels wide, or 25 for the last two steps; j shifts the Link
		// bitmap left so another part shows through it. Example: n 12 gives j 45, so bitmap
		// columns 36 to 54 show.
		if (n < 16)
			i = 18;
		else
			i = 25;
		j = 9;
		if (n > 6 && n < 10)
			j = 27;
		if (n > 9 && n < 16)
			j = 45;
		if (n > 15)
			j = 67;
		g.save();
		g.clipRect(CenterX - i / 2, CenterY - 13, CenterX - i / 2 + i, CenterY + 12);
		g.drawBitmap(Link, CenterX - j, CenterY - 13, null);
		g.restore();
	}

	public static int DrawRect(Canvas g, int xX, int yY, int w, int h)
	{
		// Five filled rectangles, each inset one pixel more than the last, give a beveled frame
		// whose innermost color fills the body; smaller boxes draw nothing. Either way the result
		// is 1, and p keeps the last color set.
		if (w >= 10 && h >= 10)
		{
			p.setColor(0xff492400);
			g.drawRect(xX, yY, xX + w, yY + h, p);
			p.setColor(0xffc64800);
			g.drawRect(xX + 1, yY + 1, xX + 1 + w - 2, yY + 1 + h - 2, p);
			p.setColor(0xffb66d00);
			g.drawRect(xX + 2, yY + 2, xX + 2 + w - 4, yY + 2 + h - 4, p);
			p.setColor(0xff6c4800);
			g.drawRect(xX + 3, yY + 3, xX + 3 + w - 6, yY + 3 + h - 6, p);
			p.setColor(0xff527310);
			g.drawRect(xX + 4, yY + 4, xX + 4 + w - 8, yY + 4 + h - 8, p);
		}
		return 1;
	}

	public static int FormMSG(Canvas g)
	{
		int MSGY = 32;
		int Cmd = CmdMSG[MSGId];
		p.setColor(0xff000000);
		// Cmd 15 is the ranking screen: the logo is tiled 14 times at 36-pixel steps across the
		// top, then either a notice that the round is not over (ListNum 0) or one row per player,
		// 35 pixels apart, with the rank centred at x 25.
		if (Cmd == 15)
		{
			for (int i = 0; i < 14; i++)
			{
				g.drawBitmap(Logo, i * 36, 0, null);
			}
			Log.e(ListNum + "~~~~~~~", "");
			if (ListNum == 0)
			{
				g.drawText("本局比赛未结束", CenterX - p.measureText("本局比赛未结束") / 2, CenterY - 30 + MSGY, p);
				g.drawText("无法查看排名", CenterX - p.measureText("无法查看排名") / 2, CenterY + MSGY, p);
				g.drawText("按任意键继续比赛", CenterX - p.measureText("按任意键继续比赛") / 2, CenterY + 30 + MSGY, p);
				 return 1;
			}
			g.drawText("当前参赛玩家的成绩", CenterX - p.measureText("当前参赛玩家的成绩") / 2, 67, p);
			for (int i = 0; i < ListNum; i++)
			{
				Number(g, 3, i + 1, 25, 35 * i + 95, 1);
				p.setColor(0xff000000);
				g.drawText(LstName[i] + ":", 55, 80 + i * 35 + MSGY, p);
				g.drawText(LstCent[i] + "分", 210, 80 + i * 35 + MSGY, p);
			}
			g.save();
			g.clipRect(0, 0, width, height);
			g.drawText("按任意键返回", CenterX - p.measureText("按任意键返回") / 2, height - 40 + MSGY, p);
			g.restore();
			return 1;
		}

		int Width;
		int Length = 7;
		// The box is 5 pixels tall per Width step when a text is set or GameHall.WordNum is at
		// most 3, else 7 per step.
		if ((CharMSG[MSGId] != null) || GameHall.WordNum <= 3)
			Length = 5;
		// Width follows Open up to 30, so the window grows frame by frame. The window is
		// Width*10+70 by Width*Length pixels. Open stops at 29, so the open window is 360 by 145
		// or 203.
		if (Open < 30)
			Width = Open;
		else
			Width = 30;
		int boxW = Width * 10 + 70;
		int boxH = Width * Length;
		// pX keeps the box centred, since half of boxW is Width * 5 + 35.
		int pX = CenterX - Width * 5 - 35;

		// 传递的参数是消息窗口的左上角坐标
		// 窗口边框的绘制
		DrawRect(g, pX, CenterY - (Width * Length) / 2 + 20, boxW, boxH);
		// Below Width 9 only the frame is drawn, so text appears once the box has grown.
		if (Width >= 9)
		{
			p.setColor(0xff000000);
			int aX;
			int aY;
			int aWidth;
			int aBottom;
			if (Width < 30)
			{
				aX = CenterX - Width * 5 + 5;
				aY = (CenterY - (Width * Length) / 2 + 40);
				aWidth = (Width * 10 - 10);
				aBottom = ((Width * Length - 40) + aY);
			}
			else
			{
				aX = 0;
				aY = 0;
				aWidth = width;
				aBottom = height;
			}
			g.save();
			g.clipRect(aX, aY, aX + aWidth, aBottom);
			g.restore();
			int aX2 = CenterX - 150;
			int aY2 = CenterY - Length * 15 + 30;
			/********** X,Y当前位置坐标 ************/

			if (Cmd == 2 || Cmd == 4)
			{

				g.drawText(CharMSG[MSGId], CenterX - p.measureText(CharMSG[MSGId]) / 2, CenterY - 30 + MSGY, p);

				int nWin = Integer.parseInt(CharMSG1[MSGId]);
				Number(g, 4, nWin, CenterX + 19, CenterY + 10, 2);
				return 1;
			}
			// Cmd 3 and 5 show the text plus item images; when GameHall.vip is 1 a count of 0 is
			// drawn beside the second image, otherwise the CharMSG1 line and a second icon appear,
			// and the first icon moves 15 pixels left.
			if (Cmd == 3 || Cmd == 5)
			{
				int Tx = 0;
				if (GameHall.vip != 1) Tx = 15;
				g.drawText(CharMSG[MSGId], CenterX - p.measureText(CharMSG[MSGId]) / 2, CenterY - 30 + MSGY, p);
				if(GameHall.vip == 1){
					g.drawText("剩余道具：", CenterX - p.measureText("剩余道具：") / 2, CenterY - 10 + MSGY, p);
				}else{
					g.drawText(CharMSG1[MSGId], CenterX - p.measureText(CharMSG1[MSGId]) / 2, CenterY - 10 + MSGY, p);
				}

				g.drawBitmap(GameHall.vico[1], CenterX - 30 - Tx, CenterY + 10, null);
				if(GameHall.vip == 1){
					g.drawBitmap(GameHall.ImgHb[7], CenterX + 2, CenterY + 20, null);
					Number(g, 4, 0L, CenterX + 19, CenterY + 20, 2);
				}else{
					g.drawBitmap(GameHall.vico[2], CenterX +15, CenterY + 10, null);
				}
				return 1;
			}
			int ya = CenterY + 10;
			// With no text set, the lines of GameHall.WordList are drawn instead; form 103 draws
			// them one character at a time, where "G" turns the color yellow and "连" back to black
			// until the next switch.
			if (CharMSG[MSGId] == null)
			{
				int ns = GameHall.WordNum;
				if (GameHall.Form == 103)
				{
					int nx = 0;
					for (int i = 0; i < GameHall.WordNum; i++)
					{

						for (int j = 0; j < GameHall.WordList[i].length(); j++)
						{
							String s = GameHall.WordList[i].substring(j, j + 1);
							if (s.equals("G"))
							{

								p.setColor(0xffffff00);
							}
							if (s.equals("连"))
							{

								p.setColor(0xff000000);
							}

							g.drawText(s, aX2 + nx, i * 30 + aY2 + 32 - 6, p);
							nx += p.measureText(s);
						}
						nx = 0;

					}
				}
				else
				{
					for (ns = 0; ns < GameHall.WordNum; ns++)
					{

						g.drawText(GameHall.WordList[ns], aX2, ns * 27 + aY2 + 27, p);
					}

				}
				// Both branches leave ns equal to GameHall.WordNum, so ya sits 32 pixels per line
				// below aY2.
				ya = ns * 32 + aY2;
			}
			else
			{
				g.drawText(CharMSG[MSGId], CenterX - p.measureText(CharMSG[MSGId]) / 2, CenterY - 30 + MSGY, p);
			}
			if (CharMSG1[MSGId] != null)
			{
				g.drawText(CharMSG1[MSGId], CenterX - p.measureText(CharMSG1[MSGId]) / 2, CenterY - 10 + MSGY, p);
			}

			// Codes below 100 get a return prompt 25 pixels under ya; codes 100 to 299 get yes and
			// no buttons once Width exceeds 28.
			if (Cmd < 100)
			{
				ya += 25;
				g.drawText("按任意键返回", CenterX - p.measureText("按任意键返回") / 2, ya, p);
			}
			if (Cmd < 300 && Cmd > 99 && Width > 28)
			{
				int Top = CenterY + Length * 10 - 5;
				p.setColor(0xff000000);
				g.drawRect(106, Top, 144, Top + 32, p);
				g.drawRect(width - 71 - 70, Top, width - 33 - 70, Top + 32, p);
				p.setColor(0xffcccccc);
				g.drawRect(107, Top + 1, 142, Top + 32 - 2, p);
				g.drawRect(width - 70 - 70, Top + 1, width - 35 - 70, Top + 32 - 2, p);
				p.setColor(0xff000000);
				g.drawText("是", 115, Top + 1 + 20, p);
				g.drawText("否", width - 63 - 70, Top + 1 + 20, p);

			}
			// This hint is drawn only while Width is exactly 20.
			if (Cmd == 101 && Width == 20)
			{
				p.setColor(0xffccff00);
				GameHall.DrawLine(g, "无金币可进斗地主“0倍新手房间”继续游戏", 40, CenterY + 10, width - 80, p);
			}
			return 1;

		}

		return 1;
	}

	public static int AddMSG(int Cmd, String CharMsg, String CharMsg1)
	{
		// Takes the first free slot; if all three hold messages, the new one is dropped. It shows
		// at once only when no message is running, and then Open = 1 restarts the box growth.
		boolean flag = true;
		int i = 0;
		do
		{
			if ((i >= 3) || flag != true)
				break;
			if (CmdMSG[i] == 0)
			{
				CharMSG[i] = CharMsg;
				CharMSG1[i] = CharMsg1;
				CmdMSG[i] = (short) Cmd;
				if (RunMSG == false)
				{
					MSGId = (short) i;
					RunMSG = true;
					Open = 1;
				}
				flag = false;
			}
			else
			{
				i++;
			}
		}
		while (true);
		return 1;
	}

	public static int NumChange(String Value)
	{
		int RValue = 0;
		if (Value.charAt(0) == 't' && Value != null)
		{
			// Reverses NumChangeStr by putting "100" back in place of "t". Example: 100012345 is
			// sent as "t012345". Value must be non-empty.
			RValue = Integer.parseInt("100" + Value.substring(1, Value.length()));
		}
		else
		{
			// Any other value is parsed as a plain decimal int.
			RValue = Integer.parseInt(Value);
		}
		return RValue;
	}

	public static String NumChangeStr(int Value)
	{

		String Str = "";
		// Drops the first three digits, "100", and marks the value with "t".
		if (Value >= 100000000 && Value < 101000000)
		{
			// Only 100000000 to 100999999 are shortened, so exactly six digits follow "t".
			// Example: 100999999 becomes "t999999".
			Str = String.valueOf(Value);
			Str = Str.substring(3);
			Str = "t" + Str;
		}
		else
		{
			Str = String.valueOf(Value);
		}
		return Str;
	}

	public static int ByteToInt(byte Param[], int Start)
	{
		// Reads four bytes big-endian, most significant first. Example: 00 00 01 02 gives 258; a
		// first byte of 0x80 or more wraps into a negative int, so values round-trip with
		// Int2Byte.
		int ByteNum = Param[Start++];
		if (ByteNum < 0)
			ByteNum += 256;
		for (int i = 0; i < 3; i++)
		{
			int Num = Param[Start++];
			if (Num < 0)
				Num += 256;
			ByteNum = ByteNum * 256 + Num;
		}
		return ByteNum;
	}

	public static void IntToByte(int Num, byte Param[], int Start)
	{
		// Writes little-endian, least significant byte at Start; the unsigned shift needs no
		// special case for negatives. Example: 258 gives 02 01 00 00.
		for (int i = 0; i < 4; i++)
		{
			Param[Start + i] = (byte) Num;
			Num = Num >>> 8;
		}
	}

	public static void Int2Byte(int Num, byte Cmd[], int Start)
	{
		// Writes big-endian into Start to Start + 3, the order ByteToInt reads. Example: 258 gives
		// 00 00 01 02.
		for (int i = 0; i < 4; i++)
		{
			Cmd[Start - i + 3] = (byte) Num;
			Num = Num >>> 8;
		}
	}

	public static void Short2Byte(short Num, byte Param[], int Start)
	{
		// Writes two bytes big-endian, the order ByteToShort reads; after the shift and cast, the
		// low byte of Num holds the old high byte for the second pass.
		for (int i = 0; i < 2; i++)
		{
			Param[Start + 1 - i] = (byte) Num;
			Num = (short) (Num >>> 8);
		}
	}

	public static int StrToByte(String Str, byte Cmd[], int Start)
	{
		// UTF-8
		if (Str == null)
			Str = "";
		// writeUTF yields a two-byte length and then the modified UTF-8 bytes; this method swaps
		// that prefix for one byte, so the encoded text must be at most 255 bytes. Example: "ab"
		// becomes 02 61 62 and Start moves on by 3.
		byte StrB[] = string2byte(Str);
		int i, len;
		len = StrB.length - 2;
		Cmd[Start++] = (byte) len;

		for (i = 0; i < len; i++)
		{
			Cmd[Start++] = StrB[i + 2];
		}
		return Start;
	}

	public static int Str2Byte(String Str, byte Cmd[], int Start)
	{
		// UTF-8
		if (Str == null)
			Str = "";
		byte StrB[] = string2byte(Str);
		int i, len;
		// Unlike StrToByte, the two-byte length prefix is kept, which is the layout byte2string
		// reads; the index after the last byte written is returned.
		len = StrB.length;

		for (i = 0; i < len; i++)
		{
			Cmd[Start++] = StrB[i];
		}
		return Start;
	}

	public static void ShortToByte(short Num, byte Param[], int Start)
	{
		for (int i = 0; i < 2; i++)
		{
			Param[Start + i] = (byte) Num;
			Num = (short) (Num >>> 8);
		}
	}

	public static byte[] string2byte(String s)
	{
		byte[] bs = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputstream = new DataOutputStream(baos);
			// writeUTF fails on text whose encoding exceeds 65535 bytes, and the method then
			// returns null.
			outputstream.writeUTF(s);
			bs = baos.toByteArray();
		}
		catch (IOException e)
		{
		}
		return bs;
	}

	public static String byte2string(byte[] b, int offset, int len)
	{
		String s = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(b, offset, len);
			DataInputStream inputstream = new DataInputStream(bais);
			// readUTF reads the two-byte length first and then that many bytes; if fewer lie
			// within offset and len, null is returned.
			s = inputstream.readUTF();
		}
		catch (IOException e)
		{
		}
		return s;
	}

	public static void drawColorText(Canvas cs, Paint p, String str, int x, int y, int color2)
	{
		int x1 = 0;
		// Draws one character at a time, advancing by its measured width; "1" switches to gold and
		// "免" to black, and the color holds for the characters after it. The passed Paint is used,
		// not the shared p.
		for (int i = 0; i < str.length(); i++)
		{

			String s = str.substring(i, i + 1);
			if (s.equals("1"))
			{

				p.setColor(0xffffcc00);
			}
			if (s.equals("免"))
			{
				p.setColor(0xff000000);
			}
			cs.drawText(s, x + x1, y, p);
			x1 += p.measureText(s);
		}
	}

	public static void drawText(Canvas cs, String s, int x, int y, int color, int bjcolor)
	{
		Paint p = new Paint();
		p.setTextSize(30);
		p.setColor(bjcolor);
		// The background color is drawn one pixel left, right, up and down, then the main color on
		// top, giving an outline.
		cs.drawText(s, x - 1, y, p);
		cs.drawText(s, x + 1, y, p);
		cs.drawText(s, x, y - 1, p);
		cs.drawText(s, x, y + 1, p);

		p.setColor(color);
		cs.drawText(s, x, y, p);
	}

	public static short ByteToShort(byte Param[], int Start)
	{
		// Big-endian pair matching Short2Byte; the cast to short wraps, so FF FE gives -2.
		int ByteNum = Param[Start++];
		if (ByteNum < 0)
			ByteNum += 256;
		int Num = Param[Start++];
		if (Num < 0)
			Num += 256;
		ByteNum = ByteNum * 256 + Num;
		return (short) ByteNum;
	}

	public static short ByteToShort(byte Param)
	{
		// Returns the byte as an unsigned value from 0 to 255; (byte) -1 gives 255.
		int ByteNum = Param;
		if (ByteNum < 0)
			ByteNum += 256;
		return (short) ByteNum;
	}

}
