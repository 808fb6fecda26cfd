/*
 * Turns a string into a QR code Bitmap with ZXing. Both createQRCodeBitmap overloads encode into a
 * BitMatrix of the requested size and paint every module in one of two given colors. The short
 * overload fixes UTF-8, error level H, margin 2, and opaque black on opaque white. createQRCode is
 * a separate square variant: it uses MultiFormatWriter with margin 0, paints only the dark
 * modules, and throws WriterException instead of returning null.
 */
package com.melvelio.babymonitor.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * @Description: 二维码生成类
 */
public class QRCodeUtil {
    /**
     * 使用默认配置生成 二维码 Bitmap
     *
     * @param content    内容
     * @param QRcode_w   图片宽度
     * @param QRcode_h   图片高度
     */
    public static Bitmap createQRCodeBitmap(String content, int QRcode_w, int QRcode_h) {
        // Defaults are UTF-8 text, H error correction, a margin of 2, opaque black modules and an
        // opaque white background.
        return createQRCodeBitmap(
                content, QRcode_w, QRcode_h, "UTF-8", "H", "2", 0xff000000, 0xffffffff);
    }

    /**
     * 生成一个二维码Bitmap
     * @param content       二维码内容
     * @param QRcode_w      二维码宽度
     * @param QRcode_h      二维码高度
     * @param character_set 编码格式
     * @param error_level   纠错等级
     * @param margin        边距
     * @param qr_color      二维码颜色
     * @param bg_color      背景颜色
     * @return 二维码Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int QRcode_w, int QRcode_h,
            String character_set, String error_level, String margin,
            int qr_color, int bg_color) {
        // 判断参数，不能为空，宽度不小于0，高度不小于0
        if (TextUtils.isEmpty(content) || QRcode_w < 0 || QRcode_h < 0) {
            // Empty or null content returns null, as does a negative width or height, so callers
            // must check the result for null.
            return null;
        }
        try {
            // 设置二维码的参数
            Hashtable<EncodeHintType, String> mHst = new Hashtable<EncodeHintType, String>();
            // Each hint is added only when its string is non-empty, so passing null or an empty
            // string leaves that setting at the encoder's own default.
            if (!TextUtils.isEmpty(character_set)) {
                // 设置编码格式
                mHst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_level)) {
                // 设置纠错等级，分为L,M,Q,H 从低到高，二维码可被遮挡的范围越广
                mHst.put(EncodeHintType.ERROR_CORRECTION, error_level);
            }
            if (!TextUtils.isEmpty(margin)) {
                // 设置边距，边距越大，二维码范围越小，空白区域越大，但无论调多少，得二维码四边都至少有此边距距离
                mHst.put(EncodeHintType.MARGIN, margin);
            }
            // 创建一个二维码的写对象
            QRCodeWriter mWriter = new QRCodeWriter();
            // 对要生产二维码的内容进行 编码
            BitMatrix mmatrix = mWriter.encode(
                    content, BarcodeFormat.QR_CODE, QRcode_w, QRcode_h, mHst);
            // 创建像素数组，按请求的宽高取像素
            int[] mPixels = new int[QRcode_w * QRcode_h];
            // The matrix is read at the requested width and height, and pixel (col, row) lands at
            // index row * QRcode_w + col. For example, with width 200, pixel (5, 3) is index 605.
            for (int row = 0; row < QRcode_h; row++) {
                for (int col = 0; col < QRcode_w; col++) {
                    if (mmatrix.get(col, row)) {
                        mPixels[row * QRcode_w + col] = qr_color;
                    } else {
                        mPixels[row * QRcode_w + col] = bg_color;
                    }
                }
            }
            // ARGB_8888 keeps the alpha byte of qr_color and bg_color, so semi-transparent colors
            // are kept in the bitmap.
            Bitmap mbitmap = Bitmap.createBitmap(QRcode_w, QRcode_h, Bitmap.Config.ARGB_8888);
            mbitmap.setPixels(mPixels, 0, QRcode_w, 0, 0, QRcode_w, QRcode_h);
            return mbitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here: it is printed, and the method then falls
            // through to return null. Any other exception goes to the caller.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bitmap takes the matrix's own width and height. An encoding failure is thrown to the
     * caller rather than turned into null.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Only dark modules are set, to opaque black. Every other entry keeps the int array
        // default of 0, which in ARGB_8888 is fully transparent, not white.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    //设置二维码的颜色
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
