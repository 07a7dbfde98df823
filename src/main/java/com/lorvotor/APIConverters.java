/*
 * Converts values between the graphics types and the system.uicore types, in both directions. Each
 * kind of value has a pair of static overloads, one for each direction, and every overload returns
 * null when given null. Brush colours move between a packed int ARGB value and four byte channels.
 * Templates are wrapped in a DataTemplate whose handlers call back into the template, and the
 * template is stored on the wrapper so it can be taken out again.
 */
package com.lorvotor;

import android.graphics.Color;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushType;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.LinearGradientBrush;
import com.lorvotor.graphics.Point;
import com.lorvotor.graphics.Rect;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassHandler;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.GradientStop;

public class APIConverters {

	/**
	 * Builds a new Rect and copies left, top, width and height into it, so later edits to the
	 * result leave the input unchanged.
	 */
	public static Rect convertRect(com.lorvotor.system.uicore.Rect r) {
		if (null == r)
			return null;
		Rect rd = new Rect();
		rd.setLeft(r.getLeft());
		rd.setTop(r.getTop());
		rd.setWidth(r.getWidth());
		rd.setHeight(r.getHeight());
		return rd;
	}

	public static com.lorvotor.system.uicore.Rect convertRect(Rect r) {
		if (null == r)
			return null;
		com.lorvotor.system.uicore.Rect rd = new com.lorvotor.system.uicore.Rect();
		rd.setLeft(r.getLeft());
		rd.setTop(r.getTop());
		rd.setWidth(r.getWidth());
		rd.setHeight(r.getHeight());
		return rd;
	}

	/**
	 * Builds a new point from the input's x and y, in the same way as the Rect converters.
	 */
	public static Point convertPoint(com.lorvotor.system.Point p) {
		if (null == p)
			return null;
		Point pd = new Point();
		pd.setX(p.getX());
		pd.setY(p.getY());
		return pd;
	}

	public static com.lorvotor.system.Point convertPoint(Point p) {
		if (null == p)
			return null;
		com.lorvotor.system.Point pd = new com.lorvotor.system.Point();
		pd.setX(p.getX());
		pd.setY(p.getY());
		return pd;
	}

	/**
	 * The isGradient flag picks the branch. If the flag is set on a brush that is not a
	 * LinearGradientBrush, the cast below throws ClassCastException.
	 */
	public static Brush convertBrush(com.lorvotor.system.uicore.media.Brush b) {
		if (null == b)
			return null;
		Brush bd;

		if (b.isGradient) {
			bd = new LinearGradientBrush();
			com.lorvotor.system.uicore.media.LinearGradientBrush lgb_original = (com.lorvotor.system.uicore.media.LinearGradientBrush) b;
			// Stops are appended in array order, so their order is kept in the new brush's list.
			for (int i = 0; i < lgb_original.gradientStops.length; ++i) {
				com.lorvotor.system.uicore.media.GradientStop original_gradient_stop = lgb_original.gradientStops[i];
				com.lorvotor.graphics.GradientStop gs = new com.lorvotor.graphics.GradientStop();
				// Each channel is masked with 0xff so a negative signed byte becomes 0..255 before
				// Color.argb packs it; a byte of -1 gives 255.
				gs.setColor(Color.argb(original_gradient_stop.getColor().getA() & 0xff, original_gradient_stop.getColor().getR() & 0xff, original_gradient_stop.getColor().getG() & 0xff, original_gradient_stop.getColor().getB() & 0xff));
				// The offset is copied as it is, with no clamping or sorting.
				gs.setOffset(original_gradient_stop.offset);
				((LinearGradientBrush) bd).getGradientStops().add(gs);
			}
			// Gradient stop offsets and colours are both carried over in this direction.
			return bd;
		}
		// On the solid path only the colour is carried over.
		SolidColorBrush scb = new SolidColorBrush();
		bd = scb;
		scb.setColor(Color.argb(b.getColor().getA() & 0xff, b.getColor().getR() & 0xff, b.getColor().getG() & 0xff, b.getColor().getB() & 0xff));

		return bd;
	}

