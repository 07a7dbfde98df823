package com.lorvotor;

import com.lorvotor.system.uicore.media.Color;

/**
 * Colour arithmetic behind BrushUtil: lightening and interpolation, channel by channel.
 */
public class ColorUtil
{
	/**
	 * Moves each of R, G and B toward white by lightDelta (0 to 1) of its distance, or toward
	 * black for a negative delta; alpha is kept. Red 200 lightened by 0.5 gives 228 (227.5 rounded).
	 */
	public static Color getLightened(Color color, double lightDelta)
	{
		return Color.fromArgb(color.getA(), lighten(color.getR(), lightDelta), lighten(color.getG(), lightDelta), lighten(color.getB(), lightDelta));
	}

	private static byte lighten(byte channel, double lightDelta)
	{
		// Masking turns the signed Java byte into 0 to 255; without it, 200 would read as -56.
		int c = channel & 0xFF;
		// For a negative delta the channel shrinks in proportion: 200 with -0.5 gives 100.
		double v = lightDelta >= 0 ? c + (255 - c) * lightDelta : c + c * lightDelta;
		// The clamp keeps deltas beyond -1 or 1 within a channel's range before the narrowing
		// cast.
		return (byte)(int)Math.round(MathUtil.clamp(v, 0, 255));
	}

	/**
	 * The colour p of the way from minimum to maximum, each ARGB channel interpolated linearly
	 * (the RGB mode): p = 0.25 from 0 to 200 gives 50.
	 */
	public static Color getInterpolation(Color minimum, double p, Color maximum, InterpolationMode interpolationMode)
	{
		return Color.fromArgb(interpolate(minimum.getA(), p, maximum.getA()), interpolate(minimum.getR(), p, maximum.getR()), interpolate(minimum.getG(), p, maximum.getG()), interpolate(minimum.getB(), p, maximum.getB()));
	}

	private static byte interpolate(byte from, double p, byte to)
	{
		int a = from & 0xFF;
		int b = to & 0xFF;
		// A p outside 0 to 1 extrapolates, then clamps: from 100 to 200 with p 2 gives 255.
		return (byte)(int)Math.round(MathUtil.clamp(a + (b - a) * p, 0, 255));
	}
}
