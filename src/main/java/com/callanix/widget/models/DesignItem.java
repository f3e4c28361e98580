/*
 * Holds one design as plain public fields: a font name, a color string, three drawable-name
 * prefixes and a locked flag. DesignsArrayAdapter reads these fields directly to style each list
 * row.
 */
package com.callanix.widget.models;

import android.content.Context;

public class DesignItem {
	public String designFont, designColor, designBackgroundPrefix, designImgMask, designImgPrefix;
	public boolean isLocked;

	public DesignItem(Context context, String designFont, String designColor,
			String designBackgroundPrefix, String designImgMask, String designImgPrefix,
			boolean isLocked) {
		this.designFont = designFont;
		this.designColor = designColor;
		this.designBackgroundPrefix = designBackgroundPrefix;
		this.designImgMask = designImgMask;
		this.designImgPrefix = designImgPrefix;
		this.isLocked = isLocked;
	}
}
