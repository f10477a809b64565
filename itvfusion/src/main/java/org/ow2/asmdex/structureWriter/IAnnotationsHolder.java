/*
 * Exposes an annotation count and one AnnotationSetItem for each holder.
 */
package org.ow2.asmdex.structureWriter;

import com.valsafen.android.internal.b4.AnnotationSetItem;

public interface IAnnotationsHolder {
	
	public int getNbAnnotations();
	
	public AnnotationSetItem getAnnotationSetItem();

}
