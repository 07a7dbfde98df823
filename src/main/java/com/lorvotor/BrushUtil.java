/*
 * Builds derived brushes: lightened copies, and brushes blended between two others at a fraction.
 * getInterpolation reduces each side to either a solid brush or a linear gradient. A missing side
 * is replaced by a transparent solid. It then hands off to one of three combiners. These produce
 * new brushes whose colours come from ColorUtil, pairing gradient stops index by index.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LinearGradientBrush;

public class BrushUtil
	{
		/**
		 * A null brush is returned as null. A gradient is cloned, and the lightened colour is
		 * written into each stop of the clone rather than the argument's own stop array. A solid
		 * brush yields a new Brush that carries only the lightened colour, so other settings of
		 * the input are not carried over.
		 */
		public static Brush getLightened(Brush brush, double lightDelta)
		{
			if (brush == null)
			{
				return brush;
			}

			if (brush.isGradient)
			{
				// The isGradient flag is taken to mean the object is a LinearGradientBrush; the
				// cast relies on that.
				LinearGradientBrush gBrush = ((LinearGradientBrush)brush).clone();

				for (GradientStop stop : gBrush.gradientStops)
				{
					stop.setColor(ColorUtil.getLightened(stop.getColor(), lightDelta));
				}

				return gBrush;
			}

			Color c = ColorUtil.getLightened(brush.getColor(), lightDelta);
			Brush br = new Brush();
			br.setColor(c);
			return br;
		}

		/** 
		 Function: getInterpolation
		 
		 Returns Brush that interpolates between the given startBrush and endBrush based on subPercentage.
		 Handles multiple Brush type combinations.
		 
		 @param startBrush						The start Brush.
		 @param subPercentage                    The interpolation percent.
		 @param endBrush						The end Brush.
		 @param mode              				The InterpolationMode to use.
		 @return                          		A new Brush that represents the interpolation between
		 
		 @hidden
		*/
		public static Brush getInterpolation(Brush startBrush, double subPercentage, Brush endBrush, InterpolationMode mode)
		{
			Brush brush = new Brush();

			// With nothing to blend, the result is a brush with a transparent fill.
			if (startBrush == null && endBrush == null)
			{
				brush.setFill("transparent");
				return brush;
			}

			Brush solidBrush0 = null;
			LinearGradientBrush linearBrush0 = null;
			Brush solidBrush1 = null;
			LinearGradientBrush linearBrush1 = null;
			// A missing start becomes a solid with alpha 0. Against a gradient it is white;
			// against a solid it has the end's RGB. In the solid case the blend changes opacity,
			// not hue.
			if (startBrush == null)
			{
				com.lorvotor.system.uicore.media.Color col = null;
				if (endBrush.isGradient)
				{
					col = new com.lorvotor.system.uicore.media.Color();
					col.setA((byte) 0);
					col.setR((byte) 0xff);
					col.setG((byte) 0xff);
					col.setB((byte) 0xff);
				}
				else
				{
					col = new com.lorvotor.system.uicore.media.Color();col.setA((byte) 0);col.setR(endBrush.getColor().getR());col.setG(endBrush.getColor().getG());col.setB(endBrush.getColor().getB());
				}
				solidBrush0 = new Brush();
				solidBrush0.setColor(col);
			}
			else if (startBrush.isGradient)
			{
				linearBrush0 = (LinearGradientBrush)startBrush;
			}
			else
			{
				solidBrush0 = startBrush;
			}

			// startBrush cannot be null here, because the both-null case has already returned.
			if (endBrush == null)
			{
				com.lorvotor.system.uicore.media.Color col = null;
				if (startBrush.isGradient)
				{
					col = new com.lorvotor.system.uicore.media.Color();
					col.setA((byte) 0);
					col.setR((byte) 0xff);
					col.setG((byte) 0xff);
					col.setB((byte) 0xff);
				}
				else
				{
					col = new com.lorvotor.system.uicore.media.Color();col.setA((byte) 0);col.setR(startBrush.getColor().getR());col.setG(startBrush.getColor().getG());col.setB(startBrush.getColor().getB());
				}
				solidBrush1 = new Brush();
				solidBrush1.setColor(col);
			}
			else if (endBrush.isGradient)
			{
				linearBrush1 = (LinearGradientBrush)endBrush;
			}
			else
			{
				solidBrush1 = endBrush;
			}

			// Every non-null side has been set to exactly one of solid or linear, so one of the
			// four branches below matches.
			if (solidBrush0 != null && solidBrush1 != null)
			{
				return solidSolid(solidBrush0, subPercentage, solidBrush1, mode);
			}
			else if (solidBrush0 != null && linearBrush1 != null)
			{
				return solidLinear(solidBrush0, subPercentage, linearBrush1, mode);
			}
			else if (linearBrush0 != null && solidBrush1 != null)
			{
				// The gradient-start case reuses solidLinear, which takes the solid first, and
				// flips the fraction. For example, p=0 becomes 1 and reproduces the start
				// gradient's colours, and p=0.25 becomes 0.75.
				return solidLinear(solidBrush1, 1 - subPercentage, linearBrush0, mode);
			}
			else if (linearBrush0 != null && linearBrush1 != null)
			{
				return linearLinear(linearBrush0, subPercentage, linearBrush1, mode);
			}

			return brush;
		}

		private static Brush solidSolid(Brush b0, double p, Brush b1, InterpolationMode interpolationMode)
		{
			Brush brush = new Brush();
			brush.setColor(ColorUtil.getInterpolation(b0.getColor(), p, b1.getColor(), interpolationMode));
			return brush;
		}

		/**
		 * The result keeps the gradient's stop offsets and blends each stop's colour with the
		 * solid colour. The start and end points are copied only when the gradient uses a custom
		 * direction; otherwise the new brush keeps its defaults.
		 */
		private static Brush solidLinear(Brush solidBrush, double p, LinearGradientBrush linearBrush, InterpolationMode interpolationMode)
		{
			LinearGradientBrush linear = new LinearGradientBrush();
			linear.gradientStops = gradientStops(solidBrush.getColor(), p, linearBrush.gradientStops, interpolationMode);

			if (linearBrush.useCustomDirection)
			{
				linear.useCustomDirection = true;
				linear.startX = linearBrush.startX;
				linear.startY = linearBrush.startY;
				linear.endX = linearBrush.endX;
				linear.endY = linearBrush.endY;
			}

			return linear;
		}

		private static Brush linearLinear(LinearGradientBrush b0, double p, LinearGradientBrush b1, InterpolationMode interpolationMode)
		{
			LinearGradientBrush linear = new LinearGradientBrush();
			linear.gradientStops = gradientStops(b0.gradientStops, p, b1.gradientStops, interpolationMode);

			// If either side is custom, all four coordinates are blended, including the other
			// side's current values. For example, startX 0 and 1 at p=0.25 gives 0.25.
			if (b0.useCustomDirection || b1.useCustomDirection)
			{
				linear.useCustomDirection = true;
				linear.startX = b0.startX + p * (b1.startX - b0.startX);
				linear.startY = b0.startY + p * (b1.startY - b0.startY);
				linear.endX = (1 - p) * b0.endX + p * b1.endX;
				linear.endY = (1 - p) * b0.endY + p * b1.endY;
			}

			return linear;
		}

		/**
		 * Each output stop keeps the offset of the matching input stop, so only colours move
		 * toward the gradient.
		 */
		private static GradientStop[] gradientStops(com.lorvotor.system.uicore.media.Color sColor, double p, GradientStop[] stops, InterpolationMode interpolationMode)
		{
			GradientStop[] ret = new GradientStop[stops.length];
			for (int i = 0; i < stops.length; i++)
			{
				GradientStop g = new GradientStop();
				GradientStop gs = stops[i];
				g.offset = gs.offset;
				g.setColor(ColorUtil.getInterpolation(sColor, p, gs.getColor(), interpolationMode));
				ret[i] = g;
			}
			return ret;
		}

		/**
		 * Stops are paired by index up to the shorter length, blending both offset and colour. The
		 * longer list's extra stops pair with the last stop of the shorter one, so the result has
		 * max stops. For example, offsets [0,1] and [0,0.5,1] at p=0.5 give [0,0.75,1]. When
		 * lengths differ, the shorter array must be non-empty for its last stop to be read.
		 */
		private static GradientStop[] gradientStops(GradientStop[] stops0, double p, GradientStop[] stops1, InterpolationMode interpolationMode)
		{
			int min = Math.min(stops0.length, stops1.length);
			int max = Math.max(stops0.length, stops1.length);
			GradientStop[] ret = new GradientStop[max];
			for (int i = 0; i < min; i++)
			{
				GradientStop g = new GradientStop();
				GradientStop s0 = stops0[i];
				GradientStop s1 = stops1[i];
				g.offset = (1 - p) * s0.offset + p * s1.offset;
				g.setColor(ColorUtil.getInterpolation(s0.getColor(), p, s1.getColor(), interpolationMode));
				ret[i] = g;
			}

			if (stops0.length < stops1.length)
			{
				for (int i = stops0.length; i < stops1.length; i++)
				{
					GradientStop g = new GradientStop();
					GradientStop s1 = stops1[i];
					double off = (1 - p) * stops0[stops0.length - 1].offset + p * s1.offset;
					g.offset = off;
					g.setColor(ColorUtil.getInterpolation(stops0[stops0.length - 1].getColor(), p, s1.getColor(), interpolationMode));
					ret[i] = g;
				}
			}
			else if (stops0.length > stops1.length)
			{
				for (int i = stops1.length; i < stops0.length; i++)
				{
					GradientStop g = new GradientStop();
					GradientStop s0 = stops0[i];
					double off = (1 - p) * s0.offset + p * stops1[stops1.length - 1].offset;
					g.offset = off;
					com.lorvotor.system.uicore.media.Color col = s0.getColor();
					g.setColor(ColorUtil.getInterpolation(col, p, stops1[stops1.length - 1].getColor(), interpolationMode));

					ret[i] = g;
				}
			}

			return ret;
		}
	}
