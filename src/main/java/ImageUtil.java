/*
 * Loads images in three ways: one at a time by name, from a stream holding a counted list of
 * encoded images, or from a packed resource file. Entries from the packed file are rebuilt chunk
 * by chunk into PNG files, optionally with palette colours swapped and the palette CRC recomputed.
 * readResourceEntry keeps one open stream and the entry offsets in static fields. Reading entries
 * of one file in rising index order therefore only skips forward, while any other order reopens
 * the file. loadImageSequence builds on that cache and on patchTables for recolouring. The
 * remaining helpers draw translucent, gradient, clipped, flipped or rotated images and filled
 * rectangles.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for loading, recolouring and drawing images. The drawing paths switch on
 * GameScreen.useMidp2: MIDP 2 calls when it is true, Nokia DirectGraphics when it is false.
 */
public class ImageUtil {

	/**
	 * 图片资源文件的缓存数据值
	 */
	static String cachedName = ""; 			//上次图片加载是资源包的文件名
	
	static DataInputStream cachedStream = null;	//当前资源文件的输入流对象
	
	static int cachedIndex = -1;			//当前资源文件的图片索引值
	
	/**
	 * Filled from the file header. Offsets count from the end of the header, and the last one
	 * marks where the final entry ends, so N offsets describe N - 1 entries.
	 */
	static int cachedOffsets[] = null;		//当前资源文件的图片偏移量值

	/**
	 * Returned as is when the same name and index are asked for again, so every such caller gets
	 * this same array.
	 */
	static byte cachedEntry[];				//上次返回的图片数据
	
	/**
	 * Grows by every byte readResourceEntry reads or skips, header included; nothing in this class
	 * resets it.
	 */
	public static int bytesRead;			//当前累计读取的文件长度值(byte为单位)
	
	/**
	 * 图片处理变量
	 */
	static byte pngChunkTypes[][] = {{ -119, 80, 78, 71, 13, 10, 26, 10},	//PNG头数据块
									{ 73, 72, 68, 82},						//"IHDR"图象头部数据块
									{ 80, 76, 84, 69},						//"PLTE"调色板数据块
									{ 116, 82, 78, 83},						//"tRNS"透明数据块
									{ 73, 68, 65, 84},						//"IDAT"图象数据块
									{ 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126}};	//"IEND"结尾数据块
	
	/**
	 * One table per resource index. Byte 0 gives K, the number of replacement colours per record.
	 * From byte 1 on come records of 3 + 3K bytes: an RGB colour to match, then K replacement RGB
	 * colours. Tables of 7 bytes or fewer are ignored.
	 */
	static byte patchTables[][];

	static Image loadImage(String name) {
		
		Image image = null;
		try
		{
			image = Image.createImage(name);
		}
		catch (IOException e)
		{
			// The failure is only logged, so callers get null and must check for it.
			System.out.println("初始化图片<"+name+">失败");
		}
		
		return image;
	}//end loadImage
	