	public static com.lorvotor.system.uicore.media.Brush convertBrush(Brush b) {
		if (null == b)
			return null;
		com.lorvotor.system.uicore.media.Brush bd;
		// Any brush that is not LINEAR_GRADIENT is cast to SolidColorBrush below, so other brush
		// types throw ClassCastException.
		if (b.getBrushType().equals(BrushType.LINEAR_GRADIENT)) {
			bd = new com.lorvotor.system.uicore.media.LinearGradientBrush();
			LinearGradientBrush original_b = (LinearGradientBrush) b;
			// The array is sized to the list, so each slot is filled exactly once by the loop, in
			// list order.
			GradientStop[] gstops = new GradientStop[original_b.getGradientStops().size()];
			for (int i = 0; i < original_b.getGradientStops().size(); ++i) {
				com.lorvotor.graphics.GradientStop original_gradient_stop = original_b.getGradientStops().get(i);
				GradientStop gs = new GradientStop();
				com.lorvotor.system.uicore.media.Color c = new com.lorvotor.system.uicore.media.Color();
				// Casting the 0..255 channel to byte wraps values above 127 to negative numbers;
				// the reverse converter masks with 0xff to undo this.
				c.setA((byte) Color.alpha(original_gradient_stop.getColor()));
				c.setR((byte) Color.red(original_gradient_stop.getColor()));
				c.setG((byte) Color.green(original_gradient_stop.getColor()));
				c.setB((byte) Color.blue(original_gradient_stop.getColor()));
				gs.offset = original_gradient_stop.getOffset();
				gs.setColor(c);
				gstops[i] = gs;
			}
			((com.lorvotor.system.uicore.media.LinearGradientBrush) bd).gradientStops = gstops;
			return bd;
		}
		// The solid result is a plain uicore Brush that holds only the colour.
		bd = new com.lorvotor.system.uicore.media.Brush();
		SolidColorBrush scb = (SolidColorBrush) b;
		com.lorvotor.system.uicore.media.Color c = new com.lorvotor.system.uicore.media.Color();
		// Example: an alpha of 200 becomes the byte -56, and masking with 0xff in the other
		// converter gives 200 back.
		c.setA((byte) Color.alpha(scb.getColor()));
		c.setR((byte) Color.red(scb.getColor()));
		c.setG((byte) Color.green(scb.getColor()));
		c.setB((byte) Color.blue(scb.getColor()));
		bd.setColor(c);
		return bd;
	}

	/**
	 * The cast throws ClassCastException when the stored template is of another type.
	 */
	public static CustomRenderTemplate convertDataTemplate(DataTemplate dt) {
		if (null == dt)
			return null;
		// Returns the template stored by the other convertDataTemplate, so the round trip gives
		// back the same object.
		return (CustomRenderTemplate) dt.getOriginalTemplate();
	}

	public static DataTemplate convertDataTemplate(final CustomRenderTemplate crt) {
		if (null == crt)
			return null;
		// Each call builds a new DataTemplate, so converting the same template twice gives two
		// wrappers that share one template.
		DataTemplate dt = new DataTemplate();
		dt.setOriginalTemplate(crt);
		// Each handler forwards to the captured template, which is why the parameter is final.
		dt.setMeasure(new DataTemplateMeasureHandler() {
			@Override
			public void invoke(DataTemplateMeasureInfo args) {
				crt.measure(args);
			}
		});
		dt.setRender(new DataTemplateRenderHandler() {
			@Override
			public void invoke(DataTemplateRenderInfo args) {
				crt.render(args);
			}
		});
		// Pass starting maps to startPass and pass completed maps to endPass. When these run, and
		// in what order, is up to whoever invokes the DataTemplate handlers.
		dt.setPassStarting(new DataTemplatePassHandler() {
			@Override
			public void invoke(DataTemplatePassInfo args) {
				crt.startPass(args);
			}
		});
		dt.setPassCompleted(new DataTemplatePassHandler() {
			@Override
			public void invoke(DataTemplatePassInfo args) {
				crt.endPass(args);
			}
		});
		return dt;
	}
}
