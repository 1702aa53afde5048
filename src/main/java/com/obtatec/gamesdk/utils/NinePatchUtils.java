package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the SDK's images from assets/game/drawable/. A raw nine-patch (1-px border: black marks on
 * the top and left edges stretch, on the bottom and right edges pad) becomes a NinePatchDrawable;
 * an image without marks a BitmapDrawable; a missing one null.
 */
public class NinePatchUtils {
    private static final int NO_COLOR = 0x00000001;

    public static Drawable decodeDrawableFromAsset(Context context, String name) {
        Bitmap bitmap;
        try {
            InputStream is = context.getAssets().open(Constant.DRAWABLE_PATH_HEADER + name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && chunk.length > 0) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        List<Integer> xDivs = marks(bitmap, true, 0);
        List<Integer> yDivs = marks(bitmap, false, 0);
        if (w < 3 || h < 3 || xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        List<Integer> xPad = marks(bitmap, true, h - 1);
        List<Integer> yPad = marks(bitmap, false, w - 1);
        Rect padding = new Rect(0, 0, 0, 0);
        if (!xPad.isEmpty()) {
            padding.left = xPad.get(0);
            padding.right = w - 2 - xPad.get(xPad.size() - 1);
        }
        if (!yPad.isEmpty()) {
            padding.top = yPad.get(0);
            padding.bottom = h - 2 - yPad.get(yPad.size() - 1);
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        return new NinePatchDrawable(context.getResources(), content, chunk(xDivs, yDivs, padding), padding, null);
    }

    /**
     * The marked spans of one border line (the row at y = line, or the column at x = line), as
     * start and end offsets inside the border.
     */
    private static List<Integer> marks(Bitmap bitmap, boolean row, int line) {
        List<Integer> divs = new ArrayList<Integer>();
        int length = (row ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        boolean inside = false;
        for (int i = 0; i <= length; i++) {
            boolean black = i < length
                    && (row ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1)) == Color.BLACK;
            if (black != inside) {
                divs.add(i);
                inside = black;
            }
        }
        return divs;
    }

    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