	/**
	 * 读取一个整型数值，并调整字节顺序
	 */
	public static int readLittleEndianInt(byte buffer[]) {

		// Byte 0 is the lowest, so {0x10, 0, 0, 0} gives 16; only the first four bytes are used.
		return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | buffer[0] & 0xff;
		
	}//end readLittleEndianInt

	
	/**
	 * 载入一组图像
	 */
	public static void loadImagesInto(String name, Image result[]) {
		
		// Stream layout is a little-endian int count, then for each image a little-endian int size
		// followed by that many bytes of encoded image. result needs at least count slots. Only
		// IOException is caught, so a short array or undecodable data throws to the caller.
		InputStream in = name.getClass().getResourceAsStream(name);
		DataInputStream din = new DataInputStream(in);
		
		try {
			byte buffer[];
			
			buffer = new byte[4/*sizeof(int)*/];
			din.readFully(buffer);			
			int number = readLittleEndianInt(buffer);

			for (int i = 0; i < number; i++) {
				buffer = new byte[4/*sizeof(int)*/];
				din.readFully(buffer);	
				int size = readLittleEndianInt(buffer);

				buffer = new byte[size];
				din.readFully(buffer);			
				result[i] = Image.createImage(buffer, 0, size);
			}//end for

			din.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
	}//loadImagesInto

	
	/**
	 * 绘制半透明的图像
	 */
	public void drawFaded(Image image, int x, int y, Graphics g) {
		
		final int w = image.getWidth();
		final int h = image.getHeight();
		int[] argb = new int[w * h];
		
		image.getRGB(argb, 0, w, 0, 0, w, h);
		// 设置半透明
		for (int i = 0; i < argb.length; i++) {
			// Keeps the colour bits and ANDs the alpha byte with 0x77, so an opaque pixel (alpha
			// 0xFF) ends with alpha 0x77 and a fully transparent one stays transparent.
			argb[i] = (argb[i] & 0x77ffffff);
		}
		
		g.drawRGB(argb, 0, w, x, y, w, h, true);
		
	}//end drawFaded
	
	
	/**
	 * 水平方向的色光渐变
	 */
	public static final void drawHorizontalGradient(Graphics g, int rgb, int x, int y, int w, int h, int alpha) {
		
		final int[] argb = new int[w * h];
		final int from = (alpha * 127);
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				// Alpha grows with the column. With alpha 1 and w 100, column 0 gives 1, column
				// 50 gives 128 + (-127 + 127) = 128, and none passes 255. The top byte of rgb
				// should be zero because a is ORed into it.
				int a = (128 + (alpha * (-127 + (i * 255 / w))));
				argb[i + j * w] = rgb | (a << 24);
			}
		}
		
