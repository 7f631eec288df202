package com.google.android.material.internal;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class a_2 extends Drawable {
  final Rect rect = new Rect();
  final RectF rectF = new RectF();
  final a_3 anW;

  @Dimension
  float anX;

  @ColorInt private int anY;
  @ColorInt private int anZ;
  @ColorInt private int aoa;
  @ColorInt private int aob;

  @Nullable private ColorStateList aoc;
  @ColorInt private int aod;

  @FloatRange(from = 0, to = 360)
  private float rotation;

  private boolean aoe = true;
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public a_2() {
    anW = new a_3();
    paint.setStyle(Paint.Style.STROKE);
  }

  @Nullable
  @Override
  public ConstantState getConstantState() {
    return anW;
  }

  public void d(
      @ColorInt int outerTopColor,
      @ColorInt int innerTopColor,
      @ColorInt int outerBottomColor,
      @ColorInt int innerBottomColor) {
    this.anY = outerTopColor;
    this.anZ = innerTopColor;
    this.aoa = outerBottomColor;
    this.aob = innerBottomColor;
  }

  public void t(@Dimension float borderWidth) {
    if (this.anX != borderWidth) {
      this.anX = borderWidth;
      paint.setStrokeWidth(borderWidth * 1.3333f);
      aoe = true;
      invalidateSelf();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (aoe) {
      paint.setShader(vO());
      aoe = false;
    }

    float strokeHalfWidth = paint.getStrokeWidth() / 2f;
    final RectF rectF = this.rectF;
    copyBounds(rect);
    rectF.set(rect);
    rectF.left += strokeHalfWidth;
    rectF.top += strokeHalfWidth;
    rectF.right -= strokeHalfWidth;
    rectF.bottom -= strokeHalfWidth;

    canvas.save();
    canvas.rotate(rotation, rectF.centerX(), rectF.centerY());
    canvas.drawOval(rectF, paint);
    canvas.restore();
  }

  @Override
  public boolean getPadding(@NonNull Rect padding) {
    int borderWidthInt = Math.round(anX);
    padding.set(borderWidthInt, borderWidthInt, borderWidthInt, borderWidthInt);
    return true;
  }

  @Override
  public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  public void a(ColorStateList tint) {
    if (tint != null) {
      aod = tint.getColorForState(getState(), aod);
    }

    this.aoc = tint;
    aoe = true;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return anX > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
  }

  public final void setRotation(float rotation) {
    if (rotation != this.rotation) {
      this.rotation = rotation;
      invalidateSelf();
    }
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    aoe = true;
  }

  @Override
  public boolean isStateful() {
    return (aoc != null && aoc.isStateful()) || super.isStateful();
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    if (aoc != null) {
      final int newColor = aoc.getColorForState(stateSet, aod);
      if (newColor != aod) {
        aoe = true;
        aod = newColor;
      }
    }

    if (aoe) {
      invalidateSelf();
    }

    return aoe;
  }

  // Vertical gradient: solid bands of border width at top and bottom, fading to transparent at the middle.
  private Shader vO() {
    final Rect bounds = rect;
    copyBounds(bounds);

    final float borderRatio = anX / bounds.height();
    final int[] colors = {
        ColorUtils.compositeColors(anY, aod),
        ColorUtils.compositeColors(anZ, aod),
        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(anZ, 0), aod),
        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(aob, 0), aod),
        ColorUtils.compositeColors(aob, aod),
        ColorUtils.compositeColors(aoa, aod),
    };
    final float[] positions = {0f, borderRatio, 0.5f, 0.5f, 1f - borderRatio, 1f};

    return new LinearGradient(
        0, bounds.top, 0, bounds.bottom, colors, positions, Shader.TileMode.CLAMP);
  }

  private class a_3 extends Drawable.ConstantState {

    @Override
    public int getChangingConfigurations() {
      return 0;
    }

    @NonNull
    @Override
    public Drawable newDrawable() {
      return a_2.this;
    }
  }
}
