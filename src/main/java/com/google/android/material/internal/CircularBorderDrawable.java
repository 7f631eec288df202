/*
 * Strokes an oval inside its bounds with a vertical LinearGradient built from four colours
 * composited over a tint colour. Setters store values and raise invalidateShader. draw rebuilds
 * the shader only while that flag is up, because the stops depend on the bounds height and the
 * colours on the tint. draw then insets the bounds by half the stroke and paints the oval rotated
 * about its centre. State changes matter only through borderTint, whose colour for the new state
 * can force a rebuild.
 */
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
public class CircularBorderDrawable extends Drawable {
  final Rect rect = new Rect();
  final RectF rectF = new RectF();
  final CircularBorderState state;

  /**
   * Unscaled width: padding and the gradient's solid bands use it, while the stroke is 1.3333
   * times wider.
   */
  @Dimension
  float borderWidth;

  @ColorInt private int outerTopColor;
  @ColorInt private int innerTopColor;
  @ColorInt private int outerBottomColor;
  @ColorInt private int innerBottomColor;

  @Nullable private ColorStateList borderTint;
  @ColorInt private int currentBorderTintColor;

  @FloatRange(from = 0, to = 360)
  private float rotation;

  /**
   * Starts true so that the first draw builds the shader.
   */
  private boolean invalidateShader = true;
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircularBorderDrawable() {
    state = new CircularBorderState();
    paint.setStyle(Paint.Style.STROKE);
  }

  @Nullable
  @Override
  public ConstantState getConstantState() {
    return state;
  }

  public void setGradientColors(
      @ColorInt int outerTopColor,
      @ColorInt int innerTopColor,
      @ColorInt int outerBottomColor,
      @ColorInt int innerBottomColor) {
    this.outerTopColor = outerTopColor;
    this.innerTopColor = innerTopColor;
    this.outerBottomColor = outerBottomColor;
    this.innerBottomColor = innerBottomColor;
  }

  public void setBorderWidth(@Dimension float borderWidth) {
    if (this.borderWidth != borderWidth) {
      this.borderWidth = borderWidth;
      // Example: a borderWidth of 3 gives a stroke of about 4 px. An equal value returns early
      // without invalidating.
      paint.setStrokeWidth(borderWidth * 1.3333f);
      invalidateShader = true;
      invalidateSelf();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (invalidateShader) {
      paint.setShader(createGradientShader());
      invalidateShader = false;
    }

    // Insetting by half the stroke keeps it inside the bounds: bounds from 0 to 100 with a 4 px
    // stroke give an oval rect from 2 to 98.
    float strokeHalfWidth = paint.getStrokeWidth() / 2f;
    final RectF rectF = this.rectF;
    copyBounds(rect);
    rectF.set(rect);
    rectF.left += strokeHalfWidth;
    rectF.top += strokeHalfWidth;
    rectF.right -= strokeHalfWidth;
    rectF.bottom -= strokeHalfWidth;

    canvas.save();
    // Rotation is about the inset rect's centre. The shader sits in canvas space, so the gradient
    // turns with the oval.
    canvas.rotate(rotation, rectF.centerX(), rectF.centerY());
    canvas.drawOval(rectF, paint);
    canvas.restore();
  }

  @Override
  public boolean getPadding(@NonNull Rect padding) {
    // Padding is the rounded border width on all four sides: 2.5 gives 3.
    int borderWidthInt = Math.round(borderWidth);
    padding.set(borderWidthInt, borderWidthInt, borderWidthInt, borderWidthInt);
    return true;
  }

  @Override
  public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  public void setBorderTint(ColorStateList tint) {
    if (tint != null) {
      // A non-null tint takes its colour for the current state, falling back to the colour already
      // held.
      currentBorderTintColor = tint.getColorForState(getState(), currentBorderTintColor);
    }

    this.borderTint = tint;
    invalidateShader = true;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    // Any positive width gives TRANSLUCENT; zero or a negative width gives TRANSPARENT.
    return borderWidth > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
  }

  public final void setRotation(float rotation) {
    if (rotation != this.rotation) {
      this.rotation = rotation;
      invalidateSelf();
    }
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    invalidateShader = true;
  }

  @Override
  public boolean isStateful() {
    // Only a stateful tint makes this drawable react to state beyond what the base class does.
    return (borderTint != null && borderTint.isStateful()) || super.isStateful();
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    if (borderTint != null) {
      final int newColor = borderTint.getColorForState(stateSet, currentBorderTintColor);
      if (newColor != currentBorderTintColor) {
        invalidateShader = true;
        currentBorderTintColor = newColor;
      }
    }

    if (invalidateShader) {
      invalidateSelf();
    }

    // Also returns true when a setter had already flagged the shader before this call.
    return invalidateShader;
  }

  // Vertical gradient: solid bands of border width at top and bottom, fading to transparent at the middle.
  private Shader createGradientShader() {
    final Rect bounds = rect;
    copyBounds(bounds);

    // Example: borderWidth 4 on a height of 100 gives 0.04, so the stops are 0, 0.04, 0.5, 0.5,
    // 0.96 and 1.
    final float borderRatio = borderWidth / bounds.height();
    // Every stop is composited over the tint colour. The two middle stops take the inner colours
    // with alpha 0, so only the tint shows there.
    final int[] colors = {
        ColorUtils.compositeColors(outerTopColor, currentBorderTintColor),
        ColorUtils.compositeColors(innerTopColor, currentBorderTintColor),
        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(innerTopColor, 0), currentBorderTintColor),
        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(innerBottomColor, 0), currentBorderTintColor),
        ColorUtils.compositeColors(innerBottomColor, currentBorderTintColor),
        ColorUtils.compositeColors(outerBottomColor, currentBorderTintColor),
    };
    final float[] positions = {0f, borderRatio, 0.5f, 0.5f, 1f - borderRatio, 1f};

    // x stays 0, so the gradient runs purely from the top to the bottom of the bounds; CLAMP
    // extends the end colours beyond them.
    return new LinearGradient(
        0, bounds.top, 0, bounds.bottom, colors, positions, Shader.TileMode.CLAMP);
  }

  /**
   * Reports no changing configurations, and newDrawable hands back this same drawable instance.
   */
  private class CircularBorderState extends Drawable.ConstantState {

    @Override
    public int getChangingConfigurations() {
      return 0;
    }

    @NonNull
    @Override
    public Drawable newDrawable() {
      return CircularBorderDrawable.this;
    }
  }
}
