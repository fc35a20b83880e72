package com.tb.conf.api.enumeration;

/**
 * Kind of an annotation stroke. The ordinal is the value sent in CTBAntObj.nThisKind, so the
 * order must not change; StrokeUnkown (0) means no annotation tool.
 */
public enum EnumStrokeKind {
	StrokeUnkown,
	Strokestroke,
	StrokeHilight,
	StrokeRubber,
	StrokeArrow,
	StrokeText
}
