/*
 * Pairs a label with a FilterType for one entry of the effect strip; both fields are null until
 * their setters run, and nothing here checks them.
 */
package com.brasaza.cameraeffect;

/** An entry of the effect strip: its label and the filter it applies. */
public class FilterKind {
	/**
	 * Every choice an entry can carry, NONE first.
	 */
	public enum FilterType {
		NONE, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
		I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN,
		I_XPROII, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, MONOCHROME, EDGE, GRAYSCALE,
		SHARPEN, EMBOSS, INVERT, SATURATION
	}

	private String name;
	private FilterType ftype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FilterType getFtype() {
		return ftype;
	}

	public void setFtype(FilterType ftype) {
		this.ftype = ftype;
	}
}
