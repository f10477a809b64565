/*
 * Gets and sets a switch's case label array and its default label.
 */
package org.ow2.asmdex.structureReader;

import com.valsafen.android.internal.z3.Label;

public interface ISwitchCase {

	Label[] getSwitchLabels();
	
	void setSwitchLabels(Label[] switchLabels);
	
	Label getDefaultLabel();
	
	void setDefaultLabel(Label defaultLabel);
}
