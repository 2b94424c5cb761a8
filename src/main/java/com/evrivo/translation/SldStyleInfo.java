/*
 * Holds the numeric attributes of one text style, filled through setters, and turns them into a
 * CSS declaration block in toString. HtmlBuilder.setStyles prefixes each block with a .S selector
 * plus the style's index, and HtmlBuilder also reads level and language while handling tokens.
 * bold, textSize and level are small codes that select CSS keywords or sizes rather than raw
 * values.
 */
package com.evrivo.translation;

import android.os.Build;

import com.evrivo.core.AppUtils;
import com.evrivo.core.SearchSettings;

public class SldStyleInfo
{

	private int          textSize;
	private int          fontName;
	private int          fontFamily;
	private int          italic;
	private int          bold;
	private int          strikethrough;
	private int          underline;
	private int          level;
	private int          language;
	private int          color        = 0;
	private int          backgroundColor;
	private int          styleUsage;
	private int          styleMetaType;
	private int          lineHeight;
	private int          colorAlpha;
	private int          backgroundColorAlpha;
	private boolean      visible;

	public final int getLanguage()
	{
		return this.language;
	}

	/**
	 * Codes 1, 5, 6, 7 and 8 count as bold; these are the codes toString maps to bold or bolder.
	 */
	public final boolean isBold()
	{
		switch(this.bold)
		{
			case 1 : // 0 0001
			case 5 : // 0 0101
			case 6 : // 0 0110
			case 7 : // 0 0111
			case 8 : // 0 1000
				return true;
			default :
				return false;
		}
	}

	public final boolean isItalic()
	{
		return this.italic == 1;
	}

	public final boolean isUnderline()
	{
		return this.underline == 1;
	}

	public final int getLevel()
	{
		return this.level;
	}

	public final int getTextSize()
	{
		return this.textSize;
	}

	public final int getColor()
	{
		return this.color;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundColorAlpha(int backgroundColorAlpha)
	{
		this.backgroundColorAlpha = backgroundColorAlpha;
	}

	public void setBold(int bold)
	{
		this.bold = bold;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public void setColorAlpha(int colorAlpha)
	{
		this.colorAlpha = colorAlpha;
	}

	public void setFontFamely(int fontFamely)
	{
		this.fontFamily = fontFamely;
	}

	public void setFontName(int fontName)
	{
		this.fontName = fontName;
	}

	public void setItalic(int italic)
	{
		this.italic = italic;
	}

	public void setLanguage(int language)
	{
		this.language = language;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setLineHeight(int lineHeight)
	{
		this.lineHeight = lineHeight;
	}

	public void setStrikethrough(int strikethrough)
	{
		this.strikethrough = strikethrough;
	}

	public void setStyleMetaType(int styleMetaType)
	{
		this.styleMetaType = styleMetaType;
	}

	public void setStyleUsage(int styleUsage)
	{
		this.styleUsage = styleUsage;
	}

	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	public void setUnderline(int underline)
	{
		this.underline = underline;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public String toString()
	{
		StringBuilder css = new StringBuilder();
		// Text colour prints as six uppercase hex digits, so 0x00FF00 gives #00FF00. A background
		// of 0xffffffff means transparent; any other value uses its low 24 bits as RGB with alpha
		// scaled from 0–255 to 0–1, so 0x00FF8000 with alpha 51 gives rgba(255, 128, 0, 0.2).
		css.append("{\n")
		   .append("\tcolor :#").append(String.format("%06X", color)).append(";\n")
		   .append("\tbackground-color : ").append(this.backgroundColor == 0xffffffff ? "transparent" : String.format(" rgba(%d, %d, %d, %s)", (this.backgroundColor >> 16 & 0x000000ff), (this.backgroundColor >> 8 & 0x000000ff), (this.backgroundColor & 0x000000ff), String.valueOf((float)this.backgroundColorAlpha / 255))).append(";\n");

		switch(this.bold)
		{
			case 1://0 0001
			case 5://0 0101
			case 6://0 0110
				css.append("\tfont-weight: bold;\n"); 
				break;
			case 2://0 0010
			case 3://0 0011
			case 4://0 0100
				css.append("\tfont-weight: lighter;\n"); 
				break;
			case 7://0 0111
			case 8://0 1000
				css.append("\tfont-weight: bolder;\n"); 
				break;
			default:
				css.append("\tfont-weight: normal;\n"); 
				break;
		}

		if(this.isItalic())
		{
			css.append("\tfont-style: italic;\n"); 
		}
		
		// Size codes 0, 1 and 2 are percentages of the font size setting: a setting of 100 gives
		// 100%, 75% and 130%, truncated to int. Any other value counts as points scaled by the app
		// font scale.
		final int webViewFontSize = SearchSettings.getFontSize();
		final int htmlMinFontSize = (int) (0.75*webViewFontSize);
		final int htmlMaxFontSize = (int) (1.3*webViewFontSize);
		css.append("\tfont-size: ");
		switch(this.textSize)
		{
			case 0:
				css.append(webViewFontSize).append("%;\n"); 
				break;
			case 1:
				css.append(htmlMinFontSize).append("%;\n");
				break;
			case 2:
				css.append(htmlMaxFontSize).append("%;\n");
				break;
			default:
				css.append((int) (AppUtils.getFontScale(false) * this.textSize)).append("pt;");
				break;
		}

		// Levels outside 0 to 2 produce no vertical-align.
		switch(this.level)
		{
			case 0:
				css.append("\tvertical-align: baseline;\n"); 
				break;
			case 1:
				css.append("\tvertical-align: sub;\n");
				break;
			case 2:
				css.append("\tvertical-align: super;\n");
				break;
		}

		// Strikethrough takes precedence; underline is written only when strikethrough is off.
		boolean isStrikethrough = this.strikethrough == 1;
		if(isStrikethrough)
		{
			css.append("text-decoration:line-through;\n");
		}
		else if(this.isUnderline())
		{
			// API 19 and above get a text-decoration underline; older versions draw a thin bottom
			// border instead.
			if (Build.VERSION.SDK_INT >= 19)
			{
				css.append("text-decoration:underline;\n");
			}
			else
			{
				css.append("border-bottom:thin solid;\n");
			}
		}
		css.append("}\n");
		return css.toString();
	}
}