		g.drawRGB(argb, 0, w, x, y, w, h, true);
		
	}//end drawHorizontalGradient
	

	/**
	 * 垂直方向的色光渐变
	 */
	public static final void drawVerticalGradient(Graphics g, int rgb, int x, int y, int w, int h, int alpha) {
		final int[] argb = new int[w * h];
		
		final int s = (127 * alpha);
		
		for (int i = 0; i < w; i++) {
			
			for (int j = 0; j < h; j++) {
				// Same ramp as the horizontal gradient, but driven by the row j instead of the
				// column: with alpha 1 and h 100, row 0 gets 1 and row 50 gets 128.
				int a = (128 + ((-127 + (j * 255) / h) * alpha));
				argb[i + j * w] = rgb | (a << 24);
			}
			
		}//end for
		
		g.drawRGB(argb, 0, w, x, y, w, h, true);
		
	}//end drawVerticalGradient
	

	/**
	 * 绘制裁剪过的图像
	 */
	public static void drawImageClipped(Graphics g, Image src, int x, int y, int sourceX, int sourceY, int clipWidth, int clipHeight) {

		// The clip is reset to the whole 240x320 screen before and after, so any clip the caller
		// set is discarded. The image is shifted so that its point (sourceX, sourceY) lands at (x, y).
		g.setClip(0, 0, 240, 320);
		g.clipRect(x, y, clipWidth, clipHeight);
		g.drawImage(src, x - sourceX, y - sourceY, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, 240, 320);
		
	}//end drawImageClipped
	

	/**
	 * 绘制标准旋转区域
	 */
	final void drawImageRotated(Graphics g/**标中的Graphics对象*/, Image sourceImg/**源图片对象*/,
			int destX/**源图片与目标图标叠加区域的坐标*/, int destY,
			int sourceX/**源图片自定义处理的区域坐标*/, int sourceY,
			int width/**图片绘制区域*/, int height,
			int transform/**图片的翻转方向*/) {
		
		// In both branches, codes 0 to 7 pick the same corner of the drawn box for (destX, destY).
		// The DirectGraphics branch shifts its clip box left by the drawn width and/or up by the
		// drawn height, and the MIDP 2 branch names that corner through the anchor. For codes 4 to
		// 7 the drawn box is height wide and width tall.
		if (!GameScreen.useMidp2) {
			// This branch only narrows whatever clip g already has and leaves it narrowed
			// afterwards; a code outside 0 to 7 draws nothing.
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			if (transform == 0) {	//0:正向
				g.clipRect(destX, destY, width, height);
				dg.drawImage(sourceImg, destX - sourceX, destY - sourceY, 0, 0);
			} else if (transform == 1) {	//1:竖直翻转
				g.clipRect(destX, destY - height, width, height);
				// Flipping mirrors the rows, so the image top goes to destY + sourceY - image
				// height. E.g. sourceY 10, height 20 and a 64-pixel-tall image put the top at
				// destY - 54, and source rows 10 to 29 fill destY - 20 to destY - 1, the clipped
				// box.
				dg.drawImage(sourceImg, destX - sourceX, (destY + sourceY) - sourceImg.getHeight(), 0, DirectGraphics.FLIP_VERTICAL);
			} else if (transform == 2) {	//2:水平翻转
				g.clipRect(destX - width, destY, width, height);
				dg.drawImage(sourceImg, (destX + sourceX) - sourceImg.getWidth(), destY - sourceY, 0, DirectGraphics.FLIP_HORIZONTAL);
			} else if (transform == 3) {		//3:旋转180度
				g.clipRect(destX - width, destY - height, width, height);
				dg.drawImage(sourceImg, (destX + sourceX) - sourceImg.getWidth(), (destY + sourceY) - sourceImg.getHeight(), 0, DirectGraphics.ROTATE_180);
			} else if (transform == 4) {		//4:竖直翻转+逆时针旋转90度
				g.clipRect(destX, destY, height, width);
				dg.drawImage(sourceImg, destX - sourceY, destY - sourceX, 0, DirectGraphics.FLIP_VERTICAL|DirectGraphics.ROTATE_90);
			} else if (transform == 5) {		//5:逆时针旋转270度
				g.clipRect(destX - height, destY, height, width);
				dg.drawImage(sourceImg, (destX + sourceY) - sourceImg.getHeight(), destY - sourceX, 0, DirectGraphics.ROTATE_270);
			} else if (transform == 6) {		//6:逆时针旋转90度
				g.clipRect(destX, destY - width, height, width);
				dg.drawImage(sourceImg, destX - sourceY, (destY + sourceX) - sourceImg.getWidth(), 0, DirectGraphics.ROTATE_90);
			} else if (transform == 7) {	//7:竖直翻转+逆时针旋转270度
				g.clipRect(destX - height, destY - width, height, width);
				dg.drawImage(sourceImg, (destX + sourceY) - sourceImg.getHeight(), (destY + sourceX) - sourceImg.getWidth(), 0, DirectGraphics.FLIP_VERTICAL|DirectGraphics.ROTATE_270);
			}
		} else {
			// Code 0 goes through drawImageClipped, which resets the clip to the full screen; the
			// other codes draw with drawRegion under the current clip.
			if (transform == 0) {
				drawImageClipped(g, sourceImg, destX, destY, sourceX, sourceY, width, height);
				return;				
			}
			// Anchors are Graphics bits: 0x14 TOP|LEFT, 0x18 TOP|RIGHT, 0x24 BOTTOM|LEFT, 0x28
			// BOTTOM|RIGHT. transform goes to drawRegion as a Sprite transform constant, so code 1
			// there is mirror plus 180° rotation, which is a vertical flip.
			int flipAnchor = 0;
			if (transform == 1)		//竖直翻转
				flipAnchor = 0x24;
			else if (transform == 2)	//水平翻转
				flipAnchor = 0x18;
			else if (transform == 3)	//旋转180度
				flipAnchor = 0x28;
			else if (transform == 4)	//竖直翻转+逆时针旋转90度
				flipAnchor = 0x14;
			else if (transform == 5)	//逆时针旋转270度
				flipAnchor = 0x18;
			else if (transform == 6)	//逆时针旋转90度
				flipAnchor = 0x24;
			else if (transform == 7)	//竖直翻转+逆时针旋转270度
				flipAnchor = 0x28;

			g.drawRegion(sourceImg, sourceX, sourceY, width, height, transform, destX, destY, flipAnchor);
		}
		
	}//end drawImageRotated
	

	/**
	 * 判断两个图形区域是否相交
	 */
	boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
		// The w and h arguments are compared as right and bottom edges, not sizes. Boxes
		// (0,0)-(10,10) and (5,5)-(20,20) give 5 < 10, 5 < 10, 20 > 0 and 20 > 0, so true. Boxes
		// that only touch at an edge give false.
		return bx < aw && by < ah && bw > ax && bh > ay;
	}


	public static final int readUnsignedLittleEndian(byte buffer[], int offset, int size) {
		
		int retValue = 0;
		// Shifts the bytes in from the highest down. Only the top byte keeps its sign (mask -1),
		// so {0x34, 0x12} gives 0x1234, but a top byte of 0x80 or more gives a negative result.
		for (int i = size; --i >= 0; retValue = retValue << 8 | buffer[i + offset] & (i != size - 1 ? 255 : -1));
		return retValue;
		
	}//end readUnsignedLittleEndian
	

	/**
	 * 读取资源文件缓存
	 */
	static final byte[] readResourceEntry(String name/**资源文件的名字*/, int index/**该资源文件的图片索引值*/) {
		
		try {
			
			int start = 0;			//读取文件的起始坐标值
			int length = 0;
			
			boolean nameCheck = name.equals(cachedName);	//读取文件的名字校验值
			
			if (cachedStream != null) {
				
				if (nameCheck && index > cachedIndex)
				{
					// The stream sits just past entry cachedIndex, at cachedOffsets[cachedIndex +
					// 1], so only the gap up to the wanted entry is skipped. E.g. offsets 0, 40,
					// 90, 150, 200 with cached entry 1 and index 3 skip 150 - 90 = 60 bytes.
					start = cachedOffsets[index] - cachedOffsets[cachedIndex + 1];
				}//end if
				else {
					
					// An earlier index or another file needs a fresh stream, since a
					// DataInputStream cannot move back. Asking for the same index again returns
					// the held bytes without reading.
					if (nameCheck && index == cachedIndex && cachedEntry != null) {
						
						return cachedEntry;
						
					}//end if
					
					cachedStream.close();		//先关闭正在读取的文件
					cachedStream = null;
					cachedEntry = null;
					
				}//end else
				
			}//end if
			
			// Reached after any open stream is closed, so a negative index also drops the cached
			// stream and entry.
			if (index < 0)
			{
				return null;		//当index下标异常时，直接返回null
			}//end if

			final int shortLen = 3;
			byte sizeBuf[] = null;
			if (cachedStream == null){
				
				cachedStream = new DataInputStream(name.getClass().getResourceAsStream(name));
				if (nameCheck) {	//读取同一文件，移动到后面的索引偏移位置
					// This file's offsets are still in cachedOffsets, so the header of (N + 1) * 3
					// bytes, the count plus N offsets, is skipped instead of parsed; 5 offsets
					// skip 18 bytes.
					bytesRead += cachedStream.skipBytes((cachedOffsets.length + 1) * shortLen/**3*/);
				}
				else{
					
					// The header is a 3-byte count N followed by N 3-byte offsets, all
					// little-endian.
					sizeBuf = new byte[shortLen/**3*/];		//求取文件中偏移索引的数量
					
					cachedStream.readFully(sizeBuf);
					bytesRead += shortLen;
					int indexNumber = readUnsignedLittleEndian(sizeBuf, 0, shortLen/**3*/);
					byte offsetBuf[] = new byte[indexNumber * shortLen/**3*/];	//图片索引的偏移值
					cachedOffsets = new int[indexNumber];
					cachedStream.readFully(offsetBuf);
					bytesRead += offsetBuf.length;
					
					for (int i = 0; i < indexNumber; i++){
						cachedOffsets[i] = readUnsignedLittleEndian(offsetBuf, i * shortLen/**3*/, shortLen/**3*/);
					}
					
					cachedName = name;
					
				}//end else

				start = cachedOffsets[index];

			}
			
			// index + 1 must be a valid offset, so the highest readable index is N - 2. A larger
			// index throws ArrayIndexOutOfBoundsException, which the IOException handler does not
			// catch.
			length = cachedOffsets[index + 1] - cachedOffsets[index];
			cachedIndex = index;
			cachedEntry = new byte[length];		//继续读取文件内容
			bytesRead += cachedStream.skipBytes(start);
			cachedStream.readFully(cachedEntry);
			bytesRead += length;
			
			return cachedEntry;
			
		} catch (IOException e) {
		}
		
		return null;
		
	}//end readResourceEntry
	

	/**
	 * One byte step of the reflected CRC-32 that PNG uses. The byte is XORed into the low bits,
	 * then each of eight shifts XORs in 0xEDB88320 when a 1 bit falls out. The caller supplies the
	 * starting register and inverts the final one.
	 */
	static int crc32Step(byte b/**当前读取的字节值*/, int crc/**移位之前的比较值*/) {
		
		int j = crc ^ (b & 0xff);
		for (int k = 0; k < 8; k++) {
			
			if ((j & 0x1) != 0) {	//奇数
				j = (j >>> 1) ^ 0xedb88320;
			} else {		//最低位为偶数(0),直接右移位
				j >>>= 1;
			}
		}

		return j;
		
	}//end crc32Step
	

	/**
	 * 载入指定索引的一组图像(包括滤镜特效)
	 * 按palIndex替换PNG调色板中匹配的颜色值，并重新计算调色板数据块的crc
	 */
	public static final Image[] loadImageSequence(String name, int index, int palIndex ) {

		Image result[] = null;
		int offset = 0;
		
		try {
			byte data[];			//读取到的资源文本数据
			if ((data = readResourceEntry(name, index)) != null) {
				
				int ch = 0;
				int length = 0;
				int chunkIndex = 0;

				// Entry layout is one unsigned byte with the image count, then for each image a
				// signed byte with the chunk count. Each chunk follows as a 2-byte big-endian data
				// length, a 1-byte index into pngChunkTypes (1 to 4), the data, and its 4 CRC
				// bytes.
				int packetCount = data[offset++] & 0xff;
				result = new Image[packetCount];

				for (int l = 0; l < packetCount; l++) {
					
					int chunkNumber = data[offset++];
					
					byte[][] chunks = new byte[chunkNumber + 2][];		//PNG文件的结构:文件头,各数据块,结尾数据块
					chunks[0/**0*/] = pngChunkTypes[0];
					chunks[chunks.length - 1] = pngChunkTypes[5];
					
					for (int i1 = 1; i1 <= chunkNumber; i1++) {
						
						// Each array holds 4 length bytes, 4 type bytes, the data and 4 CRC bytes,
						// hence + 12. Only length bytes 2 and 3 are filled, so length 0x0123 is
						// written as 00 00 01 23.
						chunks[i1] = new byte[(length = data[offset++] << 8 | data[offset++] & 0xff) + 12];
						if ((ch = data[offset++]) == 2)	{
							chunkIndex = i1;			//PNG文件的结构中调色板数据块所在的下标值
						}
						
						chunks[i1][2] |= length >>> 8;
						chunks[i1][3] |= length & 0xff;
						System.arraycopy(pngChunkTypes[ch]/**数据块类型*/, 0, chunks[i1], 4, 4);
						// Copies the data together with its stored CRC, which the palette patch
						// below may overwrite.
						System.arraycopy(data, offset, chunks[i1], 8, length + 4);
						
						offset += length + 4;
						
					}//end for
										
					if (palIndex > 0 && patchTables[index].length > 7) {	//如果导入的PNG图片带有调色板，而且用户设置了其他调色板值，则调整PNG图片的调色板
						
						byte[] pt = patchTables[index];
						int i1 = chunkIndex;			//调色板在PNG文件结构中的下标位置
						
						int j1 = 8/**定义结构之前的PNG块头长度值*/;
						int k1 = chunks[i1].length - 4/**去除crc校核数据块*/;
						// The register as it stands once the chunk type "PLTE" is counted.
						int crc = 0xb45776aa;
						while (j1 < k1) 
						{
							// Uses & rather than &&, so length++ runs three times even on a
							// mismatch and lands on the first replacement colour; adding pt[0] * 3
							// then reaches the next record. With pt[0] 2, the record at 1 compares
							// bytes 1-3, its replacements sit at 4-6 and 7-9, and the next record
							// starts at 10.
							for (length = 1; length < pt.length; length += pt[0] * 3) {
								ch = ((chunks[i1][j1] == pt[length++]) & (chunks[i1][j1 + 1] == pt[length++])
												& (chunks[i1][j1 + 2] == pt[length++])) ? 1 : 0;
								if (ch != 0) {
									// palIndex is 1-based and must not exceed pt[0]. With palIndex
									// 2 and the record at 1, bytes 7-9 are copied; the first
									// matching record wins.
									System.arraycopy(pt/**调色板替换表*/,  length = length +(palIndex - 1)*3/**接下来需要替换的3项调色板数据值*/, chunks[i1], j1, 3/**覆盖3项调色板数据值*/);
									break;
								}
							}//end for 按步长查找匹配的颜色值
							
							// Every palette entry, patched or not, is fed to the CRC in order, so
							// the CRC covers the whole data field after the type.
							for (int l1 = 3; --l1 >= 0;) {		//将3个颜色字节计入crc
								crc = crc32Step(chunks[i1][j1++], crc);
							}
							
						}//end while

						// The inverted register is stored big-endian in the 4 bytes after the
						// data, where j1 now points.
						crc = ~crc;
						for (int l1 = 24; l1 >= 0; l1 -= 8) 	//将调色板替换后的crc值串成字节数组
						{
							 chunks[i1][j1++] = (byte)(crc >> l1);
						}
						
						
					}//end if
					
					length = 0;
					for (int i1 = 0; i1 < (chunkNumber + 2); i1++) 		///新加头尾的数据块需要增加2
					{
						length += chunks[i1].length;		//统计修改调色板后的整体PNG长度值
					}
					
					// The signature, the chunks in stored order and the fixed IEND chunk are
					// joined into one buffer for createImage.
					byte[] buffer = new byte[length];
					chunkIndex = 0;
					for (int i1 = 0; i1 < (chunkNumber + 2); i1++) 		///新加头尾的数据块需要增加2
					{
						System.arraycopy(chunks[i1], 0, buffer, chunkIndex, chunks[i1].length);
						chunkIndex += chunks[i1].length;
					}
					
					result[l] = Image.createImage(buffer, 0, length);
				}
			}
		}
		catch (Exception e){
			// Any exception ends the loop early. result then keeps the images made so far with
			// null in the remaining slots, or stays null if no entry was read.
			System.out.println("初始化图片数据错误");
		}
		
		return result;
		
	}//end loadImageSequence

	
	/**
	 * 填充一个实心矩形
	 */
	protected static void fillRect(Graphics g, 
			int x, int y, int width, 
			int height, int argb) {
		
		// MIDP 2 builds a w by h image of the single ARGB colour and draws it, so its alpha blends
		// with the background; the other path hands the same value to DirectGraphics as a
		// four-corner polygon.
		if (GameScreen.useMidp2){
			
			int w = width;
			int h = height;
			int size = w * h;
			int[] pixels = new int[size];
			for (int i = 0; i < size; i++)
				pixels[i] = argb;
			Image image = Image.createRGBImage(pixels, w, h, true);
			g.drawImage(image, x, y, 0);
		}
		else{
			int[] xPoints = new int[4];
			int[] yPoints = new int[4];
			
			xPoints[0] = x;
			xPoints[1] = x+width;
			xPoints[2] = x+width;
			xPoints[3] = x;
			
			yPoints[0] = y;
			yPoints[1] = y;
			yPoints[2] = y+height;
			yPoints[3] = y+height;
			
			DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);

			directGraphics.fillPolygon(xPoints, 0, yPoints, 0, xPoints.length, argb);
		}
		
	}//end fillRect

	
	/**
	 * 生成加上颜色偏移值的图像
	 */
	protected Image tintImage(Image image, int r) {
		
		int w = image.getWidth();
		int h = image.getHeight();

		if (GameScreen.useMidp2){
			
			final int[] tmp = new int[w * h];
			final int[] output = new int[w * h];

			try {
				// If getRGB fails, tmp stays all zero and every output pixel becomes r.
				image.getRGB(tmp, 0, w, 0, 0, w, h);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < tmp.length; i++) {		//调整显示的颜色块
				// Pixels exactly 0x00FFFFFF stay unchanged. Every other pixel gets r added to its
				// packed ARGB int, so a channel that passes 0xFF carries into the next: blue 0xF8
				// plus 0x10 becomes 0x08 and green rises by 1.
				if (tmp[i] == 0xFFFFFF) {
					output[i] = tmp[i];
				} else {
					output[i] = tmp[i] + r;
				}
			}

			return Image.createRGBImage(output, w, h, true);
			
		}//end if
		else{
			
			// Returns a new w by h image filled with the ARGB value r; the pixels of image are not
			// used.
			return DirectUtils.createImage(w, h, r);
			
		}//end else
		
	}//end tintImage
	
	
}//end class ImageUtil
