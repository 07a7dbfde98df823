package com.lorvotor.graphics;

import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;

/**
 * App-supplied drawing of one item (marker, tooltip): measured, then rendered, inside passes.
 */
public interface CustomRenderTemplate {
	/**
	 * Measure comes before render for an item, so sizes found here can be used when drawing it.
	 */
	void measure(DataTemplateMeasureInfo measureInfo);

	void render(DataTemplateRenderInfo renderInfo);

	/**
	 * startPass and endPass bracket the measure and render calls of a pass.
	 */
	void startPass(DataTemplatePassInfo passInfo);

	void endPass(DataTemplatePassInfo passInfo);
}
