/*
 * Draws a CircularBorderDrawable onto a canvas in legacy graphics mode and inspects the oval the
 * canvas recorded: its rectangle, stroke style, gradient colours and a stop position. It then
 * checks the padding and the opacity once a width has been set.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

// Robolectric's native graphics have no Linux Arm build, so the drawing is checked through the calls the canvas records.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BorderDrawableTest {
    @Test
    public void drawsGradientOvalInsideBoundsAndPadsByWidth() {
        CircularBorderDrawable border = new CircularBorderDrawable();
        // With no border width yet, the drawable reports TRANSPARENT; after the width of 30 it
        // reports TRANSLUCENT.
        assertEquals(PixelFormat.TRANSPARENT, border.getOpacity());
        border.setGradientColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        border.setBorderWidth(30);
        border.setBounds(0, 0, 200, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        border.draw(canvas);

        ShadowCanvas.OvalPaintHistoryEvent oval = shadowOf(canvas).getDrawnOval(0);
        // The stroke is centred on the oval's edge, and the drawn width is 1.3333 times the set
        // width, so 30 gives about 40 and each edge moves in by about 20.
        float half = 30 * 1.3333f / 2;
        assertEquals(new RectF(half, half, 200 - half, 100 - half), oval.oval);
        assertEquals(Paint.Style.STROKE, oval.paint.getStyle());
        // The colours are read from the shader's mColorLongs field by reflection and converted
        // back to ARGB ints for comparison.
        long[] colors = ReflectionHelpers.getField(oval.paint.getShader(), "mColorLongs");
        int[] argb = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            argb[i] = Color.toArgb(colors[i]);
        }
        // There are six stops: red and yellow, then two fully transparent ones, then green before
        // blue, so the last two colours come out in the reverse of the order passed in.
        assertEquals(Color.RED, argb[0]);
        assertEquals(Color.YELLOW, argb[1]);
        assertEquals(0, Color.alpha(argb[2]));
        assertEquals(0, Color.alpha(argb[3]));
        assertEquals(Color.GREEN, argb[4]);
        assertEquals(Color.BLUE, argb[5]);
        float[] positions = ReflectionHelpers.getField(oval.paint.getShader(), "mPositions");
        // The second stop sits at 0.3 of the gradient.
        assertEquals(0.3f, positions[1], 1e-6f);

        Rect padding = new Rect();
        border.getPadding(padding);
        // The padding equals the set width, 30 on every side, not the scaled width used for
        // drawing.
        assertEquals(new Rect(30, 30, 30, 30), padding);
        assertEquals(PixelFormat.TRANSLUCENT, border.getOpacity());
    }
}
