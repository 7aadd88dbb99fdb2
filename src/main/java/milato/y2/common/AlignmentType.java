/*
 * Where content sits along one axis: at the start, the middle or the end.
 */
package milato.y2.common;

public enum AlignmentType {
	NEAR, CENTER, FAR
}
