package org.ow2.asmdex.specificAnnotationParser;

import com.valsafen.android.internal.t3.AnnotationVisitor;
import com.valsafen.android.internal.t3.AnnotationWriter;
import com.valsafen.android.internal.w3.AnnotationItem;

/** This specific annotation parser computes the arguments of the annotation visit. */
public interface ISpecificAnnotationParser {
	
	/** Will rewrite the specific annotationItem by using the visitor given as second argument.
	 * The visitor is supposed to be the visitor for the class containing the annotation.
	 * The visitor will be used to query the strings and types containing in the parameters of the annotation treated.
	 * @param annotationItem The annotation to convert into a visit.
	 * @param visitor The visitor for the class containing the annotation.
	 * @param aw The annotation visitor that will do the inner work to provide the annotation visit.
	 */ 
	public void treat(AnnotationItem annotationItem, AnnotationVisitor visitor, AnnotationWriter aw);

	/** The annotation name that the parser is taking into account. */
	public String getAnnotationName();

}
