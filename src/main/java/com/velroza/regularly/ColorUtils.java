/*
 * Turns a task ratio into a colour and builds state-list drawables from rows of colours. colorFor
 * and colorStateSets both reduce to colorForScaled, which clamps or steps the ratio according to
 * colourRange, maps it to a hue, and lets the scale argument set saturation and brightness.
 * createStateList joins a state array from defaultStateSets with one colour row from
 * colorStateSets into a single drawable, pairing them by index.
 */
package com.velroza.regularly;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class ColorUtils
{
	/**
	 * A scale of 0.5 gives saturation 0.5 and value 0.6 + 0.5 for a rated task, or value 0.5 + 0.5
	 * for a null ratio.
	 */
	public static int colorFor(Double ratio, String colourRange)
	{
		return colorForScaled(ratio, colourRange, 0.5f);
	}
	
	public static int colorForScaled(Double ratio, String colourRange, float scale)
	{
		float hue, saturation, value;
		
		// A missing ratio gives a grey: hue and saturation are zero, so only the value, 0.5 +
		// scale, matters.
		if (ratio == null)
		{
			hue = 0f;
			saturation = 0f;
			value = 0.5f + scale;
		}
		else
		{
			// Range "2" snaps the ratio to one of four steps: -0.7 becomes -1, -0.2 becomes 0, 0.3
			// becomes 0.5 and 0.8 becomes 1.
			if (colourRange.equals("2"))
			{
				if (ratio < -0.5)
					ratio = -1.0;
				else if (ratio < 0.0)
					ratio = 0.0;
				else if (ratio < 0.5)
					ratio = 0.5;
				else
					ratio = 1.0;
			}
			else
			{
				// Every other range keeps the ratio continuous but clamps it into [-1, 1], so the
				// hue stays between 0 and 120 degrees before doubling.
				if (ratio > 1.0)
					ratio = 1.0;
				else if (ratio < -1.0)
					ratio = -1.0;
			}
			
			// Ratio 1 gives hue 0 (red), 0 gives 60 (yellow) and -1 gives 120 (green); range "1"
			// doubles these to 0, 120 and 240.
			hue = (float) (60.0 * (1.0 - ratio));
			
			if (colourRange.equals("1"))
				hue *= 2f;
			
			// Saturation never drops below 0.4, so scales 0.0 to 0.4 all give 0.4 while 0.5 gives
			// 0.5.
			saturation = Math.max(scale, 0.4f);
			value = 0.6f + scale;
		}
		
		float[] hsv = new float[] { hue, saturation, value };
		return Color.HSVToColor(hsv);
	}
	
    /**
     * Entries are paired by index and the loop runs over colors, so states needs at least as many
     * entries as colors.
     */
    public static StateListDrawable createStateList(int[][] states, int[] colors)
    {
        StateListDrawable stateDrawable = new StateListDrawable();
        for (int i = 0; i < colors.length; i++)
        	stateDrawable.addState(states[i], new ColorDrawable(colors[i]));
        return stateDrawable;
    }
    
    /**
     * StateListDrawable uses the first set that matches, so the empty set must stay last to act as
     * the fallback for any state.
     */
    public static int[][] defaultStateSets()
    {
    	return new int[][] {
    		new int[] { android.R.attr.state_pressed },
    		new int[] { android.R.attr.state_selected },
    		new int[] { android.R.attr.state_checked },
    		new int[] {}
    	};
    }
    
    /**
     * Returns five rows of four colours, ordered like defaultStateSets: pressed, selected,
     * checked, then default. Boldness "0" uses one scheme, and every other value uses the second.
     */
    public static int[][] colorStateSets(Double ratio, String colourBoldness, String colourRange)
    {
    	int[][] colorStateLists;
    	
	    if (colourBoldness.equals("0"))
        {
        	colorStateLists = new int[][] {
	        	{ colorForScaled(ratio, colourRange, 0.1f), colorForScaled(ratio, colourRange, 0.05f), colorForScaled(ratio, colourRange, 0.0f), Color.TRANSPARENT },
	        	{ colorFor(ratio, colourRange), colorFor(ratio, colourRange), colorFor(ratio, colourRange), Color.TRANSPARENT },
	        	{ colorForScaled(ratio, colourRange, 0.0f), colorForScaled(ratio, colourRange, 0.0f), colorForScaled(ratio, colourRange, 0.0f), colorFor(ratio, colourRange) },
	        	{ Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE },
	        	{ colorFor(ratio, colourRange), colorFor(ratio, colourRange), colorFor(ratio, colourRange), colorFor(ratio, colourRange) }
        	};
        }
        else
        {
	        colorStateLists = new int[][] {
	        	{ colorForScaled(ratio, colourRange, 0.0f), colorForScaled(ratio, colourRange, 0.03f), colorForScaled(ratio, colourRange, 0.06f), colorForScaled(ratio, colourRange, 0.4f) },
	        	{ Color.BLACK, Color.BLACK, Color.BLACK, colorForScaled(ratio, colourRange, 0.4f) },
	        	{ colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), Color.BLACK },
	        	{ colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), Color.BLACK },
	        	{ colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), colorForScaled(ratio, colourRange, 0.4f), Color.BLACK }
	        };
        }
	    
	    return colorStateLists;
    }
}
