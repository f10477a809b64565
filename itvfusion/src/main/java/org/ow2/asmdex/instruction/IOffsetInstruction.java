/*
 * Exposes an instruction's label and offset, plus a settable instruction offset.
 */
package org.ow2.asmdex.instruction;

import com.valsafen.android.internal.z3.Label;

public interface IOffsetInstruction {

	Label getLabel();
	
	int getOffset();
	
	int getInstructionOffset();
    
    void setInstructionOffset(final int newOffset);
}
